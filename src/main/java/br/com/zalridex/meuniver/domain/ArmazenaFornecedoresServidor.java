/*
 * Plain holder for one supplier record: setters fill it, getters read it, and Parcelable turns it
 * into a Parcel and back. writeToParcel and the Parcel constructor must walk the same twenty-two
 * fields, in the same order and with the same types. Two of those fields are ints and the rest are
 * strings. CREATOR is the link through which Android's unparcelling reaches the Parcel
 * constructor.
 */
package br.com.zalridex.meuniver.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One supplier as the supplier server sends it. Parcelable, so the results screen can keep its
 * list in the saved state. model is the company name and brand is "city - UF".
 */
public class ArmazenaFornecedoresServidor implements Parcelable {
    private String model;
    private String description;
    private String dscTipoServico;
    private String tel1;
    private String tel2;
    private String email;
    private String horarioAtendimento;
    private String endereco;
    /**
     * Latitude and longitude are kept as text; nothing in this class parses them into numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * One of the two int fields, so it goes through writeInt and readInt rather than the string
     * calls.
     */
    private int exibirEndereco;
    private String brand;
    /**
     * Kept apart from urlPhoto; this class does not check that the count and the URL agree.
     */
    private int qtdePhoto;
    private String urlPhoto;
    private String website;
    private String facebook;
    private String googlePlus;
    private String twitter;
    private String instagram;
    private String pinterest;
    private String youtube;
    private String whatsapp;

    /**
     * Leaves every string null and both ints 0 until the setters fill them.
     */
    public ArmazenaFornecedoresServidor() {
    }

    public String getModel() {return model;}
    public void setModel(String model) {this.model = model;}

    public String getDescription() {return description;}
    public void setDescription(String description) {this.description = description;}

    public String getDscTipoServico() {return dscTipoServico;}
    public void setDscTipoServico(String dscTipoServico) {this.dscTipoServico = dscTipoServico;}

    public String getTel1() {return tel1;}
    public void setTel1(String tel1) {this.tel1 = tel1;}

    public String getTel2() {return tel2;}
    public void setTel2(String tel2) {this.tel2 = tel2;}

    public String getEmail() {return email;}
    public void setEmail(String email) {this.email = email;}

    public String getHorarioAtendimento() {return horarioAtendimento;}
    public void setHorarioAtendimento(String horarioAtendimento) {this.horarioAtendimento = horarioAtendimento;}

    public String getEndereco() {return endereco;}
    public void setEndereco(String endereco) {this.endereco = endereco;}

    public String getLatitude() {return latitude;}
    public void setLatitude(String latitude) {this.latitude = latitude;}

    public String getLongitude() {return longitude;}
    public void setLongitude(String longitude) {this.longitude = longitude;}

    public int getExibirEndereco() {return exibirEndereco;}
    public void setExibirEndereco(int exibirEndereco) {this.exibirEndereco = exibirEndereco;}

    public String getBrand() {return brand;}
    public void setBrand(String brand) {this.brand = brand;}

    public int getQtdePhoto() {return qtdePhoto;}
    public void setQtdePhoto(int qtdePhoto) {this.qtdePhoto = qtdePhoto;}

    public String getUrlPhoto() {return urlPhoto;}
    public void setUrlPhoto(String urlPhoto) {this.urlPhoto = urlPhoto;}

    public String getWebsite() {return website;}
    public void setWebsite(String website) {this.website = website;}

    public String getFacebook() {return facebook;}
    public void setFacebook(String facebook) {this.facebook = facebook;}

    public String getGooglePlus() {return googlePlus;}
    public void setGooglePlus(String googlePlus) {this.googlePlus = googlePlus;}

    public String getTwitter() {return twitter;}
    public void setTwitter(String twitter) {this.twitter = twitter;}

    public String getInstagram() {return instagram;}
    public void setInstagram(String instagram) {this.instagram = instagram;}

    public String getPinterest() {return pinterest;}
    public void setPinterest(String pinterest) {this.pinterest = pinterest;}

    public String getYoutube() {return youtube;}
    public void setYoutube(String youtube) {this.youtube = youtube;}

    public String getWhatsapp() {return whatsapp;}
    public void setWhatsapp(String whatsapp) {this.whatsapp = whatsapp;}

    // Parcelable: the fields are written and read back in the same order
    protected ArmazenaFornecedoresServidor(Parcel in) {
        // readString gives back null for a null that writeString stored, so an absent field is
        // still null after a round trip.
        model = in.readString();
        description = in.readString();
        dscTipoServico = in.readString();
        tel1 = in.readString();
        tel2 = in.readString();
        email = in.readString();
        horarioAtendimento = in.readString();
        endereco = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        // Read with readInt because writeToParcel writes it with writeInt at this same position; a
        // string read here would shift every later field.
        exibirEndereco = in.readInt();
        brand = in.readString();
        qtdePhoto = in.readInt();
        urlPhoto = in.readString();
        website = in.readString();
        facebook = in.readString();
        googlePlus = in.readString();
        twitter = in.readString();
        instagram = in.readString();
        pinterest = in.readString();
        youtube = in.readString();
        whatsapp = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the Parcel constructor at the same
        // position; otherwise every field after it comes back with another field's value.
        dest.writeString(model);
        dest.writeString(description);
        dest.writeString(dscTipoServico);
        dest.writeString(tel1);
        dest.writeString(tel2);
        dest.writeString(email);
        dest.writeString(horarioAtendimento);
        dest.writeString(endereco);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(exibirEndereco);
        dest.writeString(brand);
        dest.writeInt(qtdePhoto);
        dest.writeString(urlPhoto);
        dest.writeString(website);
        dest.writeString(facebook);
        dest.writeString(googlePlus);
        dest.writeString(twitter);
        dest.writeString(instagram);
        dest.writeString(pinterest);
        dest.writeString(youtube);
        dest.writeString(whatsapp);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors; every field here is a string or an int.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, for example
     * when a list of suppliers is read back from saved state.
     */
    public static final Creator<ArmazenaFornecedoresServidor> CREATOR = new Creator<ArmazenaFornecedoresServidor>() {
        @Override
        public ArmazenaFornecedoresServidor createFromParcel(Parcel in) {
            return new ArmazenaFornecedoresServidor(in);
        }

        @Override
        public ArmazenaFornecedoresServidor[] newArray(int size) {
            // Gives a typed array of nulls, which Parcel array reads then fill with
            // createFromParcel.
            return new ArmazenaFornecedoresServidor[size];
        }
    };
}
