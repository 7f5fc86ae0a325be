package fr.elnobex.swing.profile.callbacks;

/**
 * Passes back a friendship status together with a list position and the friend's id.
 */
public interface ResultCallback {
    void onResult(String status, int position, int friendId);
}
