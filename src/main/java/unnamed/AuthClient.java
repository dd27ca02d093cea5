package unnamed;

/**
 * Supplies the AuthService that OperationCallbackAdapter hands to each operation.
 */
public interface AuthClient extends ClientResult {
    AuthService getService();
}
