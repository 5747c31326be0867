/*
 * Follows the floating tool from an overlay permission refusal through opening, searching and
 * closing its panel, and finally to the tool button hiding every floating window.
 */
package app.floating.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralrivia.danke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class FloatingToolTest extends FloatingWindows {
    @Test
    public void theToolButtonAsksForOverlayThenItsIconOpensAPanelThatSearchesAndCloses() {
        // Without overlay permission the tool button sends the user to this package's overlay
        // settings page, shows a toast and adds no window.
        ShadowSettings.setCanDrawOverlays(false);
        toolButton.performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.ralrivia.danke", settings.getDataString());
        assertEquals("Allow CC Tool to display over other apps", ShadowToast.getTextOfLatestToast());
        assertNull(window(R.id.floating_icon));

        ShadowSettings.setCanDrawOverlays(true);
        toolButton.performClick();
        window(R.id.floating_icon).findViewById(R.id.floating_icon).performClick();

        View panel = window(R.id.floating_content_search);
        // The panel replaces the icon: both are never attached at the same time.
        assertNull(window(R.id.floating_icon));
        Waits.until(() -> shownList(panel).findViewHolderForAdapterPosition(0) != null);
        // The first tab the panel shows lists the weapons tools.
        assertTrue(title(shownList(panel), 0).startsWith("Weapons tool"));

        EditText search = panel.findViewById(R.id.floating_content_search);
        search.setText("Skins tool 4");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for two things: the page's list must hold the single match, and its row must be
        // bound, because the title is read from the bound view.
        Waits.until(() -> shownPage(panel).beanList.size() == 1
                && shownList(panel).findViewHolderForAdapterPosition(0) != null);
        assertEquals("Skins tool 4", title(shownList(panel), 0));

        // Closing the panel brings back the icon window.
        panel.findViewById(R.id.floating_content_close).performClick();
        assertTrue(window(R.id.floating_icon) != null && window(R.id.floating_content_search) == null);
        // A second press on the tool button while the icon is shown removes every floating window.
        toolButton.performClick();
        assertNull(window(R.id.floating_icon));
        assertNull(window(R.id.floating_content_search));
    }

}
