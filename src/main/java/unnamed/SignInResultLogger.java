package unnamed;

/**
 * Only observes the anonymous sign-in; the outcome does not change the flow.
 */
final class SignInResultLogger implements CompletionListener<Object> {
  @Override
  public final void onComplete(AsyncResult<Object> task) {
    boolean successful = task.isSuccessful();
    new StringBuilder(38).append("Is anonymous sign in successful: ").append(successful);
  }
}
