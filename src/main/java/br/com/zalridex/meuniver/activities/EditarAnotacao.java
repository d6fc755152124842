package br.com.zalridex.meuniver.activities;

import android.content.Intent;
import android.os.Bundle;

import br.com.zalridex.meuniver.R;

/**
 * Edits the BLOCO_NOTAS row whose id, title and text arrive in the extras "etIdEdit",
 * "etTituloEdit" and "etAnotacaoEdit" sent by ExibeAnotacao; leaving goes back to the notes screen.
 * The form, menu, messages and Back are NovaAnotacao's.
 */
public class EditarAnotacao extends NovaAnotacao {
    private String idAnotacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.notes_editar_anotacao);

        // RESGATA OS DADOS QUE VIERAM NO INTENT
        Intent intent = getIntent();
        idAnotacao = intent.getStringExtra("etIdEdit");
        etTitulo.setText(intent.getStringExtra("etTituloEdit"));
        etAnotacao.setText(intent.getStringExtra("etAnotacaoEdit"));
    }

    // ROTINA PARA GRAVAR A ANOTAÇÃO ALTERADA NO BANCO DE DADOS
    @Override
    protected void gravaNoBanco(String titulo, String texto) {
        String sql = "UPDATE BLOCO_NOTAS SET bloco_notas_titulo = ?, bloco_notas_texto = ? WHERE _id = ?";
        bancoDados.execSQL(sql, new Object[]{titulo, texto, idAnotacao});
    }
}
