// Stand-in for ImagePicker: the shared picker settings and the result contract of ImageGridActivity.
package com.lzy.imagepicker;

public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final int RESULT_CODE_ITEMS = 1004;

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiMode = true;
    private boolean crop;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /**
     * Kept as a setting only: there is no cropping step here (the app only turns it off).
     */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }
}
