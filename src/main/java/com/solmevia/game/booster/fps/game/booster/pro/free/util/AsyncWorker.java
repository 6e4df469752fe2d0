/*
 * Wraps AsyncTask so that subclasses implement work, which runs off the main thread, and override
 * only the hooks they need. The static TaskRunner holds its owner and forwards each AsyncTask
 * callback to the matching hook; start launches it.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public abstract class AsyncWorker<Params, Progress, Result> {

    protected abstract Result work(Params... params);

    /**
     * Created with the worker and never replaced. Since an AsyncTask runs once per instance, start
     * can be called only once per AsyncWorker; a second call throws IllegalStateException.
     */
    private TaskRunner<Params, Progress, Result> taskRunner = new TaskRunner<Params, Progress, Result>(this);

    private static class TaskRunner<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

        private AsyncWorker<Params, Progress, Result> owner = null;
        TaskRunner(AsyncWorker<Params, Progress, Result> owner) {
            this.owner = owner;
        }

        @Override
        protected Result doInBackground(Params... params) {
            return owner.work(params);
        }

        @Override
        protected void onCancelled() {
            owner.onCancel();
        }

        @Override
        protected void onCancelled(Result result) {
            owner.onCancelled(result);
        }

        @Override
        protected void onPostExecute(Result result) {
            owner.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            owner.onStart();
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            owner.onProgress(values);
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AsyncWorker<Params, Progress, Result> start(Params... params) {
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
        // executor is used to let workers run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            taskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            taskRunner.execute(params);
        }
        return this;
    }

    protected void onStart() {}

    protected void onProgress(Progress ... values) {}

    protected void onPostExecute(Result result) {}

    protected void onCancelled(Result result) {}

    protected void onCancel() {}

}
