/*
 * Implemented by the activity hosting ShareFragment: supplies the file to share and its MIME type.
 */
package unnamed;

import java.io.File;

public interface ShareHost {
    File getExportFile();

    String getMimeType();
}
