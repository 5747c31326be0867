/*
 * Builds the absolute path of one fixed file inside the app's private files directory for a given
 * Context.
 */
package app.upload.batch;

import android.content.Context;

import java.io.File;

import app.StringDecoder;

public abstract class FilePathHelper {

    /**
     * Decoded once at class load; getFilePath joins it to the files directory on each call.
     */
    private static final String fileName = StringDecoder.decode(new byte[]{-39, -22, -41, -19,
            -63, -10}, new byte[]{-120, -93});
    public static final String className = FilePathHelper.class.getName();

    /**
     * 返回应用私有目录下该文件的绝对路径
     */
    public static final String getFilePath(Context context){
        File file=new File(context.getFilesDir(),fileName);
        return file.getAbsolutePath();
    }
}
