package br.com.zalridex.meuniver.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.PhUtils;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one TAREFA row whose _id arrives in the "idTarefa" extra; the category spinner is filled
 * from CATEGORIA_TAREFAS.
 */
public class EditarTarefa extends AppCompatActivity {
    private Toolbar mToolbar;
    private ImageButton btAddGrupoTarefa;
    private Spinner spinnerGrupoTarefa;
    private EditText etDescricaoTarefa;
    private Cursor cursor;
    private TextInputLayout mTiNomeLayout;
    private String idTarefa;

    // OBJETO QUE FAZ REFERENCIA AO BANCO DE DADOS DO APLICATIVO
    private SQLiteDatabase bancoDados = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passa o layout XML para pintar na tela
        setContentView(R.layout.activity_cadastro_tarefas);

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle("Editar Tarefa");
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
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
        // Keeps hue and saturation and lowers brightness by 12%, so a value of 1.0 becomes 0.88
        // and the status bar is a darker shade of the toolbar color.
        hsv[2] *= 0.88f;
        int corStatusBar = Color.HSVToColor(hsv);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(corStatusBar);

        // ##################################################################################
        // --- SETAR OS COMPONENTES GRÁFICOS

        // ROTINA DE ABERTURA OU DE CRIAÇÃO DO BANCO DE DADOS CASO ELE NÃO EXISTA
        abreOuCriaBanco();

        // RESGATAR OS DADOS QUE VIERAM NO INTENT
        final String id = getIntent().getStringExtra("idTarefa");
        idTarefa = id;
        // The id is bound as a parameter rather than concatenated into the SQL text.
        String sql = "SELECT * FROM TAREFA WHERE _id = ?;";

        // LER UM REGISTRO DO BANCO DE DADOS
        Cursor cursor = bancoDados.rawQuery(sql, new String[]{id});
        // The reads below assume the query returned a row, so the extra must name an existing
        // task.
        cursor.moveToFirst();

        etDescricaoTarefa = (EditText) findViewById(R.id.etDescricaoTarefa);
        etDescricaoTarefa.setText(cursor.getString(cursor.getColumnIndex("TAREFA_DESCRICAO")));
        
        // REFERENCIAR OS COMPONENTES
        spinnerGrupoTarefa = (Spinner) findViewById(R.id.spinnerGrupoTarefa);
        btAddGrupoTarefa = (ImageButton) findViewById(R.id.btAddGrupoTarefa);
        mTiNomeLayout = findViewById(R.id.ti_dsc_tarefa_layout);

        // REFERENCIAR OS COMPONENTES E LISTAR GRUPOS NO SPINNER
        
        // ROTINA DE BUSCA NO BANCO
        String sql1 = "SELECT categoria_tarefas_descricao FROM CATEGORIA_TAREFAS;";
        Cursor meuCursor1 = bancoDados.rawQuery(sql1, null);

        // ARMAZENA OS RESULTADOS DA CONSULTA EM UMA ARRAYLIST
        List<String> listaGrupoTarefas = new ArrayList();

        // FAZ A VARREDURA DO CURSOR E COLOCA DENTRO DA LISTA
        while (meuCursor1.moveToNext()) {
            String descricaoGrupo = meuCursor1.getString(meuCursor1.getColumnIndex("categoria_tarefas_descricao"));
            listaGrupoTarefas.add(descricaoGrupo);
        }
        meuCursor1.close();

