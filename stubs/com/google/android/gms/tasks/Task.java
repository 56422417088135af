package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services Tasks: the outcome of a piece of work, finished when it is made.
 * A listener added to it is told at once.
 */
public class Task<TResult> {

    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * The listener runs at once on the calling thread, not on the main thread.
     */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
