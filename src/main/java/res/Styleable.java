package res;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

/**
 * Attribute sets of the app's own views.
 */
public class Styleable {
    /** ScaleMulti's design width (index 0) and height (index 1). */
    public static final int[] ScaleMulti = R.styleable.ScaleMulti;
}
