/*
 * Registers the running Application with the FQTApplicationContext singleton as soon as the
 * process creates it.
 */
package com.teltavan.futuresapp;

import android.app.Application;

public class FQTApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FQTApplicationContext.getInstance().setGlobalApplication(this);
    }
}
