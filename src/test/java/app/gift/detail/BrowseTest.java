package app.gift.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.danke.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adapter.HeaderFooterAdapter;
import app.tool.detail.ToolDetail;
import testsupport.ApiServerRule;
import testsupport.Launcher;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Rule
    public final ApiServerRule api = new ApiServerRule();
    /**
     * Home activity launched before each test.
     */
    private BaseActivity activity;
    /**
     * Tab container fragment found in home's layout_frame.
     */
    private GiftTabFragment tabs;

    @Before
    public void startHome() throws Exception {
        activity = Launcher.launch();
        // The tab fragment is attached asynchronously, so the test waits for it before casting.
        Waits.until(() -> activity.fragment.getChildFragmentManager().findFragmentById(R.id.layout_frame) != null);
        tabs = (GiftTabFragment) activity.fragment.getChildFragmentManager().findFragmentById(R.id.layout_frame);
        // Setup is ready when all five tabs exist and the selected one has loaded data.
        Waits.until(() -> tabs.presenter.getCount() == 5 && current().beans.size() > 0);
    }

    private GiftCategoryFragment current() {
        return (GiftCategoryFragment) tabs.presenter.getCurrentFragment();
    }

    /**
     * Selects a tab as the tab selector's callback would, then waits until that tab is current and
     * has data.
     */
    private void openTab(int index) {
        tabs.onResult(index);
        Waits.until(() -> tabs.presenter.getCurrentIndex() == index && current().beans.size() > 0);
    }

    /** Scrolls the list to its end until it holds the given number of tools. */
    private static void scrollUntil(GiftCategoryFragment list, int count) {
        // Scrolls to the last adapter position in every poll, so each newly loaded page triggers
        // the next load, until the list holds exactly count tools.
        Waits.until(() -> {
            list.recyclerView.scrollToPosition(list.recyclerView.getAdapter().getItemCount() - 1);
            return list.beans.size() == count;
        });
    }

    @Test
    public void switchingTabsShowsThatCategorysTools() {
        openTab(3);
        // The Skins tab holds four tools, all of them on one page.
        assertEquals(4, current().beans.size());
        for (ToolDetail tool : current().beans) {
            assertTrue(tool.title, tool.title.startsWith("Skins tool"));
        }
        RecyclerView list = current().recyclerView;
        Waits.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_gift_item_reward);
        // The first row shows the title of the first loaded tool.
        assertEquals(current().beans.get(0).title, title.getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        openTab(2);
        GiftCategoryFragment weapons = current();
        // Weapons pages hold 10 tools and there are 23 in all, so the list grows 10, 20, 23.
        assertEquals(10, weapons.beans.size());
        List<String> inserted = new ArrayList<>();
        weapons.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        scrollUntil(weapons, 20);
        // Inserted positions count the adapter's header rows, so with one header the second page
        // is reported as 11+10.
        int headers = ((HeaderFooterAdapter) weapons.recyclerView.getAdapter()).getHeaderCount();
        // The observer is registered after the first page, so only the second page's insert is
        // recorded before the count reaches 20.
        assertEquals("[" + (headers + 10) + "+10]", inserted.toString());
        scrollUntil(weapons, 23);
        // A further scroll after the last page shows the all-loaded footer.
        weapons.recyclerView.scrollToPosition(weapons.recyclerView.getAdapter().getItemCount() - 1);
        Waits.until(() -> activity.getString(R.string.data_all_load_finish).equals(weapons.bottomLoadingView.getText().toString()));
        assertEquals(23, weapons.beans.size());
    }

    @Test
    public void newPagesThroughEveryToolOnceNewestFirstAndRecommendedKeepsItsFilterAfterASearch() {
        openTab(1);
        GiftCategoryFragment newest = current();
        // The newest tab reaches all 29 tools, and each one must be strictly newer than the next.
        scrollUntil(newest, 29);
        for (int i = 1; i < newest.beans.size(); i++) {
            assertTrue(newest.beans.get(i - 1).updateTimeMillis > newest.beans.get(i).updateTimeMillis);
        }

        EditText search = activity.findViewById(R.id.fragment_home_rechange_search_word);
        search.setText("tool");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search from home switches to the first tab and hands it the search word.
        Waits.until(() -> tabs.presenter.getCurrentIndex() == 0 && "tool".equals(current().presenter.getSearchWord()));
        scrollUntil(current(), 11);
        Set<String> recommended = new HashSet<>();
        // The expected set is built from the server's tools flagged recommend, so the comparison
        // ignores order.
        for (JSONObject tool : api.server.getTools()) {
            if (tool.getBooleanValue("recommend")) {
                recommended.add(tool.getString("title"));
            }
        }
        Set<String> listed = new HashSet<>();
        for (ToolDetail tool : current().beans) {
            listed.add(tool.title);
        }
        assertEquals(recommended, listed);
    }

    @Test
    public void aKeywordShowsOnlyMatchingToolsAndNoMatchTheNoDataText() {
        EditText search = activity.findViewById(R.id.fragment_home_rechange_search_word);
        search.setText("Skins");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the Recommended tab searches its recommended tools: two of the four Skins tools
        Waits.until(() -> current().beans.size() == 2);
        for (ToolDetail tool : current().beans) {
            assertTrue(tool.title, tool.title.startsWith("Skins tool"));
        }

        search.setText("no such tool");
        // This time the search goes through the search button rather than the keyboard action.
        activity.findViewById(R.id.fragment_home_rechange_search_btn).performClick();
        TextView notice = current().loadingLayout.noticeView;
        // An empty result must clear the list and show the notice view with the no-data text.
        Waits.until(() -> current().beans.isEmpty() && notice.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.data_none), notice.getText().toString());
    }
}
