package com.zalsanor.ordermaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;

import com.zalsanor.ordermaster.activity.SplashActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * The README's start command: launches the app from SplashActivity against the stub backend and plays the steps
 * given in -Dsteps (separated by ';'), writing a screenshot and the visible texts after each one. -Dsession=PHONE/PASSWORD
 * starts from the stored session of that seeded user. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    @Test
    public void run() throws Exception {
        showStatusBar();
        // The user allows every permission the app asks for.
        android.app.Application application = RuntimeEnvironment.getApplication();
        String[] asked = application.getPackageManager().getPackageInfo(application.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        org.robolectric.Shadows.shadowOf(application).grantPermissions(asked);
        AppDriver driver = new AppDriver(new File(System.getProperty("screens", "target/screens")));
        // As on a phone: the external storage is mounted and the services the app starts run.
        driver.mountStorage();
        driver.runServices = true;
        String session = System.getProperty("session", "");
        if (!session.isEmpty()) {
            String[] account = session.split("/", 2);
            driver.storeSession(account[0], account[1]);
        }
        driver.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), Duration.ZERO);
        driver.report("launch");
        driver.settle(Duration.ofMillis(2100));
        driver.report("after the splash");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            driver.step(step.trim());
            driver.report(step.trim());
        }
    }

    /** Robolectric draws no status bar unless asked (package-private API): give the screen one, as a phone has. */
    private static void showStatusBar() throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        java.lang.reflect.Method forDisplay = systemUi.getMethod("systemUiForDefaultDisplay");
        java.lang.reflect.Method behavior = systemUi.getMethod("setStatusBarBehavior",
                Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
        java.lang.reflect.Field standard = systemUi.getField("STANDARD_STATUS_BAR");
        forDisplay.setAccessible(true);
        behavior.setAccessible(true);
        standard.setAccessible(true);
        behavior.invoke(forDisplay.invoke(null), standard.get(null));
    }
}
