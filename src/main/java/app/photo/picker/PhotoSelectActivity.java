/*
 * Runs a photo-selection pager over a static photo list that callers fill with setSourcePhotos
 * before the screen is created. Launch arguments set the selection limit, the count shown in the
 * limit message and the starting page. onActivityCreated rebuilds the selected list from each
 * photo's selected flag and hands the state to the presenter. toggleSelect keeps each photo's flag
 * and the selected list in step, and finishWithSelection returns that list to the caller.
 */
package app.photo.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.danke.R;

import java.util.ArrayList;

import app.StringDecoder;
import app.trial.TrialStore;
import app.photo.listener.PhotoListListener;
import app.ui.base.TitleBaseActivity;
import app.util.StorageUtils;
import app.util.ToastUtils;

public class PhotoSelectActivity extends TitleBaseActivity<PhotoListListener> {
    /**
     * Static, so every instance shares it; toggleSelect changes the selected flag on these same
     * photo objects, so the caller's list sees the changes.
     */
    private static ArrayList<PhotoBean> sourcePhotos;

    /**
     * Stays 0 when the argument is absent, and then every attempt to add an unselected photo falls
     * into the limit branch.
     */
    private int selectLimit = 0;
    private int maxCount = 0;
    private int currentIndex = 0;
    private ArrayList<PhotoBean> selectedPhotos;


    // Shared photo list that the selection screen reads from
    public static void setSourcePhotos(ArrayList<PhotoBean> sourcePhotos) {
        PhotoSelectActivity.sourcePhotos = sourcePhotos;
    }


    public void finishWithSelection() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(StringDecoder.decode(new byte[]{94, 48, 65, 44, 65, 43}, new byte[]{46, 88}), selectedPhotos);
        activity.setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        selectLimit = bundle.getInt(StringDecoder.decode(new byte[]{-77, 66, -84, 66, -93, 83, -97, 75, -87, 74, -87, 83}, new byte[]{-64, 39}), 0);
        maxCount = bundle.getInt(StringDecoder.decode(new byte[]{-21, -7, -2, -57, -27, -9, -13, -10, -14}, new byte[]{-122, -104}), 3);
        currentIndex = bundle.getInt(StringDecoder.decode(new byte[]{-116, 46, -127, 37, -99}, new byte[]{-27, 64}), 0);
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();


        // Rebuilt from the flags instead of passed in, so photos already flagged count as selected
        // when the screen opens.
        this.selectedPhotos = new ArrayList<PhotoBean>();
        if (sourcePhotos != null && !sourcePhotos.isEmpty()) {
            for (PhotoBean img : sourcePhotos) {
                if (img.selected) {
                    this.selectedPhotos.add(img);
                }
            }
        }

        // With no list or a start page past the end there is nothing to show, so the screen closes
        // before get() could throw.
        if (sourcePhotos == null || currentIndex >= sourcePhotos.size()) {
            finishActivity();
            return;
        }
        mPresenter.onPhotosLoaded(sourcePhotos, selectedPhotos.size(), currentIndex, sourcePhotos.get(currentIndex).selected);
    }

    public void toggleSelect(int curItem) {
        PhotoBean photo = sourcePhotos.get(curItem);

        // A photo already in the list is deselected; size and time limits are not checked on
        // removal.
        if (selectedPhotos.contains(photo)) {
            photo.selected = false;
            selectedPhotos.remove(photo);
            mPresenter.onPhotoCheckChanged(selectedPhotos.size(), false);
            mPresenter.onPageReset();
        } else {
            // Example: with a limit of 3 and 2 photos chosen, 2 < 3 lets a third in; once 3 are
            // chosen the limit toast is shown and nothing changes.
            if (selectedPhotos.size() < selectLimit) {
                // Photos larger than the configured byte size are refused with a toast that shows
                // the formatted limit.
                long size = TrialStore.getInstance().getConfig().picLimitSize;
                if (photo.size > size) {
                    ToastUtils.getInstance().showShort(context.getString(R.string.toast_photo_max_size_limit, StorageUtils.formatSize(size)));
                    // Reports the unchanged count with false, so the photo ends up unchecked.
                    mPresenter.onPhotoCheckChanged(selectedPhotos.size(), false);
                    return;
                }
                photo.selected = true;
                selectedPhotos.add(photo);
                mPresenter.onPhotoCheckChanged(selectedPhotos.size(), true);
                mPresenter.onPageReset();
            } else {
                ToastUtils.getInstance().showShort(context.getString(R.string.toast_photo_max_num, String.valueOf(maxCount)));
            }
        }
    }


    public boolean isSelected(int position) {
        // Reads the flag on the source photo, not membership in selectedPhotos.
        PhotoBean photo = sourcePhotos.get(position);
        if (photo != null && photo.selected) {
            return true;
        }
        return false;
    }
}
