package com.belroria.irestarea;

import com.belroria.irestarea.utils.J_FrecsoImagePipelineUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The real application for tests: Fresco's native loader has no library folder on the host JVM,
 * nor its native memory, so the app's image pipeline is set up again on Java memory.
 */
public class TestRestAreaApplication extends RestAreaApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        ImagePipelineConfig app = J_FrecsoImagePipelineUtil.getImagePipelineConfig(this);
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setBitmapsConfig(app.getBitmapConfig()).setDownsampleEnabled(app.isDownsampleEnabled())
                .setMainDiskCacheConfig(app.getMainDiskCacheConfig()).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
