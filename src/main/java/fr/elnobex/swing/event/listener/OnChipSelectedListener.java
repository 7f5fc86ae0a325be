/*
 * Callback that receives the position of the chip the user tapped.
 */
package fr.elnobex.swing.event.listener;

public interface OnChipSelectedListener {
    void onChipSelected(int index);
}
