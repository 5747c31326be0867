/*
 * Runs the self-update flow end to end through UpdateFixture: the update is accepted, the fixture
 * waits for exit code -1, and installation is checked. The test then verifies the stored download
 * row.
 */
package app.download.broadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralrivia.cctool.helper.download.VSDownloadFileBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    @Rule
    public final UpdateFixture update = new UpdateFixture();

    @Test
    public void theUpdateDownloadsIsStoredAndInstalled() throws Exception {
        update.acceptUpdate();
        assertEquals(-1, update.waitForExit());
        update.assertInstalled();
        // State 2 is expected both from DownloadManager's finished bean and from the stored row.
        assertEquals(2, DownloadManager.getInstance().getFinishedBean(UpdateFixture.OWN_PACKAGE).state);
        VSDownloadFileBean row = DownloadDao.loadByPackage(UpdateFixture.OWN_PACKAGE);
        assertEquals(update.server.getBaseUrl() + "files/update.apk", row.url);
        assertEquals(2, row.state);
        // The row must record 204800 bytes, and the saved file must hold exactly the bytes the
        // fixture served.
        assertEquals(204800, row.fileSize);
        assertArrayEquals(update.served(), Files.readAllBytes(row.file.toPath()));
    }
}
