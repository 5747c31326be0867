package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.danke.R;

/**
 * A page's title bar.
 */
public final class TitleBar {
    private TitleBar() {
    }

    /**
     * The page's title reads the given text, in a view tall enough below its padding for the text to be drawn, and its
     * back button has its word.
     */
    public static void assertShows(Activity page, String text) {
        assertEquals(View.VISIBLE, page.findViewById(R.id.toolbar_back_word).getVisibility());
        TextView title = page.findViewById(R.id.toolbar_title);
        assertEquals(text, title.getText().toString());
        assertTrue(title.getHeight() - title.getTotalPaddingTop() >= title.getLineHeight());
    }
}
