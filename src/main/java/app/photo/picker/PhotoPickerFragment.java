/*
 * Shows the device's image files from MediaStore as one unpaged list, keeps a capped selection
 * over them, and can add a photo taken with the camera. onCreate reads the arguments, then tryLoad
 * builds allPhotos and selectedPhotos, so the selection and confirm methods need tryLoad to have
 * run first. Taps go through togglePhotoSelection or setSelectedPhotos, which change each bean's
 * selected flag and redraw with onPageReset. confirmSelection and addCapturedPhoto both send the
 * result to PhotoObserverRegistry through onPhotosChanged and then finish the activity. The camera
 * path runs startCamera, then finishCapture polls once a second until the capture file has data.
 */
package app.photo.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.cctool.provider.base.BaseProvider;
import com.ralrivia.danke.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.trial.TrialStore;
import app.gallery.preview.CameraPhotoFragment;
import app.observer.photo.PhotoObserverRegistry;
import app.photo.listener.PhotoSelectListener;
import app.tool.paging.ApiResponse;
import app.ui.base.PagedListFragment;
import app.util.FileUtils;
import app.util.StorageUtils;
import app.util.IntentHelper;
import app.util.KeyBuilder;
import app.util.ToastUtils;

public class PhotoPickerFragment extends PagedListFragment<PhotoSelectListener, PhotoBean> implements PhotoObserverRegistry.PhotoObserver {
    /**
     * Prefix for capture file names; startCamera appends the current time in milliseconds and an
     * image suffix.
     */
    private static final String filePrefix = StringDecoder.decode(new byte[]{54, -22, 56, -8}, new byte[]{127, -89});
    /**
     * Photos passed in the arguments; a MediaStore row whose file path matches one of them,
     * ignoring case, starts out selected.
     */
    private ArrayList<PhotoBean> restoredPhotos;
    /**
     * Created in tryLoad and null before it, which togglePhotoSelection checks for.
     */
    private ArrayList<PhotoBean> selectedPhotos;
    /**
     * The list shown; when showCamera is on, index 0 is a blank PhotoBean, so positions given to
     * togglePhotoSelection count that entry.
     */
    private List<PhotoBean> allPhotos;
    /**
     * Set once by startCamera and reused by later captures.
     */
    private File photoFile;
    /**
     * Counts empty checks of the capture file in finishCapture.
     */
    private int retryCount;
    /**
     * After tryLoad this holds the full limit from the arguments, and selectLimit holds only the
     * free slots.
     */
    private int maxSelectCount = 3;
    private int selectLimit = 3;
    private int alreadySelectedCount;
    private boolean showCamera = true;

    /**
     * Case-sensitive suffix check against six fixed endings; null gives false.
     */
    private boolean isImageFile(String filePath) {
        if (filePath == null) return false;
        return filePath.endsWith(StringDecoder.decode(new byte[]{-14, -75, -84, -72}, new byte[]{-36, -33}))
                || filePath.endsWith(StringDecoder.decode(new byte[]{-82, 119, -16, 120, -25}, new byte[]{-128, 29}))
                || filePath.endsWith(StringDecoder.decode(new byte[]{29, -17, 93, -8}, new byte[]{51, -97}))
                || filePath.endsWith(StringDecoder.decode(new byte[]{74, -85, 13, -86}, new byte[]{100, -52}))
                || filePath.endsWith(StringDecoder.decode(new byte[]{102, 96, 37, 114}, new byte[]{72, 2}))
                || filePath.endsWith(StringDecoder.decode(new byte[]{101, -20, 46, -7, 59}, new byte[]{75, -101}));
    }

