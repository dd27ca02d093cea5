/*
 * Every insert, including a plain put, routes through putOrRemove.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 值为空时移除对应键的参数表。
 */
final class RequestParams extends HashMap {
/**
 * 添加参数；值为 null 或空字符串时移除该键。
 *
*/
public final Object putOrRemove(String key, Object value) {
// super.put avoids looping back through the override; e.g. putOrRemove("a", "") removes "a".
return value == null || (value instanceof String && TextUtils.isEmpty((String)value))
? remove(key)
: super.put(key,value);
}

@Override
public final Object put(Object key, Object value) {
String keyAsString = (String)key;
return putOrRemove(keyAsString, value);
}
}
