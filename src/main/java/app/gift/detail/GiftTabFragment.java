/*
 * A tabbed pager whose pages are category list fragments: two fixed recommend pages when the
 * presenter enables them, then one page per history category from the trial store. loadTabs
 * rebuilds the page list and the title list together, so tab index i names page i, then selects
 * page 0. onRefresh reruns it after clearing the keyword. One keyword is shared by all pages.
 * setKeyword applies it to page 0 or switches to page 0, and onPageSelected hands it to each page
 * that becomes visible. Page changes also report an analytics event and scroll the tab strip to
 * the chosen tab.
 */
package app.gift.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.cctool.widget.custom.BasicHorizontalScrollView;
import com.ralrivia.danke.R;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.trial.TrialStore;
import app.model.Category;
import app.ui.base.BaseActivity2;
import app.search.list.SwitchFragment;
import app.ui.base.fragment.TabPagerFragment;
import app.core.common.util.analytics.AnalyticsKeys;
import ui.mvp.photo.view.PhotoViewTabContract;
import app.ui.tab.TabStripView;
import app.util.HandlerUtils;

public class GiftTabFragment extends TabPagerFragment<SwitchFragment> implements PhotoViewTabContract {
    /**
     * Holds the search word passed to each page as it is selected; onRefresh sets it back to null.
     */
    private String keyword;

    private BasicHorizontalScrollView tabScroll;

    /**
     * Tab labels kept index-aligned with the presenter's pages, so selectPage can look up a title
     * by position.
     */
    private final List<String> tabTitles = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_gift_pager;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View container) {
        super.onViewCreated(inflater, container);
        tabScroll = container.findViewById(R.id.fragment_gift_tab_scroll);
        loadTabs(TrialStore.getInstance().loadHistory());
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * These static accessors are used by the delayed scroll task in onPageSelected.
     */
    public static TabStripView getTabHelper(GiftTabFragment fragment) {
        return fragment.tabWidget;
    }

    public static BasicHorizontalScrollView getTabScroll(GiftTabFragment fragment) {
        return fragment.tabScroll;
    }

    private void loadTabs(List<Category> historyTab) {
        // Both lists are cleared first, so a refresh replaces the tabs instead of appending to
        // them.
        tabTitles.clear();
        presenter.clearFragments();
        boolean hasRecommend = addRecommendPages();
        if (hasRecommend) {
            tabTitles.add(getString(R.string.text_recommend));
            tabTitles.add(getString(R.string.text_new));
        }
        // The strip is hidden only when there are neither recommend pages nor history categories.
        if (BaseActivity2.isListNotEmpty(historyTab)) {
            for (Category category : historyTab) {
                GiftCategoryFragment fragment = new GiftCategoryFragment();
                // Each history page gets its numeric id as a string, for example 12 becomes "12",
                // with the title flag off.
                fragment.setArguments(fragment.buildArguments(String.valueOf(category.categoryId), false));
                addPage(fragment);
                tabTitles.add(category.categoryName);
            }
            tabScroll.setVisibility(View.VISIBLE);
        } else if (hasRecommend) {
            tabScroll.setVisibility(View.VISIBLE);
        } else {
            tabScroll.setVisibility(View.GONE);
        }
        tabWidget.setStringArray(tabTitles.toArray(new String[0]));
        pagerAdapter.notifyDataSetChanged();
        // The limit covers every page: with recommend on and 3 history categories it is 5, so the
        // pager keeps all pages instead of recreating them.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        // Page 0 is selected and reported to the presenter on every rebuild.
        selectPage(0);
        notifyPresenterPage(0);
    }

    // Adds the two fixed pages (category ids -1 and -2) ahead of the history categories.
    private boolean addRecommendPages() {
        if (presenter.isRecommendEnabled()) {
            GiftCategoryFragment fragment = new GiftCategoryFragment();
            fragment.setArguments(fragment.buildArguments(String.valueOf(-1), false));
            addPage(fragment);
            GiftCategoryFragment secondPage = new GiftCategoryFragment();
            secondPage.setArguments(secondPage.buildArguments(String.valueOf(-2), false));
            addPage(secondPage);
            return true;
        }
        return false;
    }

    @Override
    public void selectPage(int position) {
        super.selectPage(position);
        // Analytics runs on a best-effort basis: any exception, such as a title lookup out of
        // range, is swallowed so the selection itself still succeeds.
        try {
            // With recommend pages, positions 0 and 1 report fixed events. Any other position
            // formats its tab title into the event, so position 2 uses the first history category
            // name.
            if (presenter.isRecommendEnabled()) {
                if (position == 0) {
                    AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                if (position == 1) {
                    AnalyticsKeys.reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
            }
            AnalyticsKeys.reportEvent(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    tabTitles.get(position)));
        } catch (Exception ignore) {
        }
    }

    public void setKeyword(String key) {
        if (TextUtils.equals(key, keyword)) {
            return;
        }
        keyword = key;
        // From another tab, the view switches to page 0 and returns. The stored keyword is then
        // available to onPageSelected for the page being shown.
        int position = viewPager.getCurrentItem();
        if (position != 0) {
            selectPage(0);
            notifyPresenterPage(0);
            return;
        }
        // On page 0 the word is applied directly. The cast relies on loadTabs adding only
        // GiftCategoryFragment pages.
        GiftCategoryFragment fragment = (GiftCategoryFragment) presenter.getFragments().get(position);
        fragment.search(keyword);
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // search skips an unchanged word, and a failed lookup or cast is swallowed so the page
            // change still goes through.
            GiftCategoryFragment fragment = (GiftCategoryFragment) presenter.getFragments().get(position);
            fragment.search(keyword);
        } catch (Exception e) {

        }
        super.onPageSelected(position);
        try {
            // After 150 ms the strip scrolls horizontally to the selected tab's x position.
            HandlerUtils.postDelayed(mainHandler, new Runnable() {
                @Override
                public void run() {
                    getTabScroll(GiftTabFragment.this).smoothScrollTo(getTabHelper(GiftTabFragment
                            .this).getTabX(position), 0);
                }
            }, 150L);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onRefresh() {
        // With keyword cleared, setKeyword's equality check will not skip the next non-null word
        // as unchanged.
        keyword = null;
        loadTabs(TrialStore.getInstance().loadHistory());
    }

}
