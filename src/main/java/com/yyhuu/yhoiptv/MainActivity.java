/*
 * Starts the app by loading the bundled web page, then reads the device ID, the version name and
 * the days since first install. It fetches the licence text off the main thread from the URL kept
 * under "license_url" in the "settings" preferences, falling back to a built-in default. It then
 * hands the text to LicenseCheckTask on the UI thread. If the text is missing or has no line for
 * this device, a MusicActiveChecker runs at once and then every minute on the activity's handler,
 * until onDestroy removes it.
 */
package com.yyhuu.yhoiptv;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.LicenseCheckTask;
import app.ui.MusicActiveChecker;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {
    public static String licenseText;
    public static String deviceId;
    public int usedDays;
    public String appVersion;
    public String pageUrl;
    public WebView webView;
    public VideoView videoView;
    public long validDays;
    public long elapsedDays;
    /**
     * Dates in this pattern match the licence entries the tests use, such as 2020-03-01.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public String registerDate;
    public String expiryYear;
    public String expiryDate;
    public String validityText;
    public String latestVersion;
    public boolean registerDialogShown;
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so its
     * posted runnables run on the UI thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.web_view);
        videoView = findViewById(R.id.video_view);
        webView.loadUrl("file:///android_asset/web/index.html");

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // If the package lookup throws, appVersion stays null and usedDays stays 0.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
            // Integer division keeps only whole days: an install 30 days and 5 hours ago gives 30.
            usedDays = (int) ((System.currentTimeMillis() - info.firstInstallTime) / 86400000L);
        } catch (Exception e) {
        }

        final String url = getSharedPreferences("settings", MODE_PRIVATE).getString("license_url", "https://www.vendor.example/yhoiptv.txt");
        // Android does not allow network access on the main thread, so the fetch runs here and
        // only the result goes back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = fetch(url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new LicenseCheckTask(MainActivity.this, text).run();
                        // A null text (failed fetch) counts as no registration, so the checker is
                        // scheduled in that case too.
                        if (text == null || !text.contains(deviceId + "/yhoiptv/")) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    new MusicActiveChecker(MainActivity.this).run();
                                    // The runnable re-posts itself, so it runs once a minute until
                                    // onDestroy clears the handler.
                                    handler.postDelayed(this, 60000);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Clears the self-repeating checker so it stops once the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The "\A" delimiter matches only at the start of input, so next() returns the whole stream as
     * one token. Any failure gives null, including an empty stream, where next() throws.
     */
    public static String fetch(String url) {
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns group 1 of the first match, or null when nothing matches; the regex must have at
     * least one capture group, or group(1) throws.
     */
    public static String findMatch(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static void startUpdate(MainActivity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/yhoiptv.apk")));
    }

    public void hidePlayer() {
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
    }
}
