package c6;

public final class j_2 extends UnsupportedOperationException {
    public final common.ApiFeature i;

    public j_2(common.ApiFeature feature) {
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
