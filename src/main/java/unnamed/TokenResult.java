package unnamed;

/**
 * The result of a token request: the user's access token.
 */
public final class TokenResult {
    private final String token;

    public TokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
