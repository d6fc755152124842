/*
 * Holds one task: the ints idTarefa and check, plus the strings descricao and dica.
 */
package br.com.zalridex.meuniver.domain;

public class ArmazenaListaTarefasConcluidas {
    /**
     * Both ints default to 0 and both strings to null until their setters run. The fields have
     * package access.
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
