package toolkit.app.core.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gift.detail.GiftTabFragment;
import app.trial.TrialStore;
import app.ui.dialog2.ExampleImageDialog;
import app.ui.dialog2.NoticeDialog;
import testsupport.ApiServerRule;
import testsupport.Launcher;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void launcherOpensHomeWithTheServersConfigCategoriesAndUpdate() {
        assertTrue(activity.fragment instanceof HomeFragment);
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
    }
}
