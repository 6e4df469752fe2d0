/*
 * Wraps each extending activity's base context with Calligraphy's CalligraphyContextWrapper, so
 * views the activity inflates get Calligraphy's font handling; the persistable onCreate overload
 * only calls the superclass.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

}
