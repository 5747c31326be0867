package toolkit.app.core.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.gift.detail.GiftCategoryFragment;
import app.gift.detail.GiftTabFragment;
import app.tool.detail.ToolDetail;
import app.trial.TrialStore;
import app.ui.tab.TabStripView;
import app.ui.dialog.ExampleImageDialog;
import app.ui.dialog.NoticeDialog;
import testsupport.ApiServerRule;
import testsupport.Launcher;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    @Rule
    public final ApiServerRule api = new ApiServerRule();
    private BaseActivity activity;

    @Before
    public void startHome() throws Exception {
        activity = Launcher.launch();
        Waits.until(() -> tabs() != null && tabs().presenter.getCount() > 0);
    }

    private GiftTabFragment tabs() {
        return (GiftTabFragment) activity.fragment.getChildFragmentManager().findFragmentById(R.id.layout_frame);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger put down at (x, fromY), moved to toY, held still, then lifted (no fling). */
    private static void drag(View screen, int x, int fromY, int toY) {
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int y = fromY; y >= toY; y -= 10) {
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time += 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time += 500, MotionEvent.ACTION_MOVE, x, toY, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static boolean wholeOnScreen(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    @Test
    public void launcherOpensHomeWithTheServersConfigCategoriesAndUpdate() {
        assertTrue(activity.fragment instanceof HomeFragment);
        assertEquals("home has no back button, so no word for one", View.GONE, activity.findViewById(R.id.toolbar_back_word).getVisibility());
        assertEquals("Demo Game Tool", text(R.id.fragment_home_subway_title));
        assertEquals("Codes and tools for the demo game", text(R.id.fragment_home_subway_subtitle));
        assertEquals("Official notice: new codes every week", text(R.id.fragment_home_guanfang_notice));
        assertEquals(3, TrialStore.getInstance().loadHistory().size());
        assertEquals(2 + 3, tabs().presenter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_home_upload).getVisibility());

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof NoticeDialog);
        assertTrue(update.isShowing());
        assertEquals(activity.getString(R.string.dlg_update_title),
                ((TextView) update.findViewById(R.id.dlg_notice_title)).getText().toString());
    }

    @Test
    public void howToUseShowsTheConfigsExampleImages() {
        activity.findViewById(R.id.fragment_home_how_to_use).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExampleImageDialog);
        RecyclerView images = dialog.findViewById(R.id.layout_recycleview);
        assertEquals(2, images.getAdapter().getItemCount());
    }

    @Test
    public void douyinAndKuaishouCopyTheirLinks() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.fragment_home_douyin).performClick();
        assertEquals("https://douyin.example/demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied https://douyin.example/demo", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fragment_home_kuaishou).performClick();
        assertEquals("https://kuaishou.example/demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tenTapsOnTheTestViewTurnDebugOn() {
        View test = activity.findViewById(R.id.fragment_home_test);
        for (int i = 0; i < 9; i++) {
            test.performClick();
        }
        assertFalse(App.getAppInstance().isDebug());
        test.performClick();
        assertTrue(App.getAppInstance().isDebug());
        assertEquals("Debug mode on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onAPhoneEachTabTextFitsItsTabAndEveryButtonStandsWholeAndTakesATap() {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        TabStripView strip = activity.findViewById(R.id.tab_widget);
        for (TabStripView.TabItem tab : strip.tabs) {
            assertTrue(tab.title, tab.bounds.left >= 0 && tab.bounds.width() >= tab.textWidth);
        }

        List<View> clicked = new ArrayList<>();
        View.AccessibilityDelegate clicks = new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    clicked.add(host);
                }
            }
        };
        for (int id : new int[]{R.id.fragment_home_tool, R.id.fragment_home_upload, R.id.fragment_home_my_upload,
                R.id.fragment_home_how_to_use, R.id.fragment_home_douyin, R.id.fragment_home_kuaishou, R.id.fragment_home_test}) {
            View button = activity.findViewById(id);
            assertTrue(button.getResources().getResourceEntryName(id), wholeOnScreen(button)
                    && (!(button instanceof TextView) || ((TextView) button).getLineCount() == 1));
            button.setAccessibilityDelegate(clicks);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            drag(screen, at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2, at[1] + button.getHeight() / 2);
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(button, clicked.get(clicked.size() - 1));
        }
    }

    @Test
    public void theListShowsItsFirstRowWithItsDateAndADragUpScrollsTheHeaderAwayToTheLastTool() {
        GiftCategoryFragment list = (GiftCategoryFragment) tabs().presenter.getCurrentFragment();
        Waits.until(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null
                && list.recyclerView.findViewHolderForAdapterPosition(0).itemView.getGlobalVisibleRect(new Rect()));
        View first = list.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(list.beans.get(0).updateTimeMillis)),
                ((TextView) first.findViewById(R.id.fragment_gift_item_date)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        String allLoaded = activity.getString(R.string.data_all_load_finish);
        Waits.until(() -> {
            drag(screen, screen.getWidth() / 2, screen.getHeight() * 4 / 5, screen.getHeight() / 5);
            return allLoaded.equals(list.bottomLoadingView.getText().toString()) && !list.recyclerView.canScrollVertically(1);
        });
        assertFalse(activity.findViewById(R.id.fragment_home_header_cover).getGlobalVisibleRect(new Rect()));
        List<ToolDetail> tools = list.beans;
        View last = list.recyclerView.findViewHolderForAdapterPosition(tools.size() - 1).itemView;
        assertTrue(wholeOnScreen(last));
        assertEquals(tools.get(tools.size() - 1).title,
                ((TextView) last.findViewById(R.id.fragment_gift_item_reward)).getText().toString());
    }
}
