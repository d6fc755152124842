package br.com.zalridex.meuniver.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

/**
 * Shows a note whose title, text and id all come from intent extras; the database is used only
 * when deleting.
 */
public class ExibeAnotacao extends AppCompatActivity {
    String etIdRecebido;
    TextView etTitulo;
    TextView etAnotacao;
    Toolbar mToolbar;
    // OBJETO QUE FAZ REFERENCIA AO BANCO DE DADOS DO APLICATIVO
    SQLiteDatabase bancoDados = null;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ROTINA PARA CRIAR OS EFEITOS DE TRANSIÇÃO PARA A ACTIVITY
        Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.transitions);
        getWindow().setSharedElementEnterTransition(transition);
        getWindow().getSharedElementEnterTransition();

        super.onCreate(savedInstanceState);
        // Passa o layout XML para pintar na tela
        setContentView(R.layout.activity_exibe_anotacao);

        // ROTINA DE ABERTURA OU DE CRIAÇÃO DO BANCO DE DADOS CASO ELE NÃO EXISTA
        abreOuCriaBanco();

        // RESGATA O INTENT E OS DADOS POR ELE CARREGADOS
        Intent intent = getIntent();
        // The displayed text comes from the extras and is not reread from BLOCO_NOTAS, so it
        // matches whatever the caller sent.
        String etTituloRecebido = intent.getStringExtra("etTituloEdit");
        String etAnotacaoRecebido = intent.getStringExtra("etAnotacaoEdit");
        etIdRecebido = intent.getStringExtra("etIdEdit");

        // DEFINIR O MenuToolbar SUPERIOR
        mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   // exibir o botao BACK do mToolbar
        getSupportActionBar().setHomeButtonEnabled(true);

        // DEFINIR A COR DA LINHA DE STATUS DO APP
        int corActionBar = SalvaConstantes.COR_ACTION_BAR;
        ColorDrawable colorDrawable = new ColorDrawable(corActionBar);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        // TORNAR A COR DA LINHA DE STATUS MAIS ESCURA OU MAIS CLARA
        float[] hsv = new float[3];
        Color.colorToHSV(corActionBar, hsv);
        // Same darkening as the toolbar color: brightness 1.0 becomes 0.88.
        hsv[2] *= 0.88f;
        int corStatusBar = Color.HSVToColor(hsv);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(corStatusBar);

        // ASSOCIA O COMPONENTE DE EDIÇÃO DE TEXTO COM OS CONTROLES DA TELA
        etTitulo = findViewById(R.id.toolbar_title_anotacao);
        etAnotacao = findViewById(R.id.tv_anotacao);

        // SETA FINALMENTE OS VALORES
        etTitulo.setText(etTituloRecebido);
        etAnotacao.setText(etAnotacaoRecebido);
    }

    // ROTINA DE ABERTURA OU DE CRIAÇÃO DO BANCO DE DADOS CASO ELE NÃO EXISTA
    public void abreOuCriaBanco() {
        try {
            bancoDados = DbHelper.getDb(this);

        } catch (Exception erro) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_err__ao_abrir_ou_criar) + erro.getMessage());
        }
    }

    // FECHA O BANCO DE DADOS
    public void fechaBanco() {
        try {
            bancoDados.close();
        } catch (Exception erro) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_ao_fechar_o_ban_o) + erro.getMessage());
        }
    }

    // ROTINA DE EXIBIÇÃO DE MENSAGENS DE ALERTA
    public void exibirMensagem(String texto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExibeAnotacao.this);
        builder.setMessage(texto);
        builder.setNeutralButton("Ok", null);
        builder.show();
    }

    public void deletaAnotacao() {

        // criando o objeto de manipulação do vibrator
        final Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // sinalizando que o dispositivo deve vibrar por 20 milissegundos
        vibrator.vibrate(20);

        // CONFIRMA A OPERAÇÃO DE DELETAR A ANOTAÇÃO
        AlertDialog.Builder builderConfirma = new AlertDialog.Builder(ExibeAnotacao.this);
        builderConfirma.setMessage(getString(R.string.deseja_apagar_anotacao));
        builderConfirma.setPositiveButton("Apagar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // APAGA A ANOTAÇÃO DO BANCO
                String sqlSelect = "DELETE FROM BLOCO_NOTAS WHERE _id = ? ";
                // Deletes by the id received in "etIdEdit"; the title and text are not checked.
                bancoDados.execSQL(sqlSelect, new Object[]{etIdRecebido});
                // VAI PARA A ACTIVITY PRINCIPAL
                Intent i = new Intent(ExibeAnotacao.this, MainActivity.class);
                i.putExtra("fragment", "6");
                // Clearing the task means Back cannot return to the deleted note; MainActivity
                // opens on fragment "6".
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        builderConfirma.setNeutralButton("Cancelar", null);
        builderConfirma.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(false);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);

        // ATIVA NA BARRA SUPERIOR OS MENUS
        menu.findItem(R.id.menu_edit).setVisible(true);
        menu.findItem(R.id.menu_delete).setVisible(true);

        return true;
    }

    // ADICIONA OS LISTAENRS DE EVENTOS AOS ITENSM DO MENU ATIVADO ACIMA
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // The editor receives the text shown on screen under the same extra names this
                // screen reads.
                String idContato = etIdRecebido;
                String titulo = etTitulo.getText().toString();
                String anotacao = etAnotacao.getText().toString();

                Intent i = new Intent(ExibeAnotacao.this, EditarAnotacao.class);
                i.putExtra("etIdEdit", idContato);
                i.putExtra("etTituloEdit", titulo);
                i.putExtra("etAnotacaoEdit", anotacao);
                // Clearing the task removes this screen, so leaving the editor does not come back
                // to a copy of the note that may be out of date.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
            case R.id.menu_delete:
                deletaAnotacao();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Handled items still fall through to super, and its return value is what gets returned.
        return super.onOptionsItemSelected(item);
    }

}
