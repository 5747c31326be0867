/*
 * A photo pager opened through start, which packs the photo list and the start position into an
 * Intent for a generic host activity. The adapter is built in onViewCreated around the photos list
 * object. loadArguments fills that list in place and then moves the pager, so it must run after
 * onViewCreated. Page changes and onShow update currentPosition and the one-based index text.
 * onDismiss from the adapter's listener closes the activity.
 */
package app.gift.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.cctool.bean.community.PhotoBean;
import com.ralrivia.danke.R;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.community.adapter.PhotoPagerAdapter;
import app.navigation.ActivityLauncher;
import app.ui.base.fragment.ToolbarLoadingFragment;

public class PhotoPagerFragment extends ToolbarLoadingFragment implements ViewPager.OnPageChangeListener,
        PhotoPagerAdapter.PhotoActionListener {

    private PhotoPagerAdapter adapter;
    private ViewPager viewPager;

    private TextView indexText;
    /**
     * This list is shared with the adapter, so it is filled in place and never reassigned.
     */
    private List<PhotoBean> photos = new ArrayList<>();
    /**
     * This is the zero-based index of the shown photo; the text displays it plus one.
     */
    private int currentPosition;

    public static void start(Context context, ArrayList<PhotoBean> photoBeans, int position) {
        Intent intent = new Intent();
        intent.setClass(context, BaseActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), photoBeans);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), position);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        ActivityLauncher.startActivityWithIntent(context, PhotoPagerFragment.class, intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_picture;
    }

    private void updateIndex(int position) {
        currentPosition = position;
        // For position 2 of 5 photos the values are 3 and 5. With no photos the second value is 0.
        indexText.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                position + 1, photos.size()));
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View container) {
        super.onViewCreated(inflater, container);
        viewPager = container.findViewById(R.id.layout_viewpager);
        indexText = container.findViewById(R.id.fragment_picture_index);
        adapter = new PhotoPagerAdapter(context, photos, this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onShow() {
        super.onShow();
        updateIndex(currentPosition);
        // The adapter is notified here because its list is filled in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss() {
        // Dismissal from the adapter ends the whole host activity.
        closeActivity();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndex(position);
    }

    @Override
    public void loadArguments() {
        super.loadArguments();
        Bundle args = getArguments();
        // Reads back the list stored by start. getArguments must not be null here; a missing list
        // leaves photos empty.
        @SuppressWarnings("unchecked")
        List<PhotoBean> list = (List<PhotoBean>) args.getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (list != null) {
            photos.addAll(list);
        }
        currentPosition = args.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                0);
        // With no stored position, the default 0 opens the first photo.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onImageLongPress(int position) {
    }

    @Override
    public void onSave() {

    }
}
