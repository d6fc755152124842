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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

/**
 * Adds one BLOCO_NOTAS row with the typed title and text; leaving goes back to the notes screen.
 * EditarAnotacao reuses this screen for an existing note.
 */
public class NovaAnotacao extends AppCompatActivity {
    private Toolbar mToolbar;
    protected EditText etTitulo;
    protected EditText etAnotacao;

    // OBJETO QUE FAZ REFERENCIA AO BANCO DE DADOS DO APLICATIVO
    protected SQLiteDatabase bancoDados = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passa o layout XML para pintar na tela
        setContentView(R.layout.activity_cadastro_anotacao);

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(R.string.notes_nova_anotacao));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   // exibir o botao BACK do mToolbar
        getSupportActionBar().setHomeButtonEnabled(true);

        // DEFINIR A COR DA LINHA DE STATUS DO APP
        int corActionBar = SalvaConstantes.COR_ACTION_BAR;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(corActionBar));
        float[] hsv = new float[3];
        Color.colorToHSV(corActionBar, hsv);
        hsv[2] *= 0.88f;
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.HSVToColor(hsv));

        // ROTINA DE ABERTURA OU DE CRIAÇÃO DO BANCO DE DADOS CASO ELE NÃO EXISTA
        abreOuCriaBanco();

        etTitulo = (EditText) findViewById(R.id.etTituloAnotacao);
        etAnotacao = (EditText) findViewById(R.id.etTextoAnotacao);
    }

    // ROTINA DE ABERTURA OU DE CRIAÇÃO DO BANCO DE DADOS CASO ELE NÃO EXISTA
    public void abreOuCriaBanco() {
        try {
            bancoDados = DbHelper.getDb(this);
        } catch (Exception erro) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_abrir_ou_criar) + erro.getMessage());
        }
    }

    // ROTINA PARA GRAVAR A NOVA ANOTAÇÃO NO BANCO DE DADOS
    protected void gravaNoBanco(String titulo, String texto) {
        String sql = "INSERT INTO BLOCO_NOTAS (bloco_notas_titulo, bloco_notas_texto) values (?, ?)";
        bancoDados.execSQL(sql, new Object[]{titulo, texto});
    }

    // ROTINA DO BOTÃO SALVAR: GRAVA A ANOTAÇÃO E AVISA
    public void gravarAnotacao() {
        try {
            gravaNoBanco(etTitulo.getText().toString(), etAnotacao.getText().toString());

            // MENSAGEM DE SUCESSO; O OK VOLTA PARA AS ANOTAÇÕES
            AlertDialog.Builder builder = new AlertDialog.Builder(NovaAnotacao.this);
            builder.setMessage(getString(R.string.notes_anotacao_salva));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onBackPressed();
                }
            });
            builder.show();
        } catch (Exception erro) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_gravar_dados__) + erro.getMessage());
        }
    }

    // ROTINA DE EXIBIÇÃO DE MENSAGENS DE ALERTA
    public void exibirMensagem(String titulo, String texto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NovaAnotacao.this);
        builder.setTitle(titulo);
        builder.setMessage(texto);
        builder.setNeutralButton("Ok", null);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        // Only the save item stays visible on this screen.
        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(true);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                gravarAnotacao();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Frag06Anotacoes finished its host when it opened this screen (ExibeAnotacao cleared the
        // task before EditarAnotacao), so Back opens a new
        // MainActivity on the notes screen ("fragment" 6).
        Intent it = new Intent(this, MainActivity.class);
        it.putExtra("fragment", "6");
        startActivity(it);
        finish();
    }
}
