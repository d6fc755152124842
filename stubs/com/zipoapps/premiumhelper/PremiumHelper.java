/*
 * Stand-in for com.zipoapps.premiumhelper.PremiumHelper, the PremiumHelper ads/billing/rating service
 * (served by no registry). It keeps the app's configuration and, like the service, shows the configured
 * intro activity instead of the main one until setIntroComplete(true), and calls onRelaunchComplete on
 * the main activity once it is up (once per process).
 */
package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;
import com.zipoapps.premiumhelper.ui.relaunch.OnRelaunchListener;
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchResult;

public class PremiumHelper {

    private static PremiumHelper instance;

    final Application application;
    final PremiumHelperConfiguration configuration;
    private boolean relaunchFeito = false;

    private PremiumHelper(Application application, PremiumHelperConfiguration configuration) {
        this.application = application;
        this.configuration = configuration;
    }

    public static void initialize(Application application, PremiumHelperConfiguration configuration) {
        instance = new PremiumHelper(application, configuration);
        // a new process starts unpaid
        Premium.compraAtiva = false;
        application.registerActivityLifecycleCallbacks(instance.new Callbacks());
    }

    public static PremiumHelper getInstance() {
        return instance;
    }

    public void setIntroComplete(boolean complete) {
        prefs().edit().putBoolean("intro_complete", complete).apply();
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences("premium_helper", Application.MODE_PRIVATE);
    }

    private boolean isMain(Activity activity) {
        return activity.getClass() == configuration.mainActivityClass;
    }

    private class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // first start: the intro comes instead of the main activity
            if (isMain(activity) && configuration.introActivityClass != null
                    && !prefs().getBoolean("intro_complete", false)) {
                activity.startActivity(new Intent(activity, configuration.introActivityClass));
                activity.finish();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (isMain(activity) && !activity.isFinishing() && !relaunchFeito
                    && activity instanceof OnRelaunchListener) {
                relaunchFeito = true;
                ((OnRelaunchListener) activity).onRelaunchComplete(new RelaunchResult());
            }
        }

        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
