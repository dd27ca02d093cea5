/*
 * Immutable pair of a string key and a boolean, with a compact text form for logging.
 */
package unnamed;

public final class KeyFlag {
    public final String key;
    public final boolean enabled;

    public KeyFlag(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }

    @Override // java.lang.Object
    public final String toString() {
        String keyText = String.valueOf(key);
        String enabledText = String.valueOf(enabled);
        // Capacity covers the text plus a little slack; for key "a" and true the result is
        // "{a}true", and a null key prints as "null".
        StringBuilder sb =
                new StringBuilder(keyText.length() + 7 + enabledText.length());
        sb.append("{").append(keyText).append("}").append(enabledText);
        return sb.toString();
    }
}
