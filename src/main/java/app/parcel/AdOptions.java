package app.parcel;

import app.ads.MediaOptions;

/** Immutable copy of the values held by a {@link Builder}. */
@Deprecated
public final class AdOptions
{

    public final boolean startMuted;

    public final int adChoicesPlacement;

    public final int mediaAspectRatio;

    public final boolean customControls;

    public final int imageOrientation;

    public final MediaOptions imageOptions;

    public final boolean requestMultipleImages;

    /**
     * Copies each builder field once, so later builder changes do not reach this instance.
     * imageOptions is shared by reference, not copied.
     */
    public AdOptions(Builder builder)
    {
        this.startMuted = builder.startMuted;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.customControls = builder.customControls;
        this.imageOrientation = builder.imageOrientation;
        this.imageOptions = builder.imageOptions;
        this.requestMultipleImages = builder.requestMultipleImages;
    }

    /** Mutable holder of the option values. */
    public static final class Builder
    {
        public boolean startMuted = false;

        /**
         * Non-zero default, unlike the other int options.
         */
        public int adChoicesPlacement = -1;

        public int mediaAspectRatio = 0;

        public boolean customControls = false;

        public int imageOrientation = 1;

        /**
         * Stays null unless the caller sets it; AdOptions copies it as is.
         */
        public MediaOptions imageOptions;

        public boolean requestMultipleImages = false;
    }
}
