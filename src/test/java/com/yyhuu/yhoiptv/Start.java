/*
 * Runs the app once under Robolectric and prints what it shows instead of asserting. It fixes a
 * device ID, takes the licence URL from the license.url system property and launches MainActivity.
 * It waits up to 10 seconds for the fetch, then prints the loaded page and every dialog shown. It
 * then launches TextTabActivity and prints each tab's title, selection and visible marks, followed
 * by the text of the current page.
 */
package com.yyhuu.yhoiptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.ui.TextTabActivity;

import com.yyhuu.library.BottomBarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

// The app's start on its host here, Robolectric (not a test): see README.md.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("license_url", System.getProperty("license.url")).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        looper.idle();
        // Waits longer than the tests' 5 seconds, since the fetch here may go over HTTP rather
        // than to a local file.
        looper.poll(10000);
        looper.idle();
        System.out.println("page: " + shadowOf(activity.webView).getLastLoadedUrl());
        // getShownDialogs keeps every dialog from this run in order, not only the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
            System.out.println("dialog: " + shown.getTitle() + "\n" + shown.getMessage());
        }

        TextTabActivity tabs = Robolectric.buildActivity(TextTabActivity.class).setup().get();
        for (BottomBarItem item : tabs.bottomBar.items) {
            // Each mark is appended only while its view is visible, so hidden marks leave no text.
            System.out.println("tab: " + item.title.getText() + (item.isSelected() ? " (selected)" : "")
                    + (item.unread.getVisibility() == View.VISIBLE ? " unread " + item.unread.getText() : "")
                    + (item.notifyDot.getVisibility() == View.VISIBLE ? " dot" : "")
                    + (item.message.getVisibility() == View.VISIBLE ? " msg " + item.message.getText() : ""));
        }
        // The pager's current item selects which fragment's text is printed.
        System.out.println("page: " + tabs.fragments.get(tabs.viewPager.getCurrentItem()).textView.getText());
    }
}
