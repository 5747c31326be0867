/*
 * Gathers generated R.styleable attribute arrays under other names in two nested holders, so
 * custom views can read their XML attributes through this one class.
 */
package app;

import com.ralrivia.danke.R;

public class StyleableIds {

    public static class AttrIds {
        /**
         * Each field holds the same array object as its R.styleable counterpart, so R.styleable
         * index constants still apply to it.
         */
        public static final int[] DividedGridLayout = R.styleable.DividedGridLayout;
        public static final int[] PageIndicator = R.styleable.PageIndicator;
        public static final int[] StarRatingBar = R.styleable.StarRatingBar;
        /**
         * Upper-case names such as this one differ from their R.styleable names, so search by the
         * right-hand side when renaming.
         */
        public static final int[] TAB_STRIP = R.styleable.TabStripView;
        public static final int[] AbstractFlowLayout = R.styleable.AbstractFlowLayout;
        public static final int[] RATIO_IMAGE_VIEW = R.styleable.RatioImageView;
        public static final int[] ROUNDED_CORNERS_ICON_VIEW = R.styleable.RoundedCornersIconView;
        public static final int[] VideoSeekBar = R.styleable.VideoSeekBar;
    }

    public static class Styleable {
        public static final int[] ColorSelectTextView = R.styleable.ColorSelectTextView;
        public static final int[] DividerView = R.styleable.DividerView;
        public static final int[] RoundTextView = R.styleable.RoundTextView;
        public static final int[] StrokeTextView = R.styleable.StrokeTextView;
        public static final int[] AppToolbar = R.styleable.AppToolbar;
    }
}
