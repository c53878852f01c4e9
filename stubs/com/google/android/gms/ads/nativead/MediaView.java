// Stand-in for Google Mobile Ads' MediaView: an empty frame (a blank ad has no image or video).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A blank ad's media content has nothing to show. */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
