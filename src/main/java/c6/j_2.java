package c6;

public final class j_2 extends UnsupportedOperationException {
    public final b6.d_2 i;

    public j_2(b6.d_2 feature) {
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
