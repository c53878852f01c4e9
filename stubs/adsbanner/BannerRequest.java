// Stand-in for Google Mobile Ads' AdRequest under a readable name (an h5.a_2).
package adsbanner;

public class BannerRequest extends h5.a_2 {
    public BannerRequest(RequestBuilder builder) {
        super(builder);
    }

    public static class RequestBuilder extends h5.a_2.a_3 {
    }
}
