/*
 * Central play-control overlay that inflates its own layout and keeps references to a play image
 * button, the word drawn over it, and a replay text. Callers show or hide the play button,
 * together with its word, separately from the replay text. They also switch the play button's icon
 * by state and attach click listeners to the play button and the replay text.
 */
package app.video.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.danke.R;

/**
 * 播放控件区域
 *
 */
public class PlayControlView extends LinearLayout {

    private ImageView playImage;  // 播放图片按钮
    private TextView replayText; // 重播文本
    private View playWord; // 播放图片按钮上的字
    
    public PlayControlView(Context context) {
        super(context);
        // Passing true for attachToRoot puts the children under this view, so the lookups below
        // can find them.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layoutTitleBar, this, true);
        playImage = (ImageView) findViewById(ResourceIds.ItemIds.itemPadding);
        replayText = (TextView) findViewById(ResourceIds.ItemIds.itemBadge);
        playWord = findViewById(R.id.video_play_word);
    }
    
    // 显示重播文本
    public void showReplayText() {
        if (replayText != null) {
            replayText.setVisibility(VISIBLE);
        }
    }

    // 显示播放图片按钮
    public void showPlayImage() {
        if (playImage != null) {
            playImage.setVisibility(VISIBLE);
            // The word follows the play image but is not null-checked, so the layout must contain
            // the video_play_word view whenever the play image is present.
            playWord.setVisibility(VISIBLE);
        }
    }
    
    // 隐藏播放图片按钮
    public void hidePlayImage() {
        if (playImage != null) {
            playImage.setVisibility(GONE);
            playWord.setVisibility(GONE);
        }
    }

    // 隐藏重播文本
    public void hideReplayText() {
        if (replayText != null) {
            replayText.setVisibility(GONE);
        }
    }

    // 设置播放图片按钮点击监听
    public void setPlayControlOnClickListener(OnClickListener listener) {
        if (playImage != null) {
            playImage.setOnClickListener(listener);
        }
    }

    // 设置播放按钮状态
    public void setPlayControlStatus(boolean status) {
        if (playImage != null) {
            // True and false each select a different drawable for the play button.
            playImage.setImageResource(status ?  ResourceIds.ViewIds.viewPrice : ResourceIds.ViewIds.viewHeader);
        }
    }

    // 设置重播文本点击监听
    public void setRePlayControlOnClickListener(OnClickListener listener) {
        if (replayText != null) {
            replayText.setOnClickListener(listener);
        }
    }
}
