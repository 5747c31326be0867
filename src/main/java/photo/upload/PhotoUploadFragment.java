/*
 * Collects the photos pushed by PhotoObserverRegistry and, on submit, compresses them, uploads
 * them as a batch and posts the returned keys with the form fields as one content request. The
 * chain runs in this order: submit saves the text fields and the joined category ids, shows a
 * loading dialog and calls compressImages. Its callback calls uploadPhotos, whose success joins
 * the keys into picsJoined, clears the temp directory and calls uploadContent. An upload error, a
 * request failure and a request success each hide the dialog. The observer is registered in
 * initViews and removed in onDestroy.
 */
package photo.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.ralrivia.cctool.app.App;
import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.danke.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.StringDecoder;
import app.common.util.DensityUtils;
import app.common.util.ImageCompressor;
import app.common.account.LoginManager;
import app.tool.paging.ApiResponse;
import app.model.tool.ToolInfo;
import ui.mvp.gallery.PhotoListHost;
import app.request.params.ContentParams;
import app.net.request.CallbackDispatcher;
import app.upload.batch.BatchUploader;
import app.upload.batch.UploadCallback;
import app.observer.photo.PhotoObserverRegistry;
import app.ui.base.TitleBaseActivity;
import app.util.BitmapEffects;
import app.util.FileUtils;
import app.util.KeyBuilder;
import app.util.ToastUtils;

public class PhotoUploadFragment extends TitleBaseActivity<PhotoListHost> implements PhotoObserverRegistry.PhotoObserver {
    //照片
    private final ArrayList<PhotoBean> photoBeans = new ArrayList<>();

    /**
     * Decoded in initViews; addWatermark draws it onto a photo as the image watermark.
     */
    private Bitmap waterMark;
    /**
     * Set only when submit receives a non-null category list, so a later submit with null keeps
     * the ids from the earlier one.
     */
    private String categoryIds;

    private String title;
    private String contentValue;
    private String description;

    /**
     * Written by the uploader success callback just before uploadContent reads it.
     */
    private String picsJoined;

    @Override
    public void readArguments(Bundle argument) {
        super.readArguments(argument);
    }

