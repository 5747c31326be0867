/*
 * Walks from the floating icon through the search panel to a tool's detail page, and then from the
 * icon to the use-example image dialog. Each tap on a floating window starts an activity that the
 * test builds by hand from the recorded intent.
 */
package app.floating.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.cctool.activity.BaseForFloatingActivity;
import com.ralrivia.cctool.activity.TransparentForFloatingActivity;
import com.ralrivia.danke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.floating.gift.FloatingGiftDetailFragment;
import app.navigation.ActivityLauncher;
import app.ui.dialog.ExampleImageDialog;
import testsupport.TitleBar;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class FloatingDetailTest extends FloatingWindows {
    @Test
    public void aToolAndTheUseExampleOpenFromThePanel() {
        // With overlay permission granted, the tool button adds the floating icon window.
        ShadowSettings.setCanDrawOverlays(true);
        toolButton.performClick();
        window(R.id.floating_icon).findViewById(R.id.floating_icon).performClick();
        View panel = window(R.id.floating_content_search);
        // Waits until the first row is laid out, because findViewHolderForAdapterPosition returns
        // null before that.
        Waits.until(() -> shownList(panel).findViewHolderForAdapterPosition(0) != null);
        shownList(panel).findViewHolderForAdapterPosition(0).itemView.performClick();

        // Opening a tool closes the panel and puts the icon back.
        assertTrue(window(R.id.floating_icon) != null && window(R.id.floating_content_search) == null);
        // The detail page runs in BaseForFloatingActivity, which is told the fragment to host by a
        // class-name extra.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseForFloatingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(FloatingGiftDetailFragment.class.getName(), detail.getStringExtra(ActivityLauncher.EXTRA_CLASS_NAME));
        // Robolectric only records started activities, so the detail activity is built and set up
        // here from the intent.
        BaseActivity page = Robolectric.buildActivity(BaseForFloatingActivity.class, detail).setup().get();
        FloatingGiftDetailFragment fragment = (FloatingGiftDetailFragment) page.fragment;
        // The header is filled only after the presenter has loaded.
        Waits.until(() -> fragment.presenter.getPresenter() != null);
        assertEquals("Weapons tool 1", ((TextView) page.findViewById(R.id.layout_gift_detail_header_name)).getText().toString());
        TitleBar.assertShows(page, "Detail");

        // the icon ignores a second tap within 800 ms of the first: a person taps again later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window(R.id.floating_icon).findViewById(R.id.floating_icon).performClick();
        // The use-example button opens a transparent activity, and that activity shows the example
        // images in a dialog.
        window(R.id.floating_content_use_example).findViewById(R.id.floating_content_use_example).performClick();
        assertTrue(window(R.id.floating_icon) != null && window(R.id.floating_content_search) == null);
        Intent example = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransparentForFloatingActivity.class.getName(), example.getComponent().getClassName());
        BaseActivity shown = Robolectric.buildActivity(TransparentForFloatingActivity.class, example).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExampleImageDialog);
        // The example list for the first tool holds two images.
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.layout_recycleview)).getAdapter().getItemCount());
        dialog.dismiss();
        // Dismissing the dialog also finishes the transparent host activity.
        Waits.until(shown::isFinishing);
    }
}
