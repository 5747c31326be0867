/*
 * Debug helpers for the video player package. The level-named log methods and setLogEnabled have
 * empty bodies and produce no output. The working methods print the call stack through Log.i,
 * format timestamps, and render a Bundle, an object's fields or a throwable as text. writeToFile
 * appends timestamped entries to a file that it opens once and then reuses.
 */
package app.video.controller;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

/**
 *
 * 调试日志工具
 */
public final class VideoLog {

    public static final String LOG_TAG = "VideoLog";
    public static final boolean DEBUG = false;
    private static FileOutputStream logFileStream = null;

    private VideoLog() {
    }

    public static final void logStackTrace(String tag) {
        // A fresh Throwable captures the stack at this point; element 0 is logStackTrace itself,
        // and the loop logs every frame outward as method_class at info level, regardless of
        // DEBUG.
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.getStackTrace();
        for (int i = 0; i < stackElements.length; i++) {
            Log.i(tag, stackElements[i].getMethodName() + "_" + stackElements[i].getClassName());
        }
    }

    public static final void setLogEnabled(boolean enabled) {

    }

    public static final void logVerboseWithTag(Object tag, Object message) {

    }

    public static final void logVerbose(Object message) {

    }

    public static final void logInfo(Object tag, Object message) {

    }

    public static final void logDebugWithTag(Object tag, Object message) {

    }

    public static final void logDebug(Object message) {

    }

    public static final void logMulti(Object... messages) {

    }

    public static String formatTime(Long timeStamp) {
        // Values under 10,000,000,000 are taken as seconds: 1,500,000,000 becomes
        // 1,500,000,000,000 ms, while a millisecond value such as 1,500,000,000,000 passes
        // unchanged. A null timeStamp throws NullPointerException on unboxing.
        if (timeStamp < 10000000000L) {
            timeStamp = timeStamp * 1000L;
        }
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern("yyyy/MM/dd HH:mm:ss");
        return format.format(new Date(timeStamp));
    }

    public static final void logErrorWithThrowable(Object tag, Object message, Throwable error) {

    }

    public static final void logError(Object tag, Object message) {

    }

    public static final void logWarn(Object message) {

    }

    public static final void logWarnThrowable(Object tag, Object message, Throwable error) {

    }

    public static final void logWtf(Object message) {

    }

    public static final void logFatal(Object message) {

    }

    public static final void logCurrentStack() {
        logStackTrace(LOG_TAG);
    }

    public static final String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "bundle == null";
        } else {
            StringBuilder builder = new StringBuilder();
            try {
                // Each key becomes one line of key, the >>>>> separator and value; if reading the
                // bundle throws, the lines built so far are returned.
                Set<String> set = bundle.keySet();
                for (String key : set) {
                    builder.append(key)
                            .append(" >>>>> ")
                            .append(bundle.get(key)).append("\n");
                }
            } catch (Exception ew) {
                logMulti(LOG_TAG, ew);
            }
            return builder.toString();
        }
    }

    public static String objectToString(Object object) {
        if (object == null) {
            return "o == null";
        }
        StringBuffer stringBuffer = new StringBuffer();
        try {
            //利用反射
            Class<?> clazz = object.getClass();
            //获取属性
            Field[] fields = clazz.getDeclaredFields();
            // getDeclaredFields covers only fields declared on the runtime class itself, static
            // ones included, and no inherited fields.
            for (Field field : fields) {
                //获取私有访问权限
                field.setAccessible(true);
                Object _object = field.get(object);
                // Arrays, primitive ones included, are copied element by element through
                // java.lang.reflect.Array into a List, so an int[] holding 1 and 2 prints as [1,
                // 2] rather than its identity string.
                if (_object != null && _object.getClass().isArray()) {
                    Object[] items = new Object[Array.getLength(_object)];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = Array.get(_object, i);
                    }
                    _object = Arrays.asList(items);
                }
                stringBuffer.append(field.getName())
                        .append(":")
                        .append(_object)
                        .append("\n");
            }
        } catch (Exception e) {

        }
        // A reflection failure ends the loop at that field, and the fields rendered so far are
        // returned.
        return stringBuffer.toString();
    }

    public static String throwableToString(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static void writeToFile(String content) {
        try {
            // The stream is opened lazily under the class lock, in append mode so earlier content
            // survives, and then stays open for later calls; if opening fails, the field stays
            // null and the next call tries again.
            if (logFileStream == null) {
                synchronized (VideoLog.class) {
                    if (logFileStream == null) {
                        logFileStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), VideoLog.LOG_TAG + ".log"), true);
                    }
                }
            }
            // Each entry is a timestamp header line followed by the content and a newline, encoded
            // with the platform default charset and flushed at once so it reaches the file even if
            // the process dies later.
            logFileStream.write(String.valueOf(formatTime(System.currentTimeMillis()) + ":====================================================").getBytes());
            logFileStream.write("\n".getBytes());
            logFileStream.write(content.getBytes());
            logFileStream.write("\n".getBytes());
            logFileStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
