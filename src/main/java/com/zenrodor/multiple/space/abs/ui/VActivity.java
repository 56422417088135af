/*
 * AppCompatActivity base that adds a few helpers. It returns itself as both Activity and Context
 * and hands out a deferred-task manager from UiKit. It also finds or replaces fragments through
 * the support fragment manager. The lifecycle overrides only call through to the superclass.
 */
package com.zenrodor.multiple.space.abs.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.jdeferred.android.AndroidDeferredManager;

/**
 *
 * basic activity with some generic method and Deferred task supported.
 *
 */
public class VActivity extends AppCompatActivity {

    // --------------------------------------------------------------------------------
    //                                 cycle method
    // --------------------------------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // --------------------------------------------------------------------------------
    //                                 util method
    // --------------------------------------------------------------------------------
    public Activity getActivity(){
        return this;
    }

    public Context getContext(){
        return this;
    }

    // --------------------------------------------------------------------------------
    //                                 deferred task
    // --------------------------------------------------------------------------------

    protected AndroidDeferredManager defer(){
        // Each call returns whatever UiKit.defer() gives; this class keeps no manager of its own.
        return UiKit.defer();
    }




    // --------------------------------------------------------------------------------
    //                                 fragment helpers
    // --------------------------------------------------------------------------------
    public Fragment findFragmentById(int resId) {
        return getSupportFragmentManager().findFragmentById(resId);
    }

    public void replaceFragment(int resId, Fragment fragment) {
        // commit() is asynchronous, so the new fragment is not yet attached when this returns.
        // Calling it after the activity has saved its state throws IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace
                (resId, fragment).commit();
    }

}
