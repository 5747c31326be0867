/*
 * Describes a batch of runtime permissions to request, grouped into titled items, plus texts and a
 * callback for the result. Callers build it with the chained setters and add methods, then call
 * checkPermissions. That call drops what is already granted and either reports success at once or
 * opens PermissionFragment's page with this bean. It is a Parcelable, and the listener is written
 * as a binder, so a bean rebuilt from a Parcel gets a listener wrapped around that same binder.
 */
package com.ralrivia.cctool.bean.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.client.core.fragment.permission.PermissionFragment;
import lib.framework.core.PermissionResultListener;
import app.StringDecoder;

public class PermissionBean implements Parcelable {
    public String description;
    public String failDescription;
    public List<PermissionItemBean> items = new ArrayList<>();
    /**
     * Optional; every success path checks it for null before calling it.
     */
    public PermissionResultListener resultListener;

    public PermissionBean() {
    }

    public PermissionBean setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Adds one item whose permissions are the given names in order. A call with no names adds an
     * empty item, which checkPermissions later removes on Android 6.0 and above.
     */
    public PermissionBean addItem(String title, String desc, String... permissions) {
        PermissionItemBean item = new PermissionItemBean();
        item.title = title;
        item.description = desc;
        item.permissions.addAll(Arrays.asList(permissions));

        items.add(item);
        return this;
    }

    /**
     * Adds a preset item holding two permission names, with its texts and names produced by
     * StringDecoder.
     */
    public PermissionBean addPermissionItem() {
        PermissionItemBean item = new PermissionItemBean();
        item.title = StringDecoder.decode(new byte[]{14, -56, 32, -52, 63, -56}, new byte[]{77, -87});
        item.description = StringDecoder.decode(new byte[]{44, -68, 19, -72, 88, -83, 16, -78, 12, -78, 11, -3, 30, -78, 10, -3, 1, -78, 13, -81, 88, -88, 8, -79, 23, -68, 28}, new byte[]{120, -35});
        item.permissions.add(StringDecoder.decode(new byte[]{67, -76, 70, -88, 77, -77, 70, -12, 82, -65, 80, -73, 75, -87, 81, -77, 77, -76, 12, -103, 99, -105, 103, -120, 99}, new byte[]{34, -38}));
        item.permissions.add(StringDecoder.decode(new byte[]{124, -87, 121, -75, 114, -82, 121, -23, 109, -94, 111, -86, 116, -76, 110, -82, 114, -87, 51, -107, 88, -122, 89, -104, 88, -97, 73, -126, 79, -119, 92, -117, 66, -108, 73, -120, 79, -122, 90, -126}, new byte[]{29, -57}));

        items.add(item);
        return this;
    }

    public PermissionBean addSingleItem() {
        PermissionItemBean item = new PermissionItemBean();
        item.title = StringDecoder.decode(new byte[]{}, new byte[]{});
        item.description = StringDecoder.decode(new byte[]{}, new byte[]{});
        item.permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));

        items.add(item);
        return this;
    }

    /**
     * Adds a preset item holding one permission name.
     */
    public PermissionBean addDefaultItem() {
        PermissionItemBean item = new PermissionItemBean();
        item.title = StringDecoder.decode(new byte[]{-51, 125, -15, 123, -1, 110, -5}, new byte[]{-98, 9});
        item.description = StringDecoder.decode(new byte[]{-56, 20, -5, 21, -70, 16, -12, 21, -70, 2, -5, 7, -1, 81, -22, 24, -7, 5, -17, 3, -1, 2}, new byte[]{-102, 113});
        item.permissions.add(StringDecoder.decode(new byte[]{-14, -53, -9, -41, -4, -52, -9, -117, -29, -64, -31, -56, -6, -42, -32, -52, -4, -53, -67, -14, -63, -20, -57, -32, -52, -32, -53, -15, -42, -9, -35, -28, -33, -6, -64, -15, -36, -9, -46, -30, -42}, new byte[]{-109, -91}));

        items.add(item);
        return this;
    }

    public PermissionBean addTailItem() {
        PermissionItemBean item = new PermissionItemBean();
        item.title = StringDecoder.decode(new byte[]{}, new byte[]{});
        item.description = StringDecoder.decode(new byte[]{}, new byte[]{});
        item.permissions.add(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        items.add(item);
        return this;
    }

    public PermissionBean setResultListener(PermissionResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public PermissionBean setFailDescription(String failDescription) {
        this.failDescription = failDescription;
        return this;
    }

    /**
     * Below Android 6.0 runtime permissions are granted at install time, so in that case, or with
     * no items, the listener succeeds at once. Otherwise this mutates the bean: granted
     * permissions and emptied items are removed, so afterwards items lists only what is still
     * missing.
     */
    public void checkPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || items.isEmpty()) {
            if (resultListener != null) {
                // Exceptions thrown by the listener are printed and not passed on.
                try {
                    resultListener.onCheckPermissionSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        //筛选是否已经授权
        for(int i = items.size() - 1;i >= 0;--i) {
            PermissionItemBean item = items.get(i);
            for (int j = item.permissions.size() - 1;j >= 0;j--) {
                String permission = item.permissions.get(j);
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    item.permissions.remove(permission);
                }
            }
            if (item.permissions.isEmpty()) {
                items.remove(item);
            }
        }
        // Everything was already granted, so success is reported instead of opening the request
        // page.
        if (items.isEmpty()) {
            if (resultListener != null) {
                try {
                    resultListener.onCheckPermissionSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        //跳转页面请求
        PermissionFragment.startPermissionPage(context, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (TextUtils.isEmpty(description)) {
            description = StringDecoder.decode(new byte[]{71, -84, 118, -73, 118, -28, 99, -95, 97, -87, 122, -73, 96, -83, 124, -86, 96, -28, 114, -74, 118, -28, 125, -95, 118, -96, 118, -96}, new byte[]{19, -60});
        }
        dest.writeString(description);
        if (TextUtils.isEmpty(failDescription)) {
            failDescription = StringDecoder.decode(new byte[]{17, 93, 51, 85, 40, 75, 50, 81, 46, 86, 97, 92, 36, 86, 40, 93, 37, 2, 97, 89, 45, 84, 46, 79, 97, 81, 53, 24, 40, 86, 97, 107, 36, 76, 53, 81, 47, 95, 50}, new byte[]{65, 56});
        }
        dest.writeString(failDescription);
        dest.writeTypedList(items);
        dest.writeStrongBinder(resultListener != null ? resultListener.asBinder() : null);
    }

    /**
     * A null binder leaves resultListener null. Otherwise the listener is rebuilt from the binder
     * through PermissionCallback.asInterface.
     */
    public PermissionBean(Parcel in) {
        description = in.readString();
        failDescription = in.readString();
        items = in.createTypedArrayList(PermissionItemBean.CREATOR);
        IBinder binder = in.readStrongBinder();
        if (binder != null) {
            resultListener = PermissionResultListener.PermissionCallback.asInterface(binder);
        }
    }

    public static final Creator<PermissionBean> CREATOR = new Creator<PermissionBean>() {
        @Override
        public PermissionBean createFromParcel(Parcel in) {
            return new PermissionBean(in);
        }

        @Override
        public PermissionBean[] newArray(int size) {
            return new PermissionBean[size];
        }
    };
}
