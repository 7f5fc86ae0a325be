/*
 * Carries the isMain flag for a photo part; it is set only through the constructor and has no
 * getter.
 */
package fr.elnobex.swing.api.photos;

public class PhotoBody {

    private int isMain;

    public PhotoBody(int isMain) {
        this.isMain = isMain;
    }
}
