/*
 * Answers questions about the device's network through Android's ConnectivityManager,
 * TelephonyManager, WifiManager and NetworkInterface: whether it is connected, whether the link is
 * Wi-Fi or mobile, how fast the mobile link is, whether a proxy is set, and which APN value
 * applies. A lazily created singleton holds the connectivity and telephony managers and the
 * default SharedPreferences, all taken from App.getAppInstance(). Its instance methods use that
 * shared state, while the static methods take a Context or nothing. refreshNetworkType stores its
 * result in the preferences under PREF_NETWORK_TYPE, and listeners added through
 * registerPreferenceListener hear of that write. The APN lookup gets its query Uri and column
 * names by reading static fields through reflection.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ralrivia.cctool.app.App;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import app.StringDecoder;

public class NetworkHelper {
    /**
     * TYPE_WIFI and TYPE_CONNECTED are both 1, so a saved value of 1 does not by itself show that
     * the link is Wi-Fi.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_CONNECTED = 1;
    /**
     * Key under which setSavedNetworkType writes, so preference listeners can tell this entry
     * apart from others.
     */
    public static final String PREF_NETWORK_TYPE = StringDecoder
            .decode(new byte[]{}, new byte[]{});
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile NetworkHelper instance = null;
    private ConnectivityManager connectivityManager = null;
    private TelephonyManager telephonyManager = null;
    /**
     * Field initializers run before the constructor body, so application is already set when the
     * constructor calls getSystemService. App.getAppInstance() must return the application before
     * the first getInstance call.
     */
    private Application application = App.getAppInstance();
    private SharedPreferences preferences = PreferenceManager
            .getDefaultSharedPreferences(application);

    private NetworkHelper() {
        // Most instance methods call this field without a null check, so the decoded service name
        // must resolve to a ConnectivityManager.
        connectivityManager = (ConnectivityManager) application
                .getSystemService(StringDecoder.decode(new byte[]{-19, 105, -32, 104, -21, 101, -6, 111, -8, 111, -6, 127}, new byte[]{-114, 6}));
        telephonyManager = (TelephonyManager) application
                .getSystemService(StringDecoder.decode(new byte[]{-122, -42, -103, -48, -109}, new byte[]{-10, -66}));
    }

    /**
     * getDeclaredField finds only fields declared on the named class itself, not inherited ones.
     * field.get(null) works only for static fields. setAccessible is never called, so a non-public
     * field throws IllegalAccessException.
     */
    public static Object getStaticFieldValue(String className, String fieldName)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException,
            ClassNotFoundException, InstantiationException {
        Class<?> cs = Class.forName(className);
        Field field = cs.getDeclaredField(fieldName);
        return field.get(null);
    }

    /**
     * Resolves by reflection the column name that getApnValue uses to match APN rows by name.
     */
    public static String getNameColumn() throws SecurityException,
            IllegalArgumentException, NoSuchFieldException,
            IllegalAccessException, ClassNotFoundException,
            InstantiationException {
        return (String) getStaticFieldValue(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String getValueColumn() throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, ClassNotFoundException, InstantiationException {
        return (String) getStaticFieldValue(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns -1 when the URL is malformed or the connection fails, because MalformedURLException
     * is an IOException. Other failures are not caught, such as the ClassCastException for a
     * non-HTTP URL.
     */
    public static int getHttpResponseCode(String url) {
        HttpURLConnection connection = null;
        int code = -1;
        try {
            URL realUrl = new URL(url);
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.connect();
            code = connection.getResponseCode();
        } catch (IOException e) {
        }
        return code;
    }

    public static Uri getQueryUri() throws ClassNotFoundException, SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, InstantiationException {
        return (Uri) getStaticFieldValue(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns 0 when anything fails, including a null WifiManager or null connection info, so 0
     * also means "unknown".
     */
    public static int getWifiIpAddress(Context context) {
        int ipAddress = 0;
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ipAddress = wifiInfo.getIpAddress();
        } catch (Exception e) {
        }
        return ipAddress;
    }

    /**
     * Returns true if an interface that is up, has addresses and carries one of two
     * specific names exists.
     */
    public static boolean hasMatchingUpInterface() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return false;
            }
            List<NetworkInterface> networkInterfaces = Collections
                    .list(interfaces);
            // Collections.list copied the enumeration, so this loop walks a fixed snapshot of the
            // interfaces.
            for (NetworkInterface intf : networkInterfaces) {
                if (!intf.isUp())
                    continue;
                List<InterfaceAddress> interfaceAddresses = intf
                        .getInterfaceAddresses();
                // An interface that is up but has no addresses cannot match, even if its name
                // does.
                if (interfaceAddresses.size() == 0)
                    continue;
                if (StringDecoder
                        .decode(new byte[]{}, new byte[]{})
                        .equals(intf.getName())
                        || StringDecoder.decode(new byte[]{}, new byte[]{})
                        .equals(intf.getName())) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The unsynchronized first check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static NetworkHelper getInstance() {
        if (instance == null) {
            synchronized (NetworkHelper.class) {
                if (instance == null) {
                    instance = new NetworkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns TYPE_NONE when the service is missing or there is no usable active network. It
     * returns TYPE_WIFI when the Wi-Fi link is connected or connecting, even if a different
     * network is the active one. Any other active network, such as Ethernet, is reported as
     * TYPE_MOBILE.
     */
    public static int getNetworkStatus(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(StringDecoder
                        .decode(new byte[]{}, new byte[]{}));
        if (connManager == null) {
            return TYPE_NONE;
        }
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo == null) {
            return TYPE_NONE;
        } else if (!netInfo.isAvailable()) {
            return TYPE_NONE;
        }
        // The constant 1 is passed to getNetworkInfo, which reads it as
        // ConnectivityManager.TYPE_WIFI, also 1.
        NetworkInfo wifiNetInfo = connManager.getNetworkInfo(TYPE_WIFI);
        if (wifiNetInfo != null) {
            State state = wifiNetInfo.getState();
            if (state != null) {
                if (state == State.CONNECTED || state == State.CONNECTING) {
                    return TYPE_WIFI;
                }
            }
        }
        return TYPE_MOBILE;
    }

    /**
     * Works in two phases. If the active network reports extra info, the first phase returns the
     * value of the first row whose upper-cased name contains the upper-cased extra info. For
     * example, extra info "net" becomes "NET" and matches a row named "mynet" ("MYNET"). When
     * there is no active network, no extra info, or no matching row, the second phase reads a
     * different table.
     */
    public String getApnValue() {
        NetworkInfo networkInfo = connectivityManager
                .getActiveNetworkInfo();
        if (networkInfo != null) {
            try {
                String networkExtraInfo = networkInfo.getExtraInfo();
                if (networkExtraInfo != null) {
                    // A null cursor throws at moveToFirst and again in finally. Either way the
                    // outer catch returns null without reaching the second phase.
                    Cursor cursor = application.getContentResolver().query(
                            getQueryUri(), null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                int apnNameColumnId = cursor
                                        .getColumnIndex(getNameColumn());
                                int apnValueColumnId = cursor
                                        .getColumnIndex(getValueColumn());
                                String apnName = cursor.getString(apnNameColumnId)
                                        .toUpperCase();
                                String apnValue = cursor.getString(apnValueColumnId);
                                if (apnName.contains(networkExtraInfo.toUpperCase())) {
                                    return apnValue;
                                }
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        // The second phase returns the value column of the first row only, whatever the name, or
        // null if the table is empty.
        Cursor cursor = application
                .getContentResolver()
                .query(Uri
                        .parse(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                int apnValueColumnId = cursor
                        .getColumnIndex(getValueColumn());
                return cursor.getString(apnValueColumnId);
            }
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * When the first isConnected reads false, it is read a second time. The second answer stands,
     * so a link that comes up between the two reads counts as connected.
     */
    public boolean hasConnection() {
        boolean isConnected = isConnected();
        if (!isConnected) {
            isConnected = isConnected();
        }
        return isConnected;
    }

    /**
     * Returns a ConnectivityManager type code, or -1 when there is no link. -1 is used because
     * ConnectivityManager.TYPE_MOBILE is 0, so 0 cannot mean "none".
     */
    public int getActiveNetworkType() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            return info.getType();
        }
        return -1;
    }

    /**
     * Returns false without the permission named by the decoded string, before getNetworkType is
     * called. Only the listed 3G/4G types and UMTS give true. GPRS, EDGE, unknown and any other
     * type give false.
     */
    public boolean isHighSpeedMobile() {
        if (ContextCompat.checkSelfPermission(App.getAppInstance(),
                StringDecoder
                        .decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int netType = telephonyManager.getNetworkType();
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
        }
        return false;
    }

    public boolean isProxyEnabled(Context context) {
        String proxyAddress;
        int proxyPort;
        // ICE_CREAM_SANDWICH is API 14. From there on, proxy settings come from JVM system
        // properties rather than android.net.Proxy.
        boolean isICSOrHgiher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (isICSOrHgiher) {
            proxyAddress = System
                    .getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String portStr = System
                    .getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A port property that is not numeric makes parseInt throw NumberFormatException, and
            // nothing here catches it.
            proxyPort = Integer
                    .parseInt((portStr != null ? portStr
                            : StringDecoder
                            .decode(new byte[]{}, new byte[]{})));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // Counts as enabled only when a host is set and the port is not -1. A host with port -1,
        // or a port with an empty host, gives false.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    /**
     * Even with a live link, getExtraInfo may return null. The decoded fallback is returned only
     * when no link is connected or connecting.
     */
    public String getActiveExtraInfo() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            return info.getExtraInfo();
        }
        return StringDecoder
                .decode(new byte[]{}, new byte[]{});
    }

    /**
     * The result is either TYPE_NONE (0) or TYPE_CONNECTED (1). It is written on every call, so
     * listeners are told whenever the stored value changes. getActiveNetworkType is read up to
     * twice, and each read takes fresh state.
     */
    public int refreshNetworkType() {
        int type = TYPE_NONE;
        if (isConnected()) {
            // any connected network is stored as TYPE_CONNECTED; the mobile speed check result is not used
            type = TYPE_CONNECTED;
            if (getActiveNetworkType() != ConnectivityManager.TYPE_WIFI) {
                if (getActiveNetworkType() == ConnectivityManager.TYPE_MOBILE) {
                    isHighSpeedMobile();
                }
            }
        }
        setSavedNetworkType(type);
        return type;
    }

    /**
     * Scans every known network rather than only the active one. It returns true as soon as an
     * entry whose type name equals the decoded string is connected.
     */
    public boolean hasConnectedNetworkByName() {
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    String networkName = info[i].getTypeName();
                    if (networkName
                            .equals(StringDecoder
                                    .decode(new byte[]{-92, 19, -75, 19}, new byte[]{-13, 90}))) {
                        if (info[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void setSavedNetworkType(int savedNetworkType) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this already sees the new value.
        preferences.edit().putInt(PREF_NETWORK_TYPE, savedNetworkType).apply();
    }

    public void registerPreferenceListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps listeners only weakly, so callers must hold their own strong
        // reference or the listener may stop firing.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterPreferenceListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Compares the active network's extra info against known values; the result is
     * always -1.
     */
    public int getExtraInfoType() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            String type = info.getExtraInfo();
            if (type != null && !type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && !type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && !type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && !type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && !type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return -1;
    }

    /**
     * Stricter than getActiveNetworkType and getActiveExtraInfo: a network that is only connecting
     * counts as not connected here.
     */
    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
