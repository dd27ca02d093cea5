package unnamed;

/**
 * When a user last signed in and when the account was made, in milliseconds.
 */
final class UserMetadata {
    final long lastSignInTimestamp;
    final long creationTimestamp;

    UserMetadata(long lastSignInTimestamp, long creationTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }
}
