/*
 * Receives the full-list index of the category the user picked, or -1 when no id matched.
 */
package app.ui.adapter;

public interface PositionSelectListener {

    void onPositionSelected(int originalIndex);
}
