/*
 * Lets a fragment show inside its own Dialog. onGetLayoutInflater creates the dialog with the
 * chosen theme and returns an inflater bound to its context. onActivityCreated moves the
 * fragment's view into the dialog. onStart and onStop show and hide it, and onDestroyView
 * dismisses and drops it. The fragment must forward these calls in lifecycle order, and no dialog
 * is made when showsDialog is false.
 */
package app.ui.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 让普通页面以对话框显示：页面的视图放进自己持有的 Dialog
 */
public class DialogDelegate {
    private final Fragment fragment;
    private Dialog dialog;
    private boolean showsDialog = true;
    private boolean cancelable = true;
    private int theme = 0;

    public DialogDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setup(Fragment fragment) {
        // A fragment added without a container has id 0 and shows as a dialog; one placed in a
        // layout container does not.
        setShowsDialog(fragment.getId() == 0);
    }

    public void show(FragmentManager manager, Fragment fragment, String tag) {
        // Added with no container view, so the fragment gets id 0.
        manager.beginTransaction().add(fragment, tag).commit();
    }

    public int commit(FragmentTransaction transaction, Fragment fragment, String tag) {
        return transaction.add(fragment, tag).commit();
    }

    public void showNow(FragmentManager manager, Fragment fragment, String tag) {
        // commitNow runs the transaction at once instead of scheduling it.
        manager.beginTransaction().add(fragment, tag).commitNow();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean getShowsDialog() {
        return showsDialog;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public int getTheme() {
        return theme;
    }

    public void notifyStateChanged(Fragment fragment) {
        if (dialog != null) {
            // Updates only a dialog that already exists; a dialog created later reads cancelable
            // when it is built.
            dialog.setCancelable(cancelable);
        }
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public LayoutInflater onGetLayoutInflater(Activity activity, LayoutInflater inflater) {
        // When not showing as a dialog or without an Activity, the inflater is returned as is and
        // dialog stays null, so the later hooks do nothing.
        if (!showsDialog || activity == null) {
            return inflater;
        }
        dialog = new Dialog(activity, theme);
        dialog.setCancelable(cancelable);
        // Inflating through the dialog's context applies the dialog theme to the fragment's views.
        return inflater.cloneInContext(dialog.getContext());
    }

    public void onActivityCreated(Fragment fragment, Bundle savedInstanceState) {
        View view = fragment.getView();
        if (dialog == null || view == null) {
            return;
        }
        // The view must leave its current parent first, since a view that already has a parent
        // cannot be added to the dialog.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setOwnerActivity(fragment.getActivity());
    }

    public void onStart() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void onStop() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    public void onDestroyView() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets a recreated view get a new dialog from onGetLayoutInflater.
            dialog = null;
        }
    }

    public void onDetach() {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        notifyStateChanged(fragment);
    }

    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    public void setStyle(int style, int theme) {
        this.theme = theme;
    }
}
