/*
 * Adds three display flags, for the title bar, the bottom bar and the loading view, read from
 * launch arguments with true as the default. The title layout is chosen only while the title flag
 * stays set.
 */
package app.ui.base;

import android.os.Bundle;

import com.ralrivia.danke.R;

import app.StringDecoder;
import ui.mvp.pager.FileModel;

public class TitleBaseActivity<IModelImp extends FileModel> extends BaseLifecycleActivity<IModelImp> {

    public boolean hasTitle = true;

    public boolean hasBottomBar = true;

    public boolean hasLoading = true;

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // ANDed with the current value, so a setHasTitle(false) made before readArguments stays
        // false even if the argument is true; the other two flags are simply overwritten.
        this.hasTitle = this.hasTitle & bundle.getBoolean(StringDecoder.decode(new byte[]{118, -5, 109, -59, 106, -13, 106, -10, 123}, new byte[]{30, -102}), true);
        this.hasBottomBar = bundle.getBoolean(StringDecoder.decode(new byte[]{-75, -4, -82, -62, -65, -14, -87, -23, -78, -16, -126, -1, -68, -17}, new byte[]{-35, -99}), true);
        this.hasLoading = bundle.getBoolean(StringDecoder.decode(new byte[]{-20, 12, -9, 50, -24, 2, -27, 9, -19, 3, -29}, new byte[]{-124, 109}), true);
    }

    public boolean isLoadingEnabled() {
        return hasLoading;
    }

    public void setHasLoading(boolean hasLoading) {
        this.hasLoading = hasLoading;
    }

    public boolean isBottomBarShown() {
        return hasBottomBar;
    }

    public int getLayoutId() {
        if (hasTitle) {
            return R.layout.actionbar_title_layout;
        }
        // 0 stands for no title layout when the title flag is off.
        return 0;
    }

    public boolean isTitleShown() {
        return hasTitle;
    }
}
