/*
 * Holds one sound's asset path and its SoundPool id, which is -1 until loaded. listSounds builds
 * one unloaded asset per file name by joining folder and name with a slash; for example, "a/b" and
 * "c.ogg" give "a/b/c.ogg".
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class SoundAsset {
    public int soundId = -1;
    public String path;

    final boolean isLoaded() {
        return this.soundId != -1;
    }

    static List<SoundAsset> listSounds(String folder, String[] fileNames) {
        ArrayList arrayList = new ArrayList(fileNames.length);
        for (String fileName : fileNames) {
            StringBuilder sb = new StringBuilder(String.valueOf(folder).length() + 1 + String.valueOf(fileName).length());
            sb.append(folder);
            sb.append("/");
            sb.append(fileName);
            arrayList.add(new SoundAsset(sb.toString()));
        }
        return arrayList;
    }

    private SoundAsset(String path) {
        this.path = path;
    }
}