    /**
     * Each run checks the file one second later; an empty file counts a retry and schedules
     * another check through recapture. From a reset counter, the 11th empty check takes retryCount
     * to 11, which hides loading and shows the failure toast.
     */
    private void finishCapture(final int requestSureCode) {
        postDelayedTask(new Runnable() {
            @Override
            public void run() {
                if (getPhotoFile(PhotoPickerFragment.this).length() == 0) {
                    retryCount++;
                    if (retryCount > 10) {
                        // 重试超10次，直接返回
                        hideLoading();
                        ToastUtils.getInstance().showShort(R.string.toast_create_file_fail);
                        return;
                    }
                    recapture(PhotoPickerFragment.this, requestSureCode);
                } else {
                    // Once the file has data, a broadcast carrying the file URI is sent before the
                    // preview screen opens with the same path and request code.
                    getContext(PhotoPickerFragment.this).sendBroadcast(new Intent(StringDecoder.decode(new byte[]{59, -79, 62, -83, 53, -74, 62, -15, 51, -79, 46, -70, 52, -85, 116, -66, 57, -85, 51, -80, 52, -15, 23, -102, 30, -106, 27, -128, 9, -100, 27, -111, 20, -102, 8, -128, 9, -100, 27, -111, 5, -103, 19, -109, 31}, new byte[]{90, -33}),
                            Uri.fromFile(getPhotoFile(PhotoPickerFragment.this))));
                    CameraPhotoFragment.start(getActivity(PhotoPickerFragment.this),
                            getPhotoFile(PhotoPickerFragment.this).getAbsolutePath(), requestSureCode);
                    hideLoading();
                }
            }
        }, 1000);
    }

