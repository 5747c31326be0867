/*
 * Plain FrameLayout that adds only an inflation constructor, usable by type from XML.
 */
package com.ralrivia.cctool.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ActionBarFrameLayout extends FrameLayout {

    public ActionBarFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
