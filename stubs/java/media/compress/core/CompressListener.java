package media.compress.core;

import java.io.File;

/**
 * Stand-in for the image compression library's listener (not served by any registry here).
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
