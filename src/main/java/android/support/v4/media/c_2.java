package android.support.v4.media;

/**
 * String building helper.
 */
public class c_2 {

    /** A new StringBuilder holding the text. */
    public static StringBuilder b(String text) {
        return new StringBuilder(text);
    }
}
