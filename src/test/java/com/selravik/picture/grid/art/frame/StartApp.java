package com.selravik.picture.grid.art.frame;

import android.app.Activity;
import android.content.Intent;

import com.selravik.picture.grid.art.frame.ui.activity.LoadingActivity;
import com.selravik.picture.grid.art.frame.ui.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Start harness (not part of the test run): launches the app from its launcher activity with the
 * server stand-in running, waits until MenuActivity shows, saves its window as a PNG and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final Activity[] shown = {AppHost.launch(LoadingActivity.class, launcher)};
        AppHost.waitFor(() -> {
            Activity next = AppHost.follow(shown[0]);
            if (next != null) {
                shown[0] = next;
            }
            return shown[0] instanceof MenuActivity;
        }, 20000);
        AppHost.waitFor(() -> false, 2000);
        File png = AppHost.screenshot(shown[0], new File("target/screens/" + shown[0].getClass().getSimpleName() + ".png"));
        System.out.println("Activity shown: " + shown[0].getClass().getName() + " (screen: " + png + ")");
        AppHost.stopServer();
    }
}
