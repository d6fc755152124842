/*
 * Static holder for the Application. getContext returns null until setContext has run.
 */
package br.com.zalridex.meuniver.extras;

import android.app.Application;

public class AppContext {
    public static Application context;

    public static Application getContext() {
        return context;
    }

    public static void setContext(Application context) {
        AppContext.context = context;
    }
}
