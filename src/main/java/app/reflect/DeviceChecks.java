/*
 * Exposes the running Android API level as pairs of boolean flags, fixed once when the class is
 * initialized, plus a few runtime probes of the device. Each pair holds an "at least level N" flag
 * and its exact negation, so callers can branch either way without comparing numbers. The probes
 * read the preview SDK number, a property from System.getProperty, the build display string, and
 * values fetched through SystemProps. Every lookup key and every prefix or substring they compare
 * against comes from StringDecoder. No call order is needed, because all flags are assigned before
 * any method can run.
 */
package app.reflect;

import android.os.Build;
import android.text.TextUtils;

import app.StringDecoder;
import app.core.base.mirror.platform.props.SystemProps;

/**
 * 系统版本.
 */
public final class DeviceChecks {

    /**
     * 4.0
     */
    public static final boolean SDK_14_ICE;
    /**
     * True only below API 14. Each *_LESS flag in this class is likewise the exact negation of the
     * flag declared just above it.
     */
    public static final boolean SDK_14_ICE_LESS;
    /**
     * 4.0
     */
    public static final boolean SDK_15_ICE_MR1;
    public static final boolean SDK_15_ICE_MR1_LESS;
    /**
     * 4.1
     */
    public static final boolean SDK_16_JELLY_BEAN;
    public static final boolean SDK_16_JELLY_BEAN_LESS;
    /**
     * 4.2
     */
    public static final boolean SDK_17_JELLY_BEAN_MR1;
    public static final boolean SDK_17_JELLY_BEAN_MR1_LESS;
    /**
     * 4.3
     */
    public static final boolean SDK_18_JELLY_BEAN_MR2;
    public static final boolean SDK_18_JELLY_BEAN_MR2_LESS;
    /**
     * 4.4
     */
    public static final boolean SDK_19_KITKAT;
    public static final boolean SDK_19_KITKAT_LESS;
    /**
     * 4.4
     */
    public static final boolean SDK_20_KITKAT_WATCH;
    public static final boolean SDK_20_KITKAT_WATCH_LESS;
    /**
     * 5.0
     */
    public static final boolean SDK_21_LOLLIPOP;
    public static final boolean SDK_21_LOLLIPOP_LESS;
    /**
     * 5.1
     */
    public static final boolean SDK_22_LOLLIPOP_MR1;
    public static final boolean SDK_22_LOLLIPOP_MR1_LESS;
    /**
     * 6.0
     */
    public static final boolean SDK_23_M;
    public static final boolean SDK_23_M_LESS;
    /**
     * 7.0
     */
    public static final boolean SDK_24_N;
    public static final boolean SDK_24_N_LESS;
    /**
     * 7.1
     */
    public static final boolean SDK_25_N_MR1;
    public static final boolean SDK_25_N_MR1_LESS;
    /**
     * 8.0
     */
    public static final boolean SDK_26_O;
    public static final boolean SDK_26_O_LESS;
    /**
     * 8.1
     */
    public static final boolean SDK_27_O_MR1;
    public static final boolean SDK_27_O_MR1_LESS;
    /**
     * 9.0
     */
    public static final boolean SDK_28_P;
    public static final boolean SDK_28_P_LESS;
    /**
     * 10.0
     */
    public static final boolean SDK_29_Q;
    public static final boolean SDK_29_Q_LESS;

