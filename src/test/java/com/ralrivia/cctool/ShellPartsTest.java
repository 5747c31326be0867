/*
 * Robolectric tests for three small app parts: a permission bean sent through a Parcel, a
 * list-bottom loading spinner across reattachment, and the APN lookup.
 */
package com.ralrivia.cctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.FrameLayout;

import com.ralrivia.cctool.bean.permission.PermissionBean;
import com.ralrivia.cctool.widget.bottom.BottomLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.core.base.widget.loading.LoadingDrawable;
import app.util.NetworkHelper;

@RunWith(RobolectricTestRunner.class)
public class ShellPartsTest {

    @Test
    public void aPermissionBeanWithoutListenerKeepsTheExtrasAfterIt() {
        Bundle extras = new Bundle();
        // The bean holds its description and the single item that addDefaultItem adds.
        extras.putParcelable("bean", new PermissionBean().setDescription("Needs storage").addDefaultItem());
        extras.putString("after", "kept");
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(extras);
        // The position is rewound to zero so the read starts at the bundle's first byte.
        parcel.setDataPosition(0);
        // Passing the bean's class loader lets the bundle find the Parcelable class when it
        // unpacks.
        Bundle read = parcel.readBundle(PermissionBean.class.getClassLoader());
        parcel.recycle();

        PermissionBean bean = read.getParcelable("bean");
        assertEquals("Needs storage", bean.description);
        assertEquals(1, bean.items.size());
        // The listener does not survive the parcel. Reading "after" back intact shows the bean
        // read exactly the bytes it wrote.
        assertNull(bean.resultListener);
        assertEquals("kept", read.getString("after"));
    }

    @Test
    public void theListSpinnerRunsAgainWhenItsViewIsReattached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        BottomLoadingView bottom = new BottomLoadingView(activity);
        parent.addView(bottom);
        bottom.setShowLoadFail(false);
        // The spinner is read by reflection so its loading state can be checked directly.
        LoadingDrawable spinner = ReflectionHelpers.getField(bottom, "loadingDrawable");

        parent.removeView(bottom);
        parent.addView(bottom);
        // While the list is still loading, reattaching must restart the spinner.
        assertTrue(spinner.isLoading());
        bottom.setLoadFinished();
        parent.removeView(bottom);
        parent.addView(bottom);
        // After setLoadFinished, reattaching must leave the spinner stopped.
        assertTrue(!spinner.isLoading());
    }

    @Test
    public void theApnLookupWithNoApnProviderAnswersNull() {
        assertNull(NetworkHelper.getInstance().getApnValue());
    }
}
