// Stand-in for Google Mobile Ads' OnInitializationCompleteListener under a readable name.
package l5;

public interface AdCallback extends b_2 {
    void onComplete();

    @Override
    default void a() {
        onComplete();
    }
}
