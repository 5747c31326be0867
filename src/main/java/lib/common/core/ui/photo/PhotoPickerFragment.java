/*
 * Grid page for picking photos from the album. launch checks permissions first and then starts the
 * page with the photo list, limits and flags as intent extras. When the camera cell is shown, it
 * sits at position 0 ahead of the photos. Taps on photos open a preview-and-select screen, while
 * taps on the camera cell request permissions and start the camera. Activity results are routed by
 * request code to the presenter: a camera result starts a preview, a preview result adds the
 * captured photo, and a pick result replaces the selection. The menu item confirms the selection.
 */
package lib.common.core.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.cctool.bean.permission.PermissionBean;
import com.ralrivia.danke.R;

import java.util.ArrayList;

import app.StringDecoder;
import app.ui.callback.PermissionCallbackStub;
import app.photo.listener.PhotoSelectListener;
import app.navigation.ActivityLauncher;
import app.ui.base.TitleBaseActivity;
import app.gallery.preview.ImageSelectFragment;
import adapter.BaseRecyclerAdapter;
import app.ui.base.fragment.LinearRecyclerFragment;
import app.community.photo.detail.PhotoChoiceAdapter;

/**
 * 相册图片选择列表
 */
public class PhotoPickerFragment extends LinearRecyclerFragment<app.photo.picker.PhotoPickerFragment, PhotoBean> implements PhotoSelectListener {

    /**
     * These request codes must stay distinct because onActivityResult chooses its branch by them
     * alone.
     */
    private static final int REQUEST_CAMERA = 10;
    private static final int REQUEST_PREVIEW = 11;
    private static final int REQUEST_PICK = 1111;


    /**
     * The page is started only from the permission success callback, so the extras are built and
     * the activity launched only after that check passes.
     */
    public static void launch(final Context context, final boolean showCamera, final int selectLimit, final int maxSelectCount, final ArrayList<PhotoBean> photos) {
        new PermissionBean().addDefaultItem().setResultListener(new PermissionCallbackStub() {
            @Override
            public void onCheckPermissionSuccess() throws RemoteException {
                Intent i = new Intent();
                i.putParcelableArrayListExtra(StringDecoder.decode(new byte[]{94, 48, 65, 44, 65, 43}, new byte[]{46, 88}), photos);
                i.putExtra(StringDecoder.decode(new byte[]{-96, 125, -77, 116, -96, 117, -72, 78, -78, 116, -83, 116, -94, 101, -92, 117}, new byte[]{-63, 17}), selectLimit);
                i.putExtra(StringDecoder.decode(new byte[]{-77, 66, -84, 66, -93, 83, -97, 75, -87, 74, -87, 83}, new byte[]{-64, 39}), maxSelectCount);
                i.putExtra(StringDecoder.decode(new byte[]{31, -5, 3, -28, 51, -16, 13, -2, 9, -31, 13}, new byte[]{108, -109}), showCamera);
                i.putExtra(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), true);
                i.putExtra(StringDecoder.decode(new byte[]{-52, -48, -34, -3, -53, -31, -39, -29, -33, -20, -49, -31, -34}, new byte[]{-86, -113}), 0);
                ActivityLauncher.startActivityWithIntent(context, PhotoPickerFragment.class, i);
            }
        }).checkPermissions(context);
    }

    @Override
    public void onViewReady(LayoutInflater inflater, View rootView) {
        super.onViewReady(inflater, rootView);
        // Sets spacing of 10 on both axes with a transparent drawable, which gives gaps between
        // the three-column cells. firstLoad then starts loading once the list is configured.
        recyclerView.setDividerHeight(10.0F);
        recyclerView.setDividerWidth(10.0F);
        recyclerView.setHorizontalDrawable(getResources().getDrawable(R.color.color_transparent));
        firstLoad();
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void onLoadError() {
        showError();
    }

    @Override
    public BaseRecyclerAdapter<PhotoBean> createAdapter() {
        PhotoChoiceAdapter adapter = new PhotoChoiceAdapter();
        // Tells the adapter whether position 0 is the camera cell, and this must match
        // presenter.isShowCamera, which the click handlers use to offset positions.
        adapter.setSupportCamera(presenter.isShowCamera());
        adapter.setModel(this);
        return adapter;
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        // Three columns are used. GridLayoutManager extends LinearLayoutManager, so it fits the
        // declared return type.
        return new GridLayoutManager(activity, 3);
    }

    @Override
    public void onPhotoSelected(int position) {
        // first is the number of leading camera cells to skip. For example, with the camera shown,
        // tapping position 4 copies beans from index 1 onward and passes index 3 into that list.
        // Taps below first do nothing.
        int first = presenter.isShowCamera() ? 1 : 0;
        if (position >= first) {
            ArrayList<PhotoBean> photoList = new ArrayList<>();
            // If beans is null or holds only the camera cell, no preview screen is opened.
            if (beans != null && beans.size() > first) {
                for (int i = first; i < beans.size(); i++) {
                    PhotoBean photoBean = beans.get(i);
                    photoList.add(photoBean);
                }
                ImageSelectFragment.start(activity, photoList, presenter.getSelectLimit(), position - first, presenter.getMaxSelectCount(), REQUEST_PICK);
            }
        }
    }

    @Override
    public void onPhotoUnselected(int position) {
        // Position 0 counts as the camera cell only while the camera is shown. Every other
        // position toggles selection in the presenter.
        if (position == 0 && presenter.isShowCamera()) {
            //调起相机
            new PermissionBean()
                    .setFailDescription(getResources().getString(R.string.toast_permission_storage_and_camera))
                    .addPermissionItem()
                    .addDefaultItem()
                    .setResultListener(new PermissionCallbackStub() {
                        @Override
                        public void onCheckPermissionSuccess() {
                            ((app.photo.picker.PhotoPickerFragment) PhotoPickerFragment.getPresenter(PhotoPickerFragment.this))
                                    .startCamera(PhotoPickerFragment.getActivity(PhotoPickerFragment.this), REQUEST_CAMERA);
                        }
                    }).checkPermissions(activity);
        } else {
            presenter.togglePhotoSelection(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no presenter state changes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA: {
                    showMessage(getString(R.string.dlg_wait_for_camera));
                    // The capture result is chained into a second request under REQUEST_PREVIEW.
                    // That result returns here and leads to addCapturedPhoto.
                    presenter.restartCapture(REQUEST_PREVIEW);
                    break;
                }
                case REQUEST_PREVIEW: {
                    presenter.addCapturedPhoto();
                    break;
                }
                case REQUEST_PICK: {
                    // Reads the list under the key decoded from the same bytes launch uses for the
                    // initial photos, so the preview screen returns its selection in that extra.
                    ArrayList<PhotoBean> photoUris = data.getParcelableArrayListExtra(StringDecoder.decode(new byte[]{94, 48, 65, 44, 65, 43}, new byte[]{46, 88}));
                    presenter.setSelectedPhotos(photoUris);
                    break;
                }
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only this menu item is handled here. All others fall through to the superclass.
        if (R.id.menu_choice_photo == item.getItemId()) {
            presenter.confirmSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.text_select_pic_title);
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_choice_photo;
    }

    /**
     * Static accessors expose the activity and presenter fields to the anonymous permission
     * callback in onPhotoUnselected.
     */
    public static Activity getActivity(PhotoPickerFragment photoPickerActivity) {
        return photoPickerActivity.activity;
    }

    public static TitleBaseActivity getPresenter(PhotoPickerFragment photoPickerActivity) {
        return photoPickerActivity.presenter;
    }
}
