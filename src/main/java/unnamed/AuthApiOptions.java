package unnamed;

/**
 * Options carrying the API key. Construction fails when the key is null or empty.
 */
public final class AuthApiOptions extends AuthOptionsBase implements ClientOptions {
    public final String apiKey;
    AuthApiOptions(String apiKey) {
        this.apiKey = AppUtils.checkNotEmptyWithMessage(apiKey, "A valid API key must be provided");
    }

    @Override
    public final AuthOptionsBase copy() {
        return (AuthApiOptions) clone();
    }

    /**
     * The copy is rebuilt through the builder, so it passes the same non-empty key check.
     */
    @Override
    public final Object clone() {
        return new AuthApiOptionsBuilder(this.apiKey).build();
    }
}
