/*
 * An abstract vertical layout that a subclass gives a header view. It measures its children with
 * an almost unbounded height and records the header's measured height as the scroll height. Every
 * scrollTo forwards the new y offset to the onScrollChanged hook.
 */
package app.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class HeaderScrollLayout extends LinearLayout {
    public int scrollHeight;

    public View headerView;

    public HeaderScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取头部view
     * @return 头部view
     */
    public abstract View getHeaderLayout();

    /**
     * Empty hook; it receives the y offset from each scrollTo, for subclasses to react to
     * scrolling.
     */
    public void onScrollChanged(int l){

    }

    public int getScrollHeight() {
        return scrollHeight;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure dereferences headerView, so getHeaderLayout must return a view here, before
        // the first measure pass.
        headerView =  getHeaderLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        int height=MeasureSpec.getSize(heightMeasureSpec); //获取高度设定值
        // The AT_MOST limit of Integer.MAX_VALUE >> 1 lets the children take their full height
        // instead of being cut to the parent's height; the shift keeps the size inside the bits a
        // MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1,MeasureSpec.AT_MOST)); //设定新的测量参数
        scrollHeight = headerView.getMeasuredHeight();//测量后获得headerView的hieght值
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        onScrollChanged(y);
    }
}
