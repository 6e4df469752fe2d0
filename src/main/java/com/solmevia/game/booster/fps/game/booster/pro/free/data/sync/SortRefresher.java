/*
 * Starts a background RefreshTask through AsyncWorker from an Activity. On the worker thread the
 * task checks connectivity with NetworkUtils and, when connected, creates a CodeHolder and picks
 * up the task context and MainActivity.instance. Its start and post-execute hooks are empty.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.data.sync;

import android.app.Activity;
import android.content.Context;

import com.solmevia.game.booster.fps.game.booster.pro.free.util.AsyncWorker;
import com.solmevia.game.booster.fps.game.booster.pro.free.util.NetworkUtils;
import com.solmevia.game.booster.fps.game.booster.pro.free.util.ResultCodes;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.MainActivity;

public class SortRefresher {

    private Context context = null;


    public void refresh(Activity context) {
        // The activity is kept in this field as well as being handed to the task.
        this.context = context;
        RefreshTask refresher = new RefreshTask(context);
        refresher.start();
    }

    /**
     * A subclass of ResultCodes, so a new instance starts with errorCode set to ERROR_TIMEOUT.
     */
    private class CodeHolder extends ResultCodes {
    }

    private class RefreshTask extends AsyncWorker<String, Integer, Boolean> {
        private Context context = null;

        public RefreshTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onStart() {
        }

        // Does nothing visible; the result is always false.
        @Override
        protected Boolean work(String... whatever) {
            if (NetworkUtils.isConnected(context)) {
                CodeHolder statusCode = new CodeHolder();
                Context taskContext = context;
                MainActivity activity = MainActivity.instance;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
    }


}
