package fr.elnobex.swing.profile.callbacks;

/**
 * Passes back a tag together with a list position and an id.
 */
public interface ResultCallback {
    void onResult(String tag, int position, int primaryID);
}
