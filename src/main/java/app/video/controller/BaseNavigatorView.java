/*
 * Abstract top navigation bar that inflates a layout chosen by the subclass into itself and lets
 * the subclass bind the title and back-button views. It then offers setters for showing, hiding,
 * titling and clicking those two views, and each setter first checks that its view is not null.
 * The lifecycle callbacks from the visibility listener interface are empty here, so a subclass
 * must override them to react.
 */
package app.video.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部导航栏视图抽象基类
 * 实现了播放器控制可见性监听接口，提供了导航栏的基本显示、隐藏以及标题设置和返回按钮处理功能。
 * 子类需实现 getLayoutResId 和 initViews 方法来适配具体的布局和初始化视图元素。
 */
public abstract class BaseNavigatorView extends LinearLayout implements FileUtil.ControlVisibilityListener {
    /**
     * Set by the subclass in initViews and null until then, which is why every setter checks it
     * first.
     */
    public TextView titleText;    // 标题文字视图
    public View backButton;       // 返回按钮视图

    public BaseNavigatorView(Context context) {
        super(context);
        // Inflation runs inside the constructor, so getLayoutResId and initViews are called before
        // any subclass field initializer or constructor body runs, and they must not depend on
        // subclass state.
        inflateLayout();
    }

    private void inflateLayout() {
        // Passing true for attachToRoot adds the inflated children directly under this
        // LinearLayout, so initViews can find them with findViewById.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        initViews();
    }

    /**
     * 获取布局资源ID
     */
    public abstract int getLayoutResId();

    /**
     * 初始化视图子组件
     */
    public abstract void initViews();

    public void showBackButton() {
        if (backButton != null) {
            backButton.setVisibility(VISIBLE);
        }
    }

    public void hideTitle() {
        if (titleText != null) {
            titleText.setVisibility(GONE);
        }
    }

    public void hideBackButton() {
        if (backButton != null) {
            backButton.setVisibility(GONE);
        }
    }

    public void showTitle() {
        if (titleText != null) {
            titleText.setVisibility(VISIBLE);
        }
    }


    public void setBackOnClickListener(OnClickListener listener) {
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * 显示播放器加载UI
     */
    @Override
    public void onDestroy() {
    }

    /**
     * 隐藏播放器加载UI
     */
    @Override
    public void onStop() {

    }

    /**
     * 显示播放器控制UI
     */
    @Override
    public void onPause() {
    }

    /**
     * 隐藏播放器控制UI
     */
    @Override
    public void onResume() {

    }
}
