/*
 * Base for screen logic objects that are not activities themselves: the activity, context,
 * presenter and handler arrive through setters and must be set before the methods that use them.
 * Subclasses override readArguments and the empty lifecycle hooks. Static helpers test lists and
 * response wrappers for null or emptiness. Instance helpers route finishing, resources and posted
 * tasks through the stored context and handler.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import app.StringDecoder;
import app.tool.paging.ApiResponse;
import app.tool.paging.PagedResult;
import app.util.HandlerUtils;
import ui.mvp.pager.FileModel;

import java.io.Serializable;
import java.util.List;

public class BaseActivity2<IModelImp extends FileModel> {
    public Activity activity = null;
    public Context context = null;
    public IModelImp mPresenter = null;
    public Bundle mBundle = null;

    /**
     * Must be set with setHandler before postTask, postDelayedTask or cancelHandlerTasks, since
     * each passes this field to HandlerUtils.
     */
    public Handler mHandler = null;

    public String title = "";

    /**
     * True only for a non-null list with at least one element; null and empty both give false.
     */
    public static <T> boolean isListNotEmpty(List<T> list) {
        if (list != null && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Checks only that a payload is present, not whether it is empty.
     */
    public static boolean isBeanValid(ApiResponse<? extends Object> bean) {
        if (bean != null && bean.results != null) {
            return true;
        }
        return false;
    }

    public static <T> boolean isBeanListNotEmpty(ApiResponse<List<T>> bean) {
        //有内容
        if (bean != null && bean.results != null && !bean.results.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static <T> boolean hasBeanListData(PagedResult<T> bean) {
        //有内容
        if (bean != null && bean.items != null && !bean.items.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests each level in turn, so a null wrapper, payload or item list returns false instead of
     * throwing.
     */
    public static <T> boolean hasNestedListData(ApiResponse<PagedResult<T>> bean) {
        //有内容
        if (bean != null && bean.results != null && bean.results.items != null && !bean.results.items.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isBeanFileValid(ApiResponse<? extends Serializable> bean) {
        if (bean != null && bean.results != null) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the context is not an Activity, for example when it is null or an
     * application context.
     */
    public void finishActivity() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setPresenter(IModelImp mPresenter) {
        this.mPresenter = mPresenter;
    }

    public void postDelayedTask(Runnable runnable, long delayMillis) {
        HandlerUtils.postDelayed(mHandler, runnable, delayMillis);
    }

    public void cancelHandlerTasks() {
        HandlerUtils.clearHandler(mHandler);
    }

    public void readArguments(Bundle bundle) {
        // The bundle must not be null; it is kept in mBundle for later reads.
        this.mBundle = bundle;
        // Uses this class's loader so Parcelable extras of app classes can be unpacked from the
        // bundle.
        this.mBundle.setClassLoader(this.getClass().getClassLoader());
        // The title falls back to an empty string when the argument is absent.
        this.title = this.mBundle.getString(StringDecoder.decode(new byte[]{72, 4, 72, 1, 89}, new byte[]{60, 109}), "");
    }

    /**
     * Empty hooks here; subclasses override the ones they need.
     */
    public void initArguments(Bundle bundle) {

    }

    public void initViews() {

    }


    public String getTitle() {
        return title;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs setContext first; with a null context this call throws.
     */
    public String getStringById(int strId) {
        return this.context.getResources().getString(strId);
    }

    public Resources getResources() {
        return this.context.getResources();
    }

    public void postTask(Runnable runnable) {
        HandlerUtils.post(mHandler, runnable);
    }

    public void loadData() {

    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onDestroy() {

    }
}
