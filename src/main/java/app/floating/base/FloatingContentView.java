/*
 * Full-screen floating panel that shows tool categories as swipeable pages, with a tab strip above
 * them and a search box. findLayout finds the views and builds the pager adapter over pageViews.
 * It then fills the tabs from the stored config and category history and selects page 0. pageViews
 * and tabTitles are kept index-aligned, so one index picks a pager position, a tab, an analytics
 * label and a page. Selecting a page by swipe, tab or search applies the current keyword, lazily
 * loads that page and reports an analytics event. Removing the window resets every page's loaded
 * state.
 */
package app.floating.base;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrivia.cctool.app.App;
import com.ralrivia.cctool.widget.custom.BasicHorizontalScrollView;
import com.ralrivia.cctool.widget.custom.CustomViewPager;
import com.ralrivia.danke.R;
import com.ralrivia.floating.widget.FloatingInputView;

import java.util.ArrayList;
import java.util.List;

import app.floating.gift.FloatingPhotoFragment;
import app.floating.listener.ItemActionListener;
import app.floating.ui.ListPagerAdapter;
import app.model.Category;
import app.recycler.layout.CategoryListLayout;
import app.tool.config.GameToolConfig;
import app.tool.detail.ToolDetail;
import app.trial.TrialStore;
import app.ui.base.BaseActivity2;
import app.ui.callback.listener.ItemClickListener;
import app.ui.callback.listener.ResultListener;
import app.ui.tab.TabStripView;
import app.util.SoftInputHelper;
import app.core.common.util.analytics.AnalyticsKeys;

