/*
 * Bottom control bar that inflates its row layout and binds the inherited voice button, position
 * and duration texts, screen button and seek bar. The screen and voice states each switch the icon
 * on their button. Playback completion hides the screen button, and resetLayout shows it again.
 */
package app.video.controller;

import android.content.Context;

/**
 * 底部控制栏
 *
 */
public class ControlBarView extends BottomControlBar {

    // 初始化控制栏视图
    public ControlBarView(Context context) {
        super(context);
    }

    // 初始化子视图组件
    @Override
    public void initViews() {
        // 获取音量控制按钮
        voiceButton = findViewById(ResourceIds.ItemIds.itemBorder);
        // 获取播放位置显示TextView
        positionView = findViewById(ResourceIds.ItemIds.itemSpacer);
        // 获取总时长显示TextView
        durationView = findViewById(ResourceIds.ItemIds.itemDivider);
        // 获取全屏切换按钮
        screenButton = findViewById(ResourceIds.ItemIds.itemHeader);
        // 获取进度条SeekBar
        seekBar = findViewById(ResourceIds.ItemIds.itemFooter);
    }

    @Override
    public void resetLayout() {
        // Undoes onPlayCompleted, which hides this button.
        if (screenButton != null) {
            screenButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.layoutItemRow;
    }

    @Override
    public void onPlayCompleted() {
        // 隐藏全屏按钮
        if (screenButton != null) {
            screenButton.setVisibility(GONE);
        }
    }


    @Override
    public void setScreenStatus(boolean status) {
        if (screenButton != null) {
            // True and false each pick a different drawable, so the icon shows which screen state
            // is current.
            screenButton.setImageResource(status ? ResourceIds.ViewIds.viewFooter : ResourceIds.ViewIds.viewIcon);
        }
    }

    @Override
    public void setVoiceStatus(boolean status) {
        if (voiceButton != null) {
            voiceButton.setImageResource(status ? ResourceIds.ViewIds.viewDivider : ResourceIds.ViewIds.viewContainer);
        }
    }

    /**
     * Empty, so play-state changes leave this bar unchanged.
     */
    @Override
    public void setPlayControlStatus(boolean playStatus) {
    }
}
