package unnamed;

/**
 * Filled in when the export is cancelled.
 */
public final class ExportListener {
  /**
   * Setting this to true cancels the export. VideoExporter polls it once per frame and once per
   * audio sample.
   */
  public boolean stopped;
}
