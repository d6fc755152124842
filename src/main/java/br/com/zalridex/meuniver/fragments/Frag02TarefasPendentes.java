/*
 * The pending-tasks tab. It passes TAREFA_CHECK value 0 and its own layout and list ids to
 * Frag02Tarefas_ListaFragment. It then builds and reads ArmazenaListaGruposTarefasPendentes groups
 * and ArmazenaListaTarefasPendentes rows for the base class.
 */
package br.com.zalridex.meuniver.fragments;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.domain.ArmazenaListaGruposTarefasPendentes;
import br.com.zalridex.meuniver.domain.ArmazenaListaTarefasPendentes;

import java.util.ArrayList;

/**
 * Lists the tasks not yet done (TAREFA_CHECK 0), grouped by category; ticking a task's check box
 * marks it done.
 */
public class Frag02TarefasPendentes extends Frag02Tarefas_ListaFragment<ArmazenaListaGruposTarefasPendentes, ArmazenaListaTarefasPendentes> {

    public static Frag02TarefasPendentes newInstance() {
        return new Frag02TarefasPendentes();
    }

    public Frag02TarefasPendentes() {
        // 0 selects the pending tasks; a click on a check box in this tab stores 1 − 0 = 1, which
        // moves the task to the done tab.
        super(0, R.layout.frag02tarefas_expandable_listview_pendentes, R.id.expandableListViewTarefasPendentes);
    }

    @Override
    protected ArmazenaListaGruposTarefasPendentes novoGrupo(String nomeGrupo) {
        ArmazenaListaGruposTarefasPendentes grupo = new ArmazenaListaGruposTarefasPendentes();
        grupo.setNomeGrupo(nomeGrupo);
        return grupo;
    }

    @Override
    protected ArmazenaListaTarefasPendentes novaTarefa(int idTarefa, String descricao, String dica, int check) {
        ArmazenaListaTarefasPendentes tarefa = new ArmazenaListaTarefasPendentes();
        tarefa.setidTarefa(idTarefa);
        tarefa.setDescricao(descricao);
        tarefa.setdica(dica);
        tarefa.setcheck(check);
        return tarefa;
    }

    @Override protected String nomeGrupo(ArmazenaListaGruposTarefasPendentes grupo) {return grupo.getNomeGrupo();}
    /**
     * Must return the group's own list, because the base class adds each task through this list.
     */
    @Override protected ArrayList<ArmazenaListaTarefasPendentes> tarefas(ArmazenaListaGruposTarefasPendentes grupo) {return grupo.getListaTarefas();}
    /**
     * This id becomes the list's child id, which opens EditarTarefa and is the row updated when
     * the check box is clicked.
     */
    @Override protected int idTarefa(ArmazenaListaTarefasPendentes tarefa) {return tarefa.getidTarefa();}
    @Override protected String descricao(ArmazenaListaTarefasPendentes tarefa) {return tarefa.getDescricao();}
    @Override protected String dica(ArmazenaListaTarefasPendentes tarefa) {return tarefa.getdica();}
    @Override protected int check(ArmazenaListaTarefasPendentes tarefa) {return tarefa.getcheck();}
}
