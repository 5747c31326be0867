/*
 * Hosts exactly one fragment in a FrameLayout with the fixed id layout_frame and routes the back
 * key, activity results and permission results to it. onCreate first looks for a fragment that the
 * FragmentManager restored after recreation. Only when none exists does it build one through
 * createFragment, which subclasses can override.
 */
package com.ralrivia.cctool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralrivia.danke.R;

import app.navigation.ActivityLauncher;
import app.ui.base.fragment.BaseFragment;
import app.ui.base.fragment.BaseMvpView;

/**
 * 承载页面的 Activity：按 Intent 里的类名创建页面，把 Intent 的参数交给它，
 * 并把返回键、Activity 的结果与权限结果转给它
 */
public class BaseActivity extends AppCompatActivity {
    public Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.layout_frame);
        setContentView(container);

        // After recreation the restored fragment is reused, so Intent arguments are merged and
        // ensureLoaded runs only on first creation.
        fragment = getSupportFragmentManager().findFragmentById(R.id.layout_frame);
        if (fragment == null) {
            fragment = createFragment();
            // Only BaseMvpView fragments supply a tag; others are added untagged.
            String tag = fragment instanceof BaseMvpView ? ((BaseMvpView) fragment).getFragmentTag() : null;
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).mergeIntentArguments(getIntent());
            }
            // Arguments were merged before adding; commitNow attaches the fragment synchronously,
            // so ensureLoaded below runs on a fragment that is already added.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, fragment, tag).commitNow();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).ensureLoaded();
            }
        }
    }

    /**
     * Intent 指定的页面
     */
    public Fragment createFragment() {
        String className = getIntent().getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME);
        return getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back key first; returning true consumes it, otherwise the default
        // back handling runs.
        if (fragment instanceof BaseMvpView && ((BaseMvpView) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 页面自己发起的请求已由 super 转交
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same rule as for activity results: only untagged request codes are passed on by hand.
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
