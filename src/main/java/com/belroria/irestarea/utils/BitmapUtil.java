/*
 * Static bitmap helpers: decode bytes, write JPEG files and draw QR codes with ZXing. byteToBitmap
 * returns null for null or empty data without calling the decoder. createImage turns ZXing's bit
 * matrix into an ARGB_8888 bitmap pixel by pixel and can stamp a logo in the centre. Every failure
 * is logged, and the method returns nothing or null.
 */
package com.belroria.irestarea.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtil {

    public static Bitmap byteToBitmap(byte[] data) {
        return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        saveBitmap(bitmap, new File(path));
    }

    /**
     * 以 JPEG 保存，缺少的上级目录会建好；失败只记日志
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // A bare file name has no parent, and mkdirs is skipped then.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // 100 is the highest JPEG quality; any alpha in the bitmap is lost in JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.e("BitmapUtil", "saveBitmap " + file, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 生成 w×h 的二维码，logo 不为空时画在中间（占五分之一）；失败时为 null
     */
    public static Bitmap createImage(String content, int w, int h, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets a reader recover about 30% damaged modules, which leaves room for the
            // logo covering the centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // MARGIN 1 keeps the quiet zone around the code one module wide.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index y*w+x matches setPixels with stride w; with w = 200, the
                    // module at (3, 2) lands at 403.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null) {
                // The logo takes a fifth of each side: for w = h = 500 the rect runs from (200,
                // 200) to (300, 300), a 100×100 square.
                int lw = w / 5, lh = h / 5;
                // A null source rect draws the whole logo scaled into the target rect.
                new Canvas(bitmap).drawBitmap(logo, null,
                        new Rect((w - lw) / 2, (h - lh) / 2, (w + lw) / 2, (h + lh) / 2), null);
            }
            return bitmap;
        } catch (Exception e) {
            LogUtils.e("BitmapUtil", "createImage", e);
            return null;
        }
    }
}
