/*
 * Hosts a WebView that shows bundled HTML pages, with a navigation drawer and toolbar options for
 * bookmarks, saved places, a find bar, font size and background color. At start a non-cancelable
 * loading dialog is shown while in-app billing sets up; the inventory result then either hides ads
 * or loads them, schedules reminder dialogs, and dismisses that dialog. In parallel, Remote Config
 * is fetched and a Firestore alert document may open a RamadanAlertDialog, whose positive button
 * comes back through onPositiveActionClicked. current_page_url is shared state: the WebViewClient
 * rewrites it on every page start, and the bookmark, saved-place and menu-icon logic all key on
 * it. isAsyncInProgress lets only one billing operation, an inventory query or a purchase, run at
 * a time.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obvarex.hisnulmuslimbahasaindonesia.util.IabHelper;
import com.obvarex.hisnulmuslimbahasaindonesia.util.IabResult;
import com.obvarex.hisnulmuslimbahasaindonesia.util.Inventory;
import com.obvarex.hisnulmuslimbahasaindonesia.util.Purchase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener, IabHelper.OnIabPurchaseFinishedListener, AlertActionListener {
    /**
     * PREFERENCES holds two JSON string lists under WEB_LINKS and WEB_TITLE. They are kept
     * parallel, so the title at index i belongs to the link at index i. onCreateOptionsMenu reads
     * them and the bookmark action toggles them.
     */
    public static final String PREFERENCES ="PREFERENCES_NAME" ;
    public static final String WEB_LINKS = "links" ;
    public static final String WEB_TITLE = "title";
    /**
     * Starts as the bundled home page. onCreate may replace it with the "url" extra, and
     * onPageStarted overwrites it with each URL as loading begins. It therefore names the page
     * being loaded, not the last one that finished.
     */
    String current_page_url = "file:///android_asset/web/hisnulmuslimbahasaindonesia.html";
    /**
     * LAST_URL has two uses: it is the Bundle key for the history list in onSaveInstanceState and
     * the Remember key for the marked page. SCROLL_X and SCROLL_Y are the Remember keys for that
     * mark's scroll offsets.
     */
    private final String LAST_URL = "lu";
    private final String SCROLL_X = "x";
    private final String SCROLL_Y = "y";
    /**
     * goToBookmark sets this flag and onPageFinished clears it on the next finished load. When it
     * is set, that load restores the Remember scroll offsets and closes the loading dialog.
     */
    private boolean needScrollToBookmark = false;
    /**
     * Passed to launchPurchaseFlow. The result comes back through onActivityResult and is handed
     * to mHelper.handleActivityResult.
     */
    private final Integer requestCode = 11;
    WebView webView;
    /**
     * A list of URLs that survives activity recreation through onSaveInstanceState. On a fresh
     * start it holds only the start URL, and goToBookmark resets it to two entries.
     */
    private ArrayList<String> history;
    private ImageButton back;
    private Button nextButton;
    private Button previousButton;
    private Button closeButton;
    private Button searchButton;
    private ProgressBar progressBar;
    private EditText findBox;
    /**
     * Stays null until an inventory query succeeds or hideAd runs; hideAd sets it to true.
     */
    private Boolean isPurchased;
    private InterstitialAd mInterstitialAd;
    private RelativeLayout container;
    private static final String PREF_NAME = "MyAppPrefs";
    private static final String PREF_ALERT_VERSION = "alert_version";
    private SharedPreferences sharedPreferences;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private IabHelper mHelper;
    /**
     * Set by startAsyncOperation and cleared by endAsyncOperation in both billing callbacks. While
     * it is true, refreshInventory and launchPurchase only log and return.
     */
    private boolean isAsyncInProgress = false;
    /**
     * The vertical offset to restore. It comes from the "scrollY" launch extra, or it is captured
     * by the save-place dialog before being written to the "bookmarks" store.
     */
    int scrollY = 0;
    private SharedPreferences.Editor sharedPrefEditor;
    String catFile;
    EditText placeName;
    private boolean scrollToBookmark = false;
    /**
     * The shared loading dialog. onCreate and goToBookmark each build a new one and replace this
     * reference, so every dismiss call acts on the most recent dialog. createAd, hideAd, the
     * purchased branch and the bookmark-scroll runnable dismiss it.
     */
    AlertDialog dialog;
    /**
     * handler posts the Friday support dialog through alertRunnable after a delay. onDestroy
     * removes that callback so it cannot fire after the activity is gone.
     */
    private Handler handler = new Handler();
    private Runnable alertRunnable;
    /**
     * prefs is created lazily as the default preferences by the background-color helpers. config
     * is the "config" store that holds the "noImageMode" switch state.
     */
    private SharedPreferences prefs;
    private SharedPreferences config;
    NavigationView navigationView;
    /**
     * This store holds the first-launch timestamp and the flag that stops the donation reminder.
     */
    private static final String PREFS_NAME = "DonationReminderPrefs";
    private static final String KEY_FIRST_LAUNCH_DATE = "FirstLaunchDate";
    private static final String KEY_DONT_REMIND = "DontRemind";
    /**
     * One second. It is used to wait after a page finishes before scrolling, and to space out the
     * donation-reminder checks.
     */
    private static final long DELAY_TIME = 1000L;
    /**
     * The key for the background color int in the default preferences. A missing value reads as
     * -1, which as ARGB is 0xFFFFFFFF, opaque white.
     */
    private static final String KEY_BACKGROUND_COLOR = "SelectedItem";

    /**
     * The order of setup matters. The loading dialog is shown before billing starts so that it
     * covers the screen until the inventory callback. navigationView must be found before
     * drawerSetting reads its menu. sharedPreferences must be assigned before the Firestore
     * callback calls isNewAlert.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 35 the window draws behind the system bars with dark transparent styling. The
        // insets listener further down pads the content so it stays clear of the bars.
        if (Build.VERSION.SDK_INT >= 35) {
            EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT));
        }
        setContentView(R.layout.activity_main);

        FirebaseApp app = FirebaseApp.initializeApp(this);
        Log.d("Firebase", "FirebaseApp = " + app);

        // Keeps the screen on unconditionally at first. drawerSetting later adds or clears this
        // flag from the saved switch state, so that state decides the final result.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // setCancelable(false) means back cannot close this dialog. It stays until one of the ad,
        // purchase or bookmark paths dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.layout_loading);
        dialog = builder.create();
        dialog.show();

        // The helper is built with the public key string from resources and logs under the
        // "Hisnul" tag. Setup runs asynchronously. Only on success does it call refreshInventory;
        // on failure it just logs the result.
        mHelper = new IabHelper(this, getResources().getString(R.string.base64PublicKey));
        mHelper.enableDebugLogging(true, "Hisnul");

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.e("IAB", "Problem setting up in-app billing: " + result);
                } else {
                    refreshInventory();
                }
            }
        });

        // The completion listener is empty, and createAd does not wait for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // startWebView finds the WebView and loads the home page. This happens before initWebView
        // installs this activity's WebViewClient and settings further down.
        startWebView();

        config = getSharedPreferences("config", Context.MODE_PRIVATE);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Any extras replace the start URL with the "url" extra. The WebView has already loaded
        // the home page via startWebView, and it is loaded again below.
        if (getIntent().getExtras() != null)
            current_page_url = getIntent().getStringExtra("url");

        webView = findViewById(R.id.webView);
        initWebView();

        // The URL list is restored from a recreated instance. A missing or empty list falls back
        // to a single entry holding the current start URL.
        if (savedInstanceState != null) {
            history = savedInstanceState.getStringArrayList(LAST_URL);
        }
        if (history == null || history.isEmpty()) {
            history = new ArrayList<>();
            history.add(current_page_url);
        }

        // Loads the start URL, which is the "url" extra when the intent has extras. The catFile
        // load further down can replace it.
        webView.loadUrl(current_page_url);

        // Remember must be initialized before saveBookmark, goToBookmark or the onPageFinished
        // runnable read or write its keys.
        Remember.init(this, this.getPackageName());

        progressBar = findViewById(R.id.progressBar);
        // Tints the spinner with the same color used for the status bar below API 35.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#351a40"), PorterDuff.Mode.SRC_IN);

        //Drawerlayout
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Fetch config from firebase
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Remote Config fetches at most once per 3600 seconds. The fetched "success" flag is only
        // logged, and nothing else here depends on it.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = mFirebaseRemoteConfig.getBoolean("success");
                            if (updated) {
                                Log.d("RemoteConfig", "Config successfully fetched and success is TRUE");
                            }
                        } else {
                            Log.e("RemoteConfig", "Fetch failed");
                        }
                    }
                });

        // The activity itself handles drawer item taps through onNavigationItemSelected.
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //for override and bookmarks
        if (getIntent().getExtras() != null) {
            // When launched with extras, catFile is loaded and scrollToBookmark makes
            // onPageFinished scroll afterwards. For example, with catFile set to a page and
            // scrollY=1200, that page loads and one second after it finishes the view scrolls to
            // (0, 1200).
            scrollToBookmark = true;
            catFile = getIntent().getStringExtra("catFile");
            scrollY = getIntent().getIntExtra("scrollY", 0);
            webView.loadUrl(catFile);
            Log.e("[GetExtra]", " | catfile: " + catFile + " | Scroll: " + scrollY + " | CurrentUrl: " + current_page_url);
        }

        // Set status bar color and transparency, landscape or portrait support
        if (Build.VERSION.SDK_INT >= 35) {
            // Pads both the root view and the drawer by the system-bar insets. For example, a 63
            // px status bar and a 48 px navigation bar give top 63 and bottom 48. The insets are
            // returned unconsumed so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                if (drawer != null)
                    drawer.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        } else {
            // Below API 35 the status bar is colored directly. From API 23 it gets light icons, so
            // they stay readable on the dark background.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#351a40"));
            if (Build.VERSION.SDK_INT >= 23) {
                WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                if (windowInsetsController != null)
                    windowInsetsController.setAppearanceLightStatusBars(false); // false = light status bar icons
            }
        }

        //Shared Preferences
        sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        //Searchbar
        nextButton = findViewById(R.id.nextButton);
        closeButton = findViewById(R.id.closeButton);
        searchButton = findViewById(R.id.searchButton);
        previousButton = findViewById(R.id.previousButton);
        back = findViewById(R.id.backarrow);
        findBox = findViewById(R.id.findBox);
        // A single-line box makes Enter arrive as a key event, so the listener below can start the
        // search instead of inserting a newline.
        findBox.setSingleLine(true);

        findBox.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Only the ACTION_DOWN half of Enter starts a search, so one key press searches
                // once. The listener returns false, so the event is not marked as consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

                    webView.findAllAsync(findBox.getText().toString());


                    try {
                        // Scans WebView's declared methods for the first one named setFindIsUp,
                        // makes it accessible and invokes it with true. Any exception, including
                        // when no such method exists, is swallowed by the catch.
                        Method[] m = WebView.class.getDeclaredMethods();
                        for (int i = 0; i < m.length; i++) {
                            if (m[i].getName().equals("setFindIsUp")) {
                                m[i].setAccessible(true);
                                m[i].invoke(webView, true);
                                break;
                            }
                        }

                    } catch (Exception ex) {
                        // the hidden find method is optional
                    } finally {
                        // The keyboard is hidden in the finally block, so it closes whether or not
                        // the reflective call worked, but only when some view currently has focus.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }


                }

                return false;
            }
        });


        // All five views share onClick, which tells them apart by object identity.
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        back.setOnClickListener(this);
        //Searchbar end

        drawerSetting();

        // The Firestore read is asynchronous, so any alert dialog appears later, after onCreate
        // has returned.
        checkForAlert();

        // Back presses are handled in order: close an open drawer first, otherwise step back in
        // the WebView, otherwise finish the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else if (webView.canGoBack()){
                    webView.goBack();
                } else finish();

            }
        });
    }

    /**
     * Compares against the last seen version, stored under PREF_ALERT_VERSION with a default of 0.
     * For example, stored 3 and incoming 4 gives true, while stored 3 and incoming 3 gives false.
     * On a first run any positive version counts as new, but version 0 never does.
     */
    private boolean isNewAlert(int alertVersion) {
        int lastSeenVersion = sharedPreferences.getInt(PREF_ALERT_VERSION, 0);
        return alertVersion > lastSeenVersion;
    }


    private void openLink(String url) {
        // Null, empty and the literal "dismiss" are ignored. Anything else is handed to the system
        // as a VIEW intent on the parsed URI.
        if (url == null || url.isEmpty() || url.equals("dismiss")) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    /**
     * Reads the document "alert" in collection "alert". A dialog is shown only when "enabled" is
     * true, today is not Friday and the version is newer than the stored one. A missing "enabled"
     * counts as false and a missing "version" counts as 0. Field names containing a dot, such as
     * "positive.text", are Firestore field paths, so they read key "text" inside a map named
     * "positive".
     */
    private void checkForAlert() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("alert").document("alert")
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult().exists()) {
                        DocumentSnapshot document = task.getResult();
                        Calendar calendar = Calendar.getInstance();
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                        boolean enabled = Boolean.TRUE.equals(document.getBoolean("enabled"));
                        Long version = document.getLong("version");
                        int alertVersion = version != null ? version.intValue() : 0;

                        if (enabled && dayOfWeek != Calendar.FRIDAY && isNewAlert(alertVersion)) {
                            String title = document.getString("title");
                            String message = document.getString("message");
                            String source = document.getString("source");
                            String buttonText = document.getString("button_text");
                            String positiveText = document.getString("positive.text");
                            String positiveAction = document.getString("positive.action");
                            String neutralText = document.getString("neutral.text");
                            String neutralAction = document.getString("neutral.action");

                            showCustomRamadanAlert(title, message, source, buttonText, positiveText, positiveAction, neutralText, neutralAction, alertVersion);
                        }
                        Log.e("FIRESTORE", "Successfully fetch alert data.");
                    } else {
                        Log.e("FIRESTORE", "Failed to fetch alert data.");
                    }
                });
    }

    /**
     * The callback can arrive after the activity has started finishing, so the dialog is skipped
     * in that case. Passing this as the listener routes the positive button back to
     * onPositiveActionClicked.
     */
    private void showCustomRamadanAlert(String title, String message, String source, String buttonText, String positiveText, String positiveAction, String neutralText, String neutralAction, int alertVersion) {
        if (isFinishing() || isDestroyed()) return;

        RamadanAlertDialog dialog = new RamadanAlertDialog(this, this);
        dialog.setAlertContent(title, message, source, buttonText, positiveText, positiveAction, neutralText,alertVersion);
        dialog.show();
    }

    @Override
    public void onPositiveActionClicked(String action) {
        if ("launch_purchase".equals(action)) {
            launchPurchase();
        } else if (action.startsWith("http") || action.startsWith("https")) {
            openLink(action);
        } else {
            Log.w("ACTION", "Uknown data: " + action);
        }
    }

    /**
     * Both buttons store KEY_DONT_REMIND as true, so once either is tapped the three-day check
     * never shows this dialog again. Because the dialog is non-cancelable, a button is the only
     * way to close it.
     */
    private void showDonationReminder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView title = new TextView(this);
        title.setText(getText(R.string.dialog_info_buy));
        title.setPadding(10, 20, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        title.setTypeface(null, Typeface.BOLD);
        builder.setCustomTitle(title);

        TextView msg = new TextView(this);
        msg.setText(R.string.message);
        msg.setPadding(20, 20, 20, 20);
        msg.setGravity(Gravity.CENTER);
        msg.setTextColor(Color.BLACK);
        msg.setTextSize(16);
        builder.setView(msg);

        builder.setCancelable(false);

        builder.setPositiveButton("SUPPORT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchPurchase();

                SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                editor.putBoolean(KEY_DONT_REMIND, true);
                editor.apply();

                dialog.dismiss();

            }
        });

        //-- Button "Batal" --
        builder.setNeutralButton("BATAL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                editor.putBoolean(KEY_DONT_REMIND, true);
                editor.apply();

                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Requests one interstitial. On success mInterstitialAd holds it, and on failure it is
     * cleared, so null always means there is nothing ready to show.
     */
    public void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Does nothing when no ad is loaded. The content callback is attached right after show().
     * Dismissal clears the reference and loads the next ad, because a shown interstitial is not
     * reused. A failed show keeps the reference.
     */
    public void showInterstitialAds() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    mInterstitialAd = null;
                    loadAds();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }
            });
        }
    }

    /**
     * The switch lives inside the action view of the noImagesSwitch menu item. Its saved state is
     * applied before the listener is attached, so the initial setChecked does not re-save the
     * state or show a toast. The item at menu index 5 has its title changed to match, so this
     * depends on that menu order.
     */
    public void drawerSetting() {
        View actionView = navigationView.getMenu().findItem(R.id.noImagesSwitch).getActionView();
        SwitchCompat noImagesSwitch = actionView.findViewById(R.id.noImagesSwitch);

        if (config.getBoolean("noImageMode", false)) {
            noImagesSwitch.setChecked(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            navigationView.getMenu().getItem(5).setTitle("Layar selalu menyala");
        } else {
            noImagesSwitch.setChecked(false);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            navigationView.getMenu().getItem(5).setTitle("Matikan layar");
        }

        noImagesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    config.edit().putBoolean("noImageMode", true).apply();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    navigationView.getMenu().getItem(5).setTitle("Layar selalu menyala");
                    Toast.makeText(MainActivity.this, "Layar akan selalu tetap menyala", Toast.LENGTH_LONG).show();
                } else {
                    config.edit().putBoolean("noImageMode", false).apply();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    navigationView.getMenu().getItem(5).setTitle("Matikan layar");
                    Toast.makeText(MainActivity.this, "Layar akan mati setelah beberapa waktu", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The URL list is stored under LAST_URL before super saves the view state, and onCreate reads
     * it back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (history != null) {
            outState.putStringArrayList(LAST_URL, history);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps a single mark: each call overwrites the scroll offsets and URL stored by the previous
     * call.
     */
    private void saveBookmark() {
        Remember.putInt(SCROLL_X, webView.getScrollX());
        Remember.putInt(SCROLL_Y, webView.getScrollY());
        Remember.putString(LAST_URL, webView.getUrl());
    }

    /**
     * Returns silently if nothing was ever marked. The flag is set before loadUrl so the matching
     * onPageFinished sees it. history becomes two entries: the page being left and the marked
     * page.
     */
    private void goToBookmark() {
        if (!Remember.containsKey(LAST_URL)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.layout_loading);
        dialog = builder.create();
        dialog.show();

        needScrollToBookmark = true;
        String bookmarkPage = Remember.getString(LAST_URL, "");
        history.clear();
        history.add(current_page_url);
        history.add(bookmarkPage);
        webView.loadUrl(bookmarkPage);

        Toast.makeText(this, "Tempat terakhir yang saya baca", Toast.LENGTH_LONG).show();
    }

    private void initWebView() {
        // WebViewClient allows you to handle onPageFinished and override Url loading.
        webView.setWebViewClient(new WebViewClient() {
            // current_page_url is updated when loading starts. A bookmark toggle during a load
            // therefore uses the new URL, even though the title may still belong to the old page.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                current_page_url = url;
            }

            // At most one flag is consumed per finished load, and needScrollToBookmark is checked
            // first. If both flags are set, the Remember mark is applied now and scrollToBookmark
            // waits for the next load. The one-second delay gives the page time to lay out before
            // scrollTo. invalidateOptionsMenu rebuilds the menu so the bookmark icon matches the
            // new URL.
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                if (needScrollToBookmark) {
                    needScrollToBookmark = false;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int x = Remember.getInt(SCROLL_X, 0);
                            int y = Remember.getInt(SCROLL_Y, 0);
                            view.scrollTo(x, y);
                            dialog.dismiss();
                        }
                    }, DELAY_TIME);
                } else if (scrollToBookmark) {
                    scrollToBookmark = false;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.scrollTo(0, scrollY);
                        }
                    }, DELAY_TIME);
                }
                invalidateOptionsMenu();
            }

            // Hides the spinner on a load error, because onPageFinished is the only other place
            // that hides it.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
            }
        });

        // With no saved color this is -1, which is opaque white.
        webView.setBackgroundColor(getSavedBackgroundColor());

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden. JavaScript is on for
        // the bundled pages.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Removes any pending Friday alert, then releases the billing helper and clears the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(alertRunnable);
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    /**
     * The billing helper gets the first chance at the result. Only results it does not handle
     * reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The async flag is cleared first, so another purchase can start even after a failure. A
     * failure shows the helper's message. Success hides ads only when the SKU matches SKU_ADS;
     * other SKUs do nothing here.
     */
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        endAsyncOperation();
        if (result.isFailure()) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (info.getSku().equals(getResources().getString(R.string.SKU_ADS))) {
            Toast.makeText(this, "Jazakumullahu khairan! Iklan sudah dihilangkan", Toast.LENGTH_SHORT).show();
            hideAd();
        }
    }

    /**
     * Central decision after billing setup. The async flag is cleared first. On a failed query,
     * response -1003 hides ads and any other failure loads them; both paths dismiss the loading
     * dialog. On success, owners of SKU_ADS get ads hidden and no reminders. Everyone else gets
     * the delayed reminder check, the Friday check and ads.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            endAsyncOperation();
            if (result.isFailure()) {
                if (result.getResponse() == -1003) {
                    hideAd();
                } else  createAd();
                return;
            }
            isPurchased = inventory.hasPurchase(getResources().getString(R.string.SKU_ADS));

            if (isPurchased) {
                hideAd();

                // Hides the drawer item at index 1 for buyers, so this depends on the menu order.
                NavigationView nav = findViewById(R.id.nav_view);
                nav.getMenu().getItem(1).setVisible(false);

                dialog.dismiss();
                return;
            }

            // After one second the first launch is recorded if missing. The reminder shows once
            // 259200000 ms have passed, which is 3 × 24 × 3600 × 1000, or three days. For example,
            // two days after first launch the gap is 172800000, so nothing shows; three days later
            // the dialog appears one more second on, unless dontRemind is set.
            new Handler().postDelayed(() -> {
                SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

                long firstLaunchDate = prefs.getLong(KEY_FIRST_LAUNCH_DATE, -1);
                boolean dontRemind = prefs.getBoolean(KEY_DONT_REMIND, false);

                if (firstLaunchDate == -1) {
                    firstLaunchDate = System.currentTimeMillis();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong(KEY_FIRST_LAUNCH_DATE, firstLaunchDate);
                    editor.apply();
                }

                long currentTime = System.currentTimeMillis();

                // remind three days after the first launch
                if (currentTime - firstLaunchDate >= 259200000 && !dontRemind) {
                    new Handler().postDelayed(() -> {

                        if (!isFinishing() && !isDestroyed()) showDonationReminder();

                    }, DELAY_TIME);
                }
            }, DELAY_TIME);

            // The Friday dialog shows at most once per day. A delay of 0 or less shows it
            // immediately; otherwise it is posted on handler.
            if (isFriday() && !hasAlertBeenShownToday()) {
                long delay = getDelayUntilAsr();

                if (delay <= 0) {
                    showSupportDialog();
                } else {
                    scheduleAlert(delay);
                }
            }
            // Ads load for every non-buyer on this path, whether or not a dialog was scheduled,
            // and createAd also dismisses the loading dialog.
            createAd();
        }
    };

    /**
     * Refused with a log while a purchase or another query is running. Otherwise the flag is set
     * before the query starts, and mGotInventoryListener clears it.
     */
    private void refreshInventory() {
        if (isAsyncInProgress) {
            Log.e("IAB", "Async operation in progress, cannot refresh inventory");
            return;
        }
        startAsyncOperation();
        mHelper.queryInventoryAsync(false, mGotInventoryListener);
    }

    /**
     * If an inventory query is still pending, a SUPPORT tap here only logs and no purchase flow
     * opens. The purchase result arrives in onIabPurchaseFinished.
     */
    private void launchPurchase() {
        if (isAsyncInProgress) {
            Log.e("IAB", "Async operation in progress, cannot launch purchase");
            return;
        }
        startAsyncOperation();
        mHelper.launchPurchaseFlow(this, getResources().getString(R.string.SKU_ADS), requestCode, this);
    }

    private synchronized void startAsyncOperation() {
        isAsyncInProgress = true;
    }

    private synchronized void endAsyncOperation() {
        isAsyncInProgress = false;
    }

    /**
     * Uses the default locale and time zone calendar, so "Friday" is the device's local day.
     */
    private boolean isFriday() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
    }

    /**
     * The target is 03:00:00 today in local time; its millisecond field is not reset. If that time
     * has already passed the result is 0. For example, at 01:30 the result is about 5400000 ms,
     * and at 14:00 it is 0, which shows the dialog right away.
     */
    private long getDelayUntilAsr() {
        Calendar now = Calendar.getInstance();
        Calendar asr = Calendar.getInstance();
        asr.set(Calendar.HOUR_OF_DAY, 3);
        asr.set(Calendar.MINUTE, 0);
        asr.set(Calendar.SECOND, 0);

        if (now.after(asr)) {
            return 0;
        } else {
            return asr.getTimeInMillis() - now.getTimeInMillis();
        }
    }

    /**
     * Replaces alertRunnable with the new task, so onDestroy removes the task most recently
     * scheduled. The finishing check stops the dialog from opening on a closing activity.
     */
    private void scheduleAlert(long delay) {
        alertRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    showSupportDialog();
                }
            }
        };
        handler.postDelayed(alertRunnable, delay);
    }

    /**
     * The day is recorded right after show(), so closing with BATAL still counts as shown for
     * today. SUPPORT goes through launchPurchase, which is subject to the async guard.
     */
    private void showSupportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView title = new TextView(this);
        title.setText("Hari ini Jumat!");
        title.setPadding(10, 20, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        title.setTypeface(null, Typeface.BOLD);
        builder.setCustomTitle(title);

        TextView msg = new TextView(this);
        msg.setText("Alhamdulillah hari ini Jum'at. Jangan lupa berdoa, shalawat dan salam kepada Nabi, dan jika Anda merasa terbantu dengan aplikasi ini dan ingin menghapus iklan selamanya, Anda dapat mengeklik tombol SUPPORT. Jazakumullahu khairan!");
        msg.setPadding(20, 20, 20, 20);
        msg.setGravity(Gravity.CENTER);
        msg.setTextColor(Color.BLACK);
        msg.setTextSize(16);
        builder.setView(msg);

        builder.setCancelable(false);

        builder.setPositiveButton("SUPPORT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchPurchase();
                dialog.dismiss();
            }
        });

        builder.setNeutralButton("BATAL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        setAlertShownToday();
    }

    /**
     * The stored value is the day-of-year number of the last show. Its default of 0 never matches,
     * because DAY_OF_YEAR starts at 1. For example, showing on day 45 stores 45, and a later check
     * on day 45 returns true.
     */
    private boolean hasAlertBeenShownToday() {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        long lastAlertTime = prefs.getLong("lastAlertTime", 0);
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        return dayOfYear == lastAlertTime;
    }

    private void setAlertShownToday() {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Calendar calendar = Calendar.getInstance();
        editor.putLong("lastAlertTime", calendar.get(Calendar.DAY_OF_YEAR));
        editor.apply();
    }

    /**
     * Loads the banner, starts the first interstitial load and dismisses the loading dialog. It is
     * reached on the inventory paths that do not hide ads.
     */
    private void createAd() {
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        loadAds();
        dialog.dismiss();
    }

    /**
     * Marks ads as removed. The view work is posted to the UI thread because billing callbacks
     * call this method. The banner is hidden and destroyed, and the loading dialog is dismissed
     * only when the banner view exists.
     */
    private void hideAd() {
        isPurchased = true;
        final AdView hideAdView = findViewById(R.id.adView);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hideAdView != null) {
                    hideAdView.setEnabled(false);
                    hideAdView.setVisibility(View.GONE);
                    hideAdView.destroy();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Text zoom is a percentage. Each step changes it by 10 points, so the default 100 becomes 90
     * here and 110 in textBigger.
     */
    private void textSmaller() {
        WebSettings webSettings = webView.getSettings();
        int textSize = webSettings.getTextZoom();
        webSettings.setTextZoom(textSize - 10);
    }

    private void textBigger() {
        WebSettings webSettings = webView.getSettings();
        int textSize = webSettings.getTextZoom();
        webSettings.setTextZoom(textSize + 10);
    }

    /**
     * Item 0 shows a filled icon when current_page_url is in the saved link list, and an outline
     * icon otherwise. invalidateOptionsMenu after each page load and each bookmark toggle re-runs
     * this method.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        SharedPreferences sharedpreferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String json = sharedpreferences.getString(WEB_LINKS, null);

        if (json != null) {
            Gson gson = new Gson();
            ArrayList<String> links = gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
            if (links.contains(current_page_url)) {
                menu.getItem(0).setIcon(R.drawable.ic_bookmark_black_24dp);
            } else {
                menu.getItem(0).setIcon(R.drawable.ic_bookmark_border_black_24dp);
            }
        } else {
            menu.getItem(0).setIcon(R.drawable.ic_bookmark_border_black_24dp);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        // The bookmark branch does not return. Control falls through the later checks, none of
        // which match this id, and returns super's result.
        if (item.getItemId() == R.id.action_bookmark) {
            SharedPreferences sharedpreferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String json = sharedpreferences.getString(WEB_LINKS, null);
            String titlejson = sharedpreferences.getString(WEB_TITLE, null);

            if (json != null && titlejson != null) {
                Gson gson = new Gson();
                ArrayList<String> links = gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
                ArrayList<String> titles = gson.fromJson(titlejson, new TypeToken<ArrayList<String>>() {}.getType());

                // The current URL toggles: an existing bookmark is removed, otherwise it is added.
                // A title is removed at its link's index, so the two lists stay aligned.
                if (links.contains(current_page_url)) {
                    titles.remove(links.indexOf(current_page_url));
                    links.remove(current_page_url);
                    SharedPreferences.Editor sharedPreferencesEditor = sharedpreferences.edit();
                    sharedPreferencesEditor.putString(WEB_LINKS, new Gson().toJson(links));
                    sharedPreferencesEditor.putString(WEB_TITLE, new Gson().toJson(titles));
                    // commit writes synchronously, so the lists are stored before
                    // invalidateOptionsMenu re-reads them for the icon.
                    sharedPreferencesEditor.commit();
                    Toast.makeText(this, "Bookmark ini dihapus", Toast.LENGTH_SHORT).show();
                } else {
                    links.add(current_page_url);
                    titles.add(webView.getTitle().trim());
                    SharedPreferences.Editor sharedPreferencesEditor = sharedpreferences.edit();
                    sharedPreferencesEditor.putString(WEB_LINKS, new Gson().toJson(links));
                    sharedPreferencesEditor.putString(WEB_TITLE, new Gson().toJson(titles));
                    sharedPreferencesEditor.commit();
                    Toast.makeText(this, "Bookmark disimpan", Toast.LENGTH_SHORT).show();
                }

            } else {
                // If either stored list is missing, both are started fresh with only the current
                // page and its title, replacing whatever the other key held.
                ArrayList<String> links = new ArrayList<>();
                ArrayList<String> titles = new ArrayList<>();
                links.add(current_page_url);
                titles.add(webView.getTitle());
                SharedPreferences.Editor sharedPreferencesEditor = sharedpreferences.edit();
                sharedPreferencesEditor.putString(WEB_LINKS, new Gson().toJson(links));
                sharedPreferencesEditor.putString(WEB_TITLE, new Gson().toJson(titles));
                sharedPreferencesEditor.commit();

            }
            invalidateOptionsMenu();
        }

        if (item.getItemId() == R.id.savehere) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            View savehere = getLayoutInflater().inflate(R.layout.add_favorito, null);
            builder.setView(savehere);
            builder.setTitle("Simpan tempat ini?");

            placeName = savehere.findViewById(R.id.addfavorite);

            builder.setPositiveButton("YA",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            SharedPreferences.Editor editor = getSharedPreferences("bookmarks", MODE_PRIVATE).edit();
                            catFile = current_page_url;
                            scrollY = webView.getScrollY();

                            editor.putString(placeName.getText().toString(), catFile + "," + scrollY);
                            editor.commit();
                            Log.e("[Bookmark ID]", "MATCHED: " + catFile + " | Scroll: " + scrollY);
                            Toast.makeText(MainActivity.this, "Tempat ini disimpan", Toast.LENGTH_SHORT).show();
                        }
                    });
            builder.setNegativeButton("BATAL",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        }

        // The activity starts first, then an interstitial shows if one is loaded;
        // showInterstitialAds does nothing otherwise.
        if (item.getItemId() == R.id.favorites) {
            startActivity(new Intent(this, BookmarksActivity.class));
            showInterstitialAds();
            return true;
        }

        // Overwrites the single mark that lastplace restores.
        if (item.getItemId() == R.id.markhere) {
            saveBookmark();
            Toast.makeText(MainActivity.this, "Tempat ini ditandai", Toast.LENGTH_SHORT).show();
            return true;
        }

        if (item.getItemId() == R.id.lastplace) {
            goToBookmark();
            return true;
        }

        if (id == R.id.action_search) {
            search();
            return true;
        }

        if (id == R.id.catatan) {
            startActivity(new Intent(this, NoteActivity.class));
            showInterstitialAds();
            return true;
        }


        if (id == R.id.increasefont) {
            textBigger();
            return true;
        }

        if (id == R.id.decreasefont) {
            textSmaller();
            return true;
        }

        if (id == R.id.rate_us) {
            rateApp();
            return true;
        }

        // Each color option paints the find-bar container and the WebView, then saves the color,
        // so initWebView and search reapply it later.
        if (id == R.id.defaultcolor) {
            webView = findViewById(R.id.webView);
            (container = findViewById(R.id.layoutId)).setBackgroundColor(Color.WHITE);
            webView.setBackgroundColor(Color.WHITE);
            saveBackgroundColor(Color.WHITE);
            return true;
        }

        if (id == R.id.greybackground) {
            webView = findViewById(R.id.webView);
            (container = findViewById(R.id.layoutId)).setBackgroundColor(Color.GRAY);
            webView.setBackgroundColor(Color.GRAY);
            saveBackgroundColor(Color.GRAY);
            return true;
        }

        if (id == R.id.acikboz) {
            webView = findViewById(R.id.webView);
            (container = findViewById(R.id.layoutId)).setBackgroundColor(Color.LTGRAY);
            webView.setBackgroundColor(Color.LTGRAY);
            saveBackgroundColor(Color.LTGRAY);
            return true;
        }
        if (id == R.id.plum) {
            webView = findViewById(R.id.webView);
            (container = findViewById(R.id.layoutId)).setBackgroundColor(Color.parseColor("#F1D5EE"));
            webView.setBackgroundColor(Color.parseColor("#F1D5EE"));
            saveBackgroundColor(Color.parseColor("#F1D5EE"));
            return true;
        }
        if (id == R.id.pasir) {
            webView = findViewById(R.id.webView);
            (container = findViewById(R.id.layoutId)).setBackgroundColor(Color.parseColor("#CEC79C"));
            webView.setBackgroundColor(Color.parseColor("#CEC79C"));
            saveBackgroundColor(Color.parseColor("#CEC79C"));
            return true;
        }

        // exit() only opens a dialog, so this branch also falls through to super.
        if (id == R.id.exitmenu) {
            exit();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a three-button dialog. ok quits at once. batal first saves the mark that lastplace
     * restores, then quits 100 ms later. cancel only closes the dialog. The title is styled only
     * when the layout provides a view with the platform title id.
     */
    public void exit() {
        final Dialog mydialog = new Dialog(this);
        mydialog.setContentView(R.layout.custom_dialog);


        TextView alerttitle = mydialog.findViewById(android.R.id.title);
        if (alerttitle != null) {
            alerttitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            alerttitle.setTextColor(Color.parseColor("#01a5ae"));
            alerttitle.setTextSize(20);
        }

        mydialog.setTitle(R.string.dialog_title);
        mydialog.setCancelable(true);
        mydialog.setContentView(R.layout.custom_dialog);


        Button ok = mydialog.findViewById(R.id.dialog_ok);
        Button cancel = mydialog.findViewById(R.id.dialog_cancel);
        Button batal = mydialog.findViewById(R.id.dialog_batal);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitApp();
            }
        });

        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBookmark();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quitApp();
                    }
                }, 100);

            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
            }
        });

        mydialog.show();
    }

    /**
     * prefs is created on first use. The -1 default is opaque white.
     */
    private int getSavedBackgroundColor() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        return prefs.getInt(KEY_BACKGROUND_COLOR, -1);
    }

    /**
     * commit writes synchronously, so the color is stored before this method returns.
     */
    private void saveBackgroundColor(int color) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }

        sharedPrefEditor = prefs.edit();
        sharedPrefEditor.putInt(KEY_BACKGROUND_COLOR, color);
        sharedPrefEditor.commit();
    }

    public void rateApp() {
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                startActivity(rateIntent);
            } catch (Exception e2) {
                Toast.makeText(this, "Halaman Rating tidak bisa dibuka.", Toast.LENGTH_SHORT).show();
                Log.e("RATE_APP_ERROR", "No activity found to handle market or browser intent");
            }
        }
    }

    /**
     * NO_HISTORY keeps the store page off the back stack. NEW_DOCUMENT with MULTIPLE_TASK opens it
     * as a separate task.
     */
    private Intent rateIntentForUrl(String url) {
        Uri rateUri = Uri.parse(String.format("%s?id=%s", url, getPackageName()));
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return rateIntent;
    }

    /**
     * Same two-step fallback as rateApp, with its own toast text.
     */
    public void updateApp() {
        try {
            Intent updateIntent = updateAppUrl("market://details");
            startActivity(updateIntent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent updateIntent = updateAppUrl("https://play.google.com/store/apps/details");
                startActivity(updateIntent);
            } catch (Exception e2) {
                Toast.makeText(this, "Link pembaruan tidak dapat dibuka.", Toast.LENGTH_SHORT).show();
                Log.e("UPDATE_ERROR", "Heç bir tətbiq linki idarə edə bilmədi.");
            }
        }
    }

    private Intent updateAppUrl(String url) {
        Uri updateUri = Uri.parse(String.format("%s?id=%s", url, getPackageName()));
        Intent updateIntent = new Intent(Intent.ACTION_VIEW, updateUri);
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return updateIntent;
    }

    /**
     * Every branch falls through to closing the drawer and returning true, so the tap always
     * counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.backhome) {
            // Loads the home page as a new entry, so WebView back still leads to the earlier page.
            webView.loadUrl("file:///android_asset/web/hisnulmuslimbahasaindonesia.html");

        } else if (id == R.id.savetonote) {
            startActivity(new Intent(this, MainNoteActivity.class));
            showInterstitialAds();

        } else if (id == R.id.nav_bookmark) {
            startActivity(new Intent(this, BookmarkActivity.class));
            showInterstitialAds();

        } else if (id == R.id.adsremove) {
            launchPurchase();

        } else if (id == R.id.menufavorites) {
            startActivity(new Intent(this, BookmarksActivity.class));
            showInterstitialAds();

        } else if (id == R.id.facebook) {
            // Tries the app scheme first. Any exception falls back to the web URL, and a second
            // failure shows a toast.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
                startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000001"));
                    startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(this, "Tidak dapat membuka Facebook", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.share_app) {
            // Shares the store link as plain text through a chooser.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.obvarex.hisnulmuslimbahasaindonesia");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share"));

        } else if (id == R.id.sendemail) {
            // Uses the mailto scheme so only mail apps match, with the subject filled in and an
            // empty body.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hisnul Muslim - Bahasa Indonesia");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Kirim Email..."));

        } else if (id == R.id.updateapp) {
            updateApp();

        } else if (id == R.id.rate_us) {
            rateApp();

        } else if (id == R.id.nav_exit) {
            exit();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * finishAffinity closes this task's activities, then System.exit ends the process.
     */
    public void quitApp() {
        finishAffinity();
        System.exit(0);
    }

    /**
     * The find bar's container takes the saved background color each time it is toggled. Only GONE
     * and VISIBLE are switched; any other visibility is left unchanged.
     */
    public void search() {
        (container = findViewById(R.id.layoutId)).setBackgroundColor(getSavedBackgroundColor());

        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
        } else if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity. findNext(true) moves forward and findNext(false) moves
        // back. The search button repeats the Enter-key search. Close hides the bar and clears the
        // highlights. The back arrow goes back in the WebView and shows an interstitial, or
        // finishes the activity when there is no history.
        if (view == nextButton) {
            webView.findNext(true);
        } else if (view == searchButton) {
            webView.findAllAsync(findBox.getText().toString());
        } else if (view == previousButton) {
            webView.findNext(false);
        } else if (view == closeButton) {
            container.setVisibility(View.GONE);
            webView.clearMatches();
        } else if (view == back) {
            if (webView.canGoBack()) {
                webView.goBack();
                showInterstitialAds();
            } else
                finish();
        }

    }

    /**
     * Finds the WebView and loads the bundled home page. It is called once from onCreate, before
     * initWebView sets the client.
     */
    public void startWebView() {
        webView = findViewById(R.id.webView);

        webView.loadUrl("file:///android_asset/web/hisnulmuslimbahasaindonesia.html");

    }
}
