/*
 * Extends a video player with a choice of playback source and with touch handling for a horizontal
 * list inside it. playVideo plays the mp4 address directly when no m3u8 address is given.
 * Otherwise it probes the m3u8 address on a background thread and posts loadUrl back to the view
 * with m3u8 on HTTP 200, or mp4 otherwise. Touches go to a GestureDetector, whose onDown records
 * this view's visible rectangle. onScroll then compares that rectangle with the last item of the
 * first child's group and tells the parent whether it may intercept. loadUrl rewrites the file
 * name of certain URLs by URL-encoding it before handing off to the superclass.
 */
package com.ralrivia.cctool.widget.video;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import app.StringDecoder;
import app.common.util.LogUtils;
import app.util.NetworkHelper;
import app.ui.swipe.lock.SwipeAction;
import app.ui.swipe.lock.SwipeTouchListener;
import app.core.common.util.thread.PriorityThreadPool;
import app.video.controller.VideoPlayer;

public class VideoPlayerPlus extends VideoPlayer implements GestureDetector.OnGestureListener, SwipeAction {
    public GestureDetector gestureDetector;
    public SwipeTouchListener swipeTouchListener;
    /**
     * Filled by onDown with this view's on-screen bounds, and read by isScrollAtEdge during the
     * same gesture.
     */
    private Rect visibleRect;
    private String mp4Url;
    private String m3u8Url;
    private TextView textView;

    public VideoPlayerPlus(Context context) {
        this(context, null);
    }

    public VideoPlayerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        m3u8Url = "";
        mp4Url = "";
        swipeTouchListener = new SwipeTouchListener().withChild(this);
    }

    /**
     * 滚动到视频列表的边界后，分发给父View消化
     */
    private boolean isScrollAtEdge(float distanceX) {
        // Returns false when there is no child, the first child is not a ViewGroup, or that group
        // is empty.
        if (getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (childAt instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) childAt;
                int count = vg.getChildCount();
                if (count > 0) {
                    if (--count >= 0) {
                        View child = vg.getChildAt(count);
                        boolean ret = true;
                        // A hidden last item keeps the default of true.
                        if (child.isShown()) {
                            Rect rect = new Rect();
                            child.getGlobalVisibleRect(rect);
                            // Only when the last item is fully visible and its right edge lines up
                            // with this view's right edge does the result depend on the direction:
                            // it is true only for a negative distanceX.
                            if (rect.right == visibleRect.right
                                    && rect.right - rect.left == child.getWidth()) {
                                ret = distanceX < 0;
                            }
                        }
                        return ret;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Created here together with visibleRect, so the gesture callbacks that use visibleRect
        // assume initViews has run.
        gestureDetector = new GestureDetector(this);
        visibleRect = new Rect();
    }

    public void playVideo(final String urlMp4, final String urlM3u8, final Map<String, String> headers) {
        m3u8Url = urlM3u8;
        mp4Url = urlMp4;
        // With no m3u8 address the mp4 is loaded at once on the calling thread, with no probe.
        if (TextUtils.isEmpty(urlM3u8)) {
            // 直接播放mp4
            LogUtils.logAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + mp4Url);
            loadUrl(mp4Url, headers);
        } else {
            LogUtils.logAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + m3u8Url);
            LogUtils.logAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + mp4Url);
            // 测试m3u8文件能否打开
            PriorityThreadPool.getInstance().executeBackground(new Runnable() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    // The network check runs off the UI thread; the elapsed milliseconds and the
                    // response code are logged.
                    int code = NetworkHelper.getHttpResponseCode(m3u8Url);
                    LogUtils.logAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            (System.currentTimeMillis() - startTime));
                    LogUtils.logAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
                    // Any code other than 200 falls back to the mp4 address; in both branches
                    // post() returns the load to the view's thread.
                    if (code != 200) {
                        VideoPlayerPlus.this.post(new Runnable() {
                            @Override
                            public void run() {
                                loadUrl(mp4Url, headers);
                            }
                        });
                    } else {
                        VideoPlayerPlus.this.post(new Runnable() {
                            @Override
                            public void run() {
                                loadUrl(m3u8Url, headers);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Captures the visible bounds at the start of every gesture, so the edge check uses where
        // the view is now.
        getGlobalVisibleRect(visibleRect);
        return false;
    }

    @Override
    public int getCurrentItem() {
        return 0;
    }

    @Override
    public boolean isSwipeEnabled() {
        // Tells the SwipeAction side that swiping is not enabled for this view.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A true result asks the parent not to intercept; false lets the parent take the gesture.
        // The same value is returned as the scroll's consumed flag.
        boolean scrollAtEdge = isScrollAtEdge(distanceX);
        if (!scrollAtEdge) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scrollAtEdge;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handle = false;
        if (gestureDetector != null) {
            // Fed first so onDown and onScroll run, and parent interception is settled, before the
            // swipe listener and superclass see the event.
            handle = gestureDetector.onTouchEvent(ev);
        }
        boolean onInterceptTouchEvent = false;
        try {
            swipeTouchListener.onTouchEvent(ev);
            // An exception from the swipe listener or the superclass is printed and treated as not
            // intercepting.
            onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Intercepts only when both the superclass and the gesture detector report true for this
        // event.
        return onInterceptTouchEvent && handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean onTouchEvent = false;
        try {
            swipeTouchListener.onTouchEvent(ev);
            onTouchEvent = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onTouchEvent;
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        // Only URLs starting with one of two prefixes are rewritten; all others pass through
        // unchanged.
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Takes the text after the last separator as the file name; if the separator is
            // absent, lastIndexOf gives -1 and the whole URL is used.
            String fileName = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1);
            try {
                String encode = URLEncoder.encode(fileName, StringDecoder.decode(new byte[]{}, new byte[]{}));
                encode = encode.replace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Rebuilds the URL from everything before the last separator, a joining string and
                // the encoded name. If the charset is rejected, the exception is printed and the
                // URL is loaded unchanged.
                url = url.substring(0, url.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{})))
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + encode;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        super.loadUrl(url, headers);
    }
}
