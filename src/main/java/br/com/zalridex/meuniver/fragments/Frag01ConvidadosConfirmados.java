/*
 * Shows guests whose invitation description is exactly one character long, grouped by category
 * with a total in each header, and opens the guest detail screen when one is tapped. onCreateView
 * calls loadData, which runs one SQLite query and passes each row to addProduct; addProduct builds
 * group objects in myDepartments and deptList. The inner adapter displays that same deptList, and
 * expandAll opens every group once the adapter is set. Display texts for the companions line and
 * the dialog button come from string resources through AppContext.
 */
package br.com.zalridex.meuniver.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.activities.ExibeConvidado;
import br.com.zalridex.meuniver.domain.ArmazenaListaConvidados;
import br.com.zalridex.meuniver.domain.ArmazenaListaGruposConvidados;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Each view creation reloads the data and builds a new adapter; only the two collections live on
 * between views, and loadData clears them first.
 */
public class Frag01ConvidadosConfirmados extends Fragment {


    private ExpandableAdapterTesteConvidados listAdapter;
    private ExpandableListView myList;

    /**
     * Finds a group by its full header label, count in parentheses included, so rows share a group
     * only when the whole label matches.
     */
    private LinkedHashMap<String, ArmazenaListaGruposConvidados> myDepartments = new LinkedHashMap<>();
    /**
     * Holds the same group objects as myDepartments, in first-seen order; the adapter displays
     * this list, and its indices are the group positions.
     */
    private ArrayList<ArmazenaListaGruposConvidados> deptList = new ArrayList<>();

    String slno;

    /**
     * Reassigned from DbHelper.getDb on every loadData call.
     */
    SQLiteDatabase bancoDados = null;

    public static Frag01ConvidadosConfirmados newInstance() {
        return new Frag01ConvidadosConfirmados();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.frag01convidados_expandable_listview_confirmados, container, false);

        // Must run before the adapter is built and before expandAll, which reads the group count
        // at the moment it runs.
        loadData();
        myList = (ExpandableListView) rootView.findViewById(R.id.expandableListViewConvidadosConfirmados);
        // The adapter keeps a reference to deptList itself, so both work on the same list.
        listAdapter = new ExpandableAdapterTesteConvidados(getActivity(), deptList);
        myList.setAdapter(listAdapter);
        expandAll();

        myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // id comes from getChildId, which is the guest's _id, so the detail screen
                // receives it as a string extra.
                Intent i = new Intent(getActivity(), ExibeConvidado.class);
                i.putExtra("idConvidado", "" + id);
                View view = v.findViewById(R.id.ll_card_convidados);
                ActivityOptionsCompat options1;

