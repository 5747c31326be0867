/*
 * Logging helpers. Most of the log methods have empty bodies, so calling them has no effect. The
 * ones that do work dump the current stack through Log.i, turn a throwable into a string, format
 * timestamps, list an object's fields or a bundle's entries as text, and append messages to a file
 * on external storage. The file is written through a single stream, opened lazily on the first
 * write and then kept open for later calls.
 */
package app.common.util;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

import app.StringDecoder;

public final class LogUtils {
    /**
     * Switch for debug logging
     */
    public static final boolean DEBUG = false;

    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Print stack trace
     */
    public static final void logStack(String tag) {
        // A new Throwable captures the current call stack, starting with logStack itself. Each
        // frame is logged at info level as its method name, a separator and its class name.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        for (StackTraceElement element : elements) {
            Log.i(tag, element.getMethodName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + element.getClassName());
        }
    }

    private LogUtils() {
    }

    /**
     * Writing contents into file
     */
    private static FileOutputStream fileStream;

    public static final void logLine(Object message) {
    }

    /**
     * Same as logStack, but uses LOG_TAG as the tag.
     */
    public static final void logCurrentStack() {
        logStack(LOG_TAG);
    }

    public static String stackTraceToString(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static final void logVerbose(Object message) {
    }

    public static final void logTrace(Object message) {
    }

    /**
     * Empty body, so every caller of logAll, including bundleToString's error path, produces no
     * output.
     */
    public static final void logAll(Object... objects) {
    }

    public static final void logDebug(Object tag, Object message) {
    }

    public static final void logInfoTagged(Object tag, Object message) {
    }

    public static final void logErrorTagged(Object tag, Object message, Throwable tr) {
    }

    public static final void logWarningTagged(Object tag, Object message) {
    }

    public static final void logVerboseTagged(Object tag, Object message) {
    }

    public static final void logInfo(Object message) {
    }

    public static final void logWarning(Object message) {
    }

    public static final void logError(Object tag, Object message, Throwable tr) {
    }

    /**
     * time must be non-null, since it is unboxed for the comparison. Values below 10,000,000,000
     * are treated as seconds: 1,600,000,000 becomes 1,600,000,000,000 ms. A 13-digit millisecond
     * value, such as System.currentTimeMillis(), passes through unchanged.
     */
    public static String formatTime(Long time) {
        if (time < 10000000000L) {
            time *= 1000;
        }
        SimpleDateFormat f = new SimpleDateFormat();
        f.applyPattern(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return f.format(new Date(time));
    }

    /**
     * Empty body; DEBUG is a final constant and this method does not change it.
     */
    public static final void setDebugEnabled(boolean enable) {
    }

    /**
     * Lists the fields declared directly on the object's class, not inherited ones, one per line.
     * setAccessible allows private fields to be read. If any field fails, the loop stops and the
     * lines built so far are returned.
     */
    public static String objectToString(Object obj) {
        if (obj == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        final StringBuffer result = new StringBuffer();
        try {
            final Field[] fields = obj.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                final Field field = fields[i];
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value != null && value.getClass().isArray()) {
                    value = Arrays.asList(value);
                }
                result.append(field.getName()).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(value).append("\n");
            }
        } catch (Exception e) {
            // Ignore
        }
        return result.toString();
    }

    /**
     * Writes one line per key. If an exception occurs, it goes to the empty logAll, and the text
     * gathered up to that point is returned.
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        final StringBuilder builder = new StringBuilder();
        try {
            final Set<String> keys = bundle.keySet();
            for (String key : keys) {
                builder.append(key).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(bundle.get(key)).append("\n");
            }
        } catch (Exception e) {
            logAll(LOG_TAG, e);
        }
        return builder.toString();
    }

    // write message into file
    public static void writeToFile(String msg) {
        try {
            // Double-checked locking on the class opens the stream once, in append mode, so each
            // call adds to the end of the file.
            if (fileStream == null) {
                synchronized (LogUtils.class) {
                    if (fileStream == null) {
                        fileStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), StringDecoder.decode(new byte[]{}, new byte[]{})), true);
                    }
                }
            }
            // Each entry is written as a timestamp header line followed by the message line,
            // encoded with the platform default charset and flushed immediately.
            String header = formatTime(System.currentTimeMillis()) + StringDecoder.decode(new byte[]{}, new byte[]{});
            fileStream.write(header.getBytes());
            fileStream.write("\n".getBytes());
            fileStream.write(msg.getBytes());
            fileStream.write("\n".getBytes());
            fileStream.flush();
        } catch (Exception e) {
            // Failures are printed and not rethrown, so a failed write never reaches the caller.
            e.printStackTrace();
        }
    }
}
