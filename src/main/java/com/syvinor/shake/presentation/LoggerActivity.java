/*
 * Base activity that writes a log line for each of the seven lifecycle callbacks it overrides, so
 * subclasses such as ShakeActivity gain the tracing just by extending it.
 */
package com.syvinor.shake.presentation;

import android.app.Activity;
import android.os.Bundle;

import com.syvinor.shake.internal.utils.Logger;

/**
 * Activity class for logging activity's lifecycle events.
 */
public class LoggerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each override lets the framework step run first and then logs, so an entry appears only
        // after super returns. Every message uses the fixed ShakeActivity wording, whichever
        // subclass is running.
        super.onCreate(savedInstanceState);
        Logger.log("ShakeActivity onCreate called");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("ShakeActivity onDestroy called");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("ShakeActivity onPause called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("ShakeActivity onResume called");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.log("ShakeActivity onSaveInstanceState called");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("ShakeActivity onStart called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("ShakeActivity onStop called");
    }
}
