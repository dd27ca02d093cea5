/*
 * Builder that checks the API key is non-empty when created and passes it to the package-private
 * AuthApiOptions constructor.
 */
package unnamed;

public final class AuthApiOptionsBuilder {
    private String apiKey;

    public AuthApiOptionsBuilder(String apiKey) {
        this.apiKey = AppUtils.checkNotEmpty(apiKey);
    }

    public final AuthApiOptions build() {
        return new AuthApiOptions(this.apiKey);
    }
}
