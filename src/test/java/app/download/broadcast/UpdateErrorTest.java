package app.download.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class UpdateErrorTest {
    @Rule
    public final UpdateFixture update = new UpdateFixture();

    @Test
    public void aServerErrorEndsInTheErrorCallback() {
        // Point the offered update at a path the server does not serve, so the download request
        // fails.
        update.server.getUpdate().put("downloadUrl", update.server.getBaseUrl() + "files/missing.apk");
        update.acceptUpdate();
        // Waits only for the first callback; the string compare below then requires it to be the
        // only one.
        Waits.until(() -> !update.events.isEmpty());
        assertEquals("[error Download failed]", update.events.toString());
        assertNull(shadowOf(update.app).getNextStartedActivity());
        assertFalse(DownloadManager.getInstance().isDownloading(UpdateFixture.OWN_PACKAGE));
    }
}
