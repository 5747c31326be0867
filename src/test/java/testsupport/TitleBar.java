package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ralrivia.danke.R;

/**
 * A page's title bar.
 */
public final class TitleBar {
    private TitleBar() {
    }

    /** The page's title reads the given text, in a view tall enough below its padding for the text to be drawn. */
    public static void assertShows(Activity page, String text) {
        TextView title = page.findViewById(R.id.toolbar_title);
        assertEquals(text, title.getText().toString());
        assertTrue(title.getHeight() - title.getTotalPaddingTop() >= title.getLineHeight());
    }
}
