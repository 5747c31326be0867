/*
 * One group of permissions shown with a title and description, plus a flag for whether it is
 * granted. Only granted, title, description and permissions go into a Parcel. iconView and view
 * are not parcelled and are null on a rebuilt copy.
 */
package com.ralrivia.cctool.bean.permission;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class PermissionItemBean implements Parcelable {
    public String title;
    public String description;
    public List<String> permissions = new ArrayList<>();
    public boolean granted;

    public PermissionItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // granted is written first as a byte, and the Parcel constructor must read in this same
        // order.
        dest.writeByte((byte) (granted ? 1 : 0));
        dest.writeString(title);
        dest.writeString(description);
        dest.writeStringList(permissions);
    }

    public PermissionItemBean(Parcel in) {
        granted = in.readByte() != 0;
        title = in.readString();
        description = in.readString();
        // A null list from the Parcel leaves permissions as the empty list it was created with, so
        // it is never null after reading.
        ArrayList<String> temp = in.createStringArrayList();
        if (temp != null) {
            permissions.addAll(temp);
        }
    }

    public static final Creator<PermissionItemBean> CREATOR = new Creator<PermissionItemBean>() {
        @Override
        public PermissionItemBean createFromParcel(Parcel in) {
            return new PermissionItemBean(in);
        }

        @Override
        public PermissionItemBean[] newArray(int size) {
            return new PermissionItemBean[size];
        }
    };

    /**
     * View references for the UI, not written to the Parcel.
     */
    public ImageView iconView;
    public View view;
}
