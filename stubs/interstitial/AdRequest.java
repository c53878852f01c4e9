// Stand-in for Google Mobile Ads' AdRequest under a readable name (an h5.a_2).
package interstitial;

public class AdRequest extends h5.a_2 {
    public AdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends h5.a_2.a_3 {
    }
}
