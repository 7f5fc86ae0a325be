/*
 * A single callback that a caller invokes to ask its listener to reload.
 */
package fr.elnobex.swing.profile.callbacks;

public interface RefreshCallback {
    void onRefresh();
}
