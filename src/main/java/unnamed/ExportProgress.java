package unnamed;

/**
 * Filled in during the export progress.
 */
public final class ExportProgress {
  public int max = 100;
  public int progress;

  public final void addProgress(int value) {
    // Clamps at max. With max 100, progress 95 plus 8 gives 100.
    this.progress = Math.min(this.max, this.progress + value);
  }
}
