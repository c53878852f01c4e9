package c6;

import com.google.android.gms.common.api.Status;

public class b_2 extends Exception {
    @Deprecated
    public final Status i;

    /**
     * A null status message becomes an empty message part; the capacity of its length plus 13 only
     * presizes the builder.
     */
    public b_2(Status status) {
        // Message format: "<status code>: <status message>"
        super(new StringBuilder(String.valueOf(status.getStatusMessage() == null ? "" : status.getStatusMessage()).length() + 13)
                .append(status.getStatusCode()).append(": ").append(status.getStatusMessage() == null ? "" : status.getStatusMessage()).toString());
        this.i = status;
    }
}
