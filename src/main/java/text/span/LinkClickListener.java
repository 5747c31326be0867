/*
 * Callback that LinkSpan invokes when its link text is clicked.
 */
package text.span;

public interface LinkClickListener {
    public void onLinkClick();
}
