package com.ralrivia.cctool.activity;

/**
 * 从悬浮窗打开的承载页，单独的任务栈；主题与任务栈见 AndroidManifest.xml
 */
public class BaseForFloatingActivity extends BaseActivity {
}
