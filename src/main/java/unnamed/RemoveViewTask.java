/*
 * Removes the given probe surface from the owning controller's container. PreviewController posts
 * it so the removal runs on the container's thread.
 */
package unnamed;

final class RemoveViewTask implements Runnable {
    private final PreviewController owner;
    private final EglPreviewSurface view;

    RemoveViewTask(PreviewController owner, EglPreviewSurface view) {
        this.owner = owner;
        this.view = view;
    }

    public final void run() {
        this.owner.container.removeView(this.view);
    }
}
