/*
 * Checks a license text and shows registration, expiry or update dialogs on the given activity.
 * run stores its string as the shared MainActivity.licenseText. If that text lacks the device id
 * followed by a fixed path, run prompts for registration once 30 days have been used. If the text
 * has that marker, run parses a registration date and a valid-day count, writes elapsed days and
 * an expiry text onto the activity, and prompts when the elapsed days exceed the valid days.
 * Finally it compares a version found in the text with the app version and offers an update. Any
 * exception ends run silently and skips the remaining steps.
 */
package app.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.yyhuu.yhoiptv.MainActivity;
import com.yyhuu.yhoiptv.R;

import java.text.ParseException;
import java.util.Date;

public class LicenseCheckTask implements Runnable {
    public final MainActivity activity;
    /**
     * Holds the text to check; run copies it unchanged into MainActivity.licenseText, so it is
     * treated as the response body itself rather than as an address to fetch.
     */
    public final String url;

    public LicenseCheckTask(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {

            MainActivity.licenseText = url;


            // A null text, or one without the device id marker, counts as unregistered; the prompt
            // appears only once usedDays reaches 30, and before that this block shows nothing.
            if (MainActivity.licenseText == null || !(MainActivity.licenseText.contains(MainActivity.deviceId + "/yhoiptv/"))) {
                if (activity.usedDays >= 30) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);

                    builder.setIcon(R.drawable.yyhoo);

                    builder.setTitle("提示：软件注册");
                    builder.setMessage("是否注册以解除试用限制？\n联系邮箱：info@vendor.example \n官网地址：www.vendor.example \n软件版本：V" + activity.appVersion + ".0\n软件ID号：" + MainActivity.deviceId + "\n有效期限：( 未注册 )");
                    // On a TV the pricing page loads in the app's own web view and the process
                    // stays alive; on other devices the page opens in an external viewer and the
                    // app process is killed at once.
                    builder.setPositiveButton("注册", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TvUtils.isTv(activity)) {
                                activity.pageUrl = "https://www.vendor.example/myiptvprice.html?name=yhoiptv&mac=" + MainActivity.deviceId;

                                activity.webView.loadUrl(activity.pageUrl);
                            } else {
                                Uri uri = Uri.parse("https://www.vendor.example/myiptvprice.html?name=yhoiptv&mac=" + MainActivity.deviceId);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);

                                Process.killProcess(Process.myPid());
                                System.exit(0);
                            }
                        }
                    });
                    // Cancel ends the process, and setCancelable(false) also blocks back and
                    // outside taps, so the dialog cannot be dismissed while the app keeps running.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                        }
                    });
                    builder.show();
                }
            }


            if (MainActivity.licenseText != null && (MainActivity.licenseText.contains(MainActivity.deviceId + "/yhoiptv/"))) {

                // Fields are cut from the text after the device id marker. The lazy group up to
                // /date/ is the registration date. The segment up to // is searched again for the
                // digits between /date/ and d. Example: after the marker, REG/date/365d// gives
                // dateStr REG, begin3 REG/date/365d and validDays 365. A non-numeric count throws
                // NumberFormatException, which the outer catch swallows, so the version check is
                // skipped too.
                String begin = MainActivity.deviceId + "/yhoiptv/(.*?)/date/";
                String dateStr = MainActivity.findMatch(MainActivity.licenseText, begin);
                Date d;
                String begin2 = MainActivity.deviceId + "/yhoiptv/(.*?)//";
                String begin3 = MainActivity.findMatch(MainActivity.licenseText, begin2);
                String begin4 = MainActivity.findMatch(begin3, "/date/(.*?)d");

                activity.validDays = Long.parseLong(begin4);


                d = null;
                try {

                    d = activity.dateFormat.parse(dateStr);
                } catch (ParseException e) {

                    e.printStackTrace();
                }

                // Elapsed whole days are the millisecond difference divided by 86,400,000 and
                // truncated, so 47 hours counts as 1 day.
                long _past = new Date().getTime() - d.getTime();

                activity.elapsedDays = _past / 86400000L;


                activity.registerDate = dateStr;

                // The year is taken as the first four characters of the date string, so the date
                // format must begin with a four-digit year for the parseInt calls below to
                // succeed.
                activity.expiryYear = activity.registerDate.substring(0, 4);




                // Only 365, 730, 1095, 1460 and 1825 add one to five years, and 3600 shows a
                // long-term label. Any other count is shown as unregistered, yet the expiry test
                // below still compares against it.
                if (activity.validDays == 365) {
                    int oldy = Integer.parseInt(activity.expiryYear);
                    int newy = oldy + 1;
                    String newyear = String.valueOf(newy);
                    activity.expiryYear = newyear;





                    // The expiry date is the registration string with its year text swapped for
                    // the new year; for example, with 365 days, a date beginning 2020 becomes one
                    // beginning 2021.
                    activity.expiryDate = activity.registerDate.replace(activity.registerDate.substring(0, 4), activity.expiryYear);



                    activity.validityText = "( " + activity.registerDate + "=>" + activity.expiryDate + " )";


                } else if (activity.validDays == 730) {
                    int oldy = Integer.parseInt(activity.expiryYear);
                    int newy = oldy + 2;
                    String newyear = String.valueOf(newy);
                    activity.expiryYear = newyear;
                    activity.expiryDate = activity.registerDate.replace(activity.registerDate.substring(0, 4), activity.expiryYear);

                    activity.validityText = "( " + activity.registerDate + "=>" + activity.expiryDate + " )";


                } else if (activity.validDays == 1095) {
                    int oldy = Integer.parseInt(activity.expiryYear);
                    int newy = oldy + 3;
                    String newyear = String.valueOf(newy);
                    activity.expiryYear = newyear;
                    activity.expiryDate = activity.registerDate.replace(activity.registerDate.substring(0, 4), activity.expiryYear);
                    activity.validityText = "( " + activity.registerDate + "=>" + activity.expiryDate + " )";


                } else if (activity.validDays == 1460) {
                    int oldy = Integer.parseInt(activity.expiryYear);
                    int newy = oldy + 4;
                    String newyear = String.valueOf(newy);
                    activity.expiryYear = newyear;
                    activity.expiryDate = activity.registerDate.replace(activity.registerDate.substring(0, 4), activity.expiryYear);

                    activity.validityText = "( " + activity.registerDate + "=>" + activity.expiryDate + " )";


                } else if (activity.validDays == 1825) {
                    int oldy = Integer.parseInt(activity.expiryYear);
                    int newy = oldy + 5;
                    String newyear = String.valueOf(newy);
                    activity.expiryYear = newyear;
                    activity.expiryDate = activity.registerDate.replace(activity.registerDate.substring(0, 4), activity.expiryYear);

                    activity.validityText = "( " + activity.registerDate + "=>" + activity.expiryDate + " )";


                } else if (activity.validDays == 3600) {


                    activity.expiryDate = "长期有效";


                    activity.validityText = "( " + activity.registerDate + "=>" + activity.expiryDate + " )";


                } else {
                    activity.validityText = "( 未注册 )";
                }


                // The expiry test uses the raw day count, not calendar years; with validDays 365,
                // elapsedDays 366 shows this dialog and 365 does not.
                if (activity.elapsedDays > activity.validDays) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);

                    builder.setIcon(R.drawable.yyhoo);

                    builder.setTitle("提示：有效期已过");
                    builder.setMessage("是否充值以延长使用期限？\n联系邮箱：info@vendor.example \n官网地址：www.vendor.example \n软件版本：V" + activity.appVersion + ".0\n软件ID号：" + MainActivity.deviceId + "\n有效期限：" + activity.validityText);
                    builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TvUtils.isTv(activity)) {
                                activity.pageUrl = "https://www.vendor.example/myiptvprice.html?name=yhoiptv&mac=" + MainActivity.deviceId;

                                activity.webView.loadUrl(activity.pageUrl);
                            } else {
                                Uri uri = Uri.parse("https://www.vendor.example/myiptvprice.html?name=yhoiptv&mac=" + MainActivity.deviceId);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);

                                Process.killProcess(Process.myPid());
                                System.exit(0);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                            am.killBackgroundProcesses(activity.getPackageName());
                        }
                    });
                    builder.show();
                }
            }


            // Reached for both registered and unregistered texts, provided nothing above threw.
            // The latest version is the text between the version key and the next slash. The
            // comparison is done on doubles, so 2.5 is newer than 2.4, but 2.10 parses as 2.1.
            activity.latestVersion = MainActivity.findMatch(MainActivity.licenseText, "Yhoiptvversion=(.*?)/");

            if ((Double.valueOf(activity.latestVersion)).compareTo((Double.valueOf(activity.appVersion))) > 0) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);

                builder.setIcon(R.drawable.yyhoo);

                builder.setTitle("提示：检测到有可用更新，新版本V" + activity.latestVersion);
                builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.startUpdate(activity);
                    }
                });
                // Declining the update only closes the dialog; unlike the other prompts it does
                // not end the process.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
        }
    }
}
