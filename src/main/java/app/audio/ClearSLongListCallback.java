package app.audio;

public final class ClearSLongListCallback extends androidx.fragment.app.r {
    public ClearSLongListCallback(SLongListResultCallback sLongListResultCallback) {
        super();
        this.sLongListResultCallback = sLongListResultCallback;
    }

    public final SLongListResultCallback sLongListResultCallback;

    /**
     * e and f clear the screen's adListener so the same ad is not reused; g leaves it in place.
     */
    @Override
    public void e() {
        sLongListResultCallback.sLongListScreen.adListener = null;
    }

    @Override
    public void f() {
        sLongListResultCallback.sLongListScreen.adListener = null;
    }

    @Override
    public void g() {

    }

}
