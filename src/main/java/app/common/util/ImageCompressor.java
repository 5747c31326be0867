/*
 * Compresses a list of image files through ImageCompressBuilder, one asynchronous job per path,
 * and gathers one output path per input. When a job fails, the original path is kept instead. Once
 * the number of collected paths equals the number of inputs, the callback receives the whole list.
 * Entries are added in the order the listeners fire, so setCallback must be called before the last
 * job finishes.
 */
package app.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.compress.core.ImageCompressBuilder;
import media.compress.core.CompressListener;

public class ImageCompressor {
    public interface Callback {
        public void onCompressed(List<String> compressedImages);
    }

    public List<String> imageList;
    public List<String> compressedPaths = new ArrayList<>();
    public String compressDir;
    private Callback callback;

    public ImageCompressor(List<String> imgUrls, String cacheDir) {
        imageList = imgUrls;
        compressDir = cacheDir;
    }

    /**
     * An empty after means the compression failed, so the original path takes its place and the
     * total count still reaches the input size.
     */
    private void onImageCompressed(String before, String after) {
        if (TextUtils.isEmpty(after)) {
            compressedPaths.add(before);
        } else {
            compressedPaths.add(after);
        }
        // This size check is the only signal that all jobs are done. An empty input list starts no
        // jobs, so the callback is not called.
        if (compressedPaths.size() == imageList.size()) {
            callback.onCompressed(compressedPaths);
        }
    }

    private void compressImage(Context ctx, final String imgUrl) {
        ImageCompressBuilder
                .with(ctx)
                .load(new File(imgUrl))
                .ignoreBy(512)
                .setTargetDir(compressDir)
                .setCompressListener(
                        new CompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                onImageCompressed(imgUrl, file.getAbsolutePath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Passes "" so that onImageCompressed falls back to the
                                // uncompressed path.
                                onImageCompressed(imgUrl, "");
                            }
                        })
                .launch();
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }

    public void compressAll(Context ctx) {
        // Each path starts its own compression job; the loop returns before any job has finished.
        for (String imgUrl : imageList) {
            compressImage(ctx, imgUrl);
        }
    }
}
