/*
 * Pages through a list of photos, lets the user toggle the selection of each one and confirm the
 * choice. start puts the flags, the start position and two limits into an Intent. It passes the
 * full photo list through a static setter on PhotoSelectActivity rather than the Intent, then
 * launches for a result. The presenter drives the view through callbacks: onPhotosLoaded refills
 * the pager and jumps to a page, onPhotoCheckChanged updates the confirm button and check icon,
 * and onPageReset refreshes the adapter. Clicks go the other way, to toggleSelect,
 * finishWithSelection or closeActivity.
 */
package app.gallery.preview;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.cctool.widget.custom.CustomViewPager;
import com.ralrivia.danke.R;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.community.photo.detail.CyclePhotoPagerAdapter;
import app.navigation.ActivityLauncher;
import app.photo.listener.PhotoListListener;
import app.photo.picker.PhotoSelectActivity;
import app.ui.base.fragment.ToolbarLoadingFragment;

public class ImageSelectFragment extends ToolbarLoadingFragment<PhotoSelectActivity> implements
        PhotoListListener, ViewPager.OnPageChangeListener {
    private ImageView checkIcon;
    private TextView confirmText;
    /**
     * This list instance is given to the pager adapter when the adapter is built. onPhotosLoaded
     * therefore refills it in place, with clear and addAll, and then notifies the adapter.
     */
    private List<PhotoBean> selectedPhotos = new ArrayList<>();
    private CyclePhotoPagerAdapter pagerAdapter;

    public static void start(Activity context, ArrayList<PhotoBean> allList, int maxUpperLimit, int position,
            int selectMaxNumber, int requestCode) {
        final Intent it = new Intent();
        it.putExtra(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), false);
        it.putExtra(StringDecoder.decode(new byte[]{-52, -48, -34, -3, -53, -31, -39, -29, -33, -20, -49, -31, -34}, new byte[]{-86, -113}), 1);
        it.putExtra(StringDecoder.decode(new byte[]{-116, 46, -127, 37, -99}, new byte[]{-27, 64}), position);
        it.putExtra(StringDecoder.decode(new byte[]{-21, -7, -2, -57, -27, -9, -13, -10, -14}, new byte[]{-122, -104}), selectMaxNumber);
        it.putExtra(StringDecoder.decode(new byte[]{-77, 66, -84, 66, -93, 83, -97, 75, -87, 74, -87, 83}, new byte[]{-64, 39}), maxUpperLimit);
        // The photo list does not travel in the Intent. It is handed to PhotoSelectActivity
        // through this static setter before the launch.
        PhotoSelectActivity.setSourcePhotos(allList);
        ActivityLauncher.startActivityForResultWithIntent(context, ImageSelectFragment.class, "",
                it, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_large_image;
    }

    private CustomViewPager pagerView;

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        pagerView = (CustomViewPager) findViewById(R.id.layout_viewpager);
        pagerView.addOnPageChangeListener(this);
        // The adapter starts over the empty selectedPhotos list. Pages only appear once
        // onPhotosLoaded fills it.
        pagerAdapter = new CyclePhotoPagerAdapter(activity, selectedPhotos);
        pagerView.setAdapter(pagerAdapter);
        confirmText = (TextView) findViewById(R.id.fragment_view_large_image_confirm);
        checkIcon = (ImageView) findViewById(R.id.fragment_choice_photo_check);
        findViewById(R.id.fragment_choice_photo_check_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets the pager's current index, so its own indexing has to match
                // the adapter positions.
                int index = pagerView.getCurrentItem();
                presenter.toggleSelect(index);
            }
        });
        findViewById(R.id.layout_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.finishWithSelection();
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each page change asks the presenter whether the new position is selected and sets the
        // check icon to match.
        this.checkIcon.setSelected(this.presenter.isSelected(position));
    }

    @Override
    public void onPageReset() {
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotosLoaded(List<PhotoBean> list, int selectSize, int gotoPosition, boolean selected) {
        this.selectedPhotos.clear();
        this.selectedPhotos.addAll(list);
        this.pagerAdapter.notifyDataSetChanged();
        // The page is set only after the adapter has been notified of the new list. ViewPager
        // limits setCurrentItem to the adapter's current count, so setting it earlier could land
        // on the wrong page.
        this.pagerView.setCurrentItem(gotoPosition);
        // The confirm button and check icon go through the same path as a toggle, so their state
        // matches the loaded data.
        this.onPhotoCheckChanged(selectSize, selected);
    }

    @Override
    public void onPhotoCheckChanged(int checkCount, boolean isCheck) {
        // A count below 1 disables confirm and shows the plain label. For example, a count of 3
        // enables it and formats 3 into the confirm string.
        if (checkCount < 1) {
            confirmText.setEnabled(false);
            confirmText.setText(R.string.dlg_sure);
        } else {
            confirmText.setEnabled(true);
            String tip = this.activity.getString(R.string.text_view_large_image_confirm, checkCount);
            confirmText.setText(tip);
        }
        this.checkIcon.setSelected(isCheck);
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getToolbarLayoutId() {
        // Returns 0 as the toolbar layout id. Back navigation is wired to a view inside this
        // fragment's own layout instead.
        return 0;
    }

}
