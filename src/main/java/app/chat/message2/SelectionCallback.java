/*
 * Listener for selection mode toggling with a count, a clear, or one item's selected state.
 */
package app.chat.message2;

public interface SelectionCallback {
    void onToggled(boolean selectionMode, int selectedCount);

    void onClear();

    void onItemChanged(int position, boolean selected);
}
