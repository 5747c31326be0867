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
        this.hasTitle = this.hasTitle & bundle.getBoolean(StringDecoder.decode(new byte[0], new byte[0]), true);
        this.hasBottomBar = bundle.getBoolean(StringDecoder.decode(new byte[0], new byte[0]), true);
        this.hasLoading = bundle.getBoolean(StringDecoder.decode(new byte[0], new byte[0]), true);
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
        return 0;
    }

    public boolean isTitleShown() {
        return hasTitle;
    }
}
