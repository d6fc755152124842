/*
 * Shows one guest's details loaded from the CONVIDADO table and lets the user confirm attendance,
 * call, text or email the guest, edit the record or delete it. onCreate opens the database once,
 * reads the row for the id passed in the intent, fills the views, and keeps the connection in
 * bancoDados for the later update and delete handlers. The confirmation checkbox and the delete
 * action both change the row and then restart MainActivity on a cleared task, so the guest list is
 * rebuilt instead of returning to this screen. Calling, texting and emailing hand off to other
 * apps through intents, with a picker dialog offering both stored numbers.
 */
package br.com.zalridex.meuniver.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

public class ExibeConvidado extends AppCompatActivity {

    /**
     * Views bound once in onCreate; the phone and email handlers read their current text instead
     * of querying the database again.
     */
    private TextView toolbar_title, etPhon01Convidado, etPhon02Convidado,
            etEmailConvidado,etQtdAcompConvidado, tv_QtdCriancaConvidado, tv_grupo_convidado;
    private ImageView btTelefone, btSMS, btEmail;
    private CheckBox checkBoxConvConfirm;

    private Toolbar mToolbar;
    /**
     * Opened in onCreate and held for the life of the screen so the checkbox and delete handlers
     * can write through it.
     */
    SQLiteDatabase bancoDados = null;
    /**
     * idConvidado comes from the launching intent as a string and is bound into every query; slno
     * is a copy taken when the delete dialog opens.
     */
    String slno, idConvidado;
    /**
     * 1 when confirmed and 89 otherwise; written as text into
     * convidado_convite_situacao_descricao.
     */
    private int cbConfirmaConvidado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // PERMITE ANIMAÇÃO DO ELEMENTO COMPARTILHADO ENTRE AS ACTIVITIES
        Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.transitions);
        // The shared-element enter transition is installed on the window before super.onCreate and
        // setContentView run.
        getWindow().setSharedElementEnterTransition(transition);
        getWindow().getSharedElementEnterTransition();
        // -----------------------------------------------------------------------------

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibe_convidado);

        // CRIA UM NOVO BANCO OU ABRE UM JÁ EXISTENTE
        abreOuCriaBanco();
        // RECEBE O ID DO CONVIDADO
        Intent i = getIntent();
        // Must be set by the caller; it is the only key used to find, update and delete the row.
        idConvidado = i.getStringExtra("idConvidado");

        // SELECIONA O CONVIDADO RECEBIDO PELO INTENT
        Cursor cursor = bancoDados.rawQuery("SELECT *, " +
                "CASE WHEN CAST(convidado_qtd_acompanhantes as INTEGER) >= 1 " +
                "     THEN convidado_qtd_acompanhantes " +
                "   ELSE 'Nenhum' " +
                "   END AS qtd_acompanhantes," +
                " CASE WHEN CAST(convidado_convite_situacao as INTEGER) >= 1 " +
                "     THEN convidado_convite_situacao " +
                "   ELSE 'Nenhuma' " +
                "   END AS qtd_CriancasAcompanhantes " +
                "FROM CONVIDADO " +
                "WHERE _id = ?;", new String[]{idConvidado});
        // The CASE columns replace counts below 1, including text that casts to 0, with 'Nenhum'
        // or 'Nenhuma' so the labels never show 0; the second label takes its value from
        // convidado_convite_situacao. moveToFirst returns false when no row has this id, and every
        // read below depends on that row.
        cursor.moveToFirst();

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        // TORNA O OBJETO UM SUPORTE DE APP BAR
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // CUSTOMIZA A TOOLBAR
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // EXIBE BOTAO DE BACK
        getSupportActionBar().setHomeButtonEnabled(true);

        //COLORE A TOOLBAR
        int cor_background_actionbar = SalvaConstantes.COR_ACTION_BAR;

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cor_background_actionbar));

        // CALCULA A COR DE FUNDO DA STATUS BAR A PARTIR DA COR DA actionBar

        float[] hsv = new float[3];
        Color.colorToHSV(cor_background_actionbar, hsv);
        // Same darkening as in the calculator screen: brightness times 0.88 for the status bar.
        hsv[2] *= 0.88f;
        int cor_status_bar = Color.HSVToColor(hsv);

        // COLORE A STATUS BAR

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(cor_status_bar);


        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        etPhon01Convidado = (TextView) findViewById(R.id.tv_Phon01Convidado);
        etPhon02Convidado = (TextView) findViewById(R.id.tv_Phon02Convidado);
        etEmailConvidado = (TextView) findViewById(R.id.tv_email);
        etQtdAcompConvidado = (TextView) findViewById(R.id.tv_QtdAcompConvidado );
        tv_QtdCriancaConvidado = (TextView) findViewById(R.id.tv_QtdCriancaConvidado);
        tv_grupo_convidado = (TextView) findViewById(R.id.tv_grupo_convidado);

        btTelefone = (ImageView) findViewById(R.id.imgTelefoneConvidado);
        btSMS = (ImageView) findViewById(R.id.imgSmsConvidado);
        btEmail = (ImageView) findViewById(R.id.imgEmailConvidado);
        checkBoxConvConfirm = (CheckBox) findViewById(R.id.checkBoxConvConfirm);

        //CONFIGURA A CAIXA DE SELEÇÃO DE CONVIDADO
        String situacao_do_convidado = "" + cursor.getString(cursor.getColumnIndex("convidado_convite_situacao_descricao"));
        // A confirmed guest stores "1", one character long; "89" has two, and a null column turns
        // into "null" through the string concatenation, so both leave the box unchecked.
        if (situacao_do_convidado.length() == 1) {
            checkBoxConvConfirm.setChecked(true);
        } else {
            checkBoxConvConfirm.setChecked(false);
        }


        // Columns are read by name, which covers both the table columns and the two CASE aliases.
        toolbar_title.setText(cursor.getString(cursor.getColumnIndex("convidado_nome")));
        etPhon01Convidado.setText(cursor.getString(cursor.getColumnIndex("convidado_telefone_1")));
        etPhon02Convidado.setText(cursor.getString(cursor.getColumnIndex("convidado_telefone_2")));
        etEmailConvidado.setText(cursor.getString(cursor.getColumnIndex("convidado_email")));
        etQtdAcompConvidado.setText(AppContext.getContext().getString(R.string.ph_acompanhantes_adultos_) + cursor.getString(cursor.getColumnIndex("qtd_acompanhantes")));
        tv_QtdCriancaConvidado.setText(AppContext.getContext().getString(R.string.ph_acompanhantes_crianas_) + cursor.getString(cursor.getColumnIndex("qtd_CriancasAcompanhantes")));
        tv_grupo_convidado.setText(cursor.getString(cursor.getColumnIndex("convidado_categoria_descricao")));
        // The cursor is closed once the views hold their values; the database connection stays
        // open.
        cursor.close();


        checkBoxConvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isChecked already holds the new state inside the click listener, so checking
                // maps to 1 and unchecking to 89.
                if(checkBoxConvConfirm.isChecked()){

                    cbConfirmaConvidado = 1;

                }else {

                    cbConfirmaConvidado = 89; // NÃO RESPONDEU O CONVITE

                }

                //VIBRAR DISPOSITIVO AO CLICAR
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // 20 ms vibration as feedback for the tap.
                vibrator.vibrate(20);


                // APLICA PEQUENO ATRASO PARA AGUARDAR A ANIMAÇÃO DA CAIXA DE SELEÇÃO
                new Handler().postDelayed(new Runnable() {
                    // Runs 160 ms later on the main thread, after the box animation; by then
                    // cbConfirmaConvidado holds the value from the latest tap.
                    public void run() {
                        //atualiza registro
                        String sql = "UPDATE CONVIDADO SET " +
                                "convidado_convite_situacao_descricao = ? " +
                                "WHERE _id IN (?);" ;
                        // The status is bound as text, so the stored value is "1" or "89"; IN with
                        // a single bound id matches only that row.
                        bancoDados.execSQL(sql, new Object[]{"" + cbConfirmaConvidado, idConvidado});

                        Intent myIntents = new Intent(ExibeConvidado.this, MainActivity.class);
                        myIntents.putExtra("fragment", "1");
                        // NEW_TASK with CLEAR_TASK wipes the existing task, so this screen is gone
                        // and MainActivity opens on fragment "1" with fresh data.
                        myIntents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(myIntents);

                    }
                }, 160);

            }});




        // TELEFONE
        btTelefone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads both numbers from the views at tap time and lets the user pick one.
                escolheTelefonePraLigar(etPhon01Convidado.getText().toString(), etPhon02Convidado.getText().toString());
            }
        });

        // SMS
        btSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                escolheTelefonePraSMS(etPhon01Convidado.getText().toString(), etPhon02Convidado.getText().toString());
            }
        });

        // EMAIL
        btEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single shown address becomes a one-element recipient array.
                String emailAlvo = etEmailConvidado.getText().toString();
                String[] recipients = {emailAlvo};
                composeEmail(recipients, getString(R.string.app_name), getString(R.string.mensagem_email_convidado));
            }
        });

    }
    /**
     * ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps; when none is
     * installed, the ActivityNotFoundException is caught and a toast is shown instead.
     */
    public void composeEmail(String[] addresses, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.email_nao_instalado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists both numbers in the order shown on screen, even if one is empty; the tapped position,
     * 0 or 1, picks which number is dialled.
     */
    public void escolheTelefonePraLigar(final String telefone01, final String telefone02){
        String[] telefones = {telefone01, telefone02};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppContext.getContext().getString(R.string.ph_confirme_o_telefone))
                .setItems(telefones, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // QUANDO O USUARIO TOCAR UMA OPÇÃO o which RETORNA
                        // A POSIÇÃO DO ELEMENTO NA LISTA

                        switch(which){
                            case 0:
                                dialPhoneNumber(telefone01);
                                break;
                            case 1:
                                dialPhoneNumber(telefone02);
                                break;
                            default:
                        }

                    }
                });
        builder.show();
    }

    /**
     * Same picker as the call dialog, but the chosen number opens a text message prefilled with
     * the invitation string.
     */
    public void escolheTelefonePraSMS(final String telefone01, final String telefone02){
        String[] telefones = {telefone01, telefone02};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppContext.getContext().getString(R.string.ph_confirme_o_telefone))
                .setItems(telefones, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // QUANDO O USUARIO TOCAR UMA OPÇÃO o which RETORNA
                        // A POSIÇÃO DO ELEMENTO NA LISTA

                        switch(which){
                            case 0:
                                composeMmsMessage(telefone01, AppContext.getContext().getString(R.string.ph_meu_niver_ta_chegando_));
                                break;
                            case 1:
                                composeMmsMessage(telefone02,AppContext.getContext().getString(R.string.ph_meu_niver_ta_chegando_));
                                break;
                            default:
                        }

                    }
                });
        builder.show();
    }

    /**
     * On failure the error goes to a dialog and bancoDados keeps its previous value, null on first
     * use.
     */
    public void abreOuCriaBanco(){
        try {
            bancoDados = DbHelper.getDb(this);

        } catch (Exception e) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_ao_abrir_ou_criar) + e.getMessage());
        }
    }

    /**
     * Close errors are reported in a dialog instead of being thrown.
     */
    public void fechaBanco(){
        try {
            bancoDados.close();
        } catch (Exception e){
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_ao_fechar_o_banco) + e.getMessage());
        }
    }
    /**
     * The smsto: scheme opens a messaging app addressed to the number, and the sms_body extra
     * prefills the text.
     */
    public void composeMmsMessage(String phoneNumber, String message) {
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", message);
        startActivity(intent);
    }
    /**
     * Untitled message dialog with a single Ok that only dismisses it.
     */
    public void exibirMensagem(String texto) {
        AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
        dialogo.setMessage(texto);
        dialogo.setNeutralButton("Ok", null);
        dialogo.show();
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }
    /**
     * Asks before deleting; nothing changes unless the user taps Apagar.
     */
    public void deletaConvidado(){
        //VIBRAR DISPOSITIVO AO CLICAR
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);

        // The id is copied as text when the dialog opens, and the delete statement binds that
        // copy.
        slno = "" + idConvidado;

        // CRIA UM ALERTDIALOG COM OPÇÃO AO USUARIO SOBRE APAGAR O CONVIDADO
        AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
        dialogo.setMessage(getString(R.string.deseja_apagar_convidado));

        dialogo.setPositiveButton("Apagar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo, int i) {
                String sql = "DELETE FROM CONVIDADO " +
                        "WHERE _id = ? ";
                // Deletes by id; if the row is already gone the statement affects nothing and the
                // restart below still happens.
                bancoDados.execSQL(sql, new Object[]{slno});

                // Restarting MainActivity on a cleared task keeps the deleted guest's screen out
                // of the back stack.
                Intent myIntents = new Intent(ExibeConvidado.this, MainActivity.class);
                myIntents.putExtra("fragment", "1");
                myIntents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntents);

            }
        });
        dialogo.setNegativeButton("Cancelar", null);
        dialogo.show();

    }

    // ADICIONA O MENU DA TOOLBAR

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        // Of the eleven items listed from the shared menu, only edit and delete are shown here.
        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(false);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(true);
        menu.findItem(R.id.menu_delete).setVisible(true);

        return true;
    }

    // AÇÕES DA TOOLBAR - AO SELECIONAR ALGUM ITEM

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // Home is the up arrow enabled in onCreate and acts like back.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_delete:
                deletaConvidado();
                break;
            case R.id.menu_edit:
                // The editor gets the same id as text; the cleared-task flags remove this screen,
                // so going back from the editor does not return here.
                Intent intentEditaConvidado = new Intent(this, EditarConvidado.class);
                intentEditaConvidado.putExtra("idConvidado", "" + idConvidado);
                intentEditaConvidado.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentEditaConvidado);
                break;


        }

        // Returns the superclass result for every item, handled or not.
        return super.onOptionsItemSelected(item);

    }

}
