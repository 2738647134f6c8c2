/*
 * Compacts the shared database off the main thread while a non-cancelable progress dialog covers
 * the screen, then reports how long the work took as a bucketed analytics event. onPreExecute
 * shows the dialog and records startTime on the UI thread, and doInBackground runs the compaction.
 * onPostExecute then hides the dialog and measures against that same startTime, so the three
 * callbacks share progressDialog and startTime in that order.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.couchbase.lite.CouchbaseLiteException;
import com.crashlytics.android.Crashlytics;

public class CompactDatabaseTask extends AsyncTask<Void,Void,Void>{
    private long startTime;
    private ProgressDialog progressDialog;
    private Context context;

    public CompactDatabaseTask(Context context) {
        this.context = context;
    }

    private void showDialog(){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.compact_dialog_message));
        // Because the dialog is non-cancelable, the user cannot dismiss it; only hideDialog
        // removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideDialog(){
        if(progressDialog != null){
            // dismiss, unlike hide, may be called off the main thread, as doInBackground does on
            // a failure.
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showDialog();
        // The start time is taken after the dialog is shown, so the measured span covers the
        // compaction plus the hops between threads but not the dialog setup.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // A compaction failure is logged and swallowed, so onPostExecute still runs and still
            // reports a duration.
            DatabaseHolder.getDatabase().compact();
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            hideDialog();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        hideDialog();

        long endTime = System.currentTimeMillis();

        long diff = endTime-startTime; //How many milliseconds the task took

        String timeInterval;

        // The bounds are tested in ascending order and the first one the span falls under wins.
        // For example, 1500 ms fails "< 500" and "< 1000" and is reported as "< 2s". Any span of
        // 10000 ms or more is reported as "> 10s".
        if(diff < 500){
            timeInterval = "< 0,5s";
        }
        else if(diff < 1000){
            timeInterval = "< 1s";
        }
        else if(diff < 2000){
            timeInterval = "< 2s";
        }
        else if(diff < 3000){
            timeInterval = "< 3s";
        }
        else if(diff < 4000){
            timeInterval = "< 4s";
        }
        else if(diff < 5000){
            timeInterval = "< 5s";
        }
        else if(diff < 10000){
            timeInterval = "< 10s";
        }
        else{
            timeInterval = "> 10s";
        }

        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);
        analyticsTracker.sendEvent("CB Stats","Compaction duration",timeInterval);
    }
}
