/*
 * Pairs a group name with the ArmazenaListaTarefasConcluidas entries filed under it.
 */
package br.com.zalridex.meuniver.domain;

import java.util.ArrayList;

public class ArmazenaListaGruposTarefasConcluidas {
    private String name;
    /**
     * Never null unless the setter is given null. getListaTarefas hands out this same list, not a
     * copy.
     */
    private ArrayList<ArmazenaListaTarefasConcluidas> tarefasList = new ArrayList<>();

    public String getNomeGrupo() {return name;}
    public void setNomeGrupo(String name) {this.name = name;}

    public ArrayList<ArmazenaListaTarefasConcluidas> getListaTarefas() {return tarefasList;}
    public void setListaTarefas(ArrayList<ArmazenaListaTarefasConcluidas> tarefasList) {this.tarefasList = tarefasList;}
}
