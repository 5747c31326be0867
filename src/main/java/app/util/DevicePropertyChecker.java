/*
 * Reads system build properties through BuildProperties and answers yes/no questions about their
 * presence and content. It then uses the same primary and secondary properties to pick which
 * activity an Intent should open. Each check creates its own BuildProperties, looks up keys held
 * in the static fields, and treats an IOException as a false result. The two open methods build an
 * Intent whose component or action is chosen from those values, and each falls back to a decoded
 * action when its first choice fails.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

import app.StringDecoder;

public class DevicePropertyChecker {
    /**
     * The property keys are decoded once when the class loads and are shared by every check below.
     */
    private static final String leadingPropertyKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String primaryPropertyKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String trailingPropertyKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String secondaryPropertyKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Returns true only when the secondary property exists and contains the decoded marker; a
     * missing property and an IOException both give false.
     */
    public static boolean secondaryPropertyContains() {
        boolean matches = false;
        try {
            BuildProperties prop = BuildProperties.create();
            String value = prop.getPropertyOrDefault(secondaryPropertyKey, null);
            if (value != null && value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                matches = true;
            }
        } catch (IOException ex) {
        }
        return matches;
    }

    public static boolean primaryPropertyContains() {
        boolean matches = false;
        try {
            BuildProperties prop = BuildProperties.create();
            // String.valueOf maps a missing property to the text "null", so TextUtils.isEmpty
            // returns early only for a property stored as an empty string.
            String value = String.valueOf(prop.getPropertyOrDefault(primaryPropertyKey, null));
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            // The value is lowercased before matching, so the comparison ignores the property's
            // letter case.
            matches = value.toLowerCase().contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (IOException ex) {
        }
        return matches;
    }

    /**
     * True when any of the leading, primary or trailing keys is present, whatever its value; the
     * || chain stops at the first key it finds.
     */
    public static boolean hasAnyProperty() {
        boolean res = false;
        try {
            BuildProperties prop = BuildProperties.create();
            if (prop.getPropertyOrDefault(leadingPropertyKey, null) != null || prop.getPropertyOrDefault(primaryPropertyKey, null) != null || prop.getPropertyOrDefault(trailingPropertyKey, null) != null) {
                res = true;
            }
        } catch (IOException ex) {
        }
        return res;
    }


    /**
     * Lowercases the manufacturer name and checks that it contains the decoded text, then requires
     * an API level strictly above M (23), so a device on API 23 returns false.
     */
    public static boolean isManufacturerSdkAbove23() {
        if (Build.MANUFACTURER.toLowerCase()
                .contains(StringDecoder.decode(new byte[]{-37, -113, -37, -119}, new byte[]{-83, -26}))
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            return true;
        return false;
    }

    /**
     * Works like primaryPropertyContains but accepts either of two decoded markers in the
     * lowercased value.
     */
    public static boolean primaryPropertyContainsAny() {
        boolean res = false;
        try {
            BuildProperties prop = BuildProperties.create();
            String value = String.valueOf(prop.getPropertyOrDefault(primaryPropertyKey, null));
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            value = value.toLowerCase();
            if (value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    || value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                res = true;
            }
        } catch (IOException ex) {
        }
        return res;
    }


    /**
     * Tries an explicit component first; if setting or starting it throws, it clears the component
     * and retries with a decoded action. The second startActivity is outside any try, so its
     * failure propagates to the caller.
     */
    public static void openTargetActivity(Context context) {
        final Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Overwrites the flags set above, leaving only FLAG_ACTIVITY_NEW_TASK for this launch
            // and for the fallback when startActivity throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            // The component must be cleared because an explicit component would take priority over
            // the action set next.
            intent.setComponent(null);
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            context.startActivity(intent);
        }
    }


    /**
     * Chooses the target from the primary property first; when that is empty, from the secondary
     * property; when both are empty, from a decoded action alone. Any exception while reading
     * properties sets a fallback action, and a missing activity at launch is silently ignored.
     */
    public static void openMatchingActivity(Context context) {
        final Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            BuildProperties prop = BuildProperties.create();
            String value = prop.getPropertyOrDefault(primaryPropertyKey, null);
            if (!TextUtils.isEmpty(value)) {
                value = value.toLowerCase();
                // The action is set before any class name, so when no marker matches, the Intent
                // still resolves by this action alone.
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (value.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // Adds this app's package name as an extra in every primary-property case,
                // including when no class name matched.
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            } else {
                // Unlike the primary branch, this value is matched without lowercasing.
                value = prop.getPropertyOrDefault(secondaryPropertyKey, null);
                if (!TextUtils.isEmpty(value)) {
                    if (value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } else {
                    intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } catch (Exception ex) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Only ActivityNotFoundException is caught here; other failures from startActivity reach
        // the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }
}
