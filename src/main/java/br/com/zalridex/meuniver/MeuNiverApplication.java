package br.com.zalridex.meuniver;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import br.com.zalridex.meuniver.extras.ELContext;

/**
 * Sets up what the screens use from the start: the shared context and Fresco's image pipeline.
 */
public class MeuNiverApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ELContext.setContext(this);
        Fresco.initialize(this);
    }
}
