// Stand-in for Play services' TaskCompletionSource: lets a producer complete the Task it hands out.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {
    private final SimpleTask<TResult> task = new SimpleTask<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!trySetResult(result)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(TResult result) {
        return task.complete(result, null);
    }

    public void setException(Exception e) {
        if (!trySetException(e)) throw new IllegalStateException("Task is already complete");
    }

    /**
     * A null exception is not rejected here, so the task ends as a success with a null result; the
     * real source throws NullPointerException.
     */
    public boolean trySetException(Exception e) {
        return task.complete(null, e);
    }

    static final class SimpleTask<T> extends Task<T> {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<Runnable> pending = new ArrayList<>();
        private boolean complete;
        private T result;
        private Exception exception;

        synchronized boolean complete(T value, Exception e) {
            if (complete) return false;
            complete = true;
            result = value;
            exception = e;
            for (Runnable r : pending) handler.post(r);
            pending.clear();
            return true;
        }

        private synchronized void whenDone(Activity activity, Runnable r) {
            // A listener tied to an activity is skipped only if that activity is finishing when
            // the call runs; the real Task removes such a listener once the activity stops.
            Runnable guarded = activity == null ? r : () -> {
                if (!activity.isFinishing()) r.run();
            };
            if (complete) handler.post(guarded);
            else pending.add(guarded);
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public synchronized T getResult() {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            return addOnSuccessListener(null, listener);
        }

        @Override
        public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
            whenDone(activity, () -> {
                if (exception == null) listener.onSuccess(result);
            });
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            return addOnFailureListener(null, listener);
        }

        @Override
        public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
            whenDone(activity, () -> {
                if (exception != null) listener.onFailure(exception);
            });
            return this;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            return addOnCompleteListener(null, listener);
        }

        @Override
        public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
            whenDone(activity, () -> listener.onComplete(this));
            return this;
        }
    }
}
