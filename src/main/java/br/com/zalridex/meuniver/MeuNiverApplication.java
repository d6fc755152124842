package br.com.zalridex.meuniver;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.PhUtils;

/**
 * Sets up what the screens use from the start: the shared context, Fresco's image pipeline and
 * PremiumHelper (the intro on a first start).
 */
public class MeuNiverApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        // Sem código nativo (SoLoader): memória Java e os decodificadores da plataforma
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build(), null, false);
        PhUtils.initialize(this);
    }
}
