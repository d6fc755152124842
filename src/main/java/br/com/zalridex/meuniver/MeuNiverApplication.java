package br.com.zalridex.meuniver;

import android.app.Application;

import br.com.zalridex.meuniver.extras.ELContext;
import br.com.zalridex.meuniver.extras.PhUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Sets up what every screen uses: the application context, Fresco and PremiumHelper.
 */
public class MeuNiverApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ELContext.setContext(this);
        // Sem código nativo: memória Java e os decodificadores da plataforma, sem SoLoader
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setNativeCodeDisabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build(), null, false);
        PhUtils.initialize(this);
    }
}
