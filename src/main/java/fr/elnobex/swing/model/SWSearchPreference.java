/*
 * Holds matching filters that go in both directions. Gson fills them from the GET reply, callers
 * adjust them through the setters, and the same object is serialized back as the PUT body.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Matching filters (GET/PUT api/searchPreferences). sexe_h/f/t = man, woman, trav; sexe_hh, sexe_ff,
 * sexe_hf = man couple, woman couple, couple. city "" means around me.
 */
public class SWSearchPreference {

    /**
     * ageMin, ageMax and distance are primitives, so keys missing from the reply read as 0.
     */
    @SerializedName("age_min")
    private int ageMin;
    @SerializedName("age_max")
    private int ageMax;
    @SerializedName("distance")
    private int distance;
    /**
     * setCity(null) and setCity("") leave different states, because nothing here maps one to the
     * other.
     */
    @SerializedName("city")
    private String city;
    /**
     * The six audience flags are boxed Booleans, so a key absent from the JSON stays null. The isX
     * getters turn that null into false, so reading a flag never unboxes a null.
     */
    @SerializedName("sexe_h")
    private Boolean sexeH;
    @SerializedName("sexe_f")
    private Boolean sexeF;
    @SerializedName("sexe_t")
    private Boolean sexeT;
    @SerializedName("sexe_hh")
    private Boolean sexeHH;
    @SerializedName("sexe_ff")
    private Boolean sexeFF;
    @SerializedName("sexe_hf")
    private Boolean sexeHF;
    /**
     * Primitive, unlike the audience flags, and it has a setter but no getter; a body built
     * without calling the setter carries false.
     */
    @SerializedName("hide_visibility_to_others")
    private boolean hideVisibilityToOthers;

    public SWSearchPreference() {
    }

    public int getAgeMin() {
        return ageMin;
    }

    public void setAgeMin(int ageMin) {
        this.ageMin = ageMin;
    }

    public int getAgeMax() {
        return ageMax;
    }

    public void setAgeMax(int ageMax) {
        this.ageMax = ageMax;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isSexeH() {
        // Boolean.TRUE.equals gives true only for a non-null TRUE: null and FALSE both give false.
        // The five getters below follow the same rule.
        return Boolean.TRUE.equals(sexeH);
    }

    public void setSexeH(Boolean sexeH) {
        this.sexeH = sexeH;
    }

    public boolean isSexeF() {
        return Boolean.TRUE.equals(sexeF);
    }

    public void setSexeF(Boolean sexeF) {
        this.sexeF = sexeF;
    }

    public boolean isSexeT() {
        return Boolean.TRUE.equals(sexeT);
    }

    public void setSexeT(Boolean sexeT) {
        this.sexeT = sexeT;
    }

    public boolean isSexeHH() {
        return Boolean.TRUE.equals(sexeHH);
    }

    public void setSexeHH(Boolean sexeHH) {
        this.sexeHH = sexeHH;
    }

    public boolean isSexeFF() {
        return Boolean.TRUE.equals(sexeFF);
    }

    public void setSexeFF(Boolean sexeFF) {
        this.sexeFF = sexeFF;
    }

    public boolean isSexeHF() {
        return Boolean.TRUE.equals(sexeHF);
    }

    public void setSexeHF(Boolean sexeHF) {
        this.sexeHF = sexeHF;
    }

    public void setHideVisibilityToOthers(boolean hideVisibilityToOthers) {
        this.hideVisibilityToOthers = hideVisibilityToOthers;
    }
}
