/*
 * Keeps one shared list of SwipeAction objects and answers whether swiping is allowed by asking
 * them. Actions add and remove themselves as touches start and end; an empty list allows swiping.
 */
package app.ui.swipe.lock;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听TouchEvent 当手指在屏幕上时返回false
 */
public class SwipeLockManager {
    /**
     * Created lazily on first getInstance call.
     */
    private static SwipeLockManager instance;

    private List<SwipeAction> actions = new ArrayList<>();

    private SwipeLockManager() {
    }

    public static SwipeLockManager getInstance() {
        // Locking on the class keeps concurrent first calls from building two instances.
        synchronized (SwipeLockManager.class) {
            if (instance == null) {
                instance = new SwipeLockManager();
            }
            return instance;
        }
    }

    /**
     * Walks from the newest action to the oldest and stops at the first that returns false. An
     * action that throws is logged and skipped, leaving the earlier true.
     */
    public boolean allowsSwipe() {
        boolean allow = true;
        int i = actions.size();
        while (i-- > 0) {
            try {
                allow = actions.get(i).isSwipeEnabled();
                if (!allow) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allow;
    }

    public void removeAction(SwipeAction action) {
        if (actions != null) {
            actions.remove(action);
        }
    }
    public void addAction(SwipeAction action) {
        // Duplicates are ignored, so a single removeAction fully unregisters an action.
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    public void clearActions() {
        actions.clear();
    }
}
