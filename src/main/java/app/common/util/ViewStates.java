package app.common.util;

public class ViewStates {
    /**
     * Indicates the view is in selected state.
     */
    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};

    /**
     * Indicates the view is in enabled and pressed state.
     */
    public static final int[] STATE_ENABLED_PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};

    /**
     * <p>
     * State indicating that a drawable and its assets are in the default or
     * normal state. Typically drawable as StateListDrawable resources will have
     * a default state. (There is no attribute id negation available for this
     * state.)
     * </p>
     */
    public static final int[] EMPTY_STATE_SET = new int[0];
}
