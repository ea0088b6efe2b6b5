/*
 * Declares reading a PendingTask's result, which may fail with ApiStatusException.
 */
package tasks;

import api.ApiStatusException;

public interface TaskContinuation {
    Object checkListenerResult(PendingTask task) throws ApiStatusException;
}
