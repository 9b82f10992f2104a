/*
 * Starts MainActivity through TestSupport and drives one reader feature per test: the home page
 * and drawer, back navigation, in-page search, bookmarks, saved and marked places, text size,
 * background colour, the keep-screen-on switch, the exit dialog, store and share links, and saved
 * history. FindingWebView is installed for every test in the class by @Config and records WebView
 * search calls into one static list, which the search test clears before acting. Results are read
 * back from the WebView shadow, toasts, dialogs, started intents and the SharedPreferences files
 * the activity writes.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import static com.obvarex.hisnulmuslimbahasaindonesia.TestSupport.HOME;
import static com.obvarex.hisnulmuslimbahasaindonesia.TestSupport.drawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The reader screen's own jobs, each through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.FindingWebView.class)
public class MainActivityTest {
    /**
     * A second page to navigate to, so a return to HOME shows up as a change of URL.
     */
    private static final String PAGE = "file:///android_asset/web/bangun-tidur.html";
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the in-page search calls that Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * Static, so a test reads the calls without reaching the shadow instance; the list
         * outlives each test and must be cleared before use.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void findAllAsync(String find) {
            calls.add("find " + find);
        }

        @Implementation
        protected void findNext(boolean forward) {
            calls.add("next " + forward);
        }

        @Implementation
        protected void clearMatches() {
            calls.add("clear");
        }
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the drawer's slide frame by frame, as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Sixty steps of 20 ms give 1.2 s of looper time; computeScroll moves the slide once per
        // step, since nothing draws the drawer here.
        for (int i = 0; i < 60; i++) {
            idleFor(20);
            drawer.computeScroll();
        }
    }

    private static Menu drawerMenu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }


    @Test
    public void startShowsTheHomePageWithToolbarDrawerAndSavedSettings() throws Exception {
        // Color.GRAY saved under SelectedItem must come back as the WebView background at start.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("SelectedItem", Color.GRAY).commit();
        MainActivity activity = TestSupport.start();
        // The start-up dialog was shown and has since been dismissed.
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.dialog));
        assertFalse(activity.dialog.isShowing());
        assertEquals(HOME, activity.webView.getUrl());
        assertNotNull(activity.getSupportActionBar());
        assertEquals(Color.GRAY, shadowOf(activity.webView).getBackgroundColor());
        // The keep-screen-on flag starts cleared, matching the switch row at drawer index 5 titled
        // "Matikan layar".
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals("Matikan layar", drawerMenu(activity).getItem(5).getTitle());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ArrayList<View> toggle = new ArrayList<>();
        // Finds the toolbar's drawer toggle by its content description, the navigation_drawer_open
        // string.
        toolbar.findViewsWithText(toggle, activity.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        settle(drawer);

        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        View main = activity.findViewById(R.id.main);
        // A top inset of 24 becomes the main view's top padding, and a bottom inset of 48 becomes
        // the drawer's bottom padding.
        ViewCompat.dispatchApplyWindowInsets(main, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
        assertEquals(24, main.getPaddingTop());
        assertEquals(48, drawer.getPaddingBottom());
    }

    @Test
    public void backArrowAndSystemBackGoBackInHistoryElseFinish() throws Exception {
        MainActivity activity = TestSupport.start();
        ShadowWebView webView = shadowOf(activity.webView);
        // With history, the back arrow calls goBack once and also writes an "Ads" log entry.
        webView.setCanGoBack(true);
        activity.findViewById(R.id.backarrow).performClick();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(ShadowLog.getLogsForTag("Ads").isEmpty());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // An open drawer takes the first system back: the drawer closes and goBack stays at one;
        // only the next back reaches the WebView, making two.
        drawer.openDrawer(GravityCompat.START, false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(1, webView.getGoBackInvocations());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(2, webView.getGoBackInvocations());

        // From another page, the backhome drawer item loads HOME.
        activity.webView.loadUrl(PAGE);
        drawerItem(activity, R.id.backhome);
        assertEquals(HOME, activity.webView.getUrl());

        // Without history, system back finishes the activity, as the back arrow does in the next
        // test.
        webView.setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backArrowWithoutHistoryFinishes() throws Exception {
        MainActivity activity = TestSupport.start();
        activity.findViewById(R.id.backarrow).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchBarFindsStepsAndCloses() throws Exception {
        MainActivity activity = TestSupport.start();
        View bar = activity.findViewById(R.id.layoutId);
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Drops calls left by earlier tests or by start-up, so only the sequence below is
        // compared.
        FindingWebView.calls.clear();
        EditText findBox = activity.findViewById(R.id.findBox);
        findBox.setText("doa");
        // Enter in the find box and the search button each call findAllAsync with the box text;
        // next and previous call findNext with true and false, and close clears the matches and
        // hides the bar.
        findBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.findViewById(R.id.searchButton).performClick();
        activity.findViewById(R.id.nextButton).performClick();
        activity.findViewById(R.id.previousButton).performClick();
        activity.findViewById(R.id.closeButton).performClick();
        assertEquals(List.of("find doa", "find doa", "next true", "next false", "clear"), FindingWebView.calls);
        assertEquals(View.GONE, bar.getVisibility());

        // The search action toggles the bar, so a second click hides it again.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void bookmarkButtonTogglesThePageAndItsIcon() throws Exception {
        MainActivity activity = TestSupport.start();
        SharedPreferences saved = context.getSharedPreferences(MainActivity.PREFERENCES, Context.MODE_PRIVATE);

        // The first click adds HOME to both JSON arrays and shows the filled icon; the second
        // removes it from both, toasts and restores the border icon; the third saves it again.
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        assertEquals("[\"" + HOME + "\"]", saved.getString(MainActivity.WEB_LINKS, null));
        assertEquals("[\"" + HOME + "\"]", saved.getString(MainActivity.WEB_TITLE, null));
        assertEquals(R.drawable.ic_bookmark_black_24dp, bookmarkIcon(activity));

        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        assertEquals("[]", saved.getString(MainActivity.WEB_LINKS, null));
        assertEquals("[]", saved.getString(MainActivity.WEB_TITLE, null));
        assertEquals("Bookmark ini dihapus", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark_border_black_24dp, bookmarkIcon(activity));

        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        assertEquals("Bookmark disimpan", ShadowToast.getTextOfLatestToast());

        // A title saved with surrounding spaces still leaves with its link.
        saved.edit().putString(MainActivity.WEB_LINKS, "[\"" + HOME + "\",\"page\"]")
                .putString(MainActivity.WEB_TITLE, "[\" " + HOME + " \",\"Pagi\"]").commit();
        // HOME is among the links, so this click removes it and drops its padded title, leaving
        // only "Pagi".
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        assertEquals("[\"Pagi\"]", saved.getString(MainActivity.WEB_TITLE, null));
    }

    private static int bookmarkIcon(MainActivity activity) {
        // Invalidating and idling rebuilds the toolbar menu, so the icon of item 0 reflects the
        // current bookmark state; the shadow reports the drawable resource the icon came from.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return shadowOf(toolbar.getMenu().getItem(0).getIcon()).getCreatedFromResId();
    }

    @Test
    public void saveHereStoresTheNamedPlace() throws Exception {
        MainActivity activity = TestSupport.start();
        // The vertical scroll is stored with the URL under the name typed in the dialog: "Pagi"
        // maps to HOME + ",120" in the "bookmarks" file.
        activity.webView.scrollTo(0, 120);
        shadowOf(activity).clickMenuItem(R.id.savehere);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addfavorite)).setText("Pagi");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HOME + ",120", context.getSharedPreferences("bookmarks", Context.MODE_PRIVATE).getString("Pagi", null));
        assertEquals("Tempat ini disimpan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastPlaceReturnsToTheMarkedPlace() throws Exception {
        MainActivity activity = TestSupport.start();
        // With no place marked yet, lastplace gives no toast.
        shadowOf(activity).clickMenuItem(R.id.lastplace);
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.webView.scrollTo(0, 300);
        shadowOf(activity).clickMenuItem(R.id.markhere);
        assertEquals("Tempat ini ditandai", ShadowToast.getTextOfLatestToast());
        // Leaves the marked page and scroll, then runs the WebView client's page-load callbacks.
        activity.webView.loadUrl(PAGE);
        activity.webView.scrollTo(0, 0);

        shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
        // lastplace shows the dialog and loads HOME at once; the scroll back to 300 and the
        // dialog's dismissal come only after idling plus one more second.
        shadowOf(activity).clickMenuItem(R.id.lastplace);
        assertTrue(activity.dialog.isShowing());
        assertEquals(HOME, activity.webView.getUrl());
        shadowOf(Looper.getMainLooper()).idle();
        idleFor(1000);
        assertEquals(300, activity.webView.getScrollY());
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void textSizeStepsByTen() throws Exception {
        MainActivity activity = TestSupport.start();
        // Each step changes textZoom by 10: starting from 100, +10 +10 -10 gives 110.
        shadowOf(activity).clickMenuItem(R.id.increasefont);
        shadowOf(activity).clickMenuItem(R.id.increasefont);
        shadowOf(activity).clickMenuItem(R.id.decreasefont);
        assertEquals(110, activity.webView.getSettings().getTextZoom());
    }

    @Test
    public void backgroundColourIsAppliedAndRemembered() throws Exception {
        MainActivity activity = TestSupport.start();
        // The sand colour #CEC79C goes to the WebView and the search bar; a new start reads it
        // back and colours the bar again when search opens.
        shadowOf(activity).clickMenuItem(R.id.pasir);
        int sand = Color.parseColor("#CEC79C");
        assertEquals(sand, shadowOf(activity.webView).getBackgroundColor());
        assertEquals(sand, ((ColorDrawable) activity.findViewById(R.id.layoutId).getBackground()).getColor());

        MainActivity again = TestSupport.start();
        assertEquals(sand, shadowOf(again.webView).getBackgroundColor());
        shadowOf(again).clickMenuItem(R.id.action_search);
        assertEquals(sand, ((ColorDrawable) again.findViewById(R.id.layoutId).getBackground()).getColor());
    }

    @Test
    public void keepScreenOnSwitchSetsTheFlagAndIsSaved() throws Exception {
        MainActivity activity = TestSupport.start();
        Menu drawer = drawerMenu(activity);
        SwitchCompat keepOn = (SwitchCompat) drawer.findItem(R.id.noImagesSwitch).getActionView();
        // Checking the switch sets FLAG_KEEP_SCREEN_ON, retitles drawer item 5 and shows a toast;
        // the choice carries over to a new start.
        keepOn.setChecked(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("Layar selalu menyala", drawer.getItem(5).getTitle());
        assertEquals("Layar akan selalu tetap menyala", ShadowToast.getTextOfLatestToast());

        MainActivity again = TestSupport.start();
        assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ((SwitchCompat) drawerMenu(again).findItem(R.id.noImagesSwitch).getActionView()).setChecked(false);
        assertEquals(0, again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The lookup defaults to true, so false here proves the off state was written to the
        // "config" file under noImageMode.
        assertFalse(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("noImageMode", true));
    }

    @Test
    public void exitDialogQuitsSavesThePlaceOrCloses() throws Exception {
        MainActivity activity = TestSupport.start();
        // Denies only exitVM permissions, so System.exit throws SecurityException instead of
        // ending the test JVM; every other permission check passes.
        SecurityManager exitRefused = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                if (perm.getName().startsWith("exitVM")) throw new SecurityException(perm.getName());
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        };
        System.setSecurityManager(exitRefused);
        try {
            shadowOf(activity).clickMenuItem(R.id.exitmenu);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Cancel only closes the dialog.
            dialog.findViewById(R.id.dialog_cancel).performClick();
            assertFalse(dialog.isShowing());

            // From the drawer's exit item, dialog_batal stores the scroll of 40 under "y" in
            // Remember and finishes the activity; the exit runs later on the looper, so it throws
            // only while idling.
            drawerItem(activity, R.id.nav_exit);
            activity.webView.scrollTo(0, 40);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_batal).performClick();
            assertThrows(SecurityException.class, () -> idleFor(100));
            assertTrue(activity.isFinishing());
            assertEquals(40, Remember.getInt("y", 0));

            shadowOf(activity).clickMenuItem(R.id.exitmenu);
            // dialog_ok exits at once, inside the click itself.
            View ok = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok);
            assertThrows(SecurityException.class, ok::performClick);
        } finally {
            // Removes the exit guard before any other test runs.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void rateAndUpdateOpenTheStoreElseTheWebPageElseToast() throws Exception {
        MainActivity activity = TestSupport.start();
        // Robolectric records any started intent by default, so the market URI is accepted as is.
        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertEquals("market://details?id=" + context.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // From here, an intent with no matching activity fails to start; only the store web page
        // resolves, to the registered browser, so updateapp falls back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        drawerItem(activity, R.id.updateapp);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // With the browser removed, neither intent resolves, and rate_us ends in a toast.
        shadowOf(context.getPackageManager()).removeResolveInfosForIntent(web, "browser");
        drawerItem(activity, R.id.rate_us);
        assertEquals("Halaman Rating tidak bisa dibuka.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareEmailAndFacebookStartTheirIntents() throws Exception {
        MainActivity activity = TestSupport.start();
        // Share and email each go through a chooser, whose EXTRA_INTENT holds the real intent.
        drawerItem(activity, R.id.share_app);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + context.getPackageName()));

        drawerItem(activity, R.id.sendemail);
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", email.getData().getSchemeSpecificPart());

        // This item opens its page URI directly, without a chooser.
        drawerItem(activity, R.id.facebook);
        assertEquals("fb://page/100000000000001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void historySurvivesInTheSavedState() throws Exception {
        Bundle state = new Bundle();
        // History saved under "lu" is restored by setup and written back unchanged by
        // saveInstanceState.
        state.putStringArrayList("lu", new ArrayList<>(List.of(HOME, PAGE)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        assertEquals(List.of(HOME, PAGE), saved.getStringArrayList("lu"));
    }
}
