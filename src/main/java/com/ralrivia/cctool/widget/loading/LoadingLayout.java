/*
 * Switches one inflated panel among four states: a spinner with optional text, a no-data notice, a
 * failure notice, or nothing shown. onFinishInflate looks up the spinner image and the notice text
 * by id, so the XML must hold both children and every show and hide method must run after
 * inflation. The notice's clickable flag also marks the state, and onNoticeClick checks it before
 * calling the registered DoneListener.
 */
package com.ralrivia.cctool.widget.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.danke.R;

import app.ui.callback.listener.DoneListener;
import text.span.SpanTouchHandler;

public class LoadingLayout extends FrameLayout {
    /**
     * These defaults are read through getResources at construction; showNoData and showFailure use
     * them when given null or empty text.
     */
    private CharSequence dataFailText = getResources().getString(R.string.data_fail);
    private CharSequence dataNoneText = getResources().getString(R.string.data_none);
    public TextView noticeView = null;
    public ImageView loadingGif = null;
    private DoneListener loadingListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A tap reaches the listener only while the notice is clickable. showFailure turns that on,
     * and showNoData, showLoading and hideAll turn it off, so the callback fires from the failure
     * state.
     */
    private void onNoticeClick(View view) {
        if (!view.isClickable()) return;
        if (loadingListener != null) loadingListener.onDone();
    }

    public void showNoData(CharSequence s) {
        s = TextUtils.isEmpty(s) ? dataNoneText : s;
        loadingGif.setVisibility(INVISIBLE);
        noticeView.setVisibility(VISIBLE);
        noticeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_loading_no_data, 0, 0);
        noticeView.setText(s);
        noticeView.setMovementMethod(SpanTouchHandler.getInstance());
        noticeView.setClickable(false);
    }

    /**
     * A null or empty message hides the notice with INVISIBLE, which keeps its space in the frame,
     * instead of showing blank text.
     */
    public void showLoading(String s) {
        loadingGif.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(s)) noticeView.setVisibility(INVISIBLE);
        else {
            noticeView.setVisibility(VISIBLE);
            noticeView.setText(s);
        }
        noticeView.setClickable(false);
    }

    public void showFailure(CharSequence s) {
        s = TextUtils.isEmpty(s) ? dataFailText : s;
        loadingGif.setVisibility(INVISIBLE);
        noticeView.setVisibility(VISIBLE);
        noticeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_loading_no_data, 0, 0);
        noticeView.setText(s);
        noticeView.setClickable(true);
    }

    public void showDefaultLoading() {
        showLoading(getContext().getString(R.string.data_ing_2));
    }

    public void hideAll() {
        loadingGif.setVisibility(INVISIBLE);
        noticeView.setVisibility(INVISIBLE);
        noticeView.setClickable(false);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        loadingGif = (ImageView) findViewById(R.id.layout_loading_gif);
        noticeView = (TextView) findViewById(R.id.layout_loading_notice);
        noticeView.setOnClickListener(this::onNoticeClick);
    }

    public void setOnLoadingLayoutListener(DoneListener onLoadingLayoutListener) {
        this.loadingListener = onLoadingLayoutListener;
    }
}
