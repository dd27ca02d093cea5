package unnamed;

/**
 * Show fake progress. It's merely a progress indicator and is not accurate.
 */
final class ProgressTicker implements Runnable {
  private final ImageExporter parent;

  ProgressTicker(ImageExporter parent) {
    this.parent = parent;
  }

  @Override
  public final void run() {
    // Stops re-posting once the exporter clears running. Otherwise it adds one unit every 30 ms,
    // never passing max.
    if (!parent.running) {
      return;
    }

    ExportProgress options = parent.options;
    if (options.progress < options.max) {
      options.progress++;
    }
    parent.handler.postDelayed(this, 30L);
  }
}
