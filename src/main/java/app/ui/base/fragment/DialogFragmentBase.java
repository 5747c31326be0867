/*
 * Routes dialog showing, dialog settings and fragment lifecycle callbacks to a DialogDelegate,
 * which exists only when a subclass makes isDelegateEnabled return true. Each lifecycle override
 * runs the superclass step first and then the delegate's. Without a delegate every call does
 * nothing, and each dialog accessor returns a fixed fallback of null, false, 0 or -1.
 */
package app.ui.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.base.TitleBaseActivity;

public abstract class DialogFragmentBase<Presenter extends TitleBaseActivity> extends MvpDialogBase<Presenter> {

    //默认的dialog代理
    public DialogDelegate delegate;

    /**
     * The delegate is created only here, so isDelegateEnabled decides once per instance whether
     * any dialog behaviour exists. An override runs before the subclass's own field initializers,
     * so it should return a constant rather than read fields.
     */
    public DialogFragmentBase() {
        if (isDelegateEnabled())
            delegate = new DialogDelegate(this);
    }

    //初始化代理方
    public void setupDelegate(){
        if (delegate != null)
        delegate.setup(this);
    }

    public void showDialog(FragmentManager manager, String tag) {
        if (delegate != null) {
            delegate.show(manager, this, tag);
        }
    }

    /**
     * Returns -1 when no delegate exists, meaning no transaction was touched.
     */
    public int commitDialog(FragmentTransaction transaction, String tag) {
        if (delegate != null) {
            return delegate.commit(transaction, this, tag);
        }
        return -1;
    }

    /**
     * With no delegate no dialog exists, so callers must accept null here; the getters below
     * likewise fall back to false or 0.
     */
    public Dialog getDialog() {
        if (delegate != null) {
            return delegate.getDialog();
        } else {
            return null;
        }
    }

    public boolean getShowsDialog() {
        if (delegate != null) {
            return delegate.getShowsDialog();
        } else {
            return false;
        }
    }

    public int getTheme() {
        if (delegate != null) {
            return delegate.getTheme();
        } else {
            return 0;
        }
    }

    public boolean isCancelable() {
        if (delegate != null) {
            return delegate.isCancelable();
        } else {
            return false;
        }
    }

    public void notifyStateChanged() {
        if (delegate != null) {
            delegate.notifyStateChanged(this);
        }
    }

    /**
     * Each lifecycle override below calls super before the delegate, so the delegate always runs
     * after the fragment's own step has finished.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (delegate != null) {
            delegate.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (delegate != null) {
            delegate.onAttach(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (delegate != null) {
            delegate.onDestroyView();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (delegate != null) {
            delegate.onDetach();
        }
    }

    /**
     * The delegate gets the host activity and the inflater built by the superclass, and its result
     * is used instead; with no delegate the superclass inflater is returned unchanged.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return delegate != null ? delegate.onGetLayoutInflater(activity, inflater) : inflater;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    public void onDismiss(DialogInterface dialog) {

    }

    public void onVisibilityChanged(DialogInterface dialog) {
    }

    public void showNow(FragmentManager manager, String tag) {
        if (delegate != null) {
            delegate.showNow(manager, this, tag);
        }

    }

    public void setCancelable(boolean cancelable) {
        if (delegate != null) {
            delegate.setCancelable(cancelable);
        }
    }

    public void setShowsDialog(boolean showsDialog) {
        if (delegate != null) {
            delegate.setShowsDialog(showsDialog);
        }
    }

    public void setStyle(int style, int theme) {
        if (delegate != null) {
            delegate.setStyle(style, theme);
        }
    }

    /**
     * Returns false, so a subclass must override this to return true to get any dialog behaviour;
     * it is read only in the constructor.
     */
    public boolean isDelegateEnabled() {
        return false;
    }
}
