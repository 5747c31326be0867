package permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralrivia.cctool.bean.permission.PermissionBean;

import app.StringDecoder;
import ui.mvp.pager.FileModel;
import app.ui.base.TitleBaseActivity;

public class PermissionFragment extends TitleBaseActivity<FileModel> {
    private static final String PREF_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    private SharedPreferences sharedPreferences;
    private PermissionBean permissionBean;

    @Override
    public void readArguments(Bundle argument) {
        super.readArguments(argument);
        permissionBean = argument.getParcelable(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initView() {
        super.initView();

        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setPermissionResult(String id, boolean result) {
        sharedPreferences.edit().putBoolean(id, result).apply();
    }

    public boolean isPermissionAllowed(String id) {
        return sharedPreferences.getBoolean(id, true);
    }

    public PermissionBean getPermissionBean() {
        return permissionBean;
    }
}
