/*
 * Resolves the files and folders the app writes to, and creates each folder on first use through
 * dir. Downloads and camera photos go under the app's internal files directory. Scratch images for
 * upload go under a cache directory, and gallery saves go in a per-app folder inside the public
 * Pictures directory.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import java.io.File;

/**
 * 应用使用的文件与目录
 */
public class KeyBuilder {

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 下载的安装包
     */
    public static File buildKey(String packageName, String versionCode) {
        // Example: package com.example.app with versionCode 12 gives
        // files/download/com.example.app_12.apk.
        return new File(dir(App.getAppInstance().getFilesDir(), "download"), packageName + "_" + versionCode + ".apk");
    }

    /**
     * 保存到相册的图片目录，不可用时为空
     */
    public static String getSaveDirectory(Context context) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Shared storage must be mounted and the Pictures folder must resolve; the subfolder is
        // named after the app_name string.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || pictures == null) {
            return "";
        }
        return dir(pictures, context.getString(R.string.app_name)).getAbsolutePath();
    }

    /**
     * 拍照的图片目录
     */
    public static File getStorageDir() {
        return dir(App.getAppInstance().getFilesDir(), "camera");
    }

    /**
     * 上传前压缩图片的临时目录
     */
    public static String getDirPath(Context context, boolean external) {
        File parent = external ? context.getExternalCacheDir() : null;
        // Internal cache is used when external is not requested or when getExternalCacheDir
        // returns null, for example while external storage is unavailable.
        if (parent == null) {
            parent = context.getCacheDir();
        }
        return dir(parent, "upload").getAbsolutePath();
    }
}
