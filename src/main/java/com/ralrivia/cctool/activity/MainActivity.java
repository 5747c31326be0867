/*
 * Replaces the Intent-driven page lookup with the home fragment built by the App instance and
 * keeps the base hosting logic.
 */
package com.ralrivia.cctool.activity;

import androidx.fragment.app.Fragment;

import com.ralrivia.cctool.app.App;

/**
 * 启动页：承载首页
 */
public class MainActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        return ((App) getApplication()).createHomeFragment();
    }
}
