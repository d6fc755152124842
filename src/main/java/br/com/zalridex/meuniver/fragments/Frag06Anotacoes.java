package br.com.zalridex.meuniver.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.ListFragment;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.activities.ExibeAnotacao;
import br.com.zalridex.meuniver.activities.NovaAnotacao;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.SalvaConstantes;
import br.com.zalridex.meuniver.fab.FloatingActionButton;

/**
 * Lists every row of BLOCO_NOTAS. Tapping a row opens ExibeAnotacao, and the floating button opens
 * NovaAnotacao.
 */
public class Frag06Anotacoes extends ListFragment {

    SimpleCursorAdapter dataAdapter;
    SQLiteDatabase bancoDados = null;
    String etId;
    ListView listView;
    Cursor crs;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag06anotacoes_listview, container, false);

        bancoDados = DbHelper.getDb(getActivity());

        // query que vai usar todos os registros
        crs = bancoDados.rawQuery("SELECT * FROM BLOCO_NOTAS", null);

        // "_id" has no matching view id in para, since names and ids pair by position. SELECT *
        // still supplies _id, which the adapter and onListItemClick need.
        String[] colunas = new String[]{
                "bloco_notas_titulo",
                "bloco_notas_texto",
                "_id"
        };

        // array com os códigos das views
        int[] para = new int[]{
                R.id.tituloAnotacao,
                R.id.textoAnotacao,
        };

        dataAdapter = new SimpleCursorAdapter(
                getActivity(),              // O contexto (Activity por exemplo)
                R.layout.frag06anotacoes_listview_itens,   // O id do layout das linhas
                crs,                       // o nosso cursor com os dados
                colunas,                    // o array com os nomes das colunas
                para                        // o array com os codigos das views
        );

        listView = (ListView) view.findViewById(android.R.id.list);

        // a mesma view vazia serve de cabeçalho e rodapé
        View headerFooter = new View(getActivity());
        // With a header, list positions are shifted by one. onListItemClick goes through
        // getItemAtPosition, which accounts for the header, instead of indexing the cursor
        // directly. Adding header and footer before setAdapter is required on older Android
        // versions.
        listView.addHeaderView(headerFooter);
        listView.addFooterView(headerFooter);
        listView.setClickable(true);
        listView.setAdapter(dataAdapter);

        final FloatingActionButton actionButton = (FloatingActionButton) view.findViewById(R.id.button_floating_action);

        // Only this exact stored color value is replaced by the fixed color. Any other value is
        // used as is.
        if (SalvaConstantes.COR_ACTION_BAR == -1298358) {

            actionButton.setColorNormal(Color.parseColor("#EF697C"));

        } else {

            actionButton.setColorNormal(SalvaConstantes.COR_ACTION_BAR);
        }

        actionButton.attachToListView(listView);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), NovaAnotacao.class));
                // The host activity is finished, so leaving NovaAnotacao does not return to it.
                getActivity().finish();
            }
        });

        // permite autoajuste de linha do fragmento
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);

        /*
         * To retrieves the values through the specified column index.
         */
        Cursor cursor = (Cursor) l.getItemAtPosition(position);

        String etIdEdit = cursor
                .getString(cursor
                        .getColumnIndex("_id"));

        // obtém título e texto da linha que foi pressionada
        String etTituloAnotacao = cursor.getString(cursor.getColumnIndex("bloco_notas_titulo"));
        String etAnotacao = cursor.getString(cursor.getColumnIndex("bloco_notas_texto"));

        // Cria uma Intent explicita para chamar ExibeAnotacao
        Intent intent = new Intent(getActivity(), ExibeAnotacao.class);

        // The id, title and text all travel as String extras, so ExibeAnotacao gets them without
        // querying.
        intent.putExtra("etIdEdit", etIdEdit);
        intent.putExtra("etTituloEdit", etTituloAnotacao);
        intent.putExtra("etAnotacaoEdit", etAnotacao);

        // intent transferencia com o fragment animation
        View sharedView = v.findViewById(R.id.ll_card_anotacao);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                Pair.create(sharedView, "element1"));
        getActivity().startActivity(intent, options.toBundle());
    }


    public void exibirMensagem(String titulo, String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(titulo);
        builder.setMessage(mensagem);

        builder.setNeutralButton("Ok", null);

        builder.show();
    }

    // faz o fragment sozinho se renovar ( RELOAD)
    public void refreshFragment() {
        // Replaces this fragment with a new instance in rl_fragment_container so the query runs
        // again. commit is applied asynchronously, not immediately.
        getFragmentManager().beginTransaction()
                .replace(R.id.rl_fragment_container, new Frag06Anotacoes())
                .commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list goes with the view, so the cursor behind it is closed too.
        dataAdapter.getCursor().close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

}
