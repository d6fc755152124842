/*
 * Builds an in-memory list of suppliers from the database on every view creation and shows it
 * through FornecedoresAdapter, which inflates one row layout per supplier. The adapter is given
 * the same listaFornecedores object the cursor loop fills, and the click handler reads its
 * supplier back from the ListView. Each row's fields are therefore plain strings copied out of the
 * cursor, and they stay valid after the cursor is closed. The row's card view is handed to the
 * started activity as a shared element for the transition.
 */
package br.com.zalridex.meuniver.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.ListFragment;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.activities.ExibeFornecedor;
import br.com.zalridex.meuniver.domain.ArmazenaListaFornecedores;
import br.com.zalridex.meuniver.extras.DbHelper;

import java.util.ArrayList;

/**
 * Lists every row of FORNECEDOR (the suppliers saved from the server search). Tapping a row opens
 * ExibeFornecedor with the supplier's data in the extras it reads.
 */
public class Frag03Fornecedores extends ListFragment {

    /**
     * Handle returned by DbHelper.getDb, set in onCreateView before the query runs.
     */
    SQLiteDatabase bancoDados = null;
    ListView listView;
    /**
     * This list is passed to the adapter, so it is the adapter's backing list; clearing and
     * refilling it changes what an adapter built on it shows.
     */
    ArrayList<ArmazenaListaFornecedores> listaFornecedores = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag03fornecedores_listview, container, false);

        // getActivity() is the context here, so the fragment must already be attached when the
        // view is created.
        bancoDados = DbHelper.getDb(getActivity());

        // query que vai usar todos os registros
        Cursor crs = bancoDados.rawQuery("SELECT * FROM FORNECEDOR", null);

        // passa cada linha do cursor para a lista de fornecedores, que começa vazia a cada view
        listaFornecedores.clear();
        // A new cursor sits before its first row, so moveToNext visits every row; with an empty
        // table the loop never runs and the list stays empty.
        while (crs.moveToNext()) {
            ArmazenaListaFornecedores fornecedor = new ArmazenaListaFornecedores();
            // Columns are looked up by name, so their order in FORNECEDOR does not matter; the id
            // is kept as text, like every other field.
            fornecedor.setIDFornec(crs.getString(crs.getColumnIndex("_id")));
            fornecedor.setempresaFornec(crs.getString(crs.getColumnIndex("fornecedor_empresa")));
            fornecedor.setservicoTipoFornec(crs.getString(crs.getColumnIndex("fornecedor_servico")));
            fornecedor.setcontatoFornec(crs.getString(crs.getColumnIndex("fornecedor_contato")));
            fornecedor.setenderecoFornec(crs.getString(crs.getColumnIndex("fornecedor_endereco")));
            fornecedor.setphone01Fornec(crs.getString(crs.getColumnIndex("fornecedor_telefone1")));
            fornecedor.setphone02Fornec(crs.getString(crs.getColumnIndex("fornecedor_telefone2")));
            fornecedor.setemailFornec(crs.getString(crs.getColumnIndex("fornecedor_email")));
            fornecedor.setsiteFornec(crs.getString(crs.getColumnIndex("fornecedor_site")));
            listaFornecedores.add(fornecedor);
        }
        // The cursor can be closed here because every value needed later has already been copied
        // into the list.
        crs.close();

        // android.R.id.list is the id ListFragment looks for, so clicks on this ListView reach
        // onListItemClick below.
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setClickable(true);
        // Setting the adapter on the ListView, after the list is filled, shows one row per
        // supplier read.
        listView.setAdapter(new FornecedoresAdapter(getActivity(), listaFornecedores));

        // permite autoajuste de linha do fragmento
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The super call is kept before the fragment's own handling of the tap.
        super.onListItemClick(l, v, position, id);

        // obtém o fornecedor da linha que foi pressionada
        ArmazenaListaFornecedores fornecedor = (ArmazenaListaFornecedores) l.getItemAtPosition(position);

        // Cria uma Intent explicita para chamar ExibeFornecedor, com as chaves que ela lê
        Intent intent = new Intent(getActivity(), ExibeFornecedor.class);
        // The extra keys are matched as written by the receiving screen, including
        // "tvPhon01Fornec" and "tvPhon02Fornec"; a key spelt differently here would arrive there
        // as null.
        intent.putExtra("tvIdFornec", fornecedor.getIDFornec());
        intent.putExtra("tvEmpresaFornec", fornecedor.getempresaFornec());
        intent.putExtra("tvServicoTipoFornec", fornecedor.getservicoTipoFornec());
        intent.putExtra("tvContatoFornec", fornecedor.getcontatoFornec());
        intent.putExtra("tvEnderecoFornec", fornecedor.getenderecoFornec());
        intent.putExtra("tvPhon01Fornec", fornecedor.getphone01Fornec());
        intent.putExtra("tvPhon02Fornec", fornecedor.getphone02Fornec());
        intent.putExtra("tvEmailFornec", fornecedor.getemailFornec());
        intent.putExtra("tvSiteFornec", fornecedor.getsiteFornec());

        // intent transferencia com o fragment animation
        View sharedView = v.findViewById(R.id.ll_card_fornecedor);
        // For the scene transition, the tapped row's card is paired with the transition name
        // "element1", which the started activity's layout must use for the same element.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                Pair.create(sharedView, "element1"));
        // Starting from the activity with options.toBundle() carries the shared-element animation
        // along with the intent.
        getActivity().startActivity(intent, options.toBundle());
    }

    /**
     * Uma linha por fornecedor: empresa, serviço e primeiro telefone.
     */
    static class FornecedoresAdapter extends ArrayAdapter<ArmazenaListaFornecedores> {

        /**
         * The layout resource is 0 because getView inflates its own row layout instead of using
         * ArrayAdapter's default one.
         */
        FornecedoresAdapter(Context context, ArrayList<ArmazenaListaFornecedores> fornecedores) {
            super(context, 0, fornecedores);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as it is, and only a new one is inflated, so scrolling
            // doesn't inflate a layout per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.frag03fornecedores_listview_itens, parent, false);
            }
            // getItem reads from the shared listaFornecedores, by the position the ListView asks
            // for.
            ArmazenaListaFornecedores fornecedor = getItem(position);
            ((TextView) convertView.findViewById(R.id.empresaFornecedor)).setText(fornecedor.getempresaFornec());
            ((TextView) convertView.findViewById(R.id.servicoFornecedor)).setText(fornecedor.getservicoTipoFornec());
            ((TextView) convertView.findViewById(R.id.telefoneFornecedor)).setText(fornecedor.getphone01Fornec());
            // Each of the three TextViews is set on every call, so a recycled row never keeps
            // values from another supplier.
            return convertView;
        }
    }

}
