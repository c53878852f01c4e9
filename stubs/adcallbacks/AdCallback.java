// Stand-in for Google Mobile Ads' OnInitializationCompleteListener under a readable name.
package adcallbacks;

public interface AdCallback extends l5.AdCallback {
}
