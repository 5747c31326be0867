package app.ui.fragment.args;

import android.os.Bundle;

import app.StringDecoder;
import app.ui.base.TitleBaseActivity;
import ui.mvp.pager.FileModel;

public class ArgsFragment extends TitleBaseActivity<FileModel> {
    private String token, name;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        token = mBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

}
