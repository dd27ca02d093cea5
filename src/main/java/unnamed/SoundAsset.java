package unnamed;

import java.util.ArrayList;
import java.util.List;

final class SoundAsset {
    /**
     * -1 means not loaded into the SoundPool; isLoaded depends on that value.
     */
    public int soundId = -1;
    public String path;

    final boolean isLoaded() {
        return this.soundId != -1;
    }

    /**
     * Joins folder and file names, e.g. "a/b" and "c.ogg" give "a/b/c.ogg"; an empty listing gives
     * an empty list.
     */
    static List<SoundAsset> listSounds(String str, String[] strArr) {
        ArrayList arrayList = new ArrayList(strArr.length);
        for (String str2 : strArr) {
            StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 1 + String.valueOf(str2).length());
            sb.append(str);
            sb.append("/");
            sb.append(str2);
            arrayList.add(new SoundAsset(sb.toString()));
        }
        return arrayList;
    }

    private SoundAsset(String str) {
        this.path = str;
    }
}
