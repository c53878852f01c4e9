// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (no ads SDK here).
package l5;

public interface b_2 {
    /** Called on the main thread once initialization is done. */
    void a();
}
