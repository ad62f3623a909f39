/*
 * Reports that the item at a position was selected or unselected, along with a count.
 */
package com.online.decoration.jim.entity;

public interface SelectedHistoryFileListener {
    void onSelected(int position, int count);

    void onUnselected(int position, int count);
}
