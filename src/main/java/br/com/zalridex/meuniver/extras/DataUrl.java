package br.com.zalridex.meuniver.extras;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base addresses of the two servers the app reads, as settings (system properties, so runs and
 * tests can point them elsewhere), and the choice of an image's width by the screen's.
 */
public class DataUrl {

    /** Supplier server, e.g. servidor() + "/app_festas/read_fornec.php?...". */
    public static String servidor() {
        return System.getProperty("meuniver.servidor", "http://www.festas-app.example");
    }

    /** Graph API of the fan page, e.g. graph() + "/{page}/feed?...". */
    public static String graph() {
        return System.getProperty("meuniver.graph", "https://graph.facebook.com");
    }

    /**
     * Swaps the "__w-395-593-790-1185__" part of an image URL for the smallest of its widths that
     * covers the screen, or the largest when none does: ".../__w-395-593-790-1185__/a_1.jpg" on a
     * 720 px screen gives ".../790/a_1.jpg". A URL without that part comes back unchanged.
     */
    public static String getUrlCustom(String url, int screenWidth) {
        Matcher m = Pattern.compile("__w-([\\d-]+)__").matcher(url);
        if (!m.find()) {
            return url;
        }
        String[] larguras = m.group(1).split("-");
        String largura = larguras[larguras.length - 1];
        for (String l : larguras) {
            if (Integer.parseInt(l) >= screenWidth) {
                largura = l;
                break;
            }
        }
        return url.substring(0, m.start()) + largura + url.substring(m.end());
    }
}
