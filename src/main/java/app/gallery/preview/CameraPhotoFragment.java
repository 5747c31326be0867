/*
 * Shows one camera photo in a toolbar fragment and lets the user confirm it from the menu. start
 * puts a file path and two flag values into an Intent and launches this fragment for a result
 * under the camera title. Once the view exists, loadData asks the inherited presenter for the file
 * URI and has ImageLoader draw it into the image view. The menu item calls
 * presenter.confirmResult.
 */
package app.gallery.preview;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralrivia.danke.R;

import app.StringDecoder;
import app.image.glide.ImageLoader;
import app.navigation.ActivityLauncher;
import app.photo.picker.FileResultActivity;
import app.ui.base.fragment.ToolbarLoadingFragment;
import ui.mvp.pager.FileModel;

public class CameraPhotoFragment extends ToolbarLoadingFragment<FileResultActivity> implements FileModel {
    private ImageView cameraImage;

    /**
     * requestCode goes through unchanged to ActivityLauncher, so the caller can match the result
     * to this launch.
     */
    public static void start(Activity activity, String filePath, int requestCode) {
        Intent it = new Intent();
        it.putExtra(StringDecoder.decode(new byte[]{65, 49, 69, 56}, new byte[]{49, 80}), filePath);
        it.putExtra(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), true);
        it.putExtra(StringDecoder.decode(new byte[]{-52, -48, -34, -3, -53, -31, -39, -29, -33, -20, -49, -31, -34}, new byte[]{-86, -113}), 1);
        ActivityLauncher.startActivityForResultWithIntent(activity, CameraPhotoFragment.class, activity.getString(R.string.text_camera), it, requestCode);
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_choice_photo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_img;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        // loadData draws into this field, so it needs onViewCreated to have run first.
        this.cameraImage = view.findViewById(R.id.layout_img);
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void loadData() {
        super.loadData();
        final String fileUri = presenter.getFileUri();
        // The URI from the presenter serves as both the request tag and the load model.
        new ImageLoader.ImageRequestBuilder().withContext(activity).withTag(fileUri).withModel(fileUri).withRadius(0)
                .withImageView(this.cameraImage).into();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the confirm item is handled here, and returning true ends its handling. Other items
        // go to the superclass.
        if (R.id.menu_choice_photo == item.getItemId()) {
            presenter.confirmResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public CharSequence getTitleText() {
        return activity.getString(R.string.text_camera);
    }
}
