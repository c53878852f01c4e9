package c6;

import com.google.android.gms.common.Feature;

public final class j_2 extends UnsupportedOperationException {
    public final Feature i;

    public j_2(Feature feature) {
        this.i = feature;
    }

    /**
     * A null feature is not rejected; the message then reads "Missing null".
     */
    @Override
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(i));
    }
}
