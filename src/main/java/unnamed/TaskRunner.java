package unnamed;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Runs a TaskBody and reports to the receiver: 0 with the bundle on success, 1 for retry, 101 for
 * no face found, 100 for failure or any other exception.
 */
final class TaskRunner implements Runnable {
  private final TaskBody task;
  private final ResultReceiver receiver;

  public final void run() {
    int resultCode = 100;
    Bundle bundle = null;

    try {
      if (false) {
        throw (RenderTimeoutException) null;
      }

      bundle = this.task.runTask();
      resultCode = 0;
    } catch (RetryException retryException) {
      String tag = FrameDispatcher.TAG;
      retryException.toString();
      resultCode = 1;
    } catch (FailureException failureException) {
      String tag = FrameDispatcher.TAG;
      failureException.toString();
    } catch (RenderTimeoutException timeoutException) {
      String tag = FrameDispatcher.TAG;
      timeoutException.toString();
      resultCode = 101;
    } catch (Exception exception) {
      String tag = FrameDispatcher.TAG;
      exception.toString();
    }

    // The bundle is null unless the task succeeded. With no receiver, as for initialization, the
    // outcome is dropped.
    ResultReceiver receiver = this.receiver;
    if (receiver != null) {
      receiver.send(resultCode, bundle);
    }

  }

  TaskRunner(TaskBody task, ResultReceiver receiver) {
    this.task = task;
    this.receiver = receiver;
  }
}
