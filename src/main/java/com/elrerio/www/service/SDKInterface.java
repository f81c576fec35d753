/*
 * Declares a contract for a component that is set up with a Context and then receives an
 * Activity's lifecycle, state-saving, activity-result, back-press and new-intent callbacks, plus a
 * GLSurfaceView passed in through setGLSurfaceView.
 */
package com.elrerio.www.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterface {
    void init(Context context);

    void onConfigurationChanged(Configuration newConfig);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onNewIntent(Intent intent);

    void setGLSurfaceView(GLSurfaceView mGLSurfaceView);
}
