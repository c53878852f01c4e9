package app.speech;

public final class SongInfo
{
    public String title;
    public String subtitle;

    /**
     * Both fields start as empty strings, never null.
     */
    public SongInfo()
    {
        title = "";
        subtitle = "";
    }
}
