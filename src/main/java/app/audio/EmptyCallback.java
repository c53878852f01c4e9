package app.audio;

public final class EmptyCallback extends g5.o_2.a_2 {

    /**
     * Empty body, so calling a() has no effect.
     */
    @Override
    public void a() {

    }
}
