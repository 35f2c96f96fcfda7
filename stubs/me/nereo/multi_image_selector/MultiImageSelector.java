// Stand-in for multi_image_selector's MultiImageSelector: opens MultiImageSelectorActivity, whose
// result carries the chosen paths as the string list "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {
    private boolean mShowCamera = true;
    private int mCount = 9;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** Several images may be chosen (the only mode here). */
    public MultiImageSelector multi() {
        return this;
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        mCount = count;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mCount), requestCode);
    }
}
