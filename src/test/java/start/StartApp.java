/*
 * Starts the local API server rooted at the working directory and leaves the home screen three
 * seconds to load. It then draws the window's decor view into a bitmap and saves it. The server is
 * stopped in finally, so it does not keep running when a step throws.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.ralrivia.cctool.activity.MainActivity;

import stubs.server.ApiServer;
import testsupport.Waits;

/**
 * The start command (see README): runs the API stand-in, launches the manifest's launcher activity under
 * Robolectric, lets the home screen load and writes it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(new File("."));
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            long until = System.currentTimeMillis() + 3000;
            // The wait ends only once 3000 ms of wall-clock time have passed from the deadline set
            // above.
            Waits.until(() -> System.currentTimeMillis() > until);
            View root = activity.getWindow().getDecorView();
            // The decor view's size after setup sets the bitmap's size. NATIVE graphics mode makes
            // the draw below produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
