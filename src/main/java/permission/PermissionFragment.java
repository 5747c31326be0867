/*
 * Stores a boolean result for each permission id in a private SharedPreferences file, and holds
 * the PermissionBean taken from the launch arguments. initViews must run before
 * setPermissionResult or isPermissionAllowed, because it opens the preferences both of them use.
 */
package permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralrivia.cctool.bean.permission.PermissionBean;

import app.StringDecoder;
import ui.mvp.pager.FileModel;
import app.ui.base.TitleBaseActivity;

public class PermissionFragment extends TitleBaseActivity<FileModel> {
    private static final String PREF_NAME = StringDecoder.decode(new byte[]{-41, -40, -43, -48, -50, -50, -44, -44, -56, -45, -8, -49, -62, -50, -46, -47, -45}, new byte[]{-89, -67});

    private SharedPreferences sharedPreferences;
    private PermissionBean permissionBean;

    @Override
    public void readArguments(Bundle argument) {
        super.readArguments(argument);
        permissionBean = argument.getParcelable(StringDecoder.decode(new byte[]{29, 65, 31, 73, 4, 87, 30, 77, 2, 74}, new byte[]{109, 36}));
    }

    @Override
    public void initViews() {
        super.initViews();

        // The file name comes from PREF_NAME, which is decoded once when the class loads, so every
        // instance shares the same store.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setPermissionResult(String id, boolean result) {
        sharedPreferences.edit().putBoolean(id, result).apply();
    }

    public boolean isPermissionAllowed(String id) {
        // An id that has no stored result counts as allowed, because the default is true.
        return sharedPreferences.getBoolean(id, true);
    }

    public PermissionBean getPermissionBean() {
        return permissionBean;
    }
}
