/*
 * Single shared registry for login and logout events. It is itself a UserAccountChangeListener, so
 * calling its onLogin or onLogout fans the event out to each global listener through
 * forEachListener.
 */
package app.observer.account;

import app.observer.ObserverRegistry;
import app.ui.callback.account.UserAccountChangeListener;

/**
 * 账户状态的观察者注册表
 */
public class AccountObserverRegistry extends ObserverRegistry<UserAccountChangeListener> implements UserAccountChangeListener {

    private static volatile AccountObserverRegistry instance;

    public static AccountObserverRegistry getInstance() {
        // The class lock is taken on every call, not only the first, and the volatile field makes
        // the created instance visible to other threads.
        synchronized (AccountObserverRegistry.class) {
            if (instance == null) {
                instance = new AccountObserverRegistry();
            }
            return instance;
        }
    }


    @Override
    public void onLogin() {
        // Only the global list is notified; listeners registered under keys or contexts do not
        // receive this event.
        forEachListener(listeners, new Action<UserAccountChangeListener>() {
            @Override
            public void accept(UserAccountChangeListener listener) {
                listener.onLogin();
            }
        });
    }

    @Override
    public void onLogout() {
        forEachListener(listeners, new Action<UserAccountChangeListener>() {
            @Override
            public void accept(UserAccountChangeListener listener) {
                listener.onLogout();
            }
        });
    }
}
