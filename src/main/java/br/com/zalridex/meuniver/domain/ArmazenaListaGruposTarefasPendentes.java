/*
 * Pairs a group name with the ArmazenaListaTarefasPendentes entries filed under it.
 */
package br.com.zalridex.meuniver.domain;

import java.util.ArrayList;

public class ArmazenaListaGruposTarefasPendentes {
    private String name;
    /**
     * Empty at construction, so callers can add tasks straight away. setListaTarefas swaps in the
     * caller's own list object.
     */
    private ArrayList<ArmazenaListaTarefasPendentes> tarefasList = new ArrayList<>();

    public String getNomeGrupo() {return name;}
    public void setNomeGrupo(String name) {this.name = name;}

    public ArrayList<ArmazenaListaTarefasPendentes> getListaTarefas() {return tarefasList;}
    public void setListaTarefas(ArrayList<ArmazenaListaTarefasPendentes> tarefasList) {this.tarefasList = tarefasList;}
}
