package com.obvarex.hisnulmuslimbahasaindonesia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Test helpers: starting the reader and letting its start-up finish (billing setup, the inventory
 * answer from its thread and the posted work on the main looper), the stand-ins' Firebase file,
 * and a local clock set to a chosen weekday and hour through the default time zone.
 */
final class TestSupport {
    static final String HOME = "file:///android_asset/web/hisnulmuslimbahasaindonesia.html";

    private TestSupport() {
    }

    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishStartUp(activity);
        return activity;
    }

    static void finishStartUp(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 500 && activity.dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects a drawer item as a tap would. */
    static void drawerItem(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /** Gives the Firebase stand-ins this JSON file; null takes it away. */
    static void firebaseData(String json) throws IOException {
        if (json == null) {
            System.clearProperty("firebase.data");
            return;
        }
        File file = File.createTempFile("firebase", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), json);
        System.setProperty("firebase.data", file.getPath());
    }

    /** Makes Calendar.getInstance() read the coming (or current) dayOfWeek at hour:30. */
    static void localTime(int dayOfWeek, int hour) {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar now = Calendar.getInstance();
        Calendar wanted = (Calendar) now.clone();
        wanted.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        wanted.set(Calendar.HOUR_OF_DAY, hour);
        wanted.set(Calendar.MINUTE, 30);
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted.getTimeInMillis() - now.getTimeInMillis()), "Test"));
    }
}
