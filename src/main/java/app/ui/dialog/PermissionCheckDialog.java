/*
 * Lists permission groups with their titles and descriptions, and marks each row as granted or not
 * by asking the system. bindView builds one row per item and stores the row and icon views on the
 * item bean, and checkPermissions later restyles them. setPermissionBean and both button listeners
 * must therefore be set before the dialog is created. checkPermissions can be run again to refresh
 * the marks and, when notify is true, to report a missing grant.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.cctool.bean.permission.PermissionBean;
import com.ralrivia.cctool.bean.permission.PermissionItemBean;
import com.ralrivia.danke.R;

import app.StringDecoder;
import app.permission.util.PermissionUtils;

public class PermissionCheckDialog extends BaseDialog {

    private PermissionBean permissionBean;
    private View.OnClickListener cancelButtonListener;
    private View.OnClickListener sureButtonListener;

    public PermissionCheckDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_check_permission;
    }

    /**
     * Empty hook that checkPermissions calls when notify is true and at least one item is not
     * granted.
     */
    public void onNeedFeedback() {

    }

    public void setSureButtonListener(View.OnClickListener listener) {
        this.sureButtonListener = listener;
    }

    /**
     * Empty hook that checkPermissions calls whenever every item is granted, whatever notify is.
     */
    public void onAllGranted() {

    }

    public void setPermissionBean(PermissionBean permissionBean) {
        this.permissionBean = permissionBean;
    }

    @Override
    public void bindView(View contentView) {

        TextView tvTitle = contentView.findViewById(R.id.dlg_check_permission_desc);
        // permissionBean is a precondition here; a null value fails with NullPointerException.
        tvTitle.setText(this.permissionBean.description);

        // 关闭按钮
        TextView tvCancel = contentView.findViewById(R.id.dlg_close);
        // These listeners replace the base sure and cancel handling, so neither button dismisses
        // the dialog by itself.
        tvCancel.setOnClickListener(this.cancelButtonListener);

        TextView tvSure = contentView.findViewById(R.id.dlg_sure);
        tvSure.setText(StringDecoder.decode(new byte[]{123, -68, 86, -65, 77}, new byte[]{58, -48}));
        tvSure.setOnClickListener(this.sureButtonListener);

        LayoutInflater inflater = LayoutInflater.from(context);

        // ------------------
        // 权限详细列表
        // ------------------
        ViewGroup itemRoot = contentView.findViewById(R.id.dlg_check_permission_content);

        TextView tvPermissionTitle;
        TextView tvPermissionDesc;
        View row;
        PermissionItemBean itemBean;
        for (int i = 0, cnt = this.permissionBean.items.size(); i < cnt; i++) {
            itemBean = this.permissionBean.items.get(i);

            // Inflated against itemRoot with attach false, so the row keeps its layout params,
            // then added explicitly below.
            row = inflater.inflate(R.layout.dlg_check_permission_item, itemRoot, false);
            // The content view and status icon are kept on the bean, so checkPermissions can
            // restyle them without looking them up again.
            itemBean.view = row.findViewById(R.id.dlg_check_permission_item_content);
            tvPermissionTitle = itemBean.view.findViewById(R.id.dlg_check_permission_item_title);
            tvPermissionDesc = itemBean.view.findViewById(R.id.dlg_check_permission_item_desc);
            itemBean.iconView = (ImageView) itemBean.view.findViewById(R.id.dlg_check_permission_item_status);
            tvPermissionTitle.setText(itemBean.title);
            tvPermissionDesc.setText(itemBean.description);

            itemRoot.addView(row);
        }


        // First pass with notify false: if everything is granted, onAllGranted still fires, but a
        // missing grant does not call onNeedFeedback.
        this.checkPermissions(false);

    }

    /**
     * An item counts as granted only when every permission in its list is granted. allGranted
     * stays true only if every item passes, so one failing item leads to onNeedFeedback when
     * notify is set. This needs bindView to have run first, because it uses the stored views.
     */
    public void checkPermissions(boolean notify) {
        boolean allGranted = true;
        for (PermissionItemBean item : this.permissionBean.items) {
            if (PermissionUtils.areAllGranted(getContext(), item.permissions.toArray(new String[0]))) {
                item.granted = true;
                item.iconView.setImageResource(R.drawable.icon_tick);
                item.view.setBackgroundResource(R.drawable.shape_check_permission_status_pass_bg);
            } else {
                allGranted = false;
                item.granted = false;
                item.iconView.setImageResource(R.drawable.icon_question_mark);
                item.view.setBackgroundResource(R.drawable.shape_check_permission_status_not_pass_bg);
            }
        }

        if (allGranted) {
            this.onAllGranted();
        } else if (notify) {
            this.onNeedFeedback();
        }
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        this.cancelButtonListener = listener;
    }
}
