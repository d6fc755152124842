/*
 * Same shape as ArmazenaListaTarefasConcluidas, but a separate type, so lists of pending and
 * completed tasks cannot mix.
 */
package br.com.zalridex.meuniver.domain;

public class ArmazenaListaTarefasPendentes {
    /**
     * check and idTarefa are 0, and descricao and dica are null, until set. Package access lets
     * same-package code bypass the setters.
     */
    int check;
    String descricao;
    String dica;
    int idTarefa;

    public int getidTarefa() {return idTarefa;}
    public void setidTarefa(int idTarefa) {this.idTarefa = idTarefa;}

    public String getDescricao() {return descricao;}
    public void setDescricao(String descricao) {this.descricao = descricao;}

    public String getdica() {return dica;}
    public void setdica(String dica) {this.dica = dica;}

    public int getcheck() {return check;}
    public void setcheck(int check) {this.check = check;}
}
