/*
 * Reads guest counts from the database to prefill a party calculator, then hands the picker values
 * to a result screen. onCreateView runs three queries over CONVIDADO rows whose
 * convidado_convite_situacao_descricao is exactly one character long. It turns their results into
 * ints and closes the cursors and database before any view work. Only then does it fill the adults
 * picker with guests plus companions, and the children picker with the summed situation column. A
 * click on the button reads every picker at that moment and sends each value as an int extra to
 * ExibeCalculadora.
 */
package br.com.zalridex.meuniver.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.activities.ExibeCalculadora;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.NumberPickerMLK;

import java.text.DecimalFormat;

public class Frag07Calculadora extends Fragment {

    Button btCalcular;

    NumberPickerMLK numberpicker_bolo;
    NumberPickerMLK numberpicker_salgados;
    NumberPickerMLK numberpicker_sanduiche;
    NumberPickerMLK numberpicker_doces;
    NumberPickerMLK numberpicker_refri;
    NumberPickerMLK numberpicker_sucos;
    NumberPickerMLK numberpicker_agua;
    NumberPickerMLK numberpicker_adultos;
    NumberPickerMLK numberpicker_criancas;
    NumberPickerMLK numberpicker_pratos;
    NumberPickerMLK numberpicker_copos;
    NumberPickerMLK numberpicker_colher;
    NumberPickerMLK numberpicker_garfo;
    NumberPickerMLK numberpicker_guardanapos;

