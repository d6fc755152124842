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
 * Edits one FORNECEDOR row. The form is filled from the extras ExibeFornecedor sends (the same keys
 * it reads) and the row is chosen by "tvIdFornec".
 */
public class EditarFornecedor extends AppCompatActivity {
    private Toolbar mToolbar;
    private EditText etEmpresaFornec, etServicoTipoFornec, etEnderecoFornec, etPhon01Fornec,
            etPhon02Fornec, etEmailFornec, etSiteFornec;
    private String idFornecedor;

    // OBJETO QUE FAZ REFERENCIA AO BANCO DE DADOS DO APLICATIVO
    private SQLiteDatabase bancoDados = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passa o layout XML para pintar na tela
        setContentView(R.layout.activity_cadastro_fornecedor);

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(R.string.editar_fornecedor));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   // exibir o botao BACK do mToolbar
        getSupportActionBar().setHomeButtonEnabled(true);

        // DEFINIR A COR DA LINHA DE STATUS DO APP
        int corActionBar = SalvaConstantes.COR_ACTION_BAR;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(corActionBar));
        // TORNAR A COR DA LINHA DE STATUS MAIS ESCURA
        float[] hsv = new float[3];
        Color.colorToHSV(corActionBar, hsv);
        hsv[2] *= 0.88f;
        int corStatusBar = Color.HSVToColor(hsv);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(corStatusBar);

        // ROTINA DE ABERTURA DO BANCO DE DADOS
        abreOuCriaBanco();

        // RESGATAR OS DADOS QUE VIERAM NO INTENT
        Intent intent = getIntent();
        idFornecedor = intent.getStringExtra("tvIdFornec");

        etEmpresaFornec = (EditText) findViewById(R.id.etEmpresaFornec);
        etServicoTipoFornec = (EditText) findViewById(R.id.etServicoTipoFornec);
        etEnderecoFornec = (EditText) findViewById(R.id.etEnderecoFornec);
        etPhon01Fornec = (EditText) findViewById(R.id.etPhon01Fornec);
        etPhon02Fornec = (EditText) findViewById(R.id.etPhon02Fornec);
        etEmailFornec = (EditText) findViewById(R.id.etEmailFornec);
        etSiteFornec = (EditText) findViewById(R.id.etSiteFornec);

        etEmpresaFornec.setText(intent.getStringExtra("tvEmpresaFornec"));
        etServicoTipoFornec.setText(intent.getStringExtra("tvServicoTipoFornec"));
        etEnderecoFornec.setText(intent.getStringExtra("tvEnderecoFornec"));
        etPhon01Fornec.setText(intent.getStringExtra("tvPhon01Fornec"));
        etPhon02Fornec.setText(intent.getStringExtra("tvPhon02Fornec"));
        etEmailFornec.setText(intent.getStringExtra("tvEmailFornec"));
        etSiteFornec.setText(intent.getStringExtra("tvSiteFornec"));
    }

    // ROTINA DE ABERTURA OU DE CRIAÇÃO DO BANCO DE DADOS CASO ELE NÃO EXISTA
    public void abreOuCriaBanco() {
        try {
            bancoDados = DbHelper.getDb(this);
        } catch (Exception erro) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_ao_abrir_ou_criar) + erro.getMessage());
        }
    }

    // ROTINA PARA GRAVAR O REGISTRO NO BANCO DE DADOS
    public void gravarRegistro() {
        try {
            // fornecedor_contato is not on this form (ExibeFornecedor does not send it), so it
            // keeps its stored value.
            String sql = "UPDATE FORNECEDOR SET fornecedor_empresa = ?, fornecedor_servico = ?, " +
                    "fornecedor_endereco = ?, fornecedor_telefone1 = ?, fornecedor_telefone2 = ?, " +
                    "fornecedor_email = ?, fornecedor_site = ? WHERE _id = ?";

            bancoDados.execSQL(sql, new Object[]{
                    etEmpresaFornec.getText().toString(),
                    etServicoTipoFornec.getText().toString(),
                    etEnderecoFornec.getText().toString(),
                    etPhon01Fornec.getText().toString(),
                    etPhon02Fornec.getText().toString(),
                    etEmailFornec.getText().toString(),
                    etSiteFornec.getText().toString(),
                    idFornecedor});

            // MENSAGEM DE SUCESSO
            AlertDialog.Builder builder = new AlertDialog.Builder(EditarFornecedor.this);
            builder.setTitle(":D");
            builder.setMessage(getString(R.string.infos_gravadas_sucesso));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onBackPressed();
                }
            });
            builder.show();
        } catch (Exception erro) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_ao_gravar_dados__) + erro.getMessage());
        }
    }

    // ROTINA DE EXIBIÇÃO DE MENSAGENS DE ALERTA
    public void exibirMensagem(String texto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditarFornecedor.this);
        builder.setMessage(texto);
        builder.setNeutralButton("Ok", null);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);

        // ATIVA NA BARRA SUPERIOR SÓ O SALVAR
        menu.findItem(R.id.menu_save).setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                gravarRegistro();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // ExibeFornecedor cleared the task, so Back, the home arrow and the save confirmation all
        // go to MainActivity on the suppliers screen, "fragment" "3".
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fragment", "3");
        startActivity(intent);
        finish();
    }
}