        // ADAPTER PARA ADICIONAR A VIEW NECESSARIA E DERMINAR O LAYOUT A SER APRESENTADO
        ArrayAdapter<String> adapterGrupoTarefa = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                listaGrupoTarefas
        );

        adapterGrupoTarefa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // SETAR O ADAPTER COM OS DADOS LISTADOS
        spinnerGrupoTarefa.setAdapter(adapterGrupoTarefa);

        // SETAR O ITEM SELECIONADO
        int grupoTarefaPosition = adapterGrupoTarefa.getPosition((cursor.getString(cursor.getColumnIndex("TAREFA_CATEGORIA_DESCRICAO"))));
        spinnerGrupoTarefa.setSelection(grupoTarefaPosition);
        cursor.close();

        // SE O USUÁRIO CLICAR NO BOTÃO PARA INCLUIR UM NOVO GRUPO DE TAREFAS
        btAddGrupoTarefa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(EditarTarefa.this);
                builder.setTitle(AppContext.getContext().getString(R.string.ph_digite_a_nova_categori));

                // ELABORAR UM CAMPO DE TEXTO NO DIALOG
                final EditText input = new EditText(EditarTarefa.this);
                input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                builder.setView(input);

                // CONFIGURAR O DIALOG COM A AÇÃO DE CLICK DO BOTÃO
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // RESGATA O VALOR DO CAMPO
                        String novoGrupoDigitado = input.getText().toString();

                        // INCLUIR EM BANCO DE DADOS O GRUPO DIGITADO
                        String sqlInclui = "INSERT INTO CATEGORIA_TAREFAS (categoria_tarefas_descricao) values (?)";
                        // The typed text is inserted as is, empty text included.
                        bancoDados.execSQL(sqlInclui, new Object[]{novoGrupoDigitado});

                        // REINICIA A ACTIVITY PARA QUE ATUALIZE O LAYOUT E O SPINNER
                        Intent i = getIntent();
                        finish();
                        startActivity(i);

                    }
                });

                builder.setNeutralButton("Cancelar", null);
                builder.show();
            }
        });
    }

    // ROTINA DE ABERTURA OU DE CRIAÇÃO DO BANCO DE DADOS CASO ELE NÃO EXISTA
    public void abreOuCriaBanco() {
            try {
                bancoDados = DbHelper.getDb(this);
            } catch (Exception erro) {
                exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_abrir_ou_criar) + erro.getMessage());
            }
    }

    // FECHA O BANCO DE DADOS
    public void fechaBanco() {
            try {
                bancoDados.close();
            } catch (Exception erro) {
                exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_fechar_o_banco) + erro.getMessage());
            }
    }

    // ROTINA PARA GRAVAR UM REGISTRO NO BANCO DE DADOS
    public void gravarRegistro() {

        if (isEmptyNome()) {
            mTiNomeLayout.setError(AppContext.getContext().getString(R.string.ph_a_descrio_no_pode_fica));
        } else {
            // ROTINA PARA TENTAR GRAVAR OS DADOS
            try {
                // BUSCA O ID DA DESCRIÇÃO SELECIONADA PELO USUÁRIO
                String sql1 = "SELECT _id FROM CATEGORIA_TAREFAS WHERE categoria_tarefas_descricao = ?;";
                // The category id is looked up by its description, and only the first matching row
                // is used. With no categories, getSelectedItem returns null and toString throws;
                // the catch below shows that as the error dialog.
                Cursor meuCursor1 = bancoDados.rawQuery(sql1, new String[]{spinnerGrupoTarefa.getSelectedItem().toString()});
                meuCursor1.moveToFirst();

                // SQL STRING DE GRAVACAO
                String sql = "UPDATE TAREFA SET TAREFA_DESCRICAO = ?, " +
                        "TAREFA_CATEGORIA = ?, " +
                        "TAREFA_CATEGORIA_DESCRICAO = ? " +
                        "WHERE _id IN " +
                        "(?);";

                // Arguments follow the placeholder order: description, category id, category
                // description, task id. Both category columns are written so that they stay
                // consistent with each other.
                bancoDados.execSQL(sql, new Object[]{
                        etDescricaoTarefa.getText().toString(),
                        meuCursor1.getString(meuCursor1.getColumnIndex("_id")),
                        spinnerGrupoTarefa.getSelectedItem().toString(),
                        idTarefa.toString()
                });
                meuCursor1.close();
                // MENSAGEM  DE SUCESSO
                AlertDialog.Builder builder = new AlertDialog.Builder(EditarTarefa.this);
                builder.setTitle(":D");
                builder.setMessage(AppContext.getContext().getString(R.string.ph_tarefa_gravada_com_suc));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs before onBackPressed, which finishes this screen and opens
                        // MainActivity.
                        PhUtils.showHappyMomentOnNextActivity(EditarTarefa.this,555);
                        onBackPressed();

                    }
                });
                AlertDialog alert1 = builder.create();
                alert1.show();
            } catch (Exception erro) {
                exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_gravar_dados__) + erro.getMessage());
            }
        }
    }

    // METODO PARA VERIFICAR SE A DESCRIÇÃO DA TAREFA ESTÁ VAZIA
    private boolean isEmptyNome() {
        // Text made only of spaces is not empty here and passes the check.
        if(etDescricaoTarefa.getText() == null || etDescricaoTarefa.getText().toString() == null || etDescricaoTarefa.getText().toString().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    // ROTINA DE EXIBIÇÃO DE MENSAGENS DE ALERTA
    public void exibirMensagem(String titulo, String texto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditarTarefa.this);
        builder.setTitle(titulo);
        builder.setMessage(texto);
        builder.setNeutralButton("Ok", null);
        builder.show();
    }

    /**
     * Opens the system contact picker, and its result comes back with request code 1.
     */
    public void selectContact() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
        contactPickerIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        startActivityForResult(contactPickerIntent, 1);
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

        // ATIVA NA BARRA SUPERIOR O MENU = OK
        menu.findItem(R.id.menu_save).setVisible(true);

        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(false);

        return true;
    }

    // ADICIONA OS LISTAENRS DE EVENTOS AOS ITENSM DO MENU ATIVADO ACIMA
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

        // Handled items still fall through to super, and its return value is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new MainActivity on fragment "2" instead of returning to the
        // previous screen. The save confirmation's OK button also comes through here.
        Intent it = new Intent(this, MainActivity.class);
        it.putExtra("fragment", "2");
        startActivity(it);
        finish();
    }
}