    /**
     * Needs photoFile from startCamera and selectedPhotos from tryLoad. A file larger than the
     * configured picLimitSize is rejected with a toast that shows the formatted limit.
     */
    public void addCapturedPhoto() {
        if (photoFile == null) {
            ToastUtils.getInstance().showShort(R.string.toast_photo_can_not_open);
            return;
        }
        long maxPhotoSize = TrialStore.getInstance().getConfig().picLimitSize;
        if (photoFile.length() > maxPhotoSize) {
            ToastUtils.getInstance().showShort(context.getString(R.string.toast_photo_max_size_limit,
                    StorageUtils.formatSize(maxPhotoSize)));
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image size, so no pixel buffer is allocated for the full bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        PhotoBean imageBean = new PhotoBean();
        imageBean.path = Uri.fromFile(photoFile).toString();
        imageBean.staticUrl = photoFile.getAbsolutePath();
        // Source 1 marks a camera capture; rows from MediaStore get 0.
        imageBean.source = 1;
        imageBean.width = imageWidth;
        imageBean.height = imageHeight;

        // 将新添加的对象加到索引为零的位置
        PhotoBean[] beans = new PhotoBean[selectedPhotos.size() + 1];
        beans[0] = imageBean;
        // Shifts the current picks one place back; with two already selected the array holds three
        // beans, and the new photo is first.
        for (int i = 1; i < beans.length; i++) {
            beans[i] = selectedPhotos.get(i - 1);
        }
        onPhotosChanged(beans);
        finishActivity();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.showCamera = bundle.getBoolean(StringDecoder.decode(new byte[]{31, -5, 3, -28, 51, -16, 13, -2, 9, -31, 13}, new byte[]{108, -109}), true);
        this.alreadySelectedCount = bundle.getInt(StringDecoder.decode(new byte[]{-96, 125, -77, 116, -96, 117, -72, 78, -78, 116, -83, 116, -94, 101, -92, 117}, new byte[]{-63, 17}), 0);
        this.selectLimit = bundle.getInt(StringDecoder.decode(new byte[]{-77, 66, -84, 66, -93, 83, -97, 75, -87, 74, -87, 83}, new byte[]{-64, 39}), 3);
        this.restoredPhotos = bundle.getParcelableArrayList(StringDecoder.decode(new byte[]{94, 48, 65, 44, 65, 43}, new byte[]{46, 88}));
    }

    /**
     * Runs the whole MediaStore query at once and delivers every row as a single page. A row is
     * kept only if its path has an image suffix, its path is not empty and its width and height
     * end up positive. A restored match also goes into selectedPhotos, which happens before the
     * size check, so a selected row without readable dimensions is picked but not shown.
     */
    @Override
    public void tryLoad() {
        super.tryLoad();
        // 初始化选择数据
        this.maxSelectCount = selectLimit;
        // For example, a limit of 3 with 1 already selected leaves 2 slots here.
        this.selectLimit = selectLimit - alreadySelectedCount;
        this.selectedPhotos = new ArrayList<>();
        this.allPhotos = new ArrayList<>();
        PhotoBean takePhoto = new PhotoBean();
        // The empty bean is the camera tile; it has no path, so path matching never selects it.
        if (showCamera) {
            allPhotos.add(takePhoto);
        }
        Cursor imgCursor = null;

        imgCursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null, null, null,
                        StringDecoder.decode(new byte[]{94, 23, 78, 19, 101, 23, 94, 18, 95, 18, 26, 50, 127, 37, 121}, new byte[]{58, 118}));
        // A null cursor skips the loop, so the page holds at most the camera tile.
        while (imgCursor != null && imgCursor.moveToNext()) {
            String contentUrl = BaseProvider.getStringColumn(imgCursor, StringDecoder.decode(new byte[]{-97, 62, -95, 46, -95}, new byte[]{-64, 90}));
            if (!isImageFile(contentUrl)) continue;
            PhotoBean photoBean = new PhotoBean();
            photoBean.source = 0;
            String imageId = BaseProvider.getStringColumn(imgCursor, StringDecoder.decode(new byte[]{-7, 59, -62}, new byte[]{-90, 82}));
            // path is the content URI made from the row ID, while staticUrl keeps the file path;
            // setSelectedPhotos matches on path, and the restored list is matched on staticUrl.
            photoBean.path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(imageId).build().toString();
            photoBean.staticUrl = contentUrl;
            photoBean.size = BaseProvider.getLongColumn(imgCursor, StringDecoder.decode(new byte[]{78, -8, 120, -15, 116}, new byte[]{17, -117}));
            photoBean.width = BaseProvider.getIntColumn(imgCursor, StringDecoder.decode(new byte[]{7, -41, 20, -54, 24}, new byte[]{112, -66}));
            photoBean.height = BaseProvider.getIntColumn(imgCursor, StringDecoder.decode(new byte[]{27, -126, 26, -128, 27, -109}, new byte[]{115, -25}));
            if (restoredPhotos != null && !restoredPhotos.isEmpty()) {
                for (PhotoBean tmp : restoredPhotos) {
                    if (tmp.staticUrl.equalsIgnoreCase(photoBean.staticUrl)) {
                        photoBean.selected = true;
                        // Keeps the restored list's spelling of the path, which can differ in
                        // case.
                        photoBean.staticUrl = tmp.staticUrl;
                        break;
                    }
                }
            }
            photoBean.previewUrl = photoBean.staticUrl;
            // When the MediaStore columns give no dimensions, the bounds are read from the file
            // itself.
            if (photoBean.width <= 0 || photoBean.height <= 0) {
                String picCutPath = photoBean.staticUrl;
                if (1 == photoBean.source) {
                    picCutPath = Uri.parse(photoBean.path).getSchemeSpecificPart();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picCutPath, options);
                photoBean.width = options.outWidth;
                photoBean.height = options.outHeight;
            }
            if (TextUtils.isEmpty(photoBean.staticUrl)) {
                continue;
            }
            if (photoBean.selected) {
                selectedPhotos.add(photoBean);
            }
            if (photoBean.width > 0 && photoBean.height > 0) {
                allPhotos.add(photoBean);
            }
        }
        // The cursor is closed before the callback, so the listed beans do not depend on it.
        BaseProvider.closeCursor(imgCursor);
        pageCallback.onSuccess(new ApiResponse.Builder<PhotoBean>().withItems(allPhotos).build());
    }

    /**
     * An empty selection only shows a toast and keeps the screen open; otherwise the beans are
     * sent in the order they were picked.
     */
    public void confirmSelection() {
        int selectNum = this.selectedPhotos.size();
        if (selectNum == 0) {
            ToastUtils.getInstance().showShort(R.string.toast_photo_no_select);
            return;
        }

        PhotoBean[] beans = new PhotoBean[selectNum];
        for (int i = 0; i < selectNum; i++) {
            beans[i] = selectedPhotos.get(i);
        }
        onPhotosChanged(beans);
        finishActivity();
    }

    /**
     * The full limit, which is also the number shown in the too-many toast.
     */
    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public static int getRetryCount(PhotoPickerFragment target) {
        return target.retryCount;
    }

