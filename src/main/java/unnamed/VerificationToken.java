package unnamed;

/**
 * Given with a sent verification code; passing it back asks for the code to be sent again.
 */
public final class VerificationToken {
}
