/*
 * Holds one InputMethodManager, fetched from the App instance when the singleton is built, and
 * uses it to show, hide or toggle the soft keyboard for a view or an activity window. Every call
 * catches its exception and prints the stack trace, so failures never reach callers. It can also
 * clear three private fields of that manager through reflection.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralrivia.cctool.app.App;

import java.lang.reflect.Field;

import app.StringDecoder;

public class SoftInputHelper {
    /**
     * Created eagerly when the class loads, so App.getAppInstance must already return the
     * application at that point.
     */
    public static final SoftInputHelper instance = new SoftInputHelper();
    /**
     * Stays null if the service lookup returns null; each method's catch then absorbs the
     * resulting NullPointerException.
     */
    private InputMethodManager inputMethodManager = null;

    private SoftInputHelper() {
        inputMethodManager = (InputMethodManager) App.getAppInstance()
                .getSystemService(StringDecoder.decode(new byte[]{124, 84, 101, 79, 97, 101, 120, 95, 97, 82, 122, 94}, new byte[]{21, 58}));
    }

    public void showKeyboardForced(View v) {
        try {
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, whereas
            // showKeyboard's SHOW_IMPLICIT is a weaker request.
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard(View v) {
        try {
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard(View v) {
        try {
            // Flags 0 places no restriction on hiding, so the keyboard is hidden however it was
            // shown.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleKeyboard(Activity activity) {
        try {
            // Uses the decor view's window token with show flags 0 and hide flags 2
            // (HIDE_NOT_ALWAYS), so this toggle does not hide a keyboard that was shown with
            // SHOW_FORCED.
            inputMethodManager.toggleSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Nulls out three internal fields of the input method manager via reflection.
    public void clearInputMethodReferences() {
        try {
            // All three lookups run before any field is changed, so a missing name throws
            // NoSuchFieldException and leaves every field untouched.
            Field leadingField = inputMethodManager.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Field middleField = inputMethodManager.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Field trailingField = inputMethodManager.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Each field is made accessible, read, and set to null only when it currently holds a
            // value; the Throwable catch absorbs any reflection failure.
            if (!leadingField.isAccessible()) {
                leadingField.setAccessible(true);
            }
            if (leadingField.get(inputMethodManager) != null) {
                leadingField.set(inputMethodManager, null);
            }
            if (!middleField.isAccessible()) {
                middleField.setAccessible(true);
            }
            if (middleField.get(inputMethodManager) != null) {
                middleField.set(inputMethodManager, null);
            }
            if (!trailingField.isAccessible()) {
                trailingField.setAccessible(true);
            }
            if (trailingField.get(inputMethodManager) != null) {
                trailingField.set(inputMethodManager, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void hideKeyboardForActivity(Activity activity) {
        try {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
