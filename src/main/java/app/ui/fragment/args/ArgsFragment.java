/*
 * Once the parent's onCreate has run, reads a string from mBundle into url and exposes it through
 * getUrl. isBackButtonHidden returns the hasTitle flag.
 */
package app.ui.fragment.args;

import android.os.Bundle;

import app.StringDecoder;
import app.ui.base.TitleBaseActivity;
import ui.mvp.pager.FileModel;

public class ArgsFragment extends TitleBaseActivity<FileModel> {
    private String url, name;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        url = mBundle.getString(StringDecoder.decode(new byte[]{-12, 1, -19}, new byte[]{-127, 115}));
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    /**
     * 有标题栏时用它返回，页面自带的返回键隐藏
     */
    public boolean isBackButtonHidden() {
        return hasTitle;
    }

}
