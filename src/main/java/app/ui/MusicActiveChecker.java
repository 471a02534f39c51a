/*
 * Prompts for registration while audio is playing. run checks once, at call time, whether music is
 * active, and if so schedules a registration dialog 300000 ms (five minutes) later on a Handler
 * bound to the calling thread's looper. The activity's registerDialogShown flag stops a second
 * scheduled callback from stacking another dialog. Register hides the player, shows a local page
 * in the web view and, four seconds later, opens the pricing page. Cancel clears the flag and ends
 * the process.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.yyhuu.yhoiptv.MainActivity;
import com.yyhuu.yhoiptv.R;

public class MusicActiveChecker implements Runnable {
    public final MainActivity activity;

    public MusicActiveChecker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AudioManager audioManager = (AudioManager) activity.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // If no music is playing at the moment of the call, nothing is scheduled; a later call
        // must check again.
        if (audioManager.isMusicActive()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is set before the dialog is built and is reset only in the cancel
                    // handler, so after register no further dialog from this checker appears while
                    // the activity object lives.
                    if (!activity.registerDialogShown) {
                        activity.registerDialogShown = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setCancelable(false);


                        builder.setIcon(R.drawable.yyhoo);

                        builder.setTitle("提示：软件注册");
                        builder.setMessage("是否注册以解除试用限制？\n联系邮箱：info@vendor.example \n官网地址：www.vendor.example \n软件版本：V" + activity.appVersion + ".0\n软件ID号：" + MainActivity.deviceId + "\n有效期限：( 未注册 ) ");
                        builder.setPositiveButton("注册", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.hidePlayer();
                                activity.webView.loadUrl("file:///android_asset/web/index.html");
                                activity.webView.setVisibility(View.VISIBLE);
                                ViewCompat.setAlpha(activity.webView, 1.0F);
                                // After 4000 ms the local page is replaced by the pricing page on
                                // a TV. On other devices the external viewer is launched instead
                                // and the process is then killed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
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
                                }, 4000);


                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.registerDialogShown = false;
                                activity.hidePlayer();


                                Process.killProcess(Process.myPid());
                                System.exit(0);
                            }
                        });
                        builder.show();
                    }
                }
            }, 300000);
        }
    }
}
