/*
 * Builds system intents: copy text to the clipboard with an optional toast, open an APK for
 * installation, and start the camera writing to a file. File URIs come from FileUtils.getFileUri.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralrivia.danke.R;

import java.io.File;

public class IntentHelper {

    public static void copyText(Context context, String text, boolean showToast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clip label is null; only the text is copied.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        if (showToast) {
            ToastUtils.getInstance().showShort(R.string.toast_copy_success);
        }
    }

    public static void copyTextWithToast(Context context, String text) {
        copyText(context, text, true);
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getFileUri(context, new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets it
        // open the file URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 拍照，照片写入 file
     */
    public static void startFileIntent(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileUtils.getFileUri(activity, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app save into the file URI passed as EXTRA_OUTPUT; the
        // outcome comes back to the activity with requestCode.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
