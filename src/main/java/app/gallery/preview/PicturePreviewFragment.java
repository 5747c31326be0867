/*
 * Shows a swipeable full-screen viewer for a list of photos, with a page counter and an action
 * that saves the shown photo to storage. start sends the photos and the start index in an Intent
 * to BaseActivity. loadArguments copies them into photoList and moves the pager, and loadData
 * refreshes the counter and the adapter. onPageSelected keeps currentPosition on the shown page,
 * and saveImage uses it to pick the photo. The save text and a long press both run a permission
 * check first and call saveImage only when it succeeds; a tap on a photo closes the screen.
 */
package app.gallery.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.cctool.bean.permission.PermissionBean;
import com.ralrivia.danke.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.community.photo.detail.PhotoPagerAdapter;
import app.navigation.ActivityLauncher;
import app.ui.base.fragment.ToolbarLoadingFragment;
import app.ui.callback.PermissionCallbackStub;
import app.util.FileUtils;
import app.util.KeyBuilder;
import app.util.ToastUtils;
import app.image.glide.ImageLoader;

public class PicturePreviewFragment extends ToolbarLoadingFragment implements ViewPager.OnPageChangeListener, PhotoPagerAdapter.PhotoActionListener {
    private ViewPager viewPager;
    private TextView saveText;
    private TextView indexText;
    private PhotoPagerAdapter adapter;
    /**
     * Zero-based index of the shown photo. updateIndex passes position + 1 and the list size to
     * the format, so index 0 in a list of 4 passes 1 and 4.
     */
    private int currentPosition;
    private List<PhotoBean> photoList = new ArrayList<>();

    private void updateIndex(int position) {
        currentPosition = position;
        indexText.setText(String.format(StringDecoder.decode(new byte[]{17, -88, 27, -23, 80}, new byte[]{52, -52}), position + 1, photoList.size()));
    }