public class FloatingContentView extends FloatingWindow
        implements ViewPager.OnPageChangeListener, ResultListener, ItemClickListener, ItemActionListener {

    private TabStripView tabWidget;
    private BasicHorizontalScrollView tabScroll;
    private CustomViewPager viewPager;
    private ListPagerAdapter pagerAdapter;
    private FloatingInputView searchInput;
    private View tabParent;
    /**
     * Index of the page last passed to onResult; onPageShown loads the page at this index.
     */
    private int currentPage = 0;
    /**
     * Pages shown by the pager, in the same order as tabTitles; the list is handed to
     * ListPagerAdapter in initTabs and later refilled in place by fillTabs rather than replaced.
     */
    private List<View> pageViews;
    /**
     * Keyword last searched; starts null and is applied to each page as it becomes selected.
     */
    private String keyword;
    private TextView useExampleText;
    private final List<String> tabTitles = new ArrayList<>();
    /**
     * Config read from TrialStore; when it is null no tabs are built and onResult reports no
     * analytics.
     */
    private GameToolConfig getSearchConfig;

    public FloatingContentView() {
        pageViews = new ArrayList<>();
        // Both dimensions are MATCH_PARENT so the panel covers the screen instead of wrapping its
        // content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void findLayout() {
        super.findLayout();
        useExampleText = layout.findViewById(R.id.floating_content_use_example);
        layout.setCanMove(false);
        tabParent = layout.findViewById(R.id.floating_content_tab_parent);
        searchInput = layout.findViewById(R.id.floating_content_search);
        tabScroll = layout.findViewById(R.id.floating_content_tab_scroll);
        searchInput.setOnSoftListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SoftInputHelper.instance.hideKeyboard(searchInput);
                AnalyticsKeys.reportEvent("悬浮窗-搜索");
                // The text is trimmed, so "  abc " and "abc" count as the same keyword in
                // applySearch.
                applySearch(v.getText().toString().trim());
                // Returns true only for the search action, so any other IME action is left to
                // default handling.
                return EditorInfo.IME_ACTION_SEARCH == actionId;
            }
        });

        layout.findViewById(R.id.floating_content_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates carry no meaning here: the listener FloatingWindowManager sets
                // for this window ignores them and switches back to the icon, which removes this
                // panel.
                FloatingContentView.this.onPositionChanged(0, 0);
            }
        });
        // initTabs must run before loadConfig, because fillTabs uses the tabWidget, viewPager and
        // pagerAdapter created there; onResult(0) then selects and lazy-loads the first page.
        initTabs();
        loadConfig();
        onResult(0);
    }

    private void loadConfig() {
        getSearchConfig = TrialStore.getInstance().getConfig();
        // Without a config the method stops here, so there are no tabs, no default search word,
        // and the example link keeps its layout visibility.
        if (getSearchConfig == null){
            return;
        }

        if (!TextUtils.isEmpty(getSearchConfig.defSearchWord))
            searchInput.setText(getSearchConfig.defSearchWord);

        // Each stored history category becomes one page, placed after the optional special pages.
        fillTabs(TrialStore.getInstance().loadHistory());

        // The "how to use" link is shown only when the config names an example image to open.
        if (!getSearchConfig.staticHowToUseExampleImg.isEmpty()) {
            useExampleText.setVisibility(View.VISIBLE);
            useExampleText.setOnClickListener(this::onUseExampleClick);
        } else {
            useExampleText.setVisibility(View.GONE);
        }
    }

    private void onUseExampleClick(View view) {
        // The panel is closed before the image viewer is launched.
        onPositionChanged(0, 0);
        FloatingPhotoFragment.launch(layout.getContext(), getSearchConfig.staticHowToUseExampleImg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.floating_content;
    }

    /**
     * 创建分类适配器
     *
     * @param content 分类数据
     */
    private void fillTabs(List<Category> content) {
        // Both lists are emptied together before rebuilding, so repeated calls do not duplicate
        // pages or titles.
        clearTabs();
        // addSpecialTabs has already appended two pages, so their titles are added here in the
        // same order. With the switch on and three categories, the tabs are: recommend, new, then
        // the three category names.
        if (addSpecialTabs()) {
            tabTitles.add(App.getAppInstance().getString(R.string.text_recommend));
            tabTitles.add(App.getAppInstance().getString(R.string.text_new));
        }

        if (BaseActivity2.isListNotEmpty(content)) {
            for (Category tool : content) {
                CategoryListLayout page = new CategoryListLayout(getLayout().getContext());
                // Each page gets its category id as a string argument; the special pages use -1
                // and -2.
                page.setArguments(String.valueOf(tool.categoryId));
                page.setItemClickListener(this);
                pageViews.add(page);
                tabTitles.add(tool.categoryName);
            }
        }

        // The whole tab row is hidden when there are no titles at all.
        if (tabTitles.isEmpty())
            tabParent.setVisibility(View.GONE);
        else
            tabParent.setVisibility(View.VISIBLE);
        tabWidget.setStringArray(tabTitles.toArray(new String[0]));
        pagerAdapter.notifyDataSetChanged();
        // The offscreen limit equals the tab count, so in the five-tab example all five pages stay
        // alive while swiping.
        viewPager.setOffscreenPageLimit(tabTitles.size());
    }

    /**
     * 若有需要添加特殊tab,添加完成返回true
     */
    private boolean addSpecialTabs() {
        // The config is read again here. Its switch decides whether pages with ids -1 (recommend)
        // and -2 (new) lead the list, and the method returns true only after adding both.
        getSearchConfig = TrialStore.getInstance().getConfig();
        if (getSearchConfig.recommentMewsTagSwitch) {
            CategoryListLayout recommendLayout = new CategoryListLayout(getLayout().getContext());
            recommendLayout.setArguments(String.valueOf(-1));
            recommendLayout.setItemClickListener(this);
            pageViews.add(recommendLayout);
            CategoryListLayout newLayout = new CategoryListLayout(getLayout().getContext());
            newLayout.setArguments(String.valueOf(-2));
            newLayout.setItemClickListener(this);
            pageViews.add(newLayout);
            return true;
        }

        return false;
    }

    private void clearTabs() {
        tabTitles.clear();
        pageViews.clear();
    }

    /**
     * 分类视图初始化
     */
    private void initTabs() {
        tabWidget = layout.findViewById(R.id.tab_widget);
        viewPager = layout.findViewById(R.id.layout_viewpager);
        viewPager.addOnPageChangeListener(this);
        tabWidget.setOnTabWidgetAction(this);
        // The adapter receives the pageViews list itself; fillTabs refills that list and then
        // calls notifyDataSetChanged.
        pagerAdapter = new ListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    private int getTabCount() {
        return pageViews.size();
    }

    /**
     * 开始搜索
     *
     * @param keyword 关键词
     */
    private void applySearch(String keyword) {
        // TextUtils.equals treats two nulls as equal, so repeating the same search does nothing.
        if (TextUtils.equals(keyword, this.keyword))
            return;
        this.keyword = keyword;
        int position = viewPager.getCurrentItem();
        // From any other page the pager moves to page 0, and ViewPager then calls
        // onPageSelected(0), which runs the search. For example, searching "abc" while on tab 3
        // selects tab 0, and page 0 searches "abc".
        if (position != 0)
            onResult(0);
        else if (!pageViews.isEmpty()) {
            CategoryListLayout page = (CategoryListLayout) pageViews.get(position);
            page.searchByKeyword(this.keyword);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResult(int item) {
        // currentPage is set before onPageShown, which loads the page at this index.
        currentPage = item;

        if (viewPager != null)
            viewPager.setCurrentItem(item);
        onPageShown();

        // With the switch on, indexes 0 and 1 are the special pages and report fixed event names.
        // Other indexes use their tab title, and an index past the last title reports nothing.
        if (getSearchConfig != null) {
            if (getSearchConfig.recommentMewsTagSwitch) {
                if (item == 0) {
                    AnalyticsKeys.reportEvent("悬浮窗分类-推荐");
                    return;
                }
                if (item == 1) {
                    AnalyticsKeys.reportEvent("悬浮窗分类-最新");
                    return;
                }
            }
            if (item < tabTitles.size()) {
                AnalyticsKeys.reportEvent(String.format("悬浮窗分类-%s", tabTitles.get(item)));
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        if (data instanceof ToolDetail) {
            onPositionChanged(0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (null != tabWidget) {
            // The current item, scrolled position and offset are passed to the tab strip so it can
            // follow the swipe.
            tabWidget.setScrollState(viewPager.getCurrentItem(), position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // The newly selected page receives the latest keyword; a failed cast or out-of-range
            // index is ignored so selection still proceeds.
            CategoryListLayout page = (CategoryListLayout) pageViews.get(position);
            page.searchByKeyword(keyword);
        } catch (Exception ignore) {

        }
        onResult(position);
        try {
            // After 150 ms the tab row smoothly scrolls so the selected tab's x position sits at
            // its left edge.
            App.getAppInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabScroll.smoothScrollTo(tabWidget.getTabX(position), 0);
                }
            }, 150L);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void removeView() {
        // Pages are reset before the window is removed, so they load again the next time they are
        // shown.
        refreshPages();
        super.removeView();
    }

    /**
     * 刷新所有页
     */
    private void refreshPages() {
        try {
            for (View pageView : pageViews) {
                if (pageView instanceof CategoryListLayout) {
                    CategoryListLayout categoryListLayout = (CategoryListLayout) pageView;
                    categoryListLayout.resetLoaded();
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPrimaryAction(View view) {
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
        // Only FLAG_NOT_TOUCH_MODAL remains, so the window can take focus and the soft keyboard
        // can type into it; addOrUpdateView applies the flags before the keyboard is forced open.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        addOrUpdateView();
        SoftInputHelper.instance.showKeyboardForced(view);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSecondaryAction(View view) {
        // FLAG_NOT_FOCUSABLE with FLAG_ALT_FOCUSABLE_IM makes the window non-focusable again, and
        // touches outside it still pass through because of FLAG_NOT_TOUCH_MODAL.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        addOrUpdateView();
        SoftInputHelper.instance.hideKeyboard(view);
    }

    /**
     * 显示时回调
     */
    private void onPageShown() {
        try {
            // Exceptions are swallowed, which covers an empty pageViews list when no config was
            // loaded.
            CategoryListLayout page = (CategoryListLayout) pageViews.get(currentPage);
            page.lazyLoad();
        } catch (Exception ignore) {
        }
    }
}
