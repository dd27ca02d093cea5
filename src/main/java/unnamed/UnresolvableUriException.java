package unnamed;

import java.io.IOException;

// 不可解析的 Uri 异常
public final class UnresolvableUriException extends IOException {

}