    public static void start(Context context, ArrayList<PhotoBean> photos, int initIndex) {
        Intent intent = new Intent();
        // The Intent names BaseActivity explicitly. It is started without a request code, so no
        // result comes back.
        intent.setClass(context, BaseActivity.class);
        intent.putParcelableArrayListExtra(StringDecoder.decode(new byte[]{94, 48, 65, 44, 65, 43}, new byte[]{46, 88}), photos);
        intent.putExtra(StringDecoder.decode(new byte[]{-116, 46, -127, 37, -99}, new byte[]{-27, 64}), initIndex);
        intent.putExtra(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), false);
        intent.putExtra(StringDecoder.decode(new byte[]{-52, -48, -34, -3, -53, -31, -39, -29, -33, -20, -49, -31, -34}, new byte[]{-86, -113}), 0);
        ActivityLauncher.startActivityWithIntent(context, PicturePreviewFragment.class, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picture;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        viewPager = view.findViewById(R.id.layout_viewpager);
        saveText = view.findViewById(R.id.fragment_picture_save);
        indexText = view.findViewById(R.id.fragment_picture_index);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs only inside the success callback. If the permission check fails,
                // nothing is saved and the button stays enabled.
                new PermissionBean().addDefaultItem().setResultListener(new PermissionCallbackStub() {
                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        saveImage();
                    }
                }).checkPermissions(activity);
            }
        });
        // The adapter gets photoList itself, and this fragment as the listener for tap, long-press
        // and camera events.
        adapter = new PhotoPagerAdapter(activity, photoList, this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void loadData() {
        super.loadData();
        // Shows the counter for the position that loadArguments set, then refreshes the adapter,
        // which by now holds the copied photos.
        updateIndex(currentPosition);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoTap() {
        closeActivity();
    }

    @Override
    public void onCameraClick() {
    }

    @Override
    public void loadArguments() {
        super.loadArguments();
        // This method uses viewPager, so it must run after onViewCreated.
        Bundle arguments = getArguments();
        final ArrayList<PhotoBean> photoBeans = arguments.getParcelableArrayList(StringDecoder.decode(new byte[]{94, 48, 65, 44, 65, 43}, new byte[]{46, 88}));
        // If the photo list is missing, photoList stays empty and saveImage then does nothing.
        if (photoBeans != null) {
            photoList.addAll(photoBeans);
        }
        // If no index was passed, the viewer starts at 0.
        final int index = arguments.getInt(StringDecoder.decode(new byte[]{-116, 46, -127, 37, -99}, new byte[]{-27, 64}), 0);
        currentPosition = index;
        viewPager.setCurrentItem(index);
    }

    private void saveImage() {
        if (photoList != null && !photoList.isEmpty()) {
            // The button is disabled during the save. Whichever inner case is taken, it is enabled
            // again at the end of this branch.
            saveText.setEnabled(false);
            final PhotoBean photoBean = photoList.get(currentPosition);
            // The source is the image loader's cached file for staticUrl. If that file does not
            // exist, nothing is copied and no message appears.
            final File imgFile = new File(ImageLoader.getInstance().getCachePath(photoBean.staticUrl));
            if (imgFile.exists()) {
                String saveDir = KeyBuilder.getSaveDirectory(activity);
                // If no save directory is available, the user sees a toast and no file is written.
                if (TextUtils.isEmpty(saveDir)) {
                    ToastUtils.getInstance().showShort(R.string.toast_sdcard_file_can_not_use);
                } else {
                    // Only the path part of the image URL names the target file. If that path is
                    // empty, the method ends without any message.
                    final String originHttpPath = Uri.parse(photoBean.staticUrl).getPath();
                    if (!TextUtils.isEmpty(originHttpPath)) {
                        // The target file name is derived from the path of the image URL
                        String savePath = originHttpPath.startsWith(StringDecoder.decode(new byte[]{109}, new byte[]{66, 9})) && originHttpPath.length() > 1
                                ? originHttpPath.substring(1) : originHttpPath;
                        // Two different characters are replaced with the same string. As a result,
                        // different URL paths can map to the same target name.
                        savePath = savePath.replace(StringDecoder.decode(new byte[]{109}, new byte[]{66, 9}), StringDecoder.decode(new byte[]{12}, new byte[]{83, -96}))
                                .replace(StringDecoder.decode(new byte[]{63}, new byte[]{5, -89}), StringDecoder.decode(new byte[]{12}, new byte[]{83, -96}));
                        // If the name ends with neither of the two accepted suffixes, the first
                        // suffix is appended.
                        if (!savePath.endsWith(StringDecoder.decode(new byte[]{-14, -75, -84, -72}, new byte[]{-36, -33})) && !savePath.endsWith(StringDecoder.decode(new byte[]{29, -17, 93, -8}, new byte[]{51, -97}))) {
                            savePath = savePath + StringDecoder.decode(new byte[]{-14, -75, -84, -72}, new byte[]{-36, -33});
                        }
                        final File savedFile = new File(saveDir, savePath);
                        // An existing target counts as saved. No copy is made and the file is not
                        // overwritten.
                        if (savedFile.exists()) {
                            ToastUtils.getInstance().showShort(R.string.toast_pic_save_success);
                        } else {
                            // The copy result is kept for the toast. The broadcast below is sent
                            // whether or not the copy succeeded.
                            final boolean success = FileUtils.copyFile(imgFile, savedFile);
                            try {
                                // The broadcast URI is a fixed prefix plus the saved file's
                                // absolute path. Any exception here is printed and ignored, so the
                                // result toast still shows.
                                activity.sendBroadcast(new Intent(StringDecoder.decode(new byte[]{59, -79, 62, -83, 53, -74, 62, -15, 51, -79, 46, -70, 52, -85, 116, -66, 57, -85, 51, -80, 52, -15, 23, -102, 30, -106, 27, -128, 9, -100, 27, -111, 20, -102, 8, -128, 9, -100, 27, -111, 5, -103, 19, -109, 31}, new byte[]{90, -33}),
                                        Uri.parse(StringDecoder.decode(new byte[]{-49, 119, -59, 123, -109, 49, -122}, new byte[]{-87, 30}) + savedFile.getAbsolutePath())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (success) {
                                // On success the toast includes the saved file's absolute path.
                                ToastUtils.getInstance().showShort(getString(R.string.toast_pic_save_success_2, savedFile.getAbsolutePath()));
                            } else {
                                ToastUtils.getInstance().showShort(R.string.toast_pic_save_fail);
                            }
                        }
                    }
                }
            }
            saveText.setEnabled(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPosition on the shown page, so a later save picks this photo.
        updateIndex(position);
    }

    @Override
    public void onPhotoLongClick(final int index) {
        // The long-pressed index is not passed on. saveImage saves the photo at currentPosition,
        // which onPageSelected keeps on the shown page.
        new PermissionBean().addDefaultItem().setResultListener(new PermissionCallbackStub() {
            @Override
            public void onCheckPermissionSuccess() throws RemoteException {
                saveImage();
            }
        }).checkPermissions(activity);
    }
}