    @Override
    public void initViews() {
        super.initViews();
        waterMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_water_mark_1);
        PhotoObserverRegistry.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PhotoObserverRegistry.getInstance().removeListener(this);
    }

    //删除照片
    public boolean removePhoto(int position) {
        if (!photoBeans.isEmpty()) {
            // A negative or too-large position leaves the list unchanged and returns false.
            if (position >= 0 && position < photoBeans.size()) {
                photoBeans.remove(position);
                return true;
            }
        }
        return false;
    }

    public boolean isPhotosEmpty() {
        return photoBeans.isEmpty();
    }

    public ArrayList<PhotoBean> getPhotoBeans() {
        // Returns the live list, so any change a caller makes also changes what submit uploads.
        return photoBeans;
    }

    @Override
    public void onPhotosChanged(PhotoBean... photos) {
        // Each notification carries the full selection, so the list is replaced rather than
        // appended to before the presenter redraws it.
        photoBeans.clear();
        photoBeans.addAll(Arrays.asList(photos));
        mPresenter.showPhotos(photoBeans);
    }

    //提交
    public void submit(String title, String contentValue, String description, List<ToolInfo> categoryBeans) {
        // With no photos, nothing is stored or sent and only a toast is shown.
        if (!photoBeans.isEmpty()) {
            this.title = title;
            this.contentValue = contentValue;
            this.description = description;

            if (categoryBeans != null) {
                StringBuilder categoryBuilder = new StringBuilder();
                for (ToolInfo categoryBean : categoryBeans) {
                    // The separator goes only between ids, so three tools give id1, separator,
                    // id2, separator, id3.
                    if (categoryBuilder.length() > 0) {
                        categoryBuilder.append(StringDecoder.decode(new byte[]{112}, new byte[]{92, 16}));
                    }
                    categoryBuilder.append(categoryBean.toolId);
                }
                categoryIds = categoryBuilder.toString();
            }

            showLoadingDialog(R.string.dlg_upload_content_ing);

            List<String> pictures = new ArrayList<>();
            for (PhotoBean photoBean : photoBeans) {
                // The staticUrl of each photo is the local source path handed to the compressor.
                pictures.add(photoBean.staticUrl);
            }
            compressImages(pictures);
        } else {
            ToastUtils.getInstance().showShort(R.string.toast_upload_pic_empty);
        }
    }

    //提交内容
    private void uploadContent() {
        ContentParams params = new ContentParams();
        // The tool id comes from the app_key resource and the creator id from the login token.
        params.setToolId(context.getResources().getString(R.string.app_key));
        params.setModuleName(title);
        params.loadPackageInfo(App.getAppInstance().getPackageName());
        params.setCategoryIds(categoryIds);
        params.setPics(picsJoined);
        params.setDescription(description);
        params.setCode(contentValue);
        params.setCreatorId(LoginManager.getInstance().getToken());

        request(params, new CallbackDispatcher<String>() {
            @Override
            public void onFailure(ApiResponse<String> bean) {
                super.onFailure(bean);
                hideLoadingDialog();
                ToastUtils.getInstance().showLong(bean.message);
            }

            @Override
            public void onSuccess(ApiResponse<String> bean) {
                super.onSuccess(bean);
                ToastUtils.getInstance().showShort(StringDecoder.decode(new byte[]{-29, 55, -38, 40, -41, 35, -45, 35, -102, 103, -63, 38, -33, 51, -33, 41, -47, 103, -48, 40, -60, 103, -60, 34, -64, 46, -45, 48}, new byte[]{-74, 71}));
                hideLoadingDialog();
                // The activity closes only on success; on failure the form stays open so the user
                // can resubmit.
                PhotoUploadFragment.this.finishActivity();
            }
        });
    }

    //上传图片
    private void uploadPhotos(List<String> pictures) {
        // onAllDone walks filePaths in their input order and looks up each path's uploaded key, so
        // the key order matches the photo order whatever order the uploads finish in.
        BatchUploader<List<String>> batchUploader = new BatchUploader<List<String>>() {
            @Override
            public void onAllDone() {
                List<String> resultKey = new ArrayList<>();
                for (String key : filePaths) {
                    resultKey.add(uploadedKeys.get(key));
                }
                notifySuccess(resultKey);
            }
        };
        batchUploader.setContext(context);
        batchUploader.setFilePaths(pictures);
        batchUploader.setListener(new UploadCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                StringBuilder stringBuilder = new StringBuilder();
                if (!result.isEmpty()) {
                    for (int i = 0; i < result.size(); i++) {
                        stringBuilder.append(result.get(i));
                        stringBuilder.append(StringDecoder.decode(new byte[]{112}, new byte[]{92, 16}));
                    }
                }
                // A separator follows every key, including the last, so cutting one character off
                // the end leaves the keys joined with a separator between each pair; no keys gives
                // an empty string.
                picsJoined = stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";

                //删除临时文件
                deleteTempDir();

                // Must come after picsJoined is set, because uploadContent sends it as the pics
                // field.
                uploadContent();
            }

            @Override
            public void onError(String message) {
                // On an error, neither the content request nor the temp cleanup runs, so the
                // compressed files stay in the directory.
                ToastUtils.getInstance().showLong(message);
                hideLoadingDialog();
            }
        });
        batchUploader.start();
    }

    //删除临时文件
    private void deleteTempDir() {
        // Removes the same directory that compressImages writes into and addWatermark saves into.
        FileUtils.deleteRecursively(new File(KeyBuilder.getDirPath(context, false)));
    }

    //压缩图片
    private void compressImages(List<String> pictureList) {
        // The compressed copies are written to the temp directory, and the callback receives their
        // paths rather than the source paths.
        String dirPath = KeyBuilder.getDirPath(context, false);
        ImageCompressor imageCompressor = new ImageCompressor(pictureList, dirPath);
        imageCompressor.setCallback(new ImageCompressor.Callback() {
            @Override
            public void onCompressed(List<String> pictures) {
                //上传图片
                uploadPhotos(pictures);
            }
        });

        imageCompressor.compressAll(context);
    }

    //添加水印
    private String addWatermark(String absoluteFilePath) {
        File file = new File(absoluteFilePath);
        String fileName = file.getName();
        String fileNameTrim = fileName;
        String savePath = KeyBuilder.getDirPath(context, false) + File.separator + fileNameTrim;
        File saveFile = new File(savePath);
        // A file of the same name already in the temp directory is returned without redrawing, so
        // two sources that share a file name map to one output.
        if (saveFile.exists()) {
            return savePath;
        }

        // The image watermark is applied first and the text watermark (11dp, white) on top of it.
        Bitmap tempBm = BitmapEffects.addWatermarkImage(BitmapFactory.decodeFile(absoluteFilePath), waterMark);
        tempBm = BitmapEffects.addWatermarkText(tempBm, App.getAppInstance().getString(R.string.text_water_mark), App.getAppInstance().getResources().getColor(R.color.color_text), DensityUtils.dpToPx(11), Color.WHITE, false, 70);
        // If drawing yields no bitmap, the source path is returned so the caller still has a
        // usable file.
        if (tempBm != null) {
            FileUtils.saveBitmap(savePath, tempBm);
            // The bitmap is recycled only after it has been saved to disk, which frees its pixel
            // memory; it must not be used after this point.
            try {
                tempBm.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return savePath;
        } else {
            return absoluteFilePath;
        }
    }
}
