/*
 * Tracks shown dialogs per context so they can be looked up, dismissed by class, or dismissed
 * together when that context goes away. showDialog and showDialogInContext register dialogs in a
 * list keyed by context, which getDialogs creates on demand. dismissByClass and dismissAll dismiss
 * dialogs and take them out of those lists, while removeDialog drops a dialog from every list
 * without dismissing it. All callers share one map through the instance returned by getInstance.
 */
package app.common.util;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ui.dialog.BaseDialog;
import app.util.MapFactory;

/**
 * 弹窗管理
 */
public class DialogManager {
    /**
     * Keyed by the context object itself; a context with no entry has shown nothing here or was
     * cleared by dismissAll.
     */
    private Map<Object, List<Dialog>> dialogsByContext = MapFactory.createMap();

    private DialogManager() {
    }

    private static volatile DialogManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }


    /**
     * Creates and stores an empty list on first use, so even a plain lookup such as findDialog
     * leaves an entry for the context.
     */
    private List<Dialog> getDialogs(Context context) {
        List<Dialog> dialogs = this.dialogsByContext.get(context);
        if (dialogs == null) {
            dialogs = new ArrayList<>();
            dialogsByContext.put(context, dialogs);
        }
        return dialogs;
    }

    public void removeDialog(BaseDialog baseDialog) {
        for (List<Dialog> dialogs : this.dialogsByContext.values()) {
            dialogs.remove(baseDialog);
        }
    }

    /**
     * Matches the exact runtime class only, so a subclass of cls is not found; returns null when
     * nothing matches.
     */
    public <Dlg extends BaseDialog> Dlg findDialog(Context context, Class cls) {
        for (Dialog dlg : getDialogs(context)) {
            if (dlg.getClass().equals(cls)) {
                return (Dlg) dlg;
            }
        }
        return null;

    }

    public void dismissByClass(Context context, Class dialogClass) {
        List<Dialog> dialogs = this.dialogsByContext.get(context);
        if (dialogs != null) {
            // Loops over a copy so that removing from the real list inside the loop does not
            // disturb the iteration.
            Iterator<Dialog> it = new ArrayList<>(dialogs).iterator();
            while (it.hasNext()) {
                Dialog dialog = it.next();
                try {
                    LogUtils.logAll(dialog, dialog.getClass(), dialogClass);
                    if (!dialog.getClass().equals(dialogClass)) {
                        continue;
                    }
                    dialog.dismiss();
                    dialogs.remove(dialog);
                } catch (Exception e) {
                }
            }
        }
    }

    public void showDialog(BaseDialog alertDialog) {
        showDialogInContext(alertDialog.getThemedContext(), alertDialog);
    }

    public void showDialogInContext(Context context, BaseDialog alertDialog) {
        if (ActivityUtil.isActivityDestroyed(context)) {
            return;
        }
        List<Dialog> dialogs = getDialogs(context);
        // A dialog already in the list is shown again without being added a second time.
        if (!dialogs.contains(alertDialog)) {
            dialogs.add(alertDialog.showAndGet());
        } else {
            alertDialog.showAndGet();
        }
    }

    public void dismissAll(Context context) {
        List<Dialog> dialogs = this.dialogsByContext.get(context);
        if (dialogs != null) {
            for (Dialog dialog : dialogs) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            dialogs.clear();
        }
        // Drops the key as well, so the next getDialogs for this context starts with a fresh list.
        this.dialogsByContext.remove(context);
    }

}
