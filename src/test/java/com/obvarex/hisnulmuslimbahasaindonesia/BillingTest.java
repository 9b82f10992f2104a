/*
 * Binds a scripted in-app billing service in Robolectric, starts MainActivity and checks the
 * ad-removal purchase, the owned-purchase check, the donation reminder and the Friday support
 * dialog. Both nested services build on IInAppBillingService.Unpaid: Paid reports remove_ads as
 * owned, and Slow holds the inventory query until the test releases a latch. Dialogs are found by
 * their title text, and time passes by advancing the main looper; every purchase these tests start
 * ends in the UNPAID toast.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/** The ad-removal purchase and the reminders, through MainActivity and IabHelper. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * IabResult appends " (response: " plus the code plus ")" to its message, so a failure with
     * message "Unable to buy item." and response 1 reads exactly like this.
     */
    private static final String UNPAID = "Unable to buy item. (response: 1)";
    private final Application application = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TimeZone.setDefault(null);
    }

    /** A billing service, among the tests alone, on which the ad removal has been paid for. */
    static class Paid extends IInAppBillingService.Unpaid {
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Takes the unpaid answer and adds one entry to each parallel list: purchase JSON
            // whose productId Purchase reads as the SKU remove_ads, and a signature string at the
            // same index.
            Bundle owned = super.getPurchases(apiVersion, packageName, type, continuationToken);
            owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"productId\":\"remove_ads\"}");
            owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("c2lnbmF0dXJl");
            return owned;
        }
    }

    /** The unpaid service, answering the inventory query only once released. */
    static class Slow extends IInAppBillingService.Unpaid {
        final CountDownLatch released = new CountDownLatch(1);

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            try {
                // Blocks the caller until released.countDown(); the test thread must not be that
                // caller, or it would never reach the countDown.
                released.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return super.getPurchases(apiVersion, packageName, type, continuationToken);
        }
    }

    /**
     * Robolectric hands this binder back only when the app binds with an Intent equal to this one
     * in action and package; an intent differing in either gets no service.
     */
    private void bindBillingService(IInAppBillingService.Stub service) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "Billing"), service);
    }

    private static void idleFor(Duration duration) {
        // Runs what is already due, then moves the looper clock forward by the duration, running
        // tasks as they come due.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static AlertDialog shownDialog(String title) {
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) return null;
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        // Matches any view whose text contains the title, ignoring case; the result is non-null
        // only while that dialog is showing.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, title, View.FIND_VIEWS_WITH_TEXT);
        return dialog.isShowing() && !found.isEmpty() ? dialog : null;
    }

    @Test
    public void removeAdsEndsUnpaidAndOnlyOneOperationRunsAtATime() throws Exception {
        Slow service = new Slow();
        bindBillingService(service);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The activity is set up without TestSupport.finishStartUp while the inventory query is
        // held, and the remove-ads tap then gives no toast while that billing operation is still
        // running.
        drawer.getMenu().performIdentifierAction(R.id.adsremove, 0);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Releasing lets the query finish; once start-up completes, the same tap starts a purchase
        // that fails with UNPAID.
        service.released.countDown();
        TestSupport.finishStartUp(activity);
        drawer.getMenu().performIdentifierAction(R.id.adsremove, 0);
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedPurchaseThatFailsItsSignatureCheckHidesTheAds() throws Exception {
        bindBillingService(new Paid());
        MainActivity activity = TestSupport.start();

        // With remove_ads reported owned, the start-up dialog is dismissed, the banner is gone and
        // drawer item 1 is visible.
        assertFalse(activity.dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().getItem(1).isVisible());
    }

    @Test
    public void donationReminderComesThreeDaysAfterTheFirstLaunchUntilAnswered() throws Exception {
        TestSupport.localTime(Calendar.THURSDAY, 10);
        TestSupport.start();
        idleFor(Duration.ofSeconds(3));
        assertNull(shownDialog(application.getString(R.string.dialog_info_buy)));

        // Half of Long.MIN_VALUE puts the first launch far in the past; a current millisecond time
        // minus it stays below Long.MAX_VALUE, while subtracting Long.MIN_VALUE itself would
        // overflow. commit() writes the value before the next start reads it.
        application.getSharedPreferences("DonationReminderPrefs", Context.MODE_PRIVATE).edit()
                .putLong("FirstLaunchDate", Long.MIN_VALUE / 2).commit();
        TestSupport.start();
        idleFor(Duration.ofSeconds(3));
        shownDialog(application.getString(R.string.dialog_info_buy)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());

        // Once the reminder has been answered, a new start shows it no more, even after three
        // seconds.
        TestSupport.start();
        idleFor(Duration.ofSeconds(3));
        assertNull(shownDialog(application.getString(R.string.dialog_info_buy)));
    }

    @Test
    public void fridaySupportDialogShowsOnceADayFromThreeOClock() throws Exception {
        TestSupport.localTime(Calendar.FRIDAY, 10);
        TestSupport.start();
        AlertDialog friday = shownDialog("Hari ini Jumat!");
        friday.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(friday.isShowing());
        TestSupport.start();
        assertNull(shownDialog("Hari ini Jumat!"));

        // Clearing AppPreferences lets the dialog appear again on this same Friday.
        application.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit().clear().commit();
        TestSupport.localTime(Calendar.FRIDAY, 1);
        TestSupport.start();
        assertNull(shownDialog("Hari ini Jumat!"));
        // At the time set by localTime(FRIDAY, 1) the dialog is not shown at start; after ninety
        // minutes of looper time it is, and its positive button leads to the UNPAID purchase.
        idleFor(Duration.ofMinutes(90));
        shownDialog("Hari ini Jumat!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
    }
}
