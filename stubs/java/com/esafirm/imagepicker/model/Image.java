// Stand-in for the esafirm image picker's Image: the path and file name of a
// picked image.
package com.esafirm.imagepicker.model;

public class Image {
    private final String path;
    private final String name;

    public Image(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