                // Pairs the tapped card with the transition name element1 for a shared-element
                // scene transition into the detail screen.
                options1 = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        Pair.create(view, "element1"));
                getActivity().startActivity(i, options1.toBundle());
                // Returning false marks the click as not consumed, so the list's default
                // child-click handling still runs.
                return false;
            }
        });

        // Makes the root fill its parent in both directions, replacing the params that inflate set
        // from container.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;

    }

    /**
     * Expands groups 0 to count-1 as they stand now; a group added later is not expanded by this
     * call.
     */
    private void expandAll() {
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            myList.expandGroup(i);
        }
    }

    /**
     * Rebuilds both collections from one query: each row becomes one child entry, and rows with
     * the same header label share one group.
     */
    private void loadData() {
        String sql = "";
        // The lists outlive the view, so a view made again starts them empty.
        myDepartments.clear();
        deptList.clear();

        // Abre banco de dados
        bancoDados = DbHelper.getDb(getActivity());

        // Totaliza a soma dos acompanhantes - Adultos e Crianças, por categoria (isto para categorias que estão na lista de confirmados)
        sql = "SELECT _id, convidado_nome, convidado_endereco, convidado_telefone_1, convidado_telefone_2, convidado_email, convidado_categoria_descricao, " +
                "CASE " +
                "WHEN CAST(convidado_qtd_acompanhantes as INTEGER) >= 1 " +
                "     THEN convidado_qtd_acompanhantes " +
                "   ELSE 'Nenhum' " +
                "   END " +
                "AS qtd_acompanhantes, " +
                "CASE " +
                "WHEN CAST(convidado_convite_situacao as INTEGER) >= 1 " +
                "     THEN convidado_convite_situacao " +
                "   ELSE 'Nenhuma' " +
                "   END " +
                "AS qtd_CriancasAcompanhantes, " +
                "convidado_categoria_descricao || ' (' || Qtde_categoria || ')' AS convidado_categoria_descricao_qtde " +
                "FROM CONVIDADO AS CONVIDADO " +
                "LEFT JOIN ( " +
                "SELECT convidado_categoria_descricao AS categoria_descricao, " +
                "       CAST( (SUM(convidado_qtd_acompanhantes) + " +
                "                        SUM(CASE " +
                "WHEN CAST(convidado_convite_situacao as INTEGER) >= 1 " +
                "                         THEN convidado_convite_situacao " +
                "                        ELSE 0 " +
                "                        END " +
                ") + " +
                "       COUNT(convidado_categoria_descricao) ) as INTEGER) " +
                "        AS Qtde_categoria " +
                "FROM CONVIDADO " +
                "        WHERE length(convidado_convite_situacao_descricao) = 1 " +
                "GROUP by convidado_categoria_descricao) AS CATEGORIA " +
                "on CATEGORIA.categoria_descricao = CONVIDADO.convidado_categoria_descricao " +
                "WHERE length(CONVIDADO.convidado_convite_situacao_descricao) = 1" +
                " ORDER By convidado_categoria_descricao, convidado_nome;";

        // length(NULL) is NULL, so rows with a null description fail the = 1 test and are left out
        // of both the list and the totals. The subquery totals each category as companions, plus
        // the children value where it casts to 1 or more, plus the row count. One guest with 3
        // companions and 1 child gives 3 + 1 + 1 = 5, shown as the category followed by (5).
        Cursor c = bancoDados.rawQuery(sql, null);
        // moveToFirst is false for an empty result, so no group is added and the list stays empty.
        if (c.moveToFirst()) {
            do {
                // The companions text is the adults value, a resource string, the children value
                // and a second resource string. A value below 1 shows as Nenhum or Nenhuma from
                // the query's ELSE branches.
                addProduct(c.getString(c.getColumnIndex("convidado_categoria_descricao_qtde")),
                        c.getInt(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("convidado_nome")),
                        c.getString(c.getColumnIndex("convidado_telefone_1")),
                        c.getString(c.getColumnIndex("convidado_telefone_2")),
                        c.getString(c.getColumnIndex("convidado_email")),
                        c.getString(c.getColumnIndex("qtd_acompanhantes")) + AppContext.getContext().getString(R.string.ph__adulto_s__e_) + c.getString(c.getColumnIndex("qtd_CriancasAcompanhantes")) + AppContext.getContext().getString(R.string.ph__criana_s_)
                );
            } while (c.moveToNext());
        }
        // Closes the cursor once every row has been copied into the group objects.
        c.close();
    }

    /**
     * Finds the group for the header label or creates it, registering a new group in both the map
     * and deptList, then appends a child built from the row values. It returns the group's index
     * in deptList: labels A (2), A (2), B (1) in turn give 0, 0, 1.
     */
    @SuppressWarnings("unused")
    private int addProduct(String department, int idConvidado, String name, String fone01, String fone02, String email, String items) {


        //Verificamos se o departamento existe na lista para n?o adicionar departamentos duplicados

        ArmazenaListaGruposConvidados headerInfo = myDepartments.get(department);
        if (headerInfo == null) {
            headerInfo = new ArmazenaListaGruposConvidados();
            headerInfo.setNomeGrupo(department);
            myDepartments.put(department, headerInfo);
            deptList.add(headerInfo);
        }

        //obtemos a lista de produtos a partir do departamento
        ArrayList<ArmazenaListaConvidados> listaDeConvidados = headerInfo.getListaDeConvidados();

        ArmazenaListaConvidados detailInfo = new ArmazenaListaConvidados();
        detailInfo.setIDconvidado(idConvidado);
        detailInfo.setName(name);
        detailInfo.setPhone01(fone01);
        detailInfo.setPhone02(fone02);
        detailInfo.setEmail(email);
        detailInfo.setAcompanhantes(items);

        listaDeConvidados.add(detailInfo);
        headerInfo.setListaDeConvidados(listaDeConvidados);

        return deptList.indexOf(headerInfo);

    }



    /**
     * Shows the given title and message with one neutral button labelled from a string resource.
     * Its null listener makes the button only dismiss the dialog, and it builds on getActivity(),
     * so the fragment must be attached.
     */
    public void exibirMensagem(String titulo, String mensagem) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setTitle(titulo);
        dlg.setMessage(mensagem);
        dlg.setNeutralButton(AppContext.getContext().getString(R.string.ph_ok_01), null);
        dlg.show();
    }

    /**
     * Declares that this fragment takes part in the host's options menu.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }


    /**
     * Adapts deptList for the ExpandableListView: a group position indexes deptList and a child
     * position indexes that group's guest list. The list is read on every call, not copied.
     */
    public class ExpandableAdapterTesteConvidados extends BaseExpandableListAdapter {

        private Context context;
        private ArrayList<ArmazenaListaGruposConvidados> listGroup;

        public ExpandableAdapterTesteConvidados(Context context, ArrayList<ArmazenaListaGruposConvidados> listGroup)  {
            this.context = context;
            this.listGroup = listGroup;
        }

        @Override
        public int getGroupCount() {
            return listGroup.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return listGroup.get(groupPosition).getListaDeConvidados().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listGroup.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return listGroup.get(groupPosition).getListaDeConvidados().get(childPosition);
        }

        /**
         * Group ids are the positions themselves.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Child ids are guest _id values, which is the id that onChildClick receives and forwards.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return listGroup.get(groupPosition).getListaDeConvidados().get(childPosition).getIDconvidado();
        }

        /**
         * With false, the list view does not treat ids as tied to the same items across data
         * changes.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses convertView when the list supplies one and otherwise inflates the second header
         * layout; the label is trimmed before it is shown.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ArmazenaListaGruposConvidados headerInfo = (ArmazenaListaGruposConvidados) getGroup(groupPosition);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.frag01convidados_expandable_listview_header2, null);
            }

            TextView heading = (TextView) convertView.findViewById(R.id.tvGroup);
            //Setamos o text do nosso heading com o nome do nosso departamento
            heading.setText(headerInfo.getNomeGrupo().trim());
            return convertView;
        }

        /**
         * Follows the same reuse rule as getGroupView and fills the name, both phones, the email
         * and the companions line, which is prefixed with a resource string.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ArmazenaListaConvidados detailInfo = (ArmazenaListaConvidados) getChild(groupPosition, childPosition);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.frag01convidados_expandable_listview_itens, null);
            }

            TextView Convidado = (TextView) convertView.findViewById(R.id.text01Convidados);
            TextView Fone01 = (TextView) convertView.findViewById(R.id.text03Convidados);
            TextView Fone02 = (TextView) convertView.findViewById(R.id.text04Convidados);
            TextView Email = (TextView) convertView.findViewById(R.id.text05Convidados);
            TextView Acompanhantes = (TextView) convertView.findViewById(R.id.text06Convidados);

            Convidado.setText(detailInfo.getName());
            Fone01.setText(detailInfo.getPhone01());
            Fone02.setText(detailInfo.getPhone02());
            Email.setText(detailInfo.getEmail());
            Acompanhantes.setText(AppContext.getContext().getString(R.string.ph_acompanhantes_) + detailInfo.getAcompanhantes());
            return convertView;

        }

        /**
         * Children must be selectable for the list to deliver taps to onChildClick.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        class ViewHolderGroup {
            TextView tvGroup;
        }

    }
}
