package app.parcel;

import com.google.android.gms.ads.VideoOptions;

/** Immutable copy of the values held by a {@link Builder}. */
@Deprecated
public final class AdOptions
{

    public final boolean returnUrlsForImageAssets;

    public final int imageOrientation;

    public final int mediaAspectRatio;

    public final boolean requestMultipleImages;

    public final int adChoicesPlacement;

    public final VideoOptions videoOptions;

    public final boolean requestCustomMuteThisAd;

    /**
     * Copies each builder field once, so later builder changes do not reach this instance.
     * videoOptions is shared by reference, not copied.
     */
    public AdOptions(Builder builder)
    {
        this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        this.imageOrientation = builder.imageOrientation;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.requestMultipleImages = builder.requestMultipleImages;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.videoOptions = builder.videoOptions;
        this.requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
    }

    /** Mutable holder of the option values. */
    public static final class Builder
    {
        public boolean returnUrlsForImageAssets = false;

        /**
         * Negative by default, unlike the other int options.
         */
        public int imageOrientation = -1;

        public int mediaAspectRatio = 0;

        public boolean requestMultipleImages = false;

        public int adChoicesPlacement = 1;

        /**
         * Stays null unless the caller sets it; AdOptions copies it as is.
         */
        public VideoOptions videoOptions;

        public boolean requestCustomMuteThisAd = false;
    }
}
