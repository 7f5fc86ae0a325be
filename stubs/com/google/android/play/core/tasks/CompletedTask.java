// Part of the Play Core stand-in: a Task that is already complete. Its listeners are posted to the main
// looper, as Play Core delivers them.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public final class CompletedTask<ResultT> extends Task<ResultT> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ResultT result;
    private final Exception exception;

    private CompletedTask(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> CompletedTask<T> success(T result) {
        return new CompletedTask<>(result, null);
    }

    public static <T> CompletedTask<T> failure(Exception e) {
        return new CompletedTask<>(null, e);
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public ResultT getResult() {
        // Wraps the failure in a plain RuntimeException, where Play Core's Task throws its own
        // RuntimeExecutionException.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        if (exception == null) handler.post(() -> listener.onSuccess(result));
        return this;
    }

    @Override
    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) handler.post(() -> listener.onFailure(exception));
        return this;
    }

    @Override
    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        handler.post(() -> listener.onComplete(this));
        return this;
    }
}
