package app.floating.launcher;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.danke.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.recycler.layout.CategoryListLayout;
import testsupport.ApiServerRule;
import testsupport.Launcher;
import testsupport.Waits;

/**
 * Starts home against the API stand-in for a floating tool test, and reads the floating tool's windows as the window
 * manager holds them (they outlive a test, so each test class holds one test).
 */
public abstract class FloatingWindows {
    @Rule
    public final ApiServerRule api = new ApiServerRule();
    /**
     * Home activity from startHome; tests also use it to read the intents it starts.
     */
    BaseActivity home;
    /**
     * Home's tool button, which shows and hides the floating windows.
     */
    View toolButton;

    @Before
    public void startHome() throws Exception {
        home = Launcher.launch();
        toolButton = home.findViewById(R.id.fragment_home_tool);
        // The upload view being shown marks home as loaded, so the tool button's taps can take
        // effect.
        Waits.until(() -> home.findViewById(R.id.fragment_home_upload).isShown());
    }

    @After
    public void stop() {
        // Floating windows stay in the window manager after the activity is gone, so they are
        // removed here.
        FloatingLauncher.getInstance().hide();
    }

    static List<View> windows() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The top-level views currently attached through the shadow window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    /**
     * Returns the first attached top-level view holding a child with the given id, or null when no
     * window holds it; tests use the null case to check that a window is closed.
     */
    static View window(int childId) {
        for (View view : windows()) {
            if (view.findViewById(childId) != null) {
                return view;
            }
        }
        return null;
    }

    static CategoryListLayout shownPage(View panel) {
        ViewPager pager = panel.findViewById(R.id.layout_viewpager);
        // Takes the pager child whose index equals the current item.
        return (CategoryListLayout) pager.getChildAt(pager.getCurrentItem());
    }

    static RecyclerView shownList(View panel) {
        return shownPage(panel).recyclerView;
    }

    /**
     * Reads the reward text of a bound row; it throws if the row is not laid out, so callers wait
     * for the view holder first.
     */
    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.floating_gift_item_reward)).getText().toString();
    }

}
