package com.elrerio.www;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import example.install.InstallCodeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches AppActivity as Android does from the launcher entry, calls
 * SDKHelper.sdkInit as the game's script does, and prints the views on the ad layer and the invite
 * code that the stand-in install-code server holds for this screen's size.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        InstallCodeServer server = TestApp.startInstallCodeServer("E1R2");
        TestApp.launch(server.getUrl());
        SDKHelper.sdkInit();
        // Waits on the install code, which arrives on another thread; waitFor also runs the main
        // looper meanwhile.
        TestApp.waitFor(() -> !SDKHelper.getInviteCode().isEmpty());
        // The code is already stored by now, so the server can stop before anything is printed.
        server.stop();
        System.out.println("The screen's ad layer shows:");
        print(TestApp.adLayer(), "  ");
        System.out.println("Invite code: " + SDKHelper.getInviteCode());
    }

    private static void print(View view, String indent) {
        // Only views with an id get a name, since NO_ID has no resource entry.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // Children are printed depth first, two more spaces for each level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
