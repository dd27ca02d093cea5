/*
 * A unit of work run by TaskRunner. It returns a result bundle or throws one of three outcome
 * exceptions.
 */
package unnamed;

import android.os.Bundle;

interface TaskBody {
  Bundle runTask() throws RetryException, FailureException, RenderTimeoutException;
}
