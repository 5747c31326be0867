package media.compress.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the image compression library the app calls (not served by any registry here).
 * It does the work for real: each image above the ignore size is decoded with a sample size that brings its
 * longer side to at most MAX_SIDE pixels and written as a JPEG into the target folder; smaller files are
 * handed back as they are. Compression runs off the main thread, one launch after another in the order launched;
 * the listener is called on the main thread.
 */
public class ImageCompressBuilder {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job);
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final List<File> files = new ArrayList<>();
    private int ignoreKb = 100;
    private String targetDir;
    private CompressListener listener;

    private ImageCompressBuilder(Context context) {
        this.context = context;
    }

    public static ImageCompressBuilder with(Context context) {
        return new ImageCompressBuilder(context);
    }

    public ImageCompressBuilder load(File file) {
        files.add(file);
        return this;
    }

    public ImageCompressBuilder ignoreBy(int kb) {
        this.ignoreKb = kb;
        return this;
    }

    public ImageCompressBuilder setTargetDir(String dir) {
        this.targetDir = dir;
        return this;
    }

    public ImageCompressBuilder setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            for (File file : files) {
                main.post(listener::onStart);
                try {
                    File result = compress(file);
                    main.post(() -> listener.onSuccess(result));
                } catch (IOException | RuntimeException e) {
                    main.post(() -> listener.onError(e));
                }
            }
        });
    }

    private File compress(File source) throws IOException {
        if (source.length() <= ignoreKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getAbsolutePath());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