    /**
     * Handle obtained from DbHelper in onCreateView and closed there once the counts have been
     * read, so nothing later in this class can query through it.
     */
    private SQLiteDatabase bancoDados = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag07calculadora, container, false);

        bancoDados = DbHelper.getDb(getActivity());

        // Only getCount is used from this cursor, so its row count is the number of distinct guest
        // ids passing the one-character filter.
        Cursor cursorConvidados = bancoDados.rawQuery(
                "SELECT DISTINCT _id FROM CONVIDADO WHERE length(convidado_convite_situacao_descricao) = 1 "
                , null);

        Cursor cursorAcompanhantes = bancoDados.rawQuery(
                "SELECT  SUM(convidado_qtd_acompanhantes) as qtd_acomp from CONVIDADO WHERE length(convidado_convite_situacao_descricao) = 1 ",
                null);

        // An aggregate SUM always yields exactly one row, so moving to the first row is enough;
        // when no guest matches, that row holds NULL rather than zero.
        cursorAcompanhantes.moveToFirst();


        Cursor cursorCriancas = bancoDados.rawQuery(
                "SELECT  SUM(convidado_convite_situacao) as qtd_crianca from CONVIDADO WHERE length(convidado_convite_situacao_descricao) = 1 ",
                null);

        cursorCriancas.moveToFirst();

        // The getString null check detects the NULL that SUM returns over zero rows and falls back
        // to 0; otherwise the summed value is read as an int.
        int qtd_acompanhantes = (cursorAcompanhantes.getString(cursorAcompanhantes.getColumnIndex("qtd_acomp")) != null) ? cursorAcompanhantes.getInt(cursorAcompanhantes.getColumnIndex("qtd_acomp")) : 0;
        int qtd_criancas = (cursorCriancas.getString(cursorCriancas.getColumnIndex("qtd_crianca")) != null) ? cursorCriancas.getInt(cursorCriancas.getColumnIndex("qtd_crianca")) : 0;

        // Each guest counts once plus their companions, e.g. three matching guests with 2, 0 and 1
        // companions give 3 + 3 = 6 adults.
        int qtd_convidados = cursorConvidados.getCount() + qtd_acompanhantes;

        // All counts are already in ints by now, so the cursors and then the database are closed.
        cursorConvidados.close();
        cursorAcompanhantes.close();
        cursorCriancas.close();
        bancoDados.close();

        numberpicker_bolo = (NumberPickerMLK) view.findViewById(R.id.numberpicker_bolo);
        numberpicker_salgados = (NumberPickerMLK) view.findViewById(R.id.numberpicker_salgados);
        numberpicker_sanduiche = (NumberPickerMLK) view.findViewById(R.id.numberpicker_sanduiche);
        numberpicker_doces = (NumberPickerMLK) view.findViewById(R.id.numberpicker_doces);
        numberpicker_refri = (NumberPickerMLK) view.findViewById(R.id.numberpicker_refri);
        numberpicker_sucos = (NumberPickerMLK) view.findViewById(R.id.numberpicker_sucos);
        numberpicker_agua = (NumberPickerMLK) view.findViewById(R.id.numberpicker_agua);
        numberpicker_adultos = (NumberPickerMLK) view.findViewById(R.id.numberpicker_adultos);
        numberpicker_criancas = (NumberPickerMLK) view.findViewById(R.id.numberpicker_criancas);
        numberpicker_pratos = (NumberPickerMLK) view.findViewById(R.id.numberpicker_pratos);
        numberpicker_copos = (NumberPickerMLK) view.findViewById(R.id.numberpicker_copos);
        numberpicker_colher = (NumberPickerMLK) view.findViewById(R.id.numberpicker_colher);
        numberpicker_garfo = (NumberPickerMLK) view.findViewById(R.id.numberpicker_garfo);
        numberpicker_guardanapos = (NumberPickerMLK) view.findViewById(R.id.numberpicker_guardanapos);

        // Only the adults picker gets bounds here, 0 to 2000 in steps of 1, and they are set
        // before setValue writes the prefilled count.
        numberpicker_adultos.setMax(2000);
        numberpicker_adultos.setMin(0);
        numberpicker_adultos.setUnit(1);

        numberpicker_adultos.setValue(qtd_convidados);
        // The children picker receives the sum of convidado_convite_situacao over the same
        // filtered rows; no bounds are set for it in this class.
        numberpicker_criancas.setValue(qtd_criancas);

        btCalcular = (Button) view.findViewById(R.id.btCalcular);

        btCalcular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read when the button is clicked, so any changes the user made after
                // the prefill are what get sent.
                int qdte_bolo = numberpicker_bolo.getValue();
                int qdte_salgados = numberpicker_salgados.getValue();
                int qdte_sanduiche = numberpicker_sanduiche.getValue();
                int qdte_doces = numberpicker_doces.getValue();
                int qdte_refri = numberpicker_refri.getValue();
                int qdte_sucos = numberpicker_sucos.getValue();
                int qdte_agua = numberpicker_agua.getValue();
                int qdte_adultos = numberpicker_adultos.getValue();
                int qdte_criancas = numberpicker_criancas.getValue();
                int qdte_pratos = numberpicker_pratos.getValue();
                int qdte_copos = numberpicker_copos.getValue();
                int qdte_colher = numberpicker_colher.getValue();
                int qdte_garfo = numberpicker_garfo.getValue();
                int qdte_guardanapos = numberpicker_guardanapos.getValue();


                // inicia intent da tela de exibicao do resultado
                // Cria uma Intent explicita para chamar ExibeCalculadora
                Intent intent = new Intent(getActivity(), ExibeCalculadora.class);

                // add os items para exibir nessa tela
                intent.putExtra("qdte_bolo", qdte_bolo);
                // Every picker travels under a key made of qdte_ plus its item name, one extra per
                // picker, all as ints.
                intent.putExtra("qdte_salgados", qdte_salgados);
                intent.putExtra("qdte_sanduiche", qdte_sanduiche);
                intent.putExtra("qdte_doces", qdte_doces);
                intent.putExtra("qdte_refri", qdte_refri);
                intent.putExtra("qdte_sucos", qdte_sucos);
                intent.putExtra("qdte_agua", qdte_agua);
                intent.putExtra("qdte_adultos", qdte_adultos);
                intent.putExtra("qdte_criancas", qdte_criancas);
                intent.putExtra("qdte_pratos", qdte_pratos);
                intent.putExtra("qdte_copos", qdte_copos);
                intent.putExtra("qdte_colher", qdte_colher);
                intent.putExtra("qdte_garfo", qdte_garfo);
                intent.putExtra("qdte_guardanapos", qdte_guardanapos);

                // inicia uma activity com a intent
                getActivity().startActivity(intent);
            }
        });


        // permite auto ajuste de linha no fragmento
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }// fim onCreateView

    /**
     * Rounds by formatting with the pattern #.#, which keeps at most one decimal using half-even
     * rounding, and parsing the text back, e.g. 2.25 becomes "2.2" and then 2.2.
     */
    public double roundOneDecimal(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.#");
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Opens this app's store listing through the market scheme, and falls back to the web store
     * page if no installed app handles that scheme.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=br.com.zalridex.meuniver");
        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK open it in a task of its own.
        goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=br.com.zalridex.meuniver")));
        }

    }

    /**
     * Declares that this fragment takes part in the host activity's options menu.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
