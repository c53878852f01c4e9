// Stand-in for Google Mobile Ads' AdRequest under a readable name (an h5.a_2).
package h5;

public class AdRequest extends a_2 {
    public AdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends a_2.a_3 {
    }
}
