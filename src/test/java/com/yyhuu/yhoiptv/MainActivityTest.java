/*
 * Robolectric tests of MainActivity's startup, licence check, update offer and periodic nag. Each
 * test fixes ANDROID_ID and the install time, then start writes the licence text to a temporary
 * file (or points to a missing file to make the fetch fail), stores its URL in preferences and
 * builds the activity. start then waits for the background fetch to post back to the main looper.
 * The dialog helpers read the most recently shown dialog, and tv() switches the UI mode so that
 * the positive button opens the price page.
 */
package com.yyhuu.yhoiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.ui.LicenseCheckTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Must equal the device part of the licence lines built below, or they will not count as this
     * device's registration.
     */
    static final String ID = "a1b2c3d4";
    static final String HOME = "file:///android_asset/web/index.html";
    static final String PRICE = "https://www.vendor.example/myiptvprice.html?name=yhoiptv&mac=" + ID;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ID);
        usedDays(0);
    }

    /**
     * Moves firstInstallTime back by whole days. MainActivity's integer division then gives
     * exactly that count, as long as less than a day passes before it reads the value.
     */
    void usedDays(long days) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - days * 86400000L;
    }

    static String daysAgo(long days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    MainActivity start(String licence) throws Exception {
        // A file URL to a missing file makes fetch throw and return null, which is the
        // failed-fetch case.
        String url = "file:///no/such/licence.txt";
        if (licence != null) {
            File file = File.createTempFile("licence", ".txt");
            Files.write(file.toPath(), licence.getBytes(StandardCharsets.UTF_8));
            url = file.toURI().toString();
        }
        // commit writes synchronously, so onCreate, which runs next, reads this URL.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("license_url", url).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first idle runs the startup work, poll waits up to 5 seconds for the fetch thread's
        // runOnUiThread message, and the second idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
        ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(5000);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns null when no dialog has been shown yet, so the helpers below are only used after a
     * dialog is expected.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title() {
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /**
     * Called before start in some tests and just before the click in another, so the mode is read
     * when the button is pressed.
     */
    void tv() {
        shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /**
     * The idle runs any work the button listener posts to the main looper.
     */
    static void click(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsPageAndChecksFetchedLicence() throws Exception {
        // Version 1 in the licence equals the app's version "1", and the install is 0 days old, so
        // no dialog is expected.
        MainActivity activity = start("Yhoiptvversion=1/\n");

        assertEquals(HOME, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Yhoiptvversion=1/\n", MainActivity.licenseText);
        assertEquals(ID, MainActivity.deviceId);
        assertEquals("1", activity.appVersion);
        assertEquals(0, activity.usedDays);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedFetchAfterTrialAsksToRegisterAndOpensPriceOnTv() throws Exception {
        // Thirty used days with no licence text is expected to show the registration dialog with
        // the unregistered validity text.
        usedDays(30);
        tv();
        MainActivity activity = start(null);

        assertNull(MainActivity.licenseText);
        assertEquals("提示：软件注册", title());
        assertTrue(message().contains("软件版本：V1.0\n软件ID号：" + ID + "\n有效期限：( 未注册 )"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PRICE, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void expiredRegistrationAsksToRecharge() throws Exception {
        // Licence line format as used here: device ID, "/yhoiptv/", start date, "/date/", a day
        // count with "d", then "//". 365 days from 2020-03-01 ends on 2021-03-01, which is in the
        // past.
        MainActivity activity = start(ID + "/yhoiptv/2020-03-01/date/365d//\nYhoiptvversion=1/\n");

        assertEquals("提示：有效期已过", title());
        assertTrue(message().endsWith("有效期限：( 2020-03-01=>2021-03-01 )"));
        tv();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PRICE, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void validityTextFollowsValidDays() throws Exception {
        MainActivity activity = start("Yhoiptvversion=1/\n");

        // Runs the task directly on an already started activity to check only the validity text;
        // 1825 days from 2020-03-01 is expected to be shown as ending on 2025-03-01.
        new LicenseCheckTask(activity, ID + "/yhoiptv/2020-03-01/date/1825d//\nYhoiptvversion=1/\n").run();
        assertEquals("( 2020-03-01=>2025-03-01 )", activity.validityText);
        assertEquals("提示：有效期已过", title());
        // Clears the recorded dialogs, so the later null checks only see dialogs from the next
        // runs.
        ShadowDialog.reset();

        new LicenseCheckTask(activity, ID + "/yhoiptv/" + daysAgo(3000) + "/date/3600d//\nYhoiptvversion=1/\n").run();
        // A 3600-day entry started 3000 days ago is expected to show the long-term text instead of
        // an end date, and no dialog.
        assertEquals("( " + daysAgo(3000) + "=>长期有效 )", activity.validityText);
        assertNull(ShadowDialog.getLatestDialog());

        new LicenseCheckTask(activity, ID + "/yhoiptv/" + daysAgo(5) + "/date/100d//\nYhoiptvversion=1/\n").run();
        // A 100-day entry started 5 days ago is expected to show the unregistered text and no
        // dialog.
        assertEquals("( 未注册 )", activity.validityText);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        // A licence version of 1.1, above the app's "1", is expected to offer an update, and its
        // positive button opens the APK URL through startUpdate.
        MainActivity activity = start("Yhoiptvversion=1.1/\n");

        assertEquals("提示：检测到有可用更新，新版本V1.1", title());
        click(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.vendor.example/yhoiptv.apk", intent.getDataString());
    }

    @Test
    public void playingUnregisteredNagsOnceAfterFiveMinutes() throws Exception {
        tv();
        MainActivity activity = start("Yhoiptvversion=1/\n");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Music is set active after start, so the checker MainActivity scheduled (the licence has
        // no line for this device) sees playback on its next minute ticks.
        shadowOf(audioManager).setIsMusicActive(true);

        // idleFor moves the paused looper's clock forward and runs the once-a-minute posts due in
        // that time; after 4 minutes there is no dialog yet, and by 7 minutes there is one.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.MINUTES);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.MINUTES);
        assertEquals("提示：软件注册", title());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, activity.videoView.getVisibility());
        assertEquals(HOME, shadowOf(activity.webView).getLastLoadedUrl());
        // The price page is expected only about 4 seconds after the click, once the player has
        // been hidden and the home page loaded.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(PRICE, shadowOf(activity.webView).getLastLoadedUrl());

        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
        // Ten more minutes of playback must not show a second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void playingRegisteredIsNotNagged() throws Exception {
        // This line has the device's "/yhoiptv/" entry, so MainActivity never schedules the
        // checker and playback raises no dialog.
        start(ID + "/yhoiptv/" + daysAgo(5) + "/date/365d//\nYhoiptvversion=1/\n");
        shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);

        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
