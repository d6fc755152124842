package br.com.zalridex.meuniver.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.activities.EditarTarefa;
import br.com.zalridex.meuniver.extras.DbHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One task tab: lists the tasks whose TAREFA_CHECK is tarefaCheck, grouped by category; clicking a
 * task's check box stores the other value, which moves the task to the other tab. The tabs
 * (Frag02TarefasPendentes, Frag02TarefasConcluidas) give the value, their layout and list, and
 * their own domain classes: G is the category group, T the task row.
 */
public abstract class Frag02Tarefas_ListaFragment<G, T> extends Fragment {

    private final int tarefaCheck;
    private final int layout;
    private final int lista;

    protected Frag02Tarefas_ListaFragment(int tarefaCheck, int layout, int lista) {
        this.tarefaCheck = tarefaCheck;
        this.layout = layout;
        this.lista = lista;
    }

    // As classes de domínio da aba: criação e leitura dos grupos e das tarefas
    protected abstract G novoGrupo(String nomeGrupo);
    protected abstract String nomeGrupo(G grupo);
    protected abstract ArrayList<T> tarefas(G grupo);
    protected abstract T novaTarefa(int idTarefa, String descricao, String dica, int check);
    protected abstract int idTarefa(T tarefa);
    protected abstract String descricao(T tarefa);
    protected abstract String dica(T tarefa);
    protected abstract int check(T tarefa);

    private ExpandableAdapterTarefas listAdapter;
    private ExpandableListView myList;

    /**
     * Keyed by the category description, so each category yields one group; deptList keeps
     * first-seen order and gives the adapter its group positions.
     */
    private LinkedHashMap<String, G> myDepartments = new LinkedHashMap<>();
    private ArrayList<G> deptList = new ArrayList<>();

    SQLiteDatabase bancoDados = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(layout, container, false);

        // Os dados são carregados antes do expandAll, que só expande os grupos existentes
        loadData();
        myList = (ExpandableListView) rootView.findViewById(lista);
        listAdapter = new ExpandableAdapterTarefas(getActivity(), deptList);
        myList.setAdapter(listAdapter);
        expandAll();

        myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Intent i = new Intent(getActivity(), EditarTarefa.class);
                // The id is the task _id, because getChildId returns it; EditarTarefa reads it as
                // a string.
                i.putExtra("idTarefa", "" + id);
                startActivity(i);
                return false;
            }
        });

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;

    }

    private void expandAll() {
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            myList.expandGroup(i);
        }
    }

    /**
     * Builds one row per task of this tab, sorted by category and then by _id.
     */
    private void loadData() {
        // The lists outlive the view, so a view made again starts them empty.
        myDepartments.clear();
        deptList.clear();

        // Abre banco de dados
        bancoDados = DbHelper.getDb(getActivity());

        String sql = "SELECT _id, TAREFA_DESCRICAO, TAREFA_DICA, TAREFA_CATEGORIA_DESCRICAO, TAREFA_CHECK " +
                "FROM TAREFA WHERE TAREFA_CHECK = ? " +
                "ORDER BY TAREFA_CATEGORIA_DESCRICAO, _id;";

        Cursor c = bancoDados.rawQuery(sql, new String[]{"" + tarefaCheck});
        if (c.moveToFirst()) {
            do {
                addProduct(c.getString(c.getColumnIndex("TAREFA_CATEGORIA_DESCRICAO")),
                        c.getInt(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("TAREFA_DESCRICAO")),
                        c.getString(c.getColumnIndex("TAREFA_DICA")),
                        c.getInt(c.getColumnIndex("TAREFA_CHECK"))
                );
            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Adds one task to the group named by department, creating the group on first sight. Returns
     * the group's position in deptList.
     */
    private int addProduct(String department, int idTarefa, String descricao, String dica, int check) {

        //Verificamos se a categoria existe na lista para não adicionar categorias duplicadas
        G headerInfo = myDepartments.get(department);
        if (headerInfo == null) {
            headerInfo = novoGrupo(department);
            myDepartments.put(department, headerInfo);
            deptList.add(headerInfo);
        }

        //obtemos a lista de tarefas a partir da categoria
        ArrayList<T> listaDeTarefas = tarefas(headerInfo);

        listaDeTarefas.add(novaTarefa(idTarefa, descricao, dica, check));

        return deptList.indexOf(headerInfo);

    }

    /**
     * Stores the new TAREFA_CHECK of one task and reopens MainActivity on the tasks, so both tabs
     * and the drawer badge are read again.
     */
    private void marcarTarefa(int idTarefa, int check) {
        bancoDados.execSQL("UPDATE TAREFA SET TAREFA_CHECK = ? WHERE _id = ?;", new Object[]{check, idTarefa});

        Intent it = new Intent(getActivity(), MainActivity.class);
        it.putExtra("fragment", "2");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }

    /**
     * Holds a reference to the fragment's deptList rather than a copy.
     */
    public class ExpandableAdapterTarefas extends BaseExpandableListAdapter {

        private Context context;
        private ArrayList<G> listGroup;

        public ExpandableAdapterTarefas(Context context, ArrayList<G> listGroup)  {
            this.context = context;
            this.listGroup = listGroup;
        }

        @Override
        public int getGroupCount() {
            return listGroup.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return tarefas(listGroup.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listGroup.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return tarefas(listGroup.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The child id is the task _id, and onChildClick receives it as its id argument.
            return idTarefa(tarefas(listGroup.get(groupPosition)).get(childPosition));
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            G headerInfo = listGroup.get(groupPosition);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.frag02tarefas_expandable_listview_header, null);
            }

            TextView heading = (TextView) convertView.findViewById(R.id.tvGroup);
            //Setamos o texto do nosso heading com o nome da categoria
            heading.setText(nomeGrupo(headerInfo).trim());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            final T detailInfo = tarefas(listGroup.get(groupPosition)).get(childPosition);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.frag02tarefas_expandable_listview_itens, null);
            }

            CheckBox checkTarefa = (CheckBox) convertView.findViewById(R.id.checkBoxTarefa);
            TextView Descricao = (TextView) convertView.findViewById(R.id.text01Tarefas);
            TextView Dica = (TextView) convertView.findViewById(R.id.text02Tarefas);

            checkTarefa.setChecked(check(detailInfo) == 1);
            Descricao.setText(descricao(detailInfo));
            Dica.setText(dica(detailInfo));

            // MARCA A PENDENTE COMO REALIZADA, OU DESMARCA A REALIZADA, QUE VOLTA PARA AS PENDENTES
            checkTarefa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    marcarTarefa(idTarefa(detailInfo), 1 - tarefaCheck);
                }
            });
            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }
}
