// Stand-in for Google Mobile Ads' OnInitializationCompleteListener under a readable name.
package adscallback;

public interface AdCallback extends l5.b_2 {
    void onInitialized();

    @Override
    default void a() {
        onInitialized();
    }
}
