/*
 * Inflates layoutContentButton into itself and keeps its content text and action button; the
 * setters forward text and the click listener to those views.
 */
package app.video.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *
 * 纯文本+按钮视图
 */
public class ContentButtonView extends LinearLayout {

    private TextView contentText;
    private TextView actionButton;

    public ContentButtonView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this LinearLayout.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layoutContentButton, this, true);
        contentText = findViewById(ResourceIds.ItemIds.tvContent);
        actionButton = findViewById(ResourceIds.ItemIds.btnAction);
    }

    public void setBtnOnClickListener(View.OnClickListener clickListener) {
        // findViewById returns null when the layout lacks the id, and the setters then do nothing
        // instead of throwing.
        if (actionButton != null) {
            actionButton.setOnClickListener(clickListener);
        }
    }

    public void setBtnText(String text) {
        if (actionButton != null) {
            actionButton.setText(text);
        }
    }

    public void setContentText(String text) {
        if (contentText != null) {
            contentText.setText(text);
        }
    }

}
