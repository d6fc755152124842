/*
 * The done-tasks tab. It passes TAREFA_CHECK value 1 and its own layout and list ids to
 * Frag02Tarefas_ListaFragment. It then builds and reads ArmazenaListaGruposTarefasConcluidas
 * groups and ArmazenaListaTarefasConcluidas rows for the base class.
 */
package br.com.zalridex.meuniver.fragments;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.domain.ArmazenaListaGruposTarefasConcluidas;
import br.com.zalridex.meuniver.domain.ArmazenaListaTarefasConcluidas;

import java.util.ArrayList;

/**
 * Lists the tasks done (TAREFA_CHECK 1), grouped by category; unticking a task's check box
 * brings it back to the pending tab.
 */
public class Frag02TarefasConcluidas extends Frag02Tarefas_ListaFragment<ArmazenaListaGruposTarefasConcluidas, ArmazenaListaTarefasConcluidas> {

    public static Frag02TarefasConcluidas newInstance() {
        return new Frag02TarefasConcluidas();
    }

    public Frag02TarefasConcluidas() {
        // 1 selects the done tasks; a click on a check box in this tab stores 1 − 1 = 0, which
        // moves the task back to pending.
        super(1, R.layout.frag02tarefas_expandable_listview_concluidas, R.id.expandableListViewTarefasConcluidas);
    }

    @Override
    protected ArmazenaListaGruposTarefasConcluidas novoGrupo(String nomeGrupo) {
        ArmazenaListaGruposTarefasConcluidas grupo = new ArmazenaListaGruposTarefasConcluidas();
        grupo.setNomeGrupo(nomeGrupo);
        return grupo;
    }

    @Override
    protected ArmazenaListaTarefasConcluidas novaTarefa(int idTarefa, String descricao, String dica, int check) {
        ArmazenaListaTarefasConcluidas tarefa = new ArmazenaListaTarefasConcluidas();
        tarefa.setidTarefa(idTarefa);
        tarefa.setDescricao(descricao);
        tarefa.setdica(dica);
        tarefa.setcheck(check);
        return tarefa;
    }

    @Override protected String nomeGrupo(ArmazenaListaGruposTarefasConcluidas grupo) {return grupo.getNomeGrupo();}
    /**
     * Must return the group's own list, because the base class adds each task through this list.
     */
    @Override protected ArrayList<ArmazenaListaTarefasConcluidas> tarefas(ArmazenaListaGruposTarefasConcluidas grupo) {return grupo.getListaTarefas();}
    /**
     * This id becomes the list's child id, which opens EditarTarefa and is the row updated when
     * the check box is clicked.
     */
    @Override protected int idTarefa(ArmazenaListaTarefasConcluidas tarefa) {return tarefa.getidTarefa();}
    @Override protected String descricao(ArmazenaListaTarefasConcluidas tarefa) {return tarefa.getDescricao();}
    @Override protected String dica(ArmazenaListaTarefasConcluidas tarefa) {return tarefa.getdica();}
    @Override protected int check(ArmazenaListaTarefasConcluidas tarefa) {return tarefa.getcheck();}
}
