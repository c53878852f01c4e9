/*
 * A plain mutable holder; duration is an int number of milliseconds.
 */
package model;

/**
 * The music of the video being made: an audio file and its length in milliseconds (0 while
 * unknown).
 */
public class MusicTrack {
    public String path;
    public int duration;
}
