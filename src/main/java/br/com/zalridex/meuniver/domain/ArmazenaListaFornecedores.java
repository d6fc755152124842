/*
 * Carries one supplier record as ten strings: an id, company name, two phones, email, address,
 * service type, contact, site and notes. Nothing is validated, and every field is null until it is
 * set.
 */
package br.com.zalridex.meuniver.domain;

public class ArmazenaListaFornecedores {
    /**
     * Fields have package access, so other classes in this package can read or write them without
     * the accessors. Even the id is kept as a string.
     */
    String idFornec;
    String empresaFornec;
    String phone01Fornec;
    String phone02Fornec;
    String emailFornec;
    String enderecoFornec;
    String servicoTipoFornec;
    String contatoFornec;
    String siteFornec;
    String obsFornec;

    /**
     * Callers must use these exact accessor spellings: getIDFornec has ID in capitals, and the
     * rest put the lower-case field name after get or set.
     */
    public String getIDFornec() {return idFornec;}
    public void setIDFornec(String idFornec) {this.idFornec = idFornec;}

    public String getempresaFornec() {return empresaFornec;}
    public void setempresaFornec(String empresaFornec) {this.empresaFornec = empresaFornec;}

    public String getphone01Fornec() {return phone01Fornec;}
    public void setphone01Fornec(String phone01Fornec) {this.phone01Fornec = phone01Fornec;}

    public String getphone02Fornec() {return phone02Fornec;}
    public void setphone02Fornec(String phone02Fornec) {this.phone02Fornec = phone02Fornec;}

    public String getemailFornec() {return emailFornec;}
    public void setemailFornec(String emailFornec) {this.emailFornec = emailFornec;}

    public String getenderecoFornec() {return enderecoFornec;}
    public void setenderecoFornec(String enderecoFornec) {this.enderecoFornec = enderecoFornec;}

    public String getservicoTipoFornec() {return servicoTipoFornec;}
    public void setservicoTipoFornec(String servicoTipoFornec) {this.servicoTipoFornec = servicoTipoFornec;}

    public String getcontatoFornec() {return contatoFornec;}
    public void setcontatoFornec(String contatoFornec) {this.contatoFornec = contatoFornec;}

    public String getsiteFornec() {return siteFornec;}
    public void setsiteFornec(String siteFornec) {this.siteFornec = siteFornec;}

    public String getobsFornec() {return obsFornec;}
    public void setobsFornec(String obsFornec) {this.obsFornec = obsFornec;}
}