    public static Activity getActivity(PhotoPickerFragment target) {
        return target.activity;
    }

    /**
     * The file is created only on the first call, in the storage directory from KeyBuilder, and
     * later calls pass the same file to the capture intent.
     */
    public void startCamera(Activity activity, int requestCode) {
        if (photoFile == null) {
            photoFile = FileUtils.getUniqueFile(filePrefix + System.currentTimeMillis() + StringDecoder.decode(new byte[]{-14, -75, -84, -72}, new byte[]{-36, -33}),
                    KeyBuilder.getStorageDir());
        }
        IntentHelper.startFileIntent(activity, photoFile, requestCode);
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public static File getPhotoFile(PhotoPickerFragment photoPickerFragment) {
        return photoPickerFragment.photoFile;
    }

    public static Context getContext(PhotoPickerFragment photoPickerFragment) {
        return photoPickerFragment.context;
    }

    /**
     * Continues polling without clearing retryCount, unlike restartCapture.
     */
    public static void recapture(PhotoPickerFragment target, int requestSureCode) {
        target.finishCapture(requestSureCode);
    }

    /**
     * Starts a fresh poll sequence with a full retry budget.
     */
    public void restartCapture(int requestSureCode) {
        this.retryCount = 0;
        finishCapture(requestSureCode);
    }

    /**
     * Returns the count before the increment.
     */
    public static int incrementRetryCount(PhotoPickerFragment target) {
        return target.retryCount++;
    }

    /**
     * A null or empty list is ignored and the current selection stays. Otherwise the selection is
     * rebuilt by matching path against allPhotos, so it follows list order rather than input
     * order. selectLimit is not checked here.
     */
    public void setSelectedPhotos(List<PhotoBean> photoBeans) {
        if (photoBeans == null || photoBeans.isEmpty()) {
            return;
        }
        this.selectedPhotos.clear();
        if (!photoBeans.isEmpty()) {
            for (PhotoBean bean : allPhotos) {
                boolean isSelected = false;
                for (int i = 0; i < photoBeans.size(); i++) {
                    if (!TextUtils.isEmpty(bean.path) && bean.path.equals(photoBeans.get(i).path)) {
                        isSelected = true;
                        break;
                    }
                }
                bean.selected = isSelected;
                if (isSelected) {
                    this.selectedPhotos.add(bean);
                }
            }
        } else {
            for (PhotoBean bean : allPhotos) {
                bean.selected = false;
            }
        }
        onPageReset();
    }

    /**
     * Deselecting always succeeds. Selecting needs a free slot under selectLimit and a size within
     * picLimitSize. With a limit of 3 and 1 already chosen, a third pick fails with a toast that
     * names 3.
     */
    public void togglePhotoSelection(int position) {
        if (selectedPhotos == null) {
            return;
        }
        PhotoBean image = allPhotos.get(position);
        if (selectedPhotos.contains(image)) {
            image.selected = false;
            selectedPhotos.remove(image);
            onPageReset();
        } else if (selectedPhotos.size() < selectLimit) {
            // 添加验证
            long maxPhotoSize = TrialStore.getInstance().getConfig().picLimitSize;
            if (image.size > maxPhotoSize) {
                ToastUtils.getInstance().showShort(context.getString(R.string.toast_photo_max_size_limit,
                        StorageUtils.formatSize(maxPhotoSize)));
                return;
            }

            image.selected = true;
            selectedPhotos.add(image);
            onPageReset();
        } else {
            ToastUtils.getInstance().showShort(context.getString(R.string.toast_photo_max_num,
                    String.valueOf(maxSelectCount)));
        }
    }

    /**
     * The number of free slots left after tryLoad, not the full limit.
     */
    public int getSelectLimit() {
        return selectLimit;
    }

    /**
     * Both confirmSelection and addCapturedPhoto publish through this method to the shared
     * registry.
     */
    @Override
    public void onPhotosChanged(PhotoBean ...beans) {
        PhotoObserverRegistry.getInstance().notifyPhotosChanged(beans);
    }

    /**
     * Turned off because tryLoad returns the whole list at once.
     */
    @Override
    public boolean isPagingEnabled() {
        return false;
    }
}
