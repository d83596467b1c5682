// Stand-in for ImagePicker's ImageItem: one chosen picture file.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Absolute path of the image file. */
    public String path;
}
