/*
 * Hosts a ViewPager of child fragments supplied by the presenter, with an optional tab strip, and
 * keeps the presenter's current index in step with the pager. Tab clicks, onShow and pager
 * selection all go through selectPage or notifyPresenterPage, which store the index in the
 * presenter and start that page. Pager events are also fanned out to listeners added through
 * addPageChangeListener.
 */
package app.ui.base.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralrivia.danke.R;

import java.util.ArrayList;
import java.util.List;

import app.observer.ObserverRegistry;
import app.community.adapter.SwipeFragmentAdapter;
import app.ui.base.FragmentStack;
import app.ui.tab.TabStripView;
import ui.mvp.pager.TabPagerContract;

public abstract class TabPagerFragment<Presenter extends FragmentStack> extends ToolbarLoadingFragment<Presenter> implements TabPagerContract {

    /**
     * 默认的一些配置
     */

    public TabStripView tabWidget = null;

    public ViewPager viewPager;

    public SwipeFragmentAdapter pagerAdapter;
    public boolean tabsEnabled = false;
    /**
     * Runs in onViewCreated after the pager is found but before the adapter is attached and before
     * tabArrayRes is read, so it is the last point at which tabArrayRes takes effect.
     */
    public abstract void initViews();

    //默认的tab数组
    public int tabArrayRes = 0;
    //pager监听
    private List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();

    @Override
    public int getLayoutResId(){ return R.layout.layout_viewpager; }
    //默认选中某一页
    @Override
    public void selectPage(int page){
        //将分发任务交给presenter
        presenter.setCurrentIndex(page);
        //pager直接进行交换
        if (viewPager != null)
            viewPager.setCurrentItem(page);
    }
    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);

        viewPager = (ViewPager) findViewById(R.id.layout_viewpager);

        initViews();

        // The offscreen limit equals the page count, so with 4 pages every page is kept alive
        // rather than only its neighbours.
        pagerAdapter = new SwipeFragmentAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(presenter.getFragments());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(presenter.getCount());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(presenter.getCurrentIndex());

        tabWidget = (TabStripView) findViewById(R.id.tab_widget);
        if (tabWidget != null) {
            tabWidget.setOnTabWidgetAction(this);
            if (tabArrayRes > 0)
                tabWidget.setStringArray(getResources().getStringArray(tabArrayRes));
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        //按presenter的当前页重新同步pager
        selectPage(presenter.getCurrentIndex());
        // The pager reports onPageSelected only when its page changes, so this call makes the
        // presenter start the current page even when the pager was already on it.
        notifyPresenterPage(presenter.getCurrentIndex());

    }

    public void notifyPresenterPage(int page) {
        presenter.getCurrentIndex();
        // The index is stored before startCurrent so the presenter starts the newly selected page.
        presenter.setCurrentIndex(page);
        presenter.startCurrent();
    }
    /**
     * With current index 2, position 2 sends onBecomeHidden to the current fragment and returns
     * false, while position 1 returns true. Any exception is swallowed and the result is true.
     */
    public boolean shouldSwitchTab(int position) {
        try {
            if (position == presenter.getCurrentIndex()) {
                presenter.getCurrentFragment().onBecomeHidden();
                return false;
            }
        } catch (Exception e) {
        }

        return true;
    }
    /**
     * 隐藏tab
     */
    public void hideTabs() {
        if (tabWidget != null)
            tabWidget.setVisibility(View.GONE);
    }

    public void addPage(BaseFragment fragment) {
        presenter.addFragment(fragment);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Duplicates by equals are ignored, so a listener gets each event once.
        if (pageListeners.contains(listener)) {
            return;
        }
        pageListeners.add(listener);
    }

    @Override
    public void onTabReselected() {
        // The result is ignored, so reselecting the current tab only sends onBecomeHidden to the
        // current page.
        shouldSwitchTab(presenter.getCurrentIndex());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.dispatchHiddenChanged(hidden);
    }
    @Override
    public void onPagerReleased(){

    }

    // 点击tab
    @Override
    public void onResult(int page) {
        // Tab clicks take the same path as programmatic selection, so the presenter and pager stay
        // in step.
        selectPage(page);
    }

    @Override
    public void onFailure() {
    }
    @Override
    public void onPageScrollStateChanged(final int state) {
        ObserverRegistry.forEachListener(pageListeners, new ObserverRegistry.Action<ViewPager.OnPageChangeListener>() {
            @Override
            public void accept(ViewPager.OnPageChangeListener item) {
                item.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        ObserverRegistry.forEachListener(pageListeners, new ObserverRegistry.Action<ViewPager.OnPageChangeListener>() {
            @Override
            public void accept(ViewPager.OnPageChangeListener item) {
                item.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });

        if (tabWidget != null) {
            tabWidget.setScrollState(viewPager.getCurrentItem(), position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // The presenter is updated and started before the extra listeners run, so they already see
        // the new index.
        notifyPresenterPage(position);
        ObserverRegistry.forEachListener(pageListeners, new ObserverRegistry.Action<ViewPager.OnPageChangeListener>() {
            @Override
            public void accept(ViewPager.OnPageChangeListener item) {
                item.onPageSelected(position);
            }
        });
    }

    public int getTabArrayResId() {
        return 0;
    }



}
