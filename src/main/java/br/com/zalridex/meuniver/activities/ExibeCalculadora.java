/*
 * Turns per-guest amounts received from the calling screen into party totals and shows them beside
 * a block of notes, letting the user save the result as a note or share it as plain text. onCreate
 * does all the arithmetic once, builds three strings kept in fields (title, quantities,
 * observations), colours the toolbar and status bar, and wires the save and share buttons. Both
 * the save button and the toolbar save item go through gravarAnotacao, which opens the database,
 * writes the title and quantity text into BLOCO_NOTAS and closes it again. compartilharCalculo
 * reuses the stored strings, so it depends on onCreate having filled them.
 */
package br.com.zalridex.meuniver.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

public class ExibeCalculadora extends AppCompatActivity {

    Toolbar mToolbar;
    /**
     * Set by abreOuCriaBanco on each save and closed by fechaBanco right after; null until the
     * first save.
     */
    SQLiteDatabase bancoDados = null;
    /**
     * Text views and strings filled once in onCreate and read again by the save and share
     * handlers.
     */
    TextView etTitulo, etAnotacao, etAnotacaoObs;
    String textoTitulo, textoQtde, textoObs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibe_calculadora);

        Intent i = getIntent();

        // Each extra is a per-adult amount for one item; a missing key reads as 0, which zeroes
        // that line of the result.
        int convidados_qtd_bolo = i.getIntExtra("qdte_bolo", 0);
        int convidados_qtd_salgados = i.getIntExtra("qdte_salgados", 0);
        int convidados_qtd_sanduiches = i.getIntExtra("qdte_sanduiche", 0);
        int convidados_qtd_doces= i.getIntExtra("qdte_doces", 0);
        int convidados_qtd_coca = i.getIntExtra("qdte_refri", 0);
        int convidados_qtd_sucos = i.getIntExtra("qdte_sucos", 0);
        int convidados_qtd_agua = i.getIntExtra("qdte_agua", 0);
        // Head counts of adults and children that every total below is multiplied by.
        int convidados_qtd_adultos = i.getIntExtra("qdte_adultos", 0);
        int convidados_qtd_crianca = i.getIntExtra("qdte_criancas", 0);

        // Per-guest counts of disposable items, applied equally to adults and children.
        int prato = i.getIntExtra("qdte_pratos", 0);
        int copo = i.getIntExtra("qdte_copos", 0);
        int colher = i.getIntExtra("qdte_colher", 0);
        int garfo = i.getIntExtra("qdte_garfo", 0);
        int guardanapo = i.getIntExtra("qdte_guardanapos", 0);

        double BoloKg, RefriLitros, SucoLitros, AguaLitros;
        int PratosDescar, Copos, Garfos;
        int Convidados;
        int docinhos , salgadinhos, sanduiches, Guardanapos;

        // CRIANÇAS CONSOMEM METADE DA QUANTIDADE DE UM ADULTO
        BoloKg = Math.round(((double) convidados_qtd_bolo*convidados_qtd_adultos + (convidados_qtd_bolo/2.0)*convidados_qtd_crianca)/1000.0*10.0)/10.0;

        // Children get half the per-adult amount by integer division, so an odd amount rounds
        // down: 5 per adult gives 2 per child, and 12 per adult with 10 adults and 4 children
        // gives 120 + 24 = 144.
        salgadinhos = convidados_qtd_salgados * convidados_qtd_adultos + convidados_qtd_salgados/2 * convidados_qtd_crianca;
        sanduiches = convidados_qtd_sanduiches * convidados_qtd_adultos + convidados_qtd_sanduiches/2 * convidados_qtd_crianca;
        docinhos = convidados_qtd_doces * convidados_qtd_adultos + convidados_qtd_doces/2 * convidados_qtd_crianca;

        // Drinks follow the cake formula: the adult share plus half a share per child, divided by
        // 1000, then times 10, rounded and divided by 10 to keep one decimal. Example: 300 per
        // adult, 10 adults and 4 children gives 3000 + 600 = 3600, which becomes 3.6.
        RefriLitros = Math.round(((double) convidados_qtd_coca*convidados_qtd_adultos+(convidados_qtd_coca/2.0)*convidados_qtd_crianca)/1000.0*10.0)/10.0;
        SucoLitros = Math.round(((double) convidados_qtd_sucos*convidados_qtd_adultos+(convidados_qtd_sucos/2.0)*convidados_qtd_crianca)/1000.0*10.0)/10.0;
        AguaLitros = Math.round(((double) convidados_qtd_adultos*convidados_qtd_agua+(convidados_qtd_agua/2.0)*convidados_qtd_crianca)/1000.0*10.0)/10.0;

        // Disposables count every guest the same, so they use the total head count instead of the
        // half-share rule.
        Convidados = convidados_qtd_adultos + convidados_qtd_crianca;
        PratosDescar = prato * Convidados;
        Copos = copo * Convidados;
        Guardanapos = guardanapo * Convidados;
        Garfos = garfo * Convidados;

        // CRIA O OBJETO DE TOOLBAR
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        // TORNA O OBJETO UM SUPORTE DE APP BAR
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // CUSTOMIZA A TOOLBAR
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // EXIBE BOTAO DE BACK
        getSupportActionBar().setHomeButtonEnabled(true);

        //COLORE A TOOLBAR
        int cor_background_actionbar = SalvaConstantes.COR_ACTION_BAR;

        // The fixed app colour from SalvaConstantes paints the action bar and also seeds the
        // status bar colour below.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cor_background_actionbar));

        // CALCULA A COR DE FUNDO DA STATUS BAR A PARTIR DA COR DA actionBar

        float[] hsv = new float[3];
        Color.colorToHSV(cor_background_actionbar, hsv);
        // Keeping hue and saturation and cutting brightness to 88% gives a darker shade of the
        // same colour for the status bar.
        hsv[2] *= 0.88f;
        int cor_status_bar = Color.HSVToColor(hsv);

        // COLORE A STATUS BAR

        Window window = getWindow();
        // System bar backgrounds must be drawn by the window and translucency cleared, or
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(cor_status_bar);


        // Sentence built from localized fragments around the adult and child counts;
        // gravarAnotacao later saves it as the note title.
        textoTitulo = AppContext.getContext().getString(R.string.ph_quantidade_para_uma_fe) + convidados_qtd_adultos + AppContext.getContext().getString(R.string.ph__adulto_s__e_) + convidados_qtd_crianca + AppContext.getContext().getString(R.string.ph__criana_s__);

        // One line per total, with a dashed separator between food and drinks above and
        // disposables below; the spoon total is computed inline here instead of being kept in a
        // variable like the other disposables.
        textoQtde =   BoloKg + AppContext.getContext().getString(R.string.ph__kg_de_bolo_) + "\n" +
                docinhos + AppContext.getContext().getString(R.string.ph__docinhos_) + "\n" +
                salgadinhos + AppContext.getContext().getString(R.string.ph__salgadinhos_) + "\n" +
                sanduiches + AppContext.getContext().getString(R.string.ph__sanduiches_) + "\n" +
                RefriLitros + AppContext.getContext().getString(R.string.ph__litros_de_refrigerant) + "\n" +
                SucoLitros +AppContext.getContext().getString(R.string.ph__litros_de_suco_) + "\n" +
                AguaLitros +AppContext.getContext().getString(R.string.ph__litros_de_gua_) + "\n" +
                "---------------------" + "\n" +
                PratosDescar +AppContext.getContext().getString(R.string.ph__pratinhos_) + "\n" +
                Copos + AppContext.getContext().getString(R.string.ph__copos_de_220ml_)+ "\n" +
                (colher * Convidados) + AppContext.getContext().getString(R.string.ph__colheres) + "\n" +
                Garfos + AppContext.getContext().getString(R.string.ph__garfos_)+ "\n" +
                Guardanapos +AppContext.getContext().getString(R.string.ph__guardanapos_)+ "\n";

        // The observation text is only shown on screen; neither saving nor sharing includes it.
        textoObs = "\n" + AppContext.getContext().getString(R.string.ph_observao_n) +
                    AppContext.getContext().getString(R.string.ph_o_clculo__um_facilitad) + "\n" +
                    AppContext.getContext().getString(R.string.ph_sugerimos_que_n) +
                    AppContext.getContext().getString(R.string.ph__se_a_sua_festa_tiver_) +
                    AppContext.getContext().getString(R.string.p___se_a_sua_festa_tiver_)+
                    AppContext.getContext().getString(R.string.ph__se_voc_vai_oferecer_c);

        etTitulo = (TextView) findViewById(R.id.toolbar_title_calculo_itens);
        etAnotacao = (TextView) findViewById(R.id.tv_calculo_itens);
        etAnotacaoObs = (TextView) findViewById(R.id.tv_calculo_obs);

        LinearLayout btgravaAnotacao = (LinearLayout) findViewById(R.id.ll_save_note);
        LinearLayout btCompartilhaCalculo = (LinearLayout) findViewById(R.id.ll_share_note);


        // These views must be filled here because gravarAnotacao reads the note text back out of
        // them, not from the strings.
        etTitulo.setText(textoTitulo);
        etAnotacao.setText(textoQtde);
        etAnotacaoObs.setText(textoObs);

        // CLICK LISTENER PARA GRAVAR ANOTAÇÃO
        btgravaAnotacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gravarAnotacao();
            }
        });

        // CLICK LISTENER PARA COMPARTILHAR O CÁLCULO
        btCompartilhaCalculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compartilharCalculo();
            }
        });

    }

    /**
     * Sends the title, the quantity text and a store link through a system chooser, so the user
     * picks the target app each time.
     */
    private void compartilharCalculo() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,textoTitulo+"\n\n"+ textoQtde + "\n" + AppContext.getContext().getString(R.string.ph_calculei_isto_usando_o)+"\n https://play.google.com/store/apps/details?id=br.com.zalridex.meuniver");
        startActivity(Intent.createChooser(sendIntent, AppContext.getContext().getString(R.string.ph_compartilhar_usando)));
    }

    /**
     * On failure the error goes to a dialog and bancoDados keeps its previous value, null before
     * the first successful open.
     */
    public void abreOuCriaBanco(){
        try {
            bancoDados = DbHelper.getDb(this);

        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_abrir_ou_criar) + e.getMessage());
        }
    }

    /**
     * Closing errors, including a database that never opened, are shown in a dialog instead of
     * being thrown.
     */
    public void fechaBanco(){
        try {
            bancoDados.close();
        } catch (Exception e){
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_banco), AppContext.getContext().getString(R.string.ph_erro_ao_fechar_o_banco) + e.getMessage());
        }
    }

    /**
     * Opens the database, writes one row, shows a confirmation and closes the database; the close
     * runs as soon as show() returns, before the user taps Ok.
     */
    public void gravarAnotacao(){
        abreOuCriaBanco();
        try {
            // INSERT OR REPLACE makes a row that clashes with a unique constraint on the table
            // replace the old one instead of raising an error.
            String sql = "INSERT OR REPLACE INTO BLOCO_NOTAS (bloco_notas_titulo, bloco_notas_texto) values (?, ?)";
            bancoDados.execSQL(sql, new Object[]{etTitulo.getText().toString(), etAnotacao.getText().toString()});
            AlertDialog.Builder alert = new AlertDialog.Builder(this)
                    .setMessage(R.string.salvo_em_anotacoes)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onBackPressed();
                        }
                    });
            // Not cancellable, so the only way out is Ok, which leaves the screen through
            // onBackPressed.
            alert.setCancelable(false);
            alert.show();
        } catch (Exception e){
            // Any SQL error, or a null database after a failed open, lands here; the close below
            // still runs.
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_gravar_da_os__) + e.getMessage());
        }
        fechaBanco();
    }

    /**
     * Dialog with a title and a single Ok button that only dismisses it.
     */
    public void exibirMensagem(String titulo, String texto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExibeCalculadora.this);
        builder.setTitle(titulo);
        builder.setMessage(texto);
        builder.setNeutralButton("Ok", null);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        // Of the eleven items listed from the shared menu resource, only save is shown on this
        // screen.
        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(true);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The up arrow enabled in onCreate arrives as android.R.id.home and acts like back.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_save:
                gravarAnotacao();
                break;
            default:
        }

        // Handled items still return the superclass result.
        return super.onOptionsItemSelected(item);

    }

}
