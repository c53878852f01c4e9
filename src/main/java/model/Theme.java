package model;

/**
 * Transition themes of the photo slideshow. Minimal: the slideshow part gives each theme its
 * title, thumbnail and audio.
 */
public enum Theme {
    Shine
}
