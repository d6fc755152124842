package br.com.zalridex.meuniver.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import br.com.zalridex.meuniver.R;

/**
 * Inserts a new CONVIDADO row, using the guest registration layout. Guest details can also be
 * filled in from a picked contact. It is EditarConvidado's screen with its own title, no row
 * loaded and an INSERT on save.
 */
public class NovoConvidado extends EditarConvidado {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.novo_convidado));
    }

    /**
     * No row is loaded: the fields start empty and the spinner on its first group.
     */
    @Override
    protected void carregaConvidado(ArrayAdapter<String> adapter) {
    }

    @Override
    protected void gravaConvidado() {
        // _id is left to SQLite, so each save adds a new row.
        String query = "INSERT INTO CONVIDADO (convidado_nome, convidado_categoria_descricao,  " +
                "convidado_telefone_1, convidado_telefone_2, convidado_email, convidado_qtd_acompanhantes, convidado_convite_situacao ) values (?,?,?,?,?,?,?)";

        bancoDados.execSQL( query, new Object[]{
                etNomeConvidado.getText().toString(),
                spinnerGrupoConvidado.getSelectedItem().toString(),
                etPhon01Convidado.getText().toString(),
                etPhon02Convidado.getText().toString(),
                etEmailConvidado.getText().toString(),
                etQtdAcompConvidado.getText().toString(),
                etQtdCriancaConvidado.getText().toString()} );
    }
}
