/*
 * Wraps the given text in a fresh StringBuilder for callers to append to.
 */
package android.support.v4.media;

/**
 * String building helper.
 */
public class StringHelper {

    /** A new StringBuilder holding the text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
