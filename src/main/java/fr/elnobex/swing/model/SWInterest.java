/*
 * Pairs two int icon values, one for the inactive state and one for the active state, with a
 * selected flag that can be changed. There are no JSON annotations, so the values come only
 * through the constructor and the setters.
 */
package fr.elnobex.swing.model;

public class SWInterest {

    private int     interestIconInactive;
    private int     interestIconActive;
    private boolean isSelected;

    /**
     * The arguments run inactive icon first, then active icon; swapping them swaps the two states.
     */
    public SWInterest(int interestIconInactive, int interestIconActive, boolean isSelected) {
        this.interestIconInactive = interestIconInactive;
        this.interestIconActive = interestIconActive;
        this.isSelected = isSelected;
    }

    /*Getters*/
    public int getInterestIconActive() {
        return interestIconActive;
    }

    public int getInterestIconInactive() {
        return interestIconInactive;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /** Setters*/

    public void setInterestIconActive(int interestIconActive) {
        this.interestIconActive = interestIconActive;
    }

    public void setInterestIconInactive(int interestIconInactive) {
        this.interestIconInactive = interestIconInactive;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
