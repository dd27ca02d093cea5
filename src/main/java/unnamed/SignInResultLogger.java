/*
 * Completion listener for the anonymous sign-in task that reads whether it succeeded and formats
 * that into a status message.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class SignInResultLogger implements OnCompleteListener<Object> {
  @Override
  public final void onComplete(Task<Object> task) {
    boolean successful = task.isSuccessful();
    new StringBuilder(38).append("Is anonymous sign in successful: ").append(successful);
  }
}
