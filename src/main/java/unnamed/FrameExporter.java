package unnamed;

import com.norletix.core.FrameIterator;

import java.io.File;

/**
 * Writes the frames of an iterator into one file, reporting progress in options and watching
 * listener for a request to stop.
 */
public abstract class FrameExporter {
    public final File file;
    public final FrameIterator iterator;
    public final ExportProgress options;
    public final ExportListener listener;

    public FrameExporter(File file, FrameIterator iterator, ExportProgress options, ExportListener listener) {
        this.file = file;
        this.iterator = iterator;
        this.options = options;
        this.listener = listener;
    }

    /**
     * @return true when the whole file was written, false when the export was stopped.
     */
    public abstract boolean export();
}
