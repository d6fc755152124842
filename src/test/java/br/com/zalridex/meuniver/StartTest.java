/*
 * Covers app start-up and the home, contact, rating, share, ads and settings screens. Each test
 * builds activities with Robolectric and checks the shared SQLite database, the intents started,
 * the dialogs and the toasts. abre builds and idles an activity; main marks the intro complete and
 * opens MainActivity with an optional "fragment" extra. clicaDrawer and confirma press drawer
 * entries and dialog buttons, and linha1 reads the name and date of ANIVERSARIO row 1.
 * SalvaConstantes.COR_ACTION_BAR is a static field the settings flow touches, so it is set to a
 * fixed value before every test.
 */
package br.com.zalridex.meuniver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.zalridex.meuniver.activities.Configuracoes;
import br.com.zalridex.meuniver.extras.ColorPicker;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.SalvaConstantes;
import br.com.zalridex.meuniver.intro.IntroActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zipoapps.premiumhelper.PremiumHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void inicio() {
        // Static fields keep their value across tests in one run, so every test starts from the
        // same toolbar colour.
        SalvaConstantes.COR_ACTION_BAR = -1298358;
    }

    private SQLiteDatabase db() {
        return DbHelper.getDb(RuntimeEnvironment.getApplication());
    }

    private String[] linha1() {
        // Row _id 1 holds the birthday person's name and the date as dd/MM/yyyy text. If the row
        // is missing, moveToFirst returns false and getString throws.
        Cursor c = db().rawQuery("SELECT aniversario_nome_aniversariante, aniversario_data FROM ANIVERSARIO WHERE _id = ?", new String[]{"1"});
        c.moveToFirst();
        return new String[]{c.getString(0), c.getString(1)};
    }

    private <T extends Activity> T abre(Class<T> classe, Intent it) {
        // setup() runs create, start, resume and makes the activity visible; idling then runs
        // posted main-thread work so views and dialogs are in place.
        T a = Robolectric.buildActivity(classe, it).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private MainActivity main(String fragment) {
        // Without this flag MainActivity finishes and starts the intro instead, as
        // primeiroInicioMostraIntroQueGravaNomeEData shows.
        PremiumHelper.getInstance().setIntroComplete(true);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (fragment != null) it.putExtra("fragment", fragment);
        return abre(MainActivity.class, it);
    }

    private void clicaDrawer(MainActivity a, int posicao) {
        // Drawer list positions include header views, so the item index is shifted by
        // getHeaderViewsCount.
        ListView lv = a.navigationDrawerLeft.getListView();
        lv.performItemClick(null, posicao + lv.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * botao is a DialogInterface.BUTTON_* constant. The latest dialog must be an AlertDialog, and
     * idling afterwards lets its click handler's work run.
     */
    private void confirma(int botao) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void primeiroInicioMostraIntroQueGravaNomeEData() {
        // No intro flag is set here, so starting from the launcher ends in the intro.
        Intent lancador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity primeira = abre(MainActivity.class, lancador);
        assertTrue(primeira.isFinishing());
        Intent intro = shadowOf(primeira).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity a = abre(IntroActivity.class, intro);
        a.findViewById(R.id.linearLayoutSetNome10).performClick();
        AlertDialog nome = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(nome).getView()).setText("Ana");
        confirma(DialogInterface.BUTTON_POSITIVE);
        // updateDate takes a zero-based month, so month index 4 is stored as 05 in the dd/MM/yyyy
        // text and day 7 as 07.
        a.findViewById(R.id.linearLayoutSetData10).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2030, 4, 7);
        confirma(DialogInterface.BUTTON_POSITIVE);
        // Começar writes the name and date to row 1 and starts MainActivity.
        a.findViewById(R.id.btIntroComecar).performClick();
        assertArrayEquals(new String[]{"Ana", "07/05/2030"}, linha1());

        // intro concluída: a MainActivity fica e, de pé, pede as permissões
        MainActivity m = abre(MainActivity.class, shadowOf(a).getNextStartedActivity());
        assertFalse(m.isFinishing());
        assertNotNull(shadowOf(m).getLastRequestedPermission());
        // txtNome shows the name and the date on two lines.
        assertEquals("Ana\n07/05/2030", ((TextView) m.findViewById(R.id.txtNome)).getText().toString());
    }

    @Test
    public void extraFragmentEDrawerLevamAsTelas() {
        // Extra "11" opens the contact screen titled fale_conosco, and txtVersao ends with the
        // version name.
        MainActivity a = main("11");
        assertEquals(a.getString(R.string.fale_conosco), a.mToolbar.getTitle());
        assertTrue(((TextView) a.findViewById(R.id.txtVersao)).getText().toString().endsWith("1.0"));
        a.findViewById(R.id.btFaleConosco).performClick();
        Intent email = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("contato@exemplo-app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // on a device with no e-mail app the button says so instead of closing the app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.btSugestao).performClick();
        assertEquals(a.getString(R.string.email_nao_instalado), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        a.findViewById(R.id.tv_politica_privacidade).performClick();
        assertEquals("https://exemplo-app.example/legal_2024.html", shadowOf(a).getNextStartedActivity().getDataString());

        // Voltar leva ao início, e do início fecha
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.findViewById(R.id.tvCronometroDias));
        // A second Back, now on the home screen, finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Extra "9" opens the rating screen, whose button opens the store page through a market:
        // URI.
        a = main("9");
        a.findViewById(R.id.btAvalia).performClick();
        assertEquals("market://details?id=br.com.zalridex.meuniver15", shadowOf(a).getNextStartedActivity().getDataString());
        // Drawer item 10 opens Configuracoes with FLAG_ACTIVITY_CLEAR_TASK set.
        clicaDrawer(a, 10);
        Intent config = shadowOf(a).getNextStartedActivity();
        assertEquals(Configuracoes.class.getName(), config.getComponent().getClassName());
        assertTrue((config.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void compartilharAbreEscolhaComOLinkDaLoja() {
        MainActivity a = main(null);
        // Drawer item 9 wraps an ACTION_SEND carrying the store link in a chooser.
        clicaDrawer(a, 9);
        Intent escolha = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=br.com.zalridex.meuniver", envio.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removerAnunciosNaoCompra() {
        PremiumHelper.getInstance().setIntroComplete(true);
        // Built without an intent, so MainActivity opens on its default screen.
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = ctl.get();
        // The last drawer entry has identifier 33; clicking it shows the unavailable-purchase
        // toast.
        int itens = a.navigationDrawerLeft.getDrawerItems().size();
        assertEquals(33, a.navigationDrawerLeft.getDrawerItems().get(itens - 1).getIdentifier());
        clicaDrawer(a, itens - 1);
        assertEquals("Compra indisponível", ShadowToast.getTextOfLatestToast());
        // A pause and resume must neither add nor drop drawer entries, and the banner stays
        // visible because nothing was bought.
        ctl.pause().resume();
        assertEquals(itens, a.navigationDrawerLeft.getDrawerItems().size());
        assertEquals(View.VISIBLE, a.getBanner().getVisibility());
    }

    @Test
    public void contadorSemDataDataPassadaEFutura() {
        // A date ten days ahead, read as midnight of that day, is less than ten full days away, so
        // the day counter shows 09.
        String hoje10 = new SimpleDateFormat("dd/MM/yyyy").format(addDias(10));
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // A single space means no date is set and shows the prompt; a past date shows the arrived
        // message.
        String[][] casos = {{" ", ctx.getString(R.string.ph_defina_a_data___)},
                {"01/01/2000", ctx.getString(R.string.ph__o_grande_dia_chegou__)}, {hoje10, "09"}};
        for (String[] caso : casos) {
            // Each case rewrites row 1 and opens a fresh MainActivity on the home screen ("0").
            db().execSQL("UPDATE ANIVERSARIO SET aniversario_data = ? WHERE _id = 1", new Object[]{caso[0]});
            MainActivity a = main("0");
            assertEquals(caso[0], caso[1], ((TextView) a.findViewById(R.id.tvCronometroDias)).getText().toString());
        }

        // the countdown stops with the screen: after going to the settings it ticks no more
        PremiumHelper.getInstance().setIntroComplete(true);
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView segundos = ctl.get().findViewById(R.id.tvCronometroSegundos);
        // linearLayoutCrono leaves for the settings screen. After destroy, three seconds of Looper
        // time must leave the seconds text unchanged.
        ctl.get().findViewById(R.id.linearLayoutCrono).performClick();
        ctl.pause().stop().destroy();
        String parado = segundos.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(parado, segundos.getText().toString());
    }

    private java.util.Date addDias(int dias) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over into the month and year, so the date stays valid near month
        // ends.
        c.add(Calendar.DAY_OF_MONTH, dias);
        return c.getTime();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inicioAbreConfiguracoesETrocaAFoto() throws Exception {
        MainActivity a = main("0");
        // Tapping the name opens Configuracoes and finishes MainActivity.
        a.findViewById(R.id.txtNome).performClick();
        assertEquals(Configuracoes.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // como num aparelho: Pictures fica no armazenamento externo
        java.nio.file.Path sd = RuntimeEnvironment.getTempDirectory().create("sd");
        ShadowEnvironment.setExternalStorageDirectory(sd);
        ShadowEnvironment.setExternalStoragePublicDirectory(sd);
        a = main("0");
        SimpleDraweeView foto = a.findViewById(R.id.imageView1);
        // With no saved photo, the centre pixel must equal the centre pixel of the default
        // drawable.
        Bitmap padrao = BitmapFactory.decodeResource(a.getResources(), R.drawable.ic_inicio_photo);
        assertEquals("sem foto, a imagem padrão", padrao.getPixel(padrao.getWidth() / 2, padrao.getHeight() / 2), meioDaFoto(foto));
        foto.performClick();
        Intent escolha = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, escolha.getAction());
        // A picked content URI comes back as the result. The app answers by starting the crop
        // activity with an output URI from its file provider.
        shadowOf(a).receiveResult(escolha, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent recorte = shadowOf(a).getNextStartedActivity();
        assertEquals("com.soundcloud.android.crop.CropImageActivity", recorte.getComponent().getClassName());
        Uri saida = recorte.getParcelableExtra("output");
        assertEquals("content://br.com.zalridex.meuniver.fileprovider/pictures/meu_niver.JPEG", saida.toString());

        // o recorte grava a foto onde a saída aponta; o início passa a mostrá-la
        Bitmap verde = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        verde.eraseColor(Color.GREEN);
        try (OutputStream out = a.getContentResolver().openOutputStream(saida)) {
            verde.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(recorte, Activity.RESULT_OK, new Intent().putExtra("output", saida));
        int meio = meioDaFoto(foto);
        // JPEG shifts colours slightly, so green is checked by ranges and not by an exact value.
        assertTrue(Integer.toHexString(meio), Color.green(meio) > 200 && Color.red(meio) < 60 && Color.blue(meio) < 60);
    }

    /** The colour at the middle of the home photo, once Fresco has decoded it (off the main thread) and faded it in. */
    private static int meioDaFoto(SimpleDraweeView v) throws InterruptedException {
        // Up to 100 rounds of a 20 ms real sleep plus 20 ms of Looper time let the decode finish.
        for (int i = 0; i < 100 && !v.getHierarchy().hasImage(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        Bitmap tela = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(tela)); // the first draw starts the fade-in
        // One second of Looper time completes the fade, so the second draw shows the image at full
        // opacity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.draw(new Canvas(tela));
        return tela.getPixel(tela.getWidth() / 2, tela.getHeight() / 2);
    }

    @Test
    public void salvarConfiguracoesMudaACorDaBarra() {
        // An empty intent opens the settings screen for row 1.
        Configuracoes c = abre(Configuracoes.class, new Intent());
        ((EditText) c.findViewById(R.id.etNome)).setText("Bia");
        c.findViewById(R.id.layoutSetCorBarraSuperior).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPicker picker = dialogo.findViewById(R.id.picker);
        // The expected colour is read back from the picker after setting it, so the test compares
        // against the value the picker holds.
        picker.setColor(0xFF1565C0);
        int cor = picker.getColor();
        confirma(DialogInterface.BUTTON_POSITIVE);
        // Saving asks for confirmation. Afterwards the name is in row 1 and MainActivity is
        // started with fragment "0".
        shadowOf(c).clickMenuItem(R.id.menu_save);
        confirma(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Bia", linha1()[0]);
        Intent volta = shadowOf(c).getNextStartedActivity();
        assertEquals("0", volta.getStringExtra("fragment"));

        // Puts the static colour back to the value inicio sets before MainActivity is built.
        SalvaConstantes.COR_ACTION_BAR = -1298358;
        MainActivity m = abre(MainActivity.class, volta);
        assertEquals(cor, ((ColorDrawable) m.mToolbar.getBackground()).getColor());

        // "mais configurações": e-mail ao suporte configurado
        c = abre(Configuracoes.class, new Intent());
        // More settings starts an ACTION_SENDTO addressed to the ph_support_email string.
        c.findViewById(R.id.moreSettings).performClick();
        Intent email = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + c.getString(R.string.ph_support_email), email.getDataString());
    }

    @Test
    public void configuracoesSemDadosAvisa() {
        // With no birthday row, opening settings shows the ph_nao_possue_dados_grava message in a
        // dialog.
        db().execSQL("DELETE FROM ANIVERSARIO");
        abre(Configuracoes.class, new Intent());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ph_nao_possue_dados_grava),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void apagarTudo() {
        // Seeds a guest, a named birthday and checked tasks, so the wipe has something to undo in
        // each table.
        db().execSQL("INSERT INTO CONVIDADO(convidado_nome) VALUES (?)", new Object[]{"Rui"});
        db().execSQL("UPDATE ANIVERSARIO SET aniversario_nome_aniversariante = ?, aniversario_data = ? WHERE _id = 1", new Object[]{"Ana", "07/05/2030"});
        db().execSQL("UPDATE TAREFA SET TAREFA_CHECK = 1");
        Configuracoes c = abre(Configuracoes.class, new Intent());
        c.findViewById(R.id.layoutApagarTudo).performClick();
        // After confirming there are no guests and no checked tasks, both row 1 fields are a
        // single space, and MainActivity has been started.
        confirma(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db().rawQuery("SELECT _id FROM CONVIDADO", null).getCount());
        assertEquals(0, db().rawQuery("SELECT _id FROM TAREFA WHERE TAREFA_CHECK = 1", null).getCount());
        assertArrayEquals(new String[]{" ", " "}, linha1());
        assertEquals(MainActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }
}
