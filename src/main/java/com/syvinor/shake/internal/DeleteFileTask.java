/*
 * Uploads a file through the session manager on a background thread and deletes it locally only
 * after the upload succeeds. The listener then hears about it on the main thread.
 */
package com.syvinor.shake.internal;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

public class DeleteFileTask extends AsyncTask<Void, Void, Boolean> {
    private File file;

    private OnDeleteListener listener;

    public DeleteFileTask(File file) {
        this.file = file;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (file != null && file.exists()) {
            try {
                // An unsuccessful response or an IOException leaves the file in place and yields
                // false, so the listener is not called.
                boolean success = ServiceRegistry.getSessionManager().uploadFile(file).execute().isSuccessful();
                if (success) {
                    file.delete();
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        if (deleted && listener != null) {
            listener.onDeleted();
        }
    }

    public interface OnDeleteListener {
        void onDeleted();
    }
}
