/*
 * Screen logic that takes one file path from its launch arguments, exposes it as a file URI
 * string, and on confirmation marks the hosting activity's result OK and closes it.
 */
package app.photo.picker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import app.StringDecoder;
import ui.mvp.pager.FileModel;
import app.ui.base.TitleBaseActivity;

public class FileResultActivity extends TitleBaseActivity<FileModel> {
    private File file;

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);

        // The path argument must be present: a missing key yields null, and File(null) throws
        // NullPointerException.
        file = new File(bundle.getString(StringDecoder.decode(new byte[]{65, 49, 69, 56}, new byte[]{49, 80})));

    }

    public void confirmResult() {
        Context context = this.context;
        if (context instanceof Activity) {
            ((Activity) context).setResult(Activity.RESULT_OK);
        }
        finishActivity();
    }


    /**
     * Uri.fromFile gives a file-scheme URI built from the path as read, with no check that the
     * file exists.
     */
    public String getFileUri() {
        return Uri.fromFile(file).toString();
    }
}
