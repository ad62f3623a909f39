/*
 * Reports that a file, given by path, size and FileType, was selected or unselected.
 */
package com.online.decoration.jim.entity;

public interface UpdateSelectedStateListener {
    void onSelected(String path, long size, FileType fileType);

    void onUnselected(String path, long size, FileType fileType);
}
