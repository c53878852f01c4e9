package app.audio;

public final class ClearDwnScreenCallback extends androidx.fragment.app.r {
    public ClearDwnScreenCallback(DwnNameScreenResultCallback dwnNameScreenResultCallback) {
        super();
        this.dwnNameScreenResultCallback = dwnNameScreenResultCallback;
    }

    /**
     * e and f both clear the screen's adLoader, so a later click sees null and skips the ad; g
     * leaves it in place.
     */
    @Override
    public final void e() {
        dwnNameScreenResultCallback.dwnNameScreen.adLoader = null;
    }

    @Override
    public final void f() {
        dwnNameScreenResultCallback.dwnNameScreen.adLoader = null;
    }

    @Override
    public final void g() {
        // Do nothing.
    }

    public final DwnNameScreenResultCallback dwnNameScreenResultCallback;
}