    static {
        // The level is read once here, and the fields are final, so the flags reflect the level at
        // class initialization and are never recomputed. Example: with SDK_INT 26, SDK_26_O is
        // true, SDK_27_O_MR1 is false and SDK_27_O_MR1_LESS is true; every flag up to 26 is true
        // and every one above is false.
        int sdkInt = Build.VERSION.SDK_INT;
        SDK_14_ICE = (sdkInt >= 14);
        SDK_14_ICE_LESS = !SDK_14_ICE;
        SDK_15_ICE_MR1 = (sdkInt >= 15);
        SDK_15_ICE_MR1_LESS = !SDK_15_ICE_MR1;
        SDK_16_JELLY_BEAN = (sdkInt >= 16);
        SDK_16_JELLY_BEAN_LESS = !SDK_16_JELLY_BEAN;
        SDK_17_JELLY_BEAN_MR1 = (sdkInt >= 17);
        SDK_17_JELLY_BEAN_MR1_LESS = !SDK_17_JELLY_BEAN_MR1;
        SDK_18_JELLY_BEAN_MR2 = (sdkInt >= 18);
        SDK_18_JELLY_BEAN_MR2_LESS = !SDK_18_JELLY_BEAN_MR2;
        SDK_19_KITKAT = (sdkInt >= 19);
        SDK_19_KITKAT_LESS = !SDK_19_KITKAT;
        SDK_20_KITKAT_WATCH = (sdkInt >= 20);
        SDK_20_KITKAT_WATCH_LESS = !SDK_20_KITKAT_WATCH;
        SDK_21_LOLLIPOP = (sdkInt >= 21);
        SDK_21_LOLLIPOP_LESS = !SDK_21_LOLLIPOP;
        SDK_22_LOLLIPOP_MR1 = (sdkInt >= 22);
        SDK_22_LOLLIPOP_MR1_LESS = !SDK_22_LOLLIPOP_MR1;
        SDK_23_M = (sdkInt >= 23);
        SDK_23_M_LESS = !SDK_23_M;
        SDK_24_N = (sdkInt >= 24);
        SDK_24_N_LESS = !SDK_24_N;
        SDK_25_N_MR1 = (sdkInt >= 25);
        SDK_25_N_MR1_LESS = !SDK_25_N_MR1;
        SDK_26_O = (sdkInt >= 26);
        SDK_26_O_LESS = !SDK_26_O;
        SDK_27_O_MR1 = (sdkInt >= 27);
        SDK_27_O_MR1_LESS = !SDK_27_O_MR1;
        SDK_28_P = (sdkInt >= 28);
        SDK_28_P_LESS = !SDK_28_P;
        SDK_29_Q = (sdkInt >= 29);
        SDK_29_Q_LESS = !SDK_29_Q;
    }

    /**
     * 获取预览版本的sdk版本号
     *
     * @return 预览版本的sdk版本号.若异常则返回0
     */
    public static final int getPreviewSDKInt() {
        // The level check guards the read, so the preview field is touched only on API 23 or
        // later; below that the method goes straight to returning 0.
        if (SDK_23_M) {
            try {
                return Build.VERSION.PREVIEW_SDK_INT;
            } catch (Throwable e) {
                // Any Throwable is caught here, including a linkage error from a missing field. It
                // is printed, and the method falls through to return 0.
                e.printStackTrace();
            }
        }
        // Reached below API 23 or after a caught failure, so 0 also means that no preview number
        // could be read.
        return 0;
    }

    /**
     * 当前是否ART环境.
     * <p>
     * Android 5.0及以上使用的是ART虚拟机,否则为Dalvik虚拟机
     *
     * @return true为ART虚拟机,false为Dalvik虚拟机
     */
    public static final boolean isArt() {
        // Reads the system property named by the first decoded string and reports whether its
        // value starts with the second decoded prefix. Nothing is cached, so each call repeats the
        // lookup.
        boolean startsWith = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return startsWith;
    }

    /**
     * 是否EMUI(华为)系列手机
     *
     * @return true为是,false为否
     */
    public static final boolean isEMUI() {
        // Only the build display string is upper-cased before the prefix test. A match returns
        // true without reading any property.
        if (Build.DISPLAY.toUpperCase().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }

        String result = (String) new StaticMethodInvoker<>().invoke();
        // This is the fallback check, a property read through SystemProps. TextUtils.isEmpty skips
        // a null or empty value, so only a non-empty value containing the decoded substring yields
        // true.
        final String DEVICE = SystemProps.get.invoke(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(DEVICE)) {
            if (DEVICE.contains(StringDecoder.decode(new byte[]{}, new byte[]{})))
                return true;
        }
        return false;
    }

    /**
     * 是否MIUI(小米)系列手机
     *
     * @return true为是,false为否
     */
    public static final boolean isMIUI() {
        // Asks SystemProps for an integer property with 0 as the fallback. Only a value above 0
        // counts, and a null result gives false.
        Integer miuiVersionCode = SystemProps.getInt.invoke(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        if (miuiVersionCode != null) {
            return miuiVersionCode > 0;
        }
        return false;
    }
}
