/*
 * Runs when a typing pause ends: a non-empty query starts a server search, while an empty one
 * restores the unfiltered friend and request lists.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import java.lang.CharSequence;

class SearchRunnable implements Runnable {
    final CharSequence sequence;
    final SearchTextWatcher watcher;

    SearchRunnable(SearchTextWatcher watcher, CharSequence sequence) {
        this.watcher = watcher;
        this.sequence = sequence;
    }

    /**
     * The sequence is the text captured for that edit; for an empty one resetSearch keeps the
     * keyboard open and the friends section replaces the placeholder.
     */
    public void run() {
        if (this.sequence.length() > 0) {
            this.watcher.activity.searchFriends(this.sequence.toString());
            return;
        }
        this.watcher.activity.progressBar.setVisibility(View.VISIBLE);
        this.watcher.activity.resetSearch(this.watcher.text, false);
        this.watcher.activity.pbFriendsPagination.setVisibility(View.GONE);
        this.watcher.activity.placeHolderSearch.setVisibility(View.GONE);
        this.watcher.activity.friendsLayout.setVisibility(View.VISIBLE);
    }
}
