package com.ralrivia.cctool.activity;

/**
 * 透明背景的承载页（对话框式页面）；主题与任务栈见 AndroidManifest.xml
 */
public class TransparentActivity extends BaseActivity {
}
