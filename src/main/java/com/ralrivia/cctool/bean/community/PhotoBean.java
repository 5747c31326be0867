/*
 * Photo data used both as a fastjson model and as an Android Parcelable. In JSON only staticUrl,
 * previewUrl, photoId and name are written, with alternate keys accepted on input. Fields marked
 * serialize = false are left out of JSON output and hold local state such as selection, size and
 * source. The Parcel form and the copy constructor carry one fixed set of eight fields, so the
 * other fields are lost on those paths.
 */
package com.ralrivia.cctool.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import lib.framework.core.data.BaseBean;

public class PhotoBean extends BaseBean implements Parcelable {

    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_PHOTO = 1;
    @JSONField(serialize = false)
    public int type;
    /**
     * Reads imageStaticUrl or any of the alternate keys on input, and writes imageStaticUrl on
     * output.
     */
    @JSONField(alternateNames = {"staticPositionImg", "staticPicUrl", "imgUrl"}, name = "imageStaticUrl")
    public String staticUrl;
    @JSONField(alternateNames = "staticPreviewPicUrl", name = "imagePreviewStaticUrl")
    public String previewUrl;
    @JSONField(serialize = false)
    public String path;
    @JSONField(serialize = false)
    public int index;
    @JSONField(serialize = false)
    public boolean selected;
    @JSONField(serialize = false)
    public long timestamp;
    @JSONField(serialize = false)
    public int width;
    @JSONField(serialize = false)
    public int height;
    @JSONField(name = "id")
    public int photoId;
    @JSONField(name = "name")
    public String name;
    /**
     * 来源：0 相册，1 拍照
     */
    @JSONField(serialize = false)
    public int source;
    @JSONField(serialize = false)
    public long size;

    public PhotoBean() {
    }

    public PhotoBean(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    /**
     * Copies path, index, staticUrl, timestamp, selected, width, height and photoId. The fields
     * type, previewUrl, name, source and size keep their defaults.
     */
    public PhotoBean(PhotoBean bean) {
        path = bean.path;
        index = bean.index;
        staticUrl = bean.staticUrl;
        timestamp = bean.timestamp;
        selected = bean.selected;
        width = bean.width;
        height = bean.height;
        photoId = bean.photoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof String) {
            return path.equals(obj.toString());
        }
        return super.equals(obj);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(index);
        dest.writeByte((byte)(selected ? 1 : 0));
        dest.writeString(staticUrl);
        dest.writeLong(timestamp);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(photoId);
    }

    public PhotoBean(Parcel in) {
        path = in.readString();
        index = in.readInt();
        selected = in.readByte() != 0;
        staticUrl = in.readString();
        timestamp = in.readLong();
        width = in.readInt();
        height = in.readInt();
        photoId = in.readInt();
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
