/*
 * An empty FrameLayout. Both setters ignore their arguments, so setting a scale type or media
 * content has no effect.
 */
package app.parcel;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

@Deprecated
public final class MediaContentView extends FrameLayout
{
    public MediaContentView(Context context)
    {
        super(context);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType)
    {
    }

    public void setMediaContent(MediaContent mediaContent)
    {
    }
}
