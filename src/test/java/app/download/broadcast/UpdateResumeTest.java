/*
 * Checks that a download paused partway resumes with an HTTP range from where the file stopped,
 * and that it still finishes in an install and an exit.
 */
package app.download.broadcast;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class UpdateResumeTest {
    @Rule
    public final UpdateFixture update = new UpdateFixture();

    @Test
    public void aPausedDownloadResumesWithRange() throws Exception {
        // The server holds the update file after its first 65536 bytes until the returned latch is
        // released.
        CountDownLatch rest = update.server.holdNextFileAfter(65536);
        update.acceptUpdate();
        File file = DownloadDao.loadByPackage(UpdateFixture.OWN_PACKAGE).file;
        Waits.until(() -> file.length() >= 65536);

        // Pausing sends a new command to the service, which is why the service is run a second
        // time.
        DownloadManager.getInstance().pauseDownload(UpdateFixture.OWN_PACKAGE);
        update.runService();
        // Releases the held response so the interrupted transfer can end.
        rest.countDown();
        Waits.until(() -> update.events.size() == 2);
        assertEquals("[paused, paused]", update.events.toString());
        // The partial file keeps the 65536 bytes written before the pause.
        assertEquals(65536, file.length());

        update.acceptUpdate();
        // Accepting again resumes the download; the app then hands the file to the installer and
        // exits with status -1.
        assertEquals(-1, update.waitForExit());
        // Expects the first request to start at byte 0 and the resumed one at byte 65536, the
        // length of the partial file.
        assertEquals("[update.apk bytes=0-, update.apk bytes=65536-]", update.server.getRanges().stream()
                .filter(r -> r.startsWith("update.apk")).collect(Collectors.toList()).toString());
        update.assertInstalled();
    }
}
