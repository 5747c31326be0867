package com.ralrivia.cctool.helper.download;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VSDownloadFileBeanTest {

    // The download service gets its bean as a Parcelable extra: every field the task needs must come back.
    @Test
    public void beanCrossesToTheServiceWhole() {
        VSDownloadFileBean bean = new VSDownloadFileBean();
        bean.url = "http://127.0.0.1/app.apk";
        bean.state = 7;
        bean.fileSize = 123456L;
        bean.tag = "com.example.game";
        bean.file = new File("/tmp/app.apk");
        bean.extraJson = "{}";
        Intent intent = new Intent().putExtra("bean", bean);

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(VSDownloadFileBean.class.getClassLoader());
        VSDownloadFileBean copy = received.getParcelableExtra("bean");
        parcel.recycle();

        assertEquals(bean.url, copy.url);
        assertEquals(7, copy.state);
        assertEquals(123456L, copy.fileSize);
        assertEquals(bean.tag, copy.tag);
        assertEquals(bean.file, copy.file);
        assertEquals("{}", copy.extraJson);
    }
}
