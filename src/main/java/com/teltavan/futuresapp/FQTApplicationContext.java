/*
 * Process-wide singleton that gives code outside any Activity the Application object; it stays
 * null until FQTApplication.onCreate stores it.
 */
package com.teltavan.futuresapp;

import android.app.Application;

/**
 * Holds the running Application, handed over by FQTApplication when it is created.
 */
public class FQTApplicationContext {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FQTApplicationContext instance = new FQTApplicationContext();

    private Application globalApplication;

    private FQTApplicationContext() {

    }

    public static FQTApplicationContext getInstance() {
        return instance;
    }

    public Application getGlobalApplication() {
        return globalApplication;
    }

    public void setGlobalApplication(Application globalApplication) {
        this.globalApplication = globalApplication;
    }
}
