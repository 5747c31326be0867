/*
 * Holds the description of one download (source URL, state, hash, size, save location, target file
 * and a JSON string of extras) and carries it between components as a Parcelable. The extras
 * string is created lazily by getExtraJson, and both addExtra and hasJsonMarker parse it through
 * that getter, so neither sees a null or empty string. writeToParcel and the Parcel constructor
 * have to keep the same field order, because a Parcel is read back strictly in the order it was
 * written.
 */
package com.ralrivia.cctool.helper.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

import app.StringDecoder;
import app.constants.JsonConstants;

import org.json.JSONObject;

/**
 * Description: 下载文件的描述信息类
 */
public class VSDownloadFileBean implements Parcelable {

    /**
     * Defaults to an empty string rather than null, so an unset URL is still written to the parcel
     * as a string value.
     */
    public String url = "";

    public int state;

    public String action;

    public String mimeType;

    public String fileName;

    public String fileHash;

    public long fileSize;

    public String tag;

    public String savePath;

    public File file;

    /**
     * Size thresholds are floats so that the divisions in formatSize give fractional results
     * instead of truncating.
     */
    public static final float KILOBYTE = 1024f;

    public static final float MEGABYTE = 1024f * 1024f;

    public static final float GIGABYTE = 1024f * 1024f * 1024f;

    public String extraJson;

    public VSDownloadFileBean() {

    }

    /**
     * Sizes under 1024 are returned as plain digits, sizes under 1024 * 1024 are divided by
     * KILOBYTE, and anything larger is divided by MEGABYTE before formatting; for example 1536
     * gives 1.5 and 3145728 gives 3.0. The long is promoted to float for each comparison.
     */
    public static String formatSize(long size) {
        if (size < KILOBYTE) {
            return String.valueOf(size);
        }
        if (size < MEGABYTE) {
            return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), size / KILOBYTE);
        }
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), size / MEGABYTE);
    }

    public static final String JSON_MARKER_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String JSON_MARKER_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Parses the extras and compares one string entry with JSON_MARKER_VALUE; any parse failure is
     * logged and reported as false.
     */
    public boolean hasJsonMarker() {
        try {
            JSONObject jsonObject = new JSONObject(getExtraJson());
            return JSON_MARKER_VALUE.equals(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the length from disk each time, so it reflects how much of the file has been written
     * so far rather than the expected fileSize.
     */
    public long getLocalFileSize() {
        return file.length();
    }

    /**
     * A null or empty value is ignored. Otherwise the current extras are parsed, the value is put
     * under a fixed key and the object is re-serialised. On an exception the error is logged and
     * extraJson keeps whatever getExtraJson left in it.
     */
    public void addExtra(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                final JSONObject jsonObject = new JSONObject(getExtraJson());
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
                this.extraJson = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces a null or empty extras string with JsonConstants.EMPTY_JSON and stores it, so later
     * reads and parceling see that default.
     */
    public String getExtraJson() {
        if (TextUtils.isEmpty(extraJson)) {
            this.extraJson = JsonConstants.EMPTY_JSON;
        }
        return extraJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeInt(state);
        parcel.writeString(action);
        parcel.writeString(mimeType);
        parcel.writeString(fileName);
        parcel.writeString(fileHash);
        parcel.writeLong(fileSize);
        parcel.writeString(tag);
        parcel.writeString(savePath);
        // File is not Parcelable, so it is sent as its absolute path and rebuilt as a new File
        // when read.
        parcel.writeString(file.getAbsolutePath());
        parcel.writeString(extraJson);
    }

    /**
     * Android looks up this static field to rebuild beans, and arrays of beans, from a Parcel.
     */
    public static final Creator<VSDownloadFileBean> CREATOR = new Creator<VSDownloadFileBean>() {
        @Override
        public VSDownloadFileBean createFromParcel(Parcel parcel) {
            return new VSDownloadFileBean(parcel);
        }

        @Override
        public VSDownloadFileBean[] newArray(int i) {
            return new VSDownloadFileBean[i];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public VSDownloadFileBean(Parcel parcel) {
        url = parcel.readString();
        state = parcel.readInt();
        action = parcel.readString();
        mimeType = parcel.readString();
        fileName = parcel.readString();
        fileHash = parcel.readString();
        fileSize = parcel.readLong();
        tag = parcel.readString();
        savePath = parcel.readString();
        file = new File(parcel.readString());
        extraJson = parcel.readString();
    }

}
