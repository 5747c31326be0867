/*
 * Checks that the search panel still opens when it has no tabs to show, and that a search from it
 * leaves the panel open.
 */
package app.floating.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralrivia.danke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

import app.trial.TrialStore;

@RunWith(RobolectricTestRunner.class)
public class FloatingEmptyPanelTest extends FloatingWindows {
    @Test
    public void withoutTabsThePanelOpensAndASearchLeavesItOpen() {
        // Turns off the tag switch and empties the saved history, which together leave the panel
        // without tabs.
        TrialStore.getInstance().getConfig().recommentMewsTagSwitch = false;
        TrialStore.getInstance().saveHistory(new ArrayList<>());
        ShadowSettings.setCanDrawOverlays(true);
        toolButton.performClick();
        window(R.id.floating_icon).findViewById(R.id.floating_icon).performClick();

        View panel = window(R.id.floating_content_search);
        // With no tabs, the tab strip is gone rather than empty.
        assertEquals(View.GONE, panel.findViewById(R.id.floating_content_tab_parent).getVisibility());
        EditText search = panel.findViewById(R.id.floating_content_search);
        search.setText("Skins");
        // The panel window must still be attached after a search made without tabs.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(window(R.id.floating_content_search));
    }
}
