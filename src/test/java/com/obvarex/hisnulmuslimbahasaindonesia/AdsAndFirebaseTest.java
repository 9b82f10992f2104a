/*
 * Starts MainActivity under Robolectric with remote data and a local time set through TestSupport,
 * then checks the banner, the "Ads" logging on opening other screens, the remote alert dialog and
 * the remote-config log. Each alert test feeds a JSON payload, starts the activity and inspects
 * the latest dialog; its buttons then show their effects in the clipboard, a toast and the
 * "MyAppPrefs" preferences. tearDown runs after every test and clears both the payload and the
 * default time zone, so neither carries into the next test.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/** Ads, the remote alert and the remote config, through MainActivity and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndFirebaseTest {
    /**
     * Formatted with the enabled flag (%s) and the version (%d): String.format(ALERT, true, 2)
     * gives an enabled alert of version 2. Its positive text becomes the support prompt, and
     * remote_config.success feeds the RemoteConfig log line.
     */
    private static final String ALERT = "{\"alert\": {\"alert\": {\"enabled\": %s, \"version\": %d, \"title\": \"Ramadan\","
            + " \"message\": \"Perbanyak doa\", \"source\": \"Hisnul Muslim\", \"button_text\": \"SUPPORT\","
            + " \"positive\": {\"text\": \"Hapus iklan\", \"action\": \"launch_purchase\"}, \"neutral\": {\"text\": \"Tutup\"}}},"
            + " \"remote_config\": {\"success\": true}}";
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.firebaseData(null);
        // Passing null makes TimeZone fall back to the JVM's own default on the next lookup,
        // undoing any zone that TestSupport.localTime set.
        TimeZone.setDefault(null);
    }

    /**
     * A null result covers no dialog, a dialog of another type and a dismissed alert alike.
     */
    private static RamadanAlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof RamadanAlertDialog && dialog.isShowing() ? (RamadanAlertDialog) dialog : null;
    }

    @Test
    public void notOwnedLoadsTheBannerAndTheInterstitialShowsOnOpeningAnotherScreen() throws Exception {
        MainActivity activity = TestSupport.start();
        AdView banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Iklan", banner.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.favorites);
        assertEquals(BookmarksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());

        // Runs the tasks already posted on the main looper before the second screen opens; the log
        // count then grows from one to two, one entry per screen opened.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.catatan);
        assertEquals(NoteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void remoteAlertShowsCopiesAndHandsOnItsAction() throws Exception {
        TestSupport.localTime(Calendar.THURSDAY, 10);
        TestSupport.firebaseData(String.format(ALERT, true, 2));
        TestSupport.start();
        RamadanAlertDialog alert = shownAlert();
        assertNotNull(alert);
        assertEquals("Ramadan", ((TextView) alert.findViewById(R.id.text_main_title)).getText().toString());
        assertEquals("Hapus iklan", ((TextView) alert.findViewById(R.id.text_support_prompt)).getText().toString());

        alert.findViewById(R.id.button_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Perbanyak doa\nHisnul Muslim", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The support button runs the positive action, launch_purchase: the alert closes, the
        // purchase ends in the "Unable to buy item." toast, and version 2 is stored under
        // "alert_version", so a fresh start with the same payload shows nothing.
        alert.findViewById(R.id.button_support).performClick();
        assertFalse(alert.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to buy item."));
        assertEquals(2, context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).getInt("alert_version", 0));

        TestSupport.start();
        assertEquals(null, shownAlert());
    }

    @Test
    public void remoteAlertCloseStoresItsVersion() throws Exception {
        TestSupport.localTime(Calendar.THURSDAY, 10);
        TestSupport.firebaseData(String.format(ALERT, true, 3));
        TestSupport.start();
        shownAlert().findViewById(R.id.button_close).performClick();
        assertEquals(3, context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).getInt("alert_version", 0));
    }

    @Test
    public void remoteAlertIsNotShownOnFridayWhenDisabledOrMissingOrWithoutEnabled() throws Exception {
        // Each start below checks one case with no alert: a Friday time, enabled false, an empty
        // payload, and an alert with a version but no enabled field.
        TestSupport.localTime(Calendar.FRIDAY, 2);
        TestSupport.firebaseData(String.format(ALERT, true, 2));
        TestSupport.start();
        assertEquals(null, shownAlert());

        TestSupport.localTime(Calendar.THURSDAY, 10);
        TestSupport.firebaseData(String.format(ALERT, false, 2));
        TestSupport.start();
        assertEquals(null, shownAlert());

        TestSupport.firebaseData("{}");
        TestSupport.start();
        assertEquals(null, shownAlert());

        TestSupport.firebaseData("{\"alert\": {\"alert\": {\"version\": 2}}}");
        TestSupport.start();
        assertEquals(null, shownAlert());
        assertFalse(ShadowLog.getLogsForTag("FIRESTORE").isEmpty());
    }

    @Test
    public void remoteConfigIsFetchedAndActivated() throws Exception {
        // With enabled false no alert appears; only the remote_config part matters here, and its
        // success true is reported in the first RemoteConfig log entry.
        TestSupport.firebaseData(String.format(ALERT, false, 0));
        TestSupport.start();
        assertEquals("Config successfully fetched and success is TRUE", ShadowLog.getLogsForTag("RemoteConfig").get(0).msg);
    }
}
