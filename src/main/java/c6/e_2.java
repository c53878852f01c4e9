package c6;

/**
 * R is bounded by h_2, so every result exposes a Status through b().
 */
public abstract class e_2<R extends h_2> {
    /**
     * Completion callback that carries no result or error.
     */
    public interface a_2 {
        void onComplete();
    }
}
