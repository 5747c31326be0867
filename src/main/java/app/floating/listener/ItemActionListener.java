/*
 * Two callbacks, primary and secondary, each given the view acted on.
 */
package app.floating.listener;

import android.view.View;

public interface ItemActionListener {

    void onSecondaryAction(View view);

    void onPrimaryAction(View view);
}
