// Stand-in for the esafirm image picker's ReturnMode; the app only uses GALLERY_ONLY.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    GALLERY_ONLY
}
