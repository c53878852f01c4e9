/*
 * Holds a song's path and title, both starting as empty strings.
 */
package app.speech;

public final class SongInfo
{
    public String path;
    public String title;

    public SongInfo()
    {
        path = "";
        title = "";
    }
}
