package toolkit.app.core.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.danke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.gift.detail.GiftCategoryFragment;
import app.gift.detail.GiftTabFragment;
import stubs.server.ApiServer;
import testsupport.Launcher;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class HomeOfflineTest {

    @Test
    public void withTheServerDownHomeShowsItsDefaultsAndARefreshLoadsTheListOnceItIsUp() throws Exception {
        BaseActivity activity = Launcher.launch();
        Waits.until(() -> tabs(activity) != null);
        assertEquals(activity.getString(R.string.text_game_name),
                ((TextView) activity.findViewById(R.id.fragment_home_subway_title)).getText().toString());
        assertEquals(0, tabs(activity).presenter.getCount());

        ApiServer server = ApiServer.start(new File("."));
        try {
            activity.findViewById(R.id.fragment_home_subway_refresh).performClick();
            Waits.until(() -> tabs(activity).presenter.getCount() == 3);
            GiftCategoryFragment first = (GiftCategoryFragment) tabs(activity).presenter.getCurrentFragment();
            Waits.until(() -> first.beans.size() == 10);
            assertTrue(first.beans.get(0).title.startsWith("Weapons tool"));
        } finally {
            server.stop();
        }
    }

    private static GiftTabFragment tabs(BaseActivity activity) {
        return (GiftTabFragment) activity.fragment.getChildFragmentManager().findFragmentById(R.id.layout_frame);
    }
}
