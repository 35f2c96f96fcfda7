// Stand-in for advancedluban's Luban: scales an image down to a maximum width and writes it as a
// JPEG into the cache dir, on a background thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    private static final int THIRD_GEAR = 3;
    private final Context mContext;
    private final File mFile;
    private int mGear = THIRD_GEAR;
    private int mMaxWidth = 1280;

    private Luban(Context context, File file) {
        mContext = context;
        mFile = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /** The third gear writes quality 60, any other 75. */
    public Luban putGear(int gear) {
        mGear = gear;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws IOException {
        if (!mFile.isFile()) throw new FileNotFoundException(mFile.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFile.getPath(), options);
        if (options.outWidth <= 0) throw new IOException("Not an image: " + mFile);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= mMaxWidth) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getPath(), options);
        if (bitmap == null) throw new IOException("Cannot decode " + mFile);
        if (bitmap.getWidth() > mMaxWidth) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, mMaxWidth,
                    Math.max(1, bitmap.getHeight() * mMaxWidth / bitmap.getWidth()), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = new File(mContext.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, mGear == THIRD_GEAR ? 60 : 75, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
