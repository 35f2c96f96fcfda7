/*
 * Builds an intent to pick an image from the shared media store and checks whether any installed
 * activity can handle a given intent.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class IntentUtils {

    /**
     * 打开系统相册选图
     */
    public static Intent getSysGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 是否有应用能处理该 Intent
     */
    public static boolean isValidIntent(Intent intent, Context context) {
        // resolveActivity returns null when no activity matches; starting such an intent would
        // throw ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
