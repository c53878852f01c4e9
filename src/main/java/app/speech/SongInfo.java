package app.speech;

public final class SongInfo
{
    public String title;
    public String subTitle;

    /**
     * Both fields start as empty strings, never null.
     */
    public SongInfo()
    {
        title = "";
        subTitle = "";
    }
}
