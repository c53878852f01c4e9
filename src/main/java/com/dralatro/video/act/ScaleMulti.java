package com.dralatro.video.act;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

/**
 * Layout measured to the design aspect ratio, as large as fits in the offered width and height.
 */
public class ScaleMulti extends RelativeLayout {
    /**
     * Each instance keeps its own design size. When the attributes are absent, 480 replaces the
     * 640 defaults.
     */
    public int designHeight = 640;
    public int designWidth = 640;

    public ScaleMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScaleMulti);
        designWidth = array.getInt(R.styleable.ScaleMulti_scaleDesignWidth, 480);
        designHeight = array.getInt(R.styleable.ScaleMulti_scaleDesignHeight, 480);
        array.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (designHeight == designWidth) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Example with a 480x640 design: an offer of 1080x1920 gives fitHeight = 1440, so the
        // height becomes 1440. An offer of 1080x1000 gives fitHeight = 1440 > 1000, so the width
        // becomes 750.
        int fitHeight = heightForWidth(widthSize, heightSize);
        if (fitHeight > heightSize) {
            widthSize = (int) ((float) (designWidth * heightSize) / designHeight);
        } else {
            heightSize = fitHeight;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY));
    }

    // Height that keeps the design aspect ratio for the given width.
    private int heightForWidth(int widthSize, int heightSize) {
        return (int) ((float) (designHeight * widthSize) / designWidth);
    }
}
