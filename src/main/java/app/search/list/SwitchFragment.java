/*
 * Reports whether the recommend tag switch is on in the config last saved to TrialStore.
 */
package app.search.list;

import app.trial.TrialStore;
import app.ui.base.FragmentStack;
import ui.mvp.photo.view.PhotoViewTabContract;

public class SwitchFragment extends FragmentStack<PhotoViewTabContract> {

    public boolean isRecommendEnabled() {
        return TrialStore.getInstance().getConfig().recommentMewsTagSwitch;
    }
}
