/*
 * Drives the fanpage feed screen against a local test server (ServidorFestas). Each test points
 * the app at a base URL through the meuniver.graph system property, builds MainActivity with
 * fragment extra "8", then pumps the main looper until the asynchronous result appears. One test
 * reads the listed posts and the link a tap opens. One uses an address with no server to reach the
 * error dialog. One checks the relative-time text of Frag08FeedFanpage.getTimeAgo directly. The
 * server field and the property are set per test, and both are undone in para.
 */
package br.com.zalridex.meuniver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import br.com.zalridex.meuniver.fragments.Frag00Inicio;
import br.com.zalridex.meuniver.fragments.Frag08FeedFanpage;
import com.zipoapps.premiumhelper.PremiumHelper;
import festas.ServidorFestas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * O feed da fanpage ("fragment" 8) contra o servidor substituto do Graph.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Only the first test starts a server, so this stays null in the others, which is why para
     * checks it before stopping.
     */
    private ServidorFestas servidor;

    @After
    public void para() throws Exception {
        if (servidor != null) {
            servidor.stop();
        }
        // Cleared after each test so one test's URL is not seen by the activity the next test
        // builds.
        System.clearProperty("meuniver.graph");
    }

    private MainActivity abreFeed(String graph) {
        // Set before buildActivity so the property is already in place while setup creates the
        // screen.
        System.setProperty("meuniver.graph", graph);
        PremiumHelper.getInstance().setIntroComplete(true);
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment", "8")).setup().get();
    }

    // o Volley responde em outra thread e entrega no Looper principal
    private static void espera(BooleanSupplier condicao) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds in all. Each round idles the
        // main looper so callbacks posted there run, and the loop stops early once the condition
        // holds.
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop so a timeout fails the test instead of passing
        // silently.
        assertTrue(condicao.getAsBoolean());
    }

    @Test
    public void feedListaOsPostsComTempoEAbreOLink() throws Exception {
        servidor = ServidorFestas.start(0);
        MainActivity activity = abreFeed("http://127.0.0.1:" + servidor.porta());
        RecyclerView lista = activity.findViewById(R.id.rv_list);
        // The adapter is null until the feed response is delivered, so its presence marks the load
        // as done.
        espera(() -> lista.getAdapter() != null);

        assertEquals(3, lista.getAdapter().getItemCount());
        // Measuring and laying out on a 1080 by 5000 area makes the RecyclerView create its child
        // views; without it getChildAt(0) would have nothing to return.
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 5000);
        TextView tempo = lista.getChildAt(0).findViewById(R.id.tv_created_time);
        // Only the days suffix is checked, so the number before it is left free.
        assertTrue(tempo.getText().toString().endsWith(activity.getString(R.string.ph__dias_atrs)));
        TextView mensagem = lista.getChildAt(0).findViewById(R.id.tv_message);
        assertTrue(mensagem.getText().toString().startsWith("Dica da semana"));

        // A tap on the first row must start a VIEW intent for that post's Facebook URL.
        lista.getChildAt(0).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/192537694420895/posts/1001", link.getDataString());
    }

    @Test
    public void servidorForaMostraDialogoEVoltarLevaAoInicio() throws Exception {
        // Port 1 on localhost is expected to refuse the connection, so the error dialog is the
        // outcome under test.
        MainActivity activity = abreFeed("http://127.0.0.1:1");
        espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.erro_conexao_servidor), shadowOf(dialogo).getMessage().toString());
        // The negative button leaves the feed; idling afterwards lets the fragment change finish
        // before the start screen and title are checked.
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container) instanceof Frag00Inicio);
        assertEquals(activity.getString(R.string.meu_niver), activity.mToolbar.getTitle().toString());
    }

    @Test
    public void tempoAtrasSegueAsFaixas() {
        // The Z pattern writes the zone offset into the text, so each string names an exact
        // instant.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        long agora = System.currentTimeMillis();
        long minuto = 60_000L;
        long hora = 60 * minuto;
        // Each pair is an age in milliseconds and the expected text: 10 s gives now, 90 s one
        // minute, 10 minutes "10" plus the minutes suffix, 70 minutes one hour, 5 hours "5" plus
        // the hours suffix, 30 hours yesterday, and 75 hours "3" days, since 75 / 24 is 3.125.
        String[][] casos = {
                {"" + 10_000L, RuntimeEnvironment.getApplication().getString(R.string.p__agora_01)},
                {"" + 90_000L, RuntimeEnvironment.getApplication().getString(R.string.ph_um_minuto_atrs)},
                {"" + 10 * minuto, "10" + RuntimeEnvironment.getApplication().getString(R.string.ph__minutos_atrs)},
                {"" + 70 * minuto, RuntimeEnvironment.getApplication().getString(R.string.ph_uma_hora_atrs)},
                {"" + 5 * hora, "5" + RuntimeEnvironment.getApplication().getString(R.string.ph__horas_atrs)},
                {"" + 30 * hora, RuntimeEnvironment.getApplication().getString(R.string.ph_ontem)},
                {"" + 75 * hora, "3" + RuntimeEnvironment.getApplication().getString(R.string.ph__dias_atrs)},
        };
        for (String[] caso : casos) {
            String data = formato.format(new Date(agora - Long.parseLong(caso[0])));
            // The date string is the assertion message, so a failure names the case that broke.
            assertEquals(data, caso[1], Frag08FeedFanpage.getTimeAgo(data));
        }
        // um post no futuro não tem tempo
        assertNull(Frag08FeedFanpage.getTimeAgo(formato.format(new Date(agora + hora))));
    }
}
