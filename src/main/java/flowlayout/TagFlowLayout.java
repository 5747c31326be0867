/*
 * A flow layout that rebuilds its children from a list, inflating one TextView per item from the
 * given layout id. The text comes from TagListener.getText, and a click reports the item back
 * through onTagClick. Wrapping and measuring come from the parent class.
 */
package flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TagFlowLayout extends AbstractFlowLayout {
    
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public <T> void addTags(List<T> beans, int id, final TagListener<T> listener) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Old tags are removed first, so each call replaces the whole set.
        removeAllViews();
        for (int i = 0, len = beans.size(); i < len; i++) {
            final T bean = beans.get(i);
            // The layout's root must be a TextView or the cast fails; with a null parent its
            // layout params are dropped and replaced by the WRAP_CONTENT params below.
            TextView v = (TextView) inflater.inflate(id, null);
            v.setText(listener.getText(bean));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(bean);
                    }
                }
            });
            addView(v, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
                    , LayoutParams.WRAP_CONTENT));
        }
    }
    
    @Override
    public int getChildId() {
        return 0;
    }
    
    public interface TagListener<T> {
        String getText(T bean);
        
        void onTagClick(T bean);
    }
}
