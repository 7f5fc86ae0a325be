// Stand-in for Play services' com.google.android.gms.tasks.OnCompleteListener: called when a task ends either way.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
