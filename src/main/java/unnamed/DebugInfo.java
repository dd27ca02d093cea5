/*
 * Lazily created, process-wide map of debug strings, seeded with app and device build values on
 * the first getInstance and printable as key-value lines.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** 调试信息的集合。 */
public final class DebugInfo {
private static DebugInfo instance;

public static DebugInfo getInstance() {
if (instance == null) {
instance = new DebugInfo();
instance.info.put( "appVersion",  "1.2.8.2");
instance.info.put( "buildVersionSdk", Build.VERSION.SDK_INT + "");
instance.info.put( "buildModel", Build.MODEL );
instance.info.put( "buildDevice", Build.DEVICE );
}

return instance;
}

public Map<String , String> info = new HashMap<>();

/**
  *  将数据直接转换为字符串，如果数据为 null 则显示 null。
 */
public final <T> void put(String key , T value) {
// A later put with the same key overwrites the earlier value, including the seeded ones.
info.put(key , value == null ? "null" : value.toString());
}

@Override
public final String toString() {
// HashMap iteration means lines come out in no fixed order, each as key, two tabs, value and a
// blank line.
StringBuilder output = new StringBuilder();
for (Map.Entry<String , String> entry : info.entrySet()) {
output.append(entry.getKey());
output.append(":\t\t");
output.append(entry.getValue());
output.append("\n\n");

}
return output.toString();
}
}
