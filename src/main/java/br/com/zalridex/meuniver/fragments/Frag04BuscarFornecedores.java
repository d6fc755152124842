/*
 * Fills two spinners from string-array resources and, when the button is pressed, swaps the result
 * fragment into the shared container. The spinners' selected positions become the search codes, so
 * the order of the items in busca_categorias and busca_regioes fixes which code each choice sends.
 * Both codes travel as strings in the result fragment's arguments.
 */
package br.com.zalridex.meuniver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.R;

/**
 * Search of the supplier server: a category and a region ("Todas" = code 0, else the position in
 * the list); the button opens Frag04FornecedoresServidor with cod_categoria and cod_regiao.
 */
public class Frag04BuscarFornecedores extends Fragment {

    Spinner spCategoria;
    Spinner spRegiao;
    Button btBuscar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag04buscar_fornecedores, container, false);

        spCategoria = (Spinner) view.findViewById(R.id.spCategoria);
        spRegiao = (Spinner) view.findViewById(R.id.spRegiao);
        btBuscar = (Button) view.findViewById(R.id.btBuscar);

        // Both spinners use the same item and dropdown layouts through criaAdapter.
        spCategoria.setAdapter(criaAdapter(R.array.busca_categorias));
        spRegiao.setAdapter(criaAdapter(R.array.busca_regioes));

        btBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //códigos da pesquisa: a posição na lista, 0 = todas
                Bundle bundle = new Bundle();
                // The position index itself is sent as text; for example, the third item of the
                // category list is sent as "2".
                bundle.putString("cod_categoria", String.valueOf(spCategoria.getSelectedItemPosition()));
                bundle.putString("cod_regiao", String.valueOf(spRegiao.getSelectedItemPosition()));

                Frag04FornecedoresServidor resultado = new Frag04FornecedoresServidor();
                resultado.setArguments(bundle);

                // The transaction is not added to the back stack, so this search fragment is not
                // brought back by popping it.
                getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, resultado).commit();
            }
        });

        return view;
    }

    /**
     * Builds a spinner adapter from a string-array id, with the compact item layout for the closed
     * spinner and the dropdown layout for the open list.
     */
    private ArrayAdapter<CharSequence> criaAdapter(int lista) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), lista, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
