/*
 * Delays the friend search until typing pauses: each edit resets paging, cancels anything still
 * waiting on the activity's handler and posts a SearchRunnable 500 ms later.
 */
package fr.elnobex.swing.profile;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SearchTextWatcher implements TextWatcher {
    final FriendsActivity activity;
    final EditText text;

    SearchTextWatcher(FriendsActivity activity, EditText editText) {
        this.activity = activity;
        this.text = editText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Resetting paging and isLoading makes the next search start at its first page even if
            // an older request is still running.
            this.activity.friendsNextUrl = "";
            this.activity.isLoading = false;
            this.activity.friendsPage = 1;
            this.activity.requestsPage = 1;
            // Passing null removes every pending callback on this handler; typing "a", "b", "c"
            // 200 ms apart leaves only the "abc" search.
            this.activity.handler.removeCallbacksAndMessages(null);
            // Drops the pending search of the previous keystroke; runs the search once typing has paused
            this.activity.handler.postDelayed(new SearchRunnable(this, s), 500);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
