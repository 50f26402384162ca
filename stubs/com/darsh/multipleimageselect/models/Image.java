// Replacement for darsh MultipleImageSelect's Image model: one picked image file.
package com.darsh.multipleimageselect.models;

/**
 * Only a path; the library's Image also has id, name and isSelected.
 */
public class Image {
    public String path;

    public Image(String path) {
        this.path = path;
    }
}
