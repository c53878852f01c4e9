/*
 * Unchecked exception that keeps a Feature and builds its message, "Missing " plus the feature, on
 * every getMessage call.
 */
package c6;

import com.google.android.gms.common.Feature;

public final class UnsupportedApiCallException extends UnsupportedOperationException {
    /**
     * No message is passed to super, so getMessage is where the text comes from.
     */
    public final Feature feature;

    public UnsupportedApiCallException(Feature feature) {
        this.feature = feature;
    }

    /**
     * A null feature is not rejected; the message then reads "Missing null".
     */
    @Override
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(feature));
    }
}
