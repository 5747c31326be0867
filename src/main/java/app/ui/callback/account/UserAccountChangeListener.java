/*
 * Account state callback pair; AccountObserverRegistry implements it and relays both events.
 */
package app.ui.callback.account;

/**
 * 用户账户状态变化的回调
 */

public interface UserAccountChangeListener {
    void onLogin();

    void onLogout();
}
