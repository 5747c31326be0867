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
import app.util.FileUtils2;
import app.util.KeyBuilder;
import app.util.ToastUtils;
import app.image.glide.ImageLoader;

public class PicturePreviewFragment extends ToolbarLoadingFragment implements ViewPager.OnPageChangeListener, PhotoPagerAdapter.PhotoActionListener {
    private ViewPager viewPager;
    private TextView saveText;
    private TextView indexText;
    private PhotoPagerAdapter adapter;
    private int currentPosition;
    private List<PhotoBean> photoList = new ArrayList<>();

    private void updateIndex(int position) {
        currentPosition = position;
        indexText.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), position + 1, photoList.size()));
    }


    public static void start(Context context, ArrayList<PhotoBean> photos, int initIndex) {
        Intent intent = new Intent();
        intent.setClass(context, BaseActivity.class);
        intent.putParcelableArrayListExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), photos);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), initIndex);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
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
                new PermissionBean().addDefaultItem().setResultListener(new PermissionCallbackStub() {
                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        saveImage();
                    }
                }).checkPermissions(activity);
            }
        });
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
        Bundle arguments = getArguments();
        final ArrayList<PhotoBean> photoBeans = arguments.getParcelableArrayList(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (photoBeans != null) {
            photoList.addAll(photoBeans);
        }
        final int index = arguments.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        currentPosition = index;
        viewPager.setCurrentItem(index);
    }

    private void saveImage() {
        if (photoList != null && !photoList.isEmpty()) {
            saveText.setEnabled(false);
            final PhotoBean photoBean = photoList.get(currentPosition);
            final File imgFile = new File(ImageLoader.getInstance().getCachePath(photoBean.staticUrl));
            if (imgFile.exists()) {
                String saveDir = KeyBuilder.getSaveDirectory(activity);
                if (TextUtils.isEmpty(saveDir)) {
                    ToastUtils.getInstance().showShort(R.string.toast_sdcard_file_can_not_use);
                } else {
                    final String originHttpPath = Uri.parse(photoBean.staticUrl).getPath();
                    if (!TextUtils.isEmpty(originHttpPath)) {
                        // The target file name is derived from the path of the image URL
                        String savePath = originHttpPath.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && originHttpPath.length() > 1
                                ? originHttpPath.substring(1) : originHttpPath;
                        savePath = savePath.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (!savePath.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && !savePath.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            savePath = savePath + StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        final File savedFile = new File(saveDir, savePath);
                        if (savedFile.exists()) {
                            ToastUtils.getInstance().showShort(R.string.toast_pic_save_success);
                        } else {
                            final boolean success = FileUtils2.copyFile(imgFile, savedFile);
                            try {
                                activity.sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + savedFile.getAbsolutePath())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (success) {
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
    public void onPageSelected(int mSelection) {
        updateIndex(mSelection);
    }

    @Override
    public void onPhotoLongClick(final int index) {
        new PermissionBean().addDefaultItem().setResultListener(new PermissionCallbackStub() {
            @Override
            public void onCheckPermissionSuccess() throws RemoteException {
                saveImage();
            }
        }).checkPermissions(activity);
    }
}
