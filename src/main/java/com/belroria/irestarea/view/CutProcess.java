package com.belroria.irestarea.view;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco postprocessor that crops a camera snapshot: it trims the given percentages of the width
 * from the left and right edges and of the height from the top and bottom edges.
 */
public class CutProcess extends BasePostprocessor {

    private final int left, top, right, bottom;

    public CutProcess(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String getName() {
        return "CutProcess";
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        int x = w * left / 100;
        int y = h * top / 100;
        int cw = Math.max(1, w - x - w * right / 100);
        int ch = Math.max(1, h - y - h * bottom / 100);
        return bitmapFactory.createBitmap(sourceBitmap, x, y, cw, ch);
    }
}
