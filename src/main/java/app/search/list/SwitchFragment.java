package app.search.list;

import app.trial.TrialStore;
import app.ui.base.FragmentStack;
import app.core.main.view.list.SwitchView;

public class SwitchFragment extends FragmentStack<SwitchView> {

    public boolean isNightMode() {
        return TrialStore.getInstance().getConfig().recommentMewsTagSwitch;
    }
}
