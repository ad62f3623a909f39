/*
 * Five file categories; getFileTypeByOrdinal maps an ordinal back and returns image for any
 * out-of-range value, such as 7 or -1.
 */
package com.online.decoration.jim.entity;

public enum FileType {

    image,
    audio,
    video,
    document,
    other;

    public static FileType getFileTypeByOrdinal(int ordinal) {
        for (FileType type : FileType.values()) {
            if (type.ordinal() == ordinal) {
                return type;
            }
        }
        return FileType.image;
    }
}
