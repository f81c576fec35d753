package com.norneVio;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's description of one ad opening: it records what the agent reports.
 */
public class ADParam implements Serializable {
    public final List<String> events = new ArrayList<>();

    public void openSuccess() {
        record("openSuccess");
    }

    public void openFail() {
        record("openFail");
    }

    public void setStatusClosed() {
        record("closed");
    }

    public void setStatusLoadFail() {
        record("loadFail");
    }

    public void onClicked() {
        record("clicked");
    }

    private void record(String event) {
        Log.d("ADParam", event);
        events.add(event);
    }
}
