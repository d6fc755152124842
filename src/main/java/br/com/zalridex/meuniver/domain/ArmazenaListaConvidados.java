/*
 * Plain holder for one guest: an int id, name, two phones, email and the companions text, each
 * with its own getter and setter. Nothing is checked or derived.
 */
package br.com.zalridex.meuniver.domain;

/**
 * One guest row of the guest tabs; acompanhantes holds the companions text already built.
 */
public class ArmazenaListaConvidados {
    private int idConvidado;
    private String name;
    private String phone01;
    private String phone02;
    private String email;
    private String acompanhantes;

    /**
     * The id accessors are spelled getIDconvidado and setIDconvidado, so callers must use that
     * capitalisation.
     */
    public int getIDconvidado() {return idConvidado;}
    public void setIDconvidado(int idConvidado) {this.idConvidado = idConvidado;}

    public String getName() {return name;}
    public void setName(String name) {this.name = name;}

    public String getPhone01() {return phone01;}
    public void setPhone01(String phone01) {this.phone01 = phone01;}

    public String getPhone02() {return phone02;}
    public void setPhone02(String phone02) {this.phone02 = phone02;}

    public String getEmail() {return email;}
    public void setEmail(String email) {this.email = email;}

    public String getAcompanhantes() {return acompanhantes;}
    public void setAcompanhantes(String acompanhantes) {this.acompanhantes = acompanhantes;}
}
