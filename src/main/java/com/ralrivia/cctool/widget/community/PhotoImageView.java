package com.ralrivia.cctool.widget.community;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.image.PressTintImageView;

public class PhotoImageView extends PressTintImageView {

    /**
     * Holds the view tag in this class instead of the base View's tag storage; keyed tags set with
     * setTag(int, Object) are unaffected.
     */
    private Object tag;

    public PhotoImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }
}
