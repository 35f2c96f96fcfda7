/*
 * Builds the Fresco pipeline config: bitmaps are decoded as RGB_565, downsampling is enabled, and
 * the main disk cache lives in the app's cache directory.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco 图片管线配置：RGB_565、允许缩放解码、磁盘缓存放在应用缓存目录
 */
public class J_FrecsoImagePipelineUtil {
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; the L suffix makes the multiplication run in long.
     */
    private static final long MAX_DISK_CACHE_SIZE = 50L * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("fresco_image")
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }
}
