/*
 * Wraps a Status in an ApiException and adds no state of its own.
 */
package api;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class ApiStatusException extends ApiException {
    public ApiStatusException(Status status) {
        super(status);
    }
}
