// Stand-in for Firebase Storage's StreamDownloadTask (com.google.firebase:firebase-storage), which is
// not served here: opens the file when made and completes with its stream, or fails if it is missing.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public class StreamDownloadTask extends Task<StreamDownloadTask.TaskSnapshot> {
    private final Task<TaskSnapshot> task;

    StreamDownloadTask(File file) {
        TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            source.setResult(new TaskSnapshot(new FileInputStream(file)));
        } catch (FileNotFoundException e) {
            // A missing file fails with FileNotFoundException, whereas Firebase fails with a
            // StorageException.
            source.setException(e);
        }
        task = source.getTask();
    }

    /**
     * This is always false, because the constructor already completed the task. Firebase reports
     * true while bytes are still arriving.
     */
    public boolean isInProgress() {
        return !task.isComplete();
    }

    // The file is opened when the task is made, so no task is left in progress to cancel.
    public boolean cancel() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public TaskSnapshot getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    /**
     * Only the stream is kept here. Firebase's snapshot also reports byte counts and the storage
     * reference.
     */
    public class TaskSnapshot {
        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
