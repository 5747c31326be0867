/*
 * Pairs a fragment with a presenter of a TitleBaseActivity type and forwards lifecycle,
 * activity-result and permission callbacks to it. The presenter is chosen during construction,
 * linked to the fragment, handler, context and arguments in onAttach and onCreate, and bound in
 * onActivityCreated. Loading goes through loadIfVisible, which needs both an inflated rootView and
 * the dataLoaded flag, so a load may be requested before or after the view exists. visibilityState
 * lets onResume tell a return from a pause apart from the first start. Static helpers commit
 * transactions with fallbacks.
 */
package app.ui.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import java.lang.reflect.Type;

import app.ui.callback.listener.FragmentState;
import app.ui.base.TitleBaseActivity;
import app.net.request.ParameterizedTypeImpl;
import ui.mvp.pager.FileModel;
import app.util.HandlerUtils;
import app.util.SoftInputHelper;
import app.core.common.util.analytics.UmengAnalytics;

public abstract class BaseFragment<Presenter extends TitleBaseActivity> extends Fragment implements FileModel {

    /**
     * Set in onAttach; the child-fragment methods read it without a null check, so they need an
     * attached fragment.
     */
    public Activity activity = null;
    public View rootView = null;
    public LayoutInflater inflater;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public Presenter presenter = null;
    public boolean dataLoaded = false;
    public FragmentState visibilityState = FragmentState.INITIAL;

    {
        // Runs during construction, before subclass field initializers, so a providePresenter
        // override cannot rely on subclass fields. An empty Bundle is set so later getArguments
        // calls see a non-null bundle.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }

        if (presenter == null) {
            presenter = providePresenter();
        }

        // Each type reported by walkSuperTypes that is a TitleBaseActivity subclass is
        // instantiated; failures are printed and skipped, and a later match replaces an earlier
        // one.
        if (presenter == null) {
            ParameterizedTypeImpl.walkSuperTypes(getClass(), this::tryCreatePresenter);
        }

        if (presenter == null) {

            // Last resort, so presenter is non-null after construction unless createPresenter is
            // overridden to return null.
            presenter = (Presenter) createPresenter();
        }
    }

