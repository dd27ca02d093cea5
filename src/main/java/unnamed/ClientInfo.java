/*
 * Plain mutable holder of six client and device description strings.
 */
package unnamed;

public final class ClientInfo {
    public String osVersion;
    public String appVersion;
    public String sdkVersion;
    public String deviceModel;
    public String locale;
    public String appId;
}
