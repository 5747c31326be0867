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
    public PermissionResultListener resultListener;

    public PermissionBean() {
    }

    public PermissionBean setDescription(String description) {
        this.description = description;
        return this;
    }

    public PermissionBean addItem(String title, String desc, String... permissions) {
        PermissionItemBean item = new PermissionItemBean();
        item.title = title;
        item.description = desc;
        item.permissions.addAll(Arrays.asList(permissions));

        items.add(item);
        return this;
    }

    public PermissionBean addPermissionItem() {
        PermissionItemBean item = new PermissionItemBean();
        item.title = StringDecoder.decode(new byte[]{}, new byte[]{});
        item.description = StringDecoder.decode(new byte[]{}, new byte[]{});
        item.permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        item.permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));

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

    public PermissionBean addDefaultItem() {
        PermissionItemBean item = new PermissionItemBean();
        item.title = StringDecoder.decode(new byte[]{}, new byte[]{});
        item.description = StringDecoder.decode(new byte[]{}, new byte[]{});
        item.permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));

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

    public void checkPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || items.isEmpty()) {
            if (resultListener != null) {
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
            description = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        dest.writeString(description);
        if (TextUtils.isEmpty(failDescription)) {
            failDescription = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        dest.writeString(failDescription);
        dest.writeTypedList(items);
        if (resultListener != null) {
            dest.writeStrongBinder(resultListener.asBinder());
        }
    }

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
