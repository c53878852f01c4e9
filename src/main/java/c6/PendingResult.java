/*
 * Abstract result holder with no members of its own, only a nested completion listener.
 */
package c6;

/**
 * R is bounded by Result, so every result exposes a Status through getStatus().
 */
public abstract class PendingResult<R extends Result> {
    /**
     * Completion callback that carries no result or error.
     */
    public interface StatusListener {
        void onComplete();
    }
}
