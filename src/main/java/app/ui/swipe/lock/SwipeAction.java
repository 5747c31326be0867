package app.ui.swipe.lock;

/**
 * Reports whether swiping is allowed right now and which item is current.
 */
public interface SwipeAction {

    boolean isSwipeEnabled();

    int getCurrentItem();
}
