/*
 * Shows a flow of checkable category labels, one inflated TextView per ToolInfo, and reports the
 * selected ones back as ToolInfo objects. setEntityBeans rebuilds the children and the parallel
 * entityBeans list together, so child i always stands for entityBeans.get(i). Selection state
 * lives only in each view's selected flag. An optional OnCheckListener can veto new selections
 * once a limit is reached.
 */
package com.ralrivia.cctool.widget.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.danke.R;

import java.util.ArrayList;
import java.util.List;

import app.model.tool.ToolInfo;
import flowlayout.AbstractFlowLayout;

public class CategoryCheckGridView extends AbstractFlowLayout {
    private OnCheckListener onCheckListener;
    /**
     * Kept in the same order as the child views; getCheckedCategoryBeans reads it by child index.
     */
    private List<ToolInfo> entityBeans;

    public CategoryCheckGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        entityBeans = new ArrayList<>();
    }

    @Override
    public int getChildId() {
        return 0;
    }

    public interface OnCheckListener {
        /**
         * Receives the number of labels already selected and returns true to block one more
         * selection.
         */
        boolean isLimitReached(int checkedCount);
    }

    public java.util.List<ToolInfo> getCheckedCategoryBeans() {
        List<ToolInfo> checkedBeans = new ArrayList<>();
        // Relies on the child order matching entityBeans, so children added by other means would
        // shift or break the lookup.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.isSelected()) {
                checkedBeans.add(entityBeans.get(i));
            }
        }
        return checkedBeans;
    }

    public void setEntityBeans(List<ToolInfo> beans) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        // Views and data are cleared together before refilling, keeping the index pairing intact;
        // an empty list leaves the grid empty.
        removeAllViews();
        entityBeans.clear();
        entityBeans.addAll(beans);
        for (ToolInfo bean : beans) {
            TextView textView = (TextView) layoutInflater.inflate(R.layout.layout_category_check, null);
            textView.setText(bean.categoryName);
            // Every label gets the same id, so ids cannot tell the labels apart; position is what
            // identifies them.
            textView.setId(R.id.layout_category_check);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only selecting is checked against the limit; deselecting is always allowed.
                    // For example, a listener returning true for a count of 3 or more makes a
                    // fourth tap do nothing.
                    if (!v.isSelected()) {
                        int size = getCheckedCategoryBeans().size();
                        if (getOnCheckListener() != null && getOnCheckListener().isLimitReached(size)) return;
                    }
                    v.setSelected(!v.isSelected());
                }
            });
            addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private OnCheckListener getOnCheckListener() {
        return onCheckListener;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        onCheckListener = listener;
    }
}