    /**
     * A normal commit throws once state is saved; the fallback then tries commitAllowingStateLoss
     * and, failing that, a synchronous commit whose error is only printed.
     */
    public static void commitSafely(FragmentTransaction fragmentTransaction) {
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            commitAllowingLoss(fragmentTransaction);
        }

    }

    public static void commitAllowingLoss(FragmentTransaction fragmentTransaction) {
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            commitNowSafely(fragmentTransaction);
        }
    }


    private void tryCreatePresenter(Type type) {
        try {
            instantiatePresenter(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void commitNowSafely(FragmentTransaction trans) {
        try {
            trans.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Presenter providePresenter() {
        return null;
    }


    public boolean isInactive() {
        return FragmentState.PAUSED.equals(visibilityState);
    }


    public boolean isLoginRequired() {
        return false;
    }


    /**
     * Unlike ensureLoaded, this loads on every call once the view exists.
     */
    public void firstLoad() {

        if (!dataLoaded) {
            dataLoaded = true;
        }
        loadIfVisible();
    }

    /**
     * Null or not-yet-added fragments are ignored; the hide commits synchronously, whereas show
     * and add use commitSafely.
     */
    public void hideChildFragment(Fragment fragment) {

        if (fragment == null) {
            return;
        }

        if (!fragment.isAdded()) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.hide(fragment);
        commitNowSafely(transaction);
    }

    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void showChildFragment(Fragment fragment) {

        if (activity.isFinishing()) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.show(fragment);
        commitSafely(transaction);
    }

    /**
     * 添加子层
     */
    public void addChildFragment(int containerId, Fragment fragment) {

        // Null fragments, already added fragments and a finishing activity are all skipped, so
        // repeated calls add the fragment once.
        if (fragment == null) {
            return;
        }

        if (fragment.isAdded()) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(containerId, fragment);
        commitSafely(fragmentTransaction);
    }



    public void applySystemBar() {
        SoftInputHelper.instance.hideKeyboardForActivity(activity);
    }


    /**
     * Resets the loading layout through hideLoading before the presenter loads.
     */
    public void loadData() {
        hideLoading();
        presenter.loadData();
    }

    public void instantiatePresenter(Type type) throws Exception {
        // A Type that is not a Class throws ClassCastException, caught by tryCreatePresenter;
        // newInstance needs an accessible no-arg constructor.
        Class clazz = (Class) type;
        if (TitleBaseActivity.class.isAssignableFrom(clazz)) {
            presenter = (Presenter) clazz.newInstance();
        }
    }

    public void postToMainThread(Runnable runnable) {
        HandlerUtils.runOnMainThread(mainHandler, runnable);
    }


    public TitleBaseActivity createPresenter() {
        return new TitleBaseActivity();
    }


    public <TView extends View> TView findViewById(int id) {
        // Unchecked cast: a wrong TView throws ClassCastException at the call site, and rootView
        // must already exist.
        return (TView) rootView.findViewById(id);
    }

    public void mergeIntentArguments(Intent intent) {

        try {
            if (intent != null && null != intent.getExtras() && null != getArguments()) {

                // Extras overwrite arguments with the same key, and the merged bundle goes to the
                // presenter; any failure is printed and ignored.
                getArguments().putAll(intent.getExtras());
                if (presenter != null) {
                    presenter.initArguments(getArguments());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBecomeVisible() {
    }

    public void onBecomeHidden() {
    }


    public final void dispatchBecameVisible() {

        if (FragmentState.RESUMED.equals(visibilityState)) {
            onBecomeVisible();
        }
    }

    public void ensureLoaded() {
        // Only the first call loads; if the view is not ready yet, onActivityCreated performs the
        // load.
        if (!dataLoaded) {
            dataLoaded = true;
            loadIfVisible();
        }
    }

    public void bindPresenter() {
        presenter.onActivityCreated();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindPresenter();
        loadIfVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires a non-null presenter, which the initializer normally guarantees.
        presenter.setPresenter(this);
        presenter.setHandler(mainHandler);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.setContext(getActivity());
        presenter.setActivity(getActivity());
        presenter.readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        // A retained rootView is reused when the view is recreated and is first detached, because
        // a View may have only one parent. onViewReady runs only on first inflation and may
        // replace rootView with a wrapper.
        if (rootView != null) {
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutResId(), null);// 加载你的控件
            App.getAppInstance().onViewBound(this, rootView);
            onViewReady(inflater, rootView);
        }

        return rootView;
    }


    public void onViewReady(LayoutInflater inflater, View layoutContainer) {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending posts so they do not run against a destroyed fragment.
        HandlerUtils.removeAllCallbacks(mainHandler);
        if (presenter != null) {

            presenter.cancelHandlerTasks();
            presenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityState = FragmentState.PAUSED;

        SoftInputHelper.instance.hideKeyboardForActivity(activity);
        UmengAnalytics.trackPageEnd(activity, getPageName());


        presenter.release();
    }

    public abstract String getPageName();


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: the first resume goes from INITIAL to RESUMED without onBecomeVisible; after
        // onPause the next resume sees PAUSED and dispatches it.
        boolean isPaused = FragmentState.PAUSED.equals(visibilityState);

        visibilityState = FragmentState.RESUMED;

        if (isPaused) {
            dispatchBecameVisible();
        }

        UmengAnalytics.trackPageStart(activity, getPageName());
        presenter.initViews();
    }

    public void loadIfVisible() {

        // visibilityState is not consulted; only the existence of the view and the load request
        // matter.
        if (rootView != null && dataLoaded) {
            loadData();
        }
    }


    public int getLayoutId() {
        return R.layout.layout_frame;
    }

    /**
     * 内容布局，默认即 getLayoutId()
     */
    public int getLayoutResId() {
        return getLayoutId();
    }
}
