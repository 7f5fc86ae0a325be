/*
 * Weekly opening hours made of seven SWOpeningItem fields, one per weekday, each reached through
 * its own getter and setter. It is Serializable, and so is SWOpeningItem, so a whole week
 * serializes together, for example inside SWPlace. A day that was never set returns null from its
 * getter. Nothing here fills in missing days or checks that all seven are present.
 */
package fr.elnobex.swing.model;

import java.io.Serializable;

public class SWOpenings implements Serializable {
    /**
     * No SerializedName annotations appear here, so when SWPlace is read by Gson the nested keys
     * must match these field names exactly.
     */
    private SWOpeningItem dimanche;

    public SWOpeningItem getDimanche() {
        return dimanche;
    }

    public SWOpeningItem getJeudi() {
        return jeudi;
    }

    public SWOpeningItem getLundi() {
        return lundi;
    }

    public SWOpeningItem getMardi() {
        return mardi;
    }

    public SWOpeningItem getMercredi() {
        return mercredi;
    }

    public SWOpeningItem getSamedi() {
        return samedi;
    }

    public SWOpeningItem getVendredi() {
        return vendredi;
    }

    /**
     * Fields are declared after the getters; order has no effect on mapping or serialization.
     */
    private SWOpeningItem jeudi;
    private SWOpeningItem lundi;
    private SWOpeningItem mardi;
    private SWOpeningItem mercredi;
    private SWOpeningItem samedi;
    private SWOpeningItem vendredi;

    public void setDimanche(SWOpeningItem dimanche) {
        this.dimanche = dimanche;
    }

    public void setJeudi(SWOpeningItem jeudi) {
        this.jeudi = jeudi;
    }

    public void setLundi(SWOpeningItem lundi) {
        this.lundi = lundi;
    }

    public void setMardi(SWOpeningItem mardi) {
        this.mardi = mardi;
    }

    public void setMercredi(SWOpeningItem mercredi) {
        this.mercredi = mercredi;
    }

    public void setSamedi(SWOpeningItem samedi) {
        this.samedi = samedi;
    }

    public void setVendredi(SWOpeningItem vendredi) {
        this.vendredi = vendredi;
    }
}
