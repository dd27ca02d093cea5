/*
 * Background task that renders frames from one FrameIterator into a file in the export cache,
 * copies the result to the gallery and returns a content URI for it. The cache directory is
 * emptied first, and the iterator is released on every path. onPostExecute calls onExportSucceeded
 * with the context when a URI came back, otherwise onExportFailed; both hooks can be overridden.
 * The context is held weakly, so a collected context makes export return null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.norletix.apps.fabby.providers.ImageProvider;
import com.norletix.apps.fabby.ui.EffectsActivity;
import com.norletix.core.FrameIterator;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

public class ExportTask extends AsyncTask {
    /**
     * Weak so a running export does not keep the context alive; both export and onPostExecute must
     * cope with null.
     */
    private WeakReference<Context> contextRef;
    private String fileName;

    public ExportTask(Context context, String fileName) {
        this.contextRef = new WeakReference<>(context);
        this.fileName = fileName;
    }

    private final Uri export(FrameIterator... frameIteratorArr) {
        // Exactly one non-null iterator is accepted; execute with none or with two throws.
        if (frameIteratorArr.length == 0 || 1 != frameIteratorArr.length || frameIteratorArr[0] == null) {
            throw new IllegalArgumentException("Single FrameIterator is required.");
        }
        FrameIterator frameIterator = frameIteratorArr[0];
        // The finally releases the iterator on every path, including the early returns and the
        // cleanup exception.
        try {
            Context context = this.contextRef.get();
            if (context == null) {
                return null;
            }
            File exportCacheDir = MediaFileUtils.getExportCacheDir(context);
            try {
                // keeps the IOException catch valid for a call that declares no checked exception
                if (false) {
                    throw (IOException) null;
                }
                // Emptying the cache leaves only this export's output there; an IOException
                // becomes an IllegalStateException.
                FileUtils.cleanDirectory(exportCacheDir);
            } catch (IOException e) {
                throw new IllegalStateException("Export cache directory couldn't be cleaned.");
            }
            ExportProgress exportProgress = new ExportProgress();
            ExportListener exportListener = new ExportListener();
            FrameExporter exporter = new ImageExporter(new File(exportCacheDir, this.fileName), frameIterator, exportProgress, exportListener);
            // A false result from the exporter means no gallery copy and a null result.
            if (!exporter.export()) {
                return null;
            }
            // A null gallery copy also yields null, which onPostExecute treats as failure.
            File exportedFile = MediaFileUtils.exportVideoToGallery(exporter.file, context);
            return exportedFile == null ? null : ImageProvider.getUriForFile(context, exportedFile);
        } finally {
            frameIterator.release();
        }
    }

    /**
     * The context may be null because the weak reference can be cleared.
     */
    public void onExportSucceeded(Context context) {
        if (context != null) {
            EffectsActivity.saveImage(context);
        }
    }

    public void onExportFailed() {
    }

    @Override
    protected void onPostExecute(Object obj) {
        Uri uri = (Uri) obj;
        if (uri != null) {
            onExportSucceeded(this.contextRef.get());
        } else {
            this.contextRef.get();
            onExportFailed();
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // A raw execute(iterator) passes an Object[], so the elements are copied into a typed array.
        return export(Arrays.copyOf(objArr, objArr.length, FrameIterator[].class));
    }

    /**
     * The byte argument is ignored.
     */
    public ExportTask(Context context, String fileName, byte b) {
        this(context, fileName);
    }
}
