/*
 * Checked exception that keeps a Status and uses its code and message as its text; code 8 with no
 * message, for example, reads "8: ".
 */
package c6;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    @Deprecated
    public final Status mStatus;

    /**
     * A null status message becomes an empty message part; the capacity of its length plus 13 only
     * presizes the builder.
     */
    public ApiException(Status status) {
        // Message format: "<status code>: <status message>"
        super(new StringBuilder(String.valueOf(status.getStatusMessage() == null ? "" : status.getStatusMessage()).length() + 13)
                .append(status.getStatusCode()).append(": ").append(status.getStatusMessage() == null ? "" : status.getStatusMessage()).toString());
        this.mStatus = status;
    }
}
