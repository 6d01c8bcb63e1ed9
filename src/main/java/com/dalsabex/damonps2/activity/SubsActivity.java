/*
 * Shows a blocking screen for a numeric status code passed in the launching intent, choosing a
 * dialog or an inflated view by that code. createIntent packs the code, an availability code and
 * extra text, and sets the static launchPending flag so that further intents are refused until
 * onDestroy or returnToMain clears it. onCreate reads the extras and calls showErrorDialog. For
 * codes 23–26 it also builds a network receiver that onStart registers and onStop unregisters, so
 * the app restarts once connectivity is back. alertDialog holds the current dialog and is
 * dismissed before each replacement and on destroy.
 */
package com.dalsabex.damonps2.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.SplashActivity;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyNetworkStateReceiver;
import com.dalsabex.damonps2.utils.QVMProtect;
import com.github.javiersantos.piracychecker.R;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Arrays;

import unnamed.Analytics;
import unnamed.AppFlavor;
import unnamed.AppUpdater;
import unnamed.AppUtils;
import unnamed.LogUtil;
import unnamed.Prefs;
import unnamed.UserSession;

@QVMProtect
public class SubsActivity extends AppCompatActivity{
    /**
     * Layout resource id from the "layoutXML" extra; -1 makes showLicenseView inflate the
     * library's default license layout instead.
     */
    public int layoutXml;
    /**
     * Text from the "content" extra, used only by the default layout branch of showLicenseView;
     * createIntent never puts this extra.
     */
    public String content;
    public int colorPrimary;
    public int colorPrimaryDark;
    public boolean withLightStatusBar;
    /**
     * Status code that selects the branch in showErrorDialog; the -1 default matches no branch, so
     * it falls through to showLicenseView.
     */
    public int msgCode = -1;
    /**
     * Google Play services availability code; 2 and 9 pick specific messages, and the value is
     * passed to getErrorDialog in showLicenseView.
     */
    public int availCode = -1;
    /**
     * Never null after readIntentExtras, so the string concatenations and the isEmpty check can
     * use it directly.
     */
    public String extraMsg = "";

    /**
     * Dialog currently shown by this screen; each builder path replaces it, and onDestroy
     * dismisses it.
     */
    public Dialog alertDialog;
    public GoogleApiAvailability apiAvailability;
    /**
     * Play services error dialog kept so that onResume can show it again after it has been
     * dismissed.
     */
    public Dialog playServicesDialog;
    /**
     * Stays null unless onCreate saw codes 23–26 with network checks enabled; the lifecycle
     * methods check for null before use.
     */
    public MyNetworkStateReceiver networkReceiver;
    /**
     * Static, so it is shared by every instance and outlives any single activity; it is set by
     * createIntent and cleared by onDestroy and returnToMain.
     */
    public static boolean launchPending = false;

    /**
     * Returns null while a launch is pending, so callers must handle a null intent. The layout
     * extra is always activity_subs, which means intents built here never reach the default-layout
     * branch of showLicenseView.
     */
    public static Intent createIntent(Context context, int msg, int pc, String extraMsg) {
        if (launchPending) {
            return null;
        
        }
        launchPending = true;

        Intent intent = new Intent(context, SubsActivity.class);
        intent.putExtra("layoutXML", com.dalsabex.damonps2.R.layout.activity_subs);
        intent.putExtra("msg", msg);
        intent.putExtra("avail", pc);
        
        intent.putExtra("extraMsg", extraMsg);
        
        return intent;
    }

    /**
     * Membership test against a fixed list, for example 31 gives true and 27 gives false; the int
     * is autoboxed and compared with Integer.equals.
     */
    public static boolean isNetworkErrorCode(int code) {
        return Arrays
                .asList(new Integer[]{23, 24, 25, 26, 31, 66, 255})
                .contains(code);
    }

    /**
     * Runs on the worker thread started by onNetworkStateChanged, so the availability probe stays
     * off the UI thread. The result is then posted to the UI thread, because onNetworkChecked
     * restarts the app or builds dialogs.
     */
    public final void postNetworkCheck(final int arg1) {
        final boolean hasNet = AppUtils.isNetworkAvailable();

        runOnUiThread(() -> {
            SubsActivity.this.onNetworkChecked(hasNet, arg1);
        });
    }

    /**
     * A true result restarts the app and finishes this screen. A false result replaces the current
     * dialog with the no-network dialog for the same code.
     */
    public final void onNetworkChecked(boolean hasNet, int arg1) {
        if (hasNet) {
            LogUtil.d("SubsActivity", "\u7f51\u7edc\u6709\u6548\uff0c\u51c6\u5907\u91cd\u65b0\u542f\u52a8");
            AppUtils.restartApp(this);
            finish();
        } else {
            showNoNetworkDialog(arg1);
        }
    }

    /**
     * Negative button of the no-network dialog; it restarts the app but, unlike the other restart
     * paths, does not call finish.
     */
    public final void onExitClicked(DialogInterface dialog, final int which) {
        AppUtils.restartApp(this);
    }

    /**
     * Retry button of the code 53 dialog.
     */
    public final void onRestartClicked(DialogInterface dialog, final int which) {
        AppUtils.restartApp(this);
    }

    /**
     * Receiver callback; arg1 is the msgCode captured when the receiver was built. Losing the
     * network does nothing here, and only a regained network triggers the restart.
     */
    public final void onNetworkStateChanged(int arg1, boolean hasNet) {
        LogUtil.d("MyNetworkStateReceiver", "SubsActivity: MyNetworkStateReceiver  state(WIFI:2, Mobile:1) -> " + hasNet);
        
        if (hasNet) {
            // Network type 1 gets the extra availability probe on a worker thread; any other type
            // restarts straight away.
            int type = AppUtils.getNetworkType();
            if (type == 1) {
                // mobile network: verify connectivity off the UI thread first
                final int finalArg1 = arg1;
                new Thread(() -> {
                    postNetworkCheck(finalArg1);
                }).start();                
            } else {
                LogUtil.d("SubsActivity", "\u7f51\u7edc\u6709\u6548\uff0c\u51c6\u5907\u91cd\u65b0\u542f\u52a8");
                AppUtils.restartApp(this);
                finish();
            }
        }
    }

    /**
     * When getNetworkType returns 0, the OK button opens the system network settings instead of
     * restarting.
     */
    public final void onNoNetworkOkClicked(DialogInterface dialog, int which) {
        if (AppUtils.getNetworkType() == 0) {
            AppUtils.openNetworkSettings(this);
        } else {
            AppUtils.restartApp(this);
            finish();
        }
    }

    /**
     * Missing extras fall back to defaults: the library's theme colours, -1 for the layout and
     * both codes, and "" for extraMsg.
     */
    public final void readIntentExtras() {
        if (getIntent() != null) {
            content = getIntent().getStringExtra("content");

            colorPrimary = getIntent().getIntExtra("colorPrimary",
                    ContextCompat.getColor(this, R.color.colorPrimary));

            colorPrimaryDark = getIntent().getIntExtra("colorPrimaryDark",
                    ContextCompat.getColor(this, R.color.colorPrimaryDark));

            withLightStatusBar = getIntent().getBooleanExtra("withLightStatusBar", false);

            layoutXml = getIntent().getIntExtra("layoutXML", -1);

            msgCode = getIntent().getIntExtra("msg", -1);
            availCode = getIntent().getIntExtra("avail", -1);
            
            extraMsg = getIntent().getStringExtra("extraMsg");
            if(extraMsg == null) {
                extraMsg = "";
            }
        }
    }

    /**
     * Only builds the receiver; it is registered in onStart, which follows onCreate, so a receiver
     * made there is active from the first start. With enable false nothing is built.
     */
    public void registerNetworkReceiver(boolean enable, final int arg1) {
        if (enable) {
            networkReceiver = new MyNetworkStateReceiver(this, state -> onNetworkStateChanged(arg1, state));
        }
    }


    /**
     * The library license layout is set first because showLicenseView adds views into its
     * mainContainer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        readIntentExtras();

        // Exceptions from building the dialog are printed and swallowed, so the receiver setup and
        // analytics below still run.
        try {
            showErrorDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Only codes 23–26 get a receiver, even though isNetworkErrorCode also accepts 31, 66 and
        // 255.
        if(!AppUtils.isNetworkCheckDisabled()) {
            switch (msgCode) {
                case 23:
                case 24:
                case 25:
                case 26:
                    registerNetworkReceiver(true, msgCode);
                    break;
    
                default:
                    break;
            }
        }
        
        Analytics.onActivityCreate(this);
    }

    @Override
    public void onResume() {
        // Each resume shows the Play services dialog again if it is not showing, so returning from
        // another screen brings it back.
        super.onResume();

        Analytics.logScreen(this, "ScreenSubs", null);
        Analytics.onResume(this, "SubsActivity");

        AppUtils.refreshState();
        
        // re-show the Google Play services dialog if it was dismissed
        if (playServicesDialog != null) {
            if (!playServicesDialog.isShowing()) {
                playServicesDialog.show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        
        Analytics.onPause(this, "SubsActivity");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is paired with unregistration in onStop, so broadcasts arrive only while
        // the activity is started.
        if (networkReceiver != null) {
            networkReceiver.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (networkReceiver != null) {
            networkReceiver.unregister();
        }
    }


    @Override
    public void onDestroy() {
        // Clearing the flag here lets the next createIntent call succeed once this screen is gone,
        // whichever path finished it.
        launchPending = false;

        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d("SubsActivity", "onActivityResult " + requestCode);
        // Rebuilds the dialog from the same msgCode, for example after returning from a Play
        // services resolution started with request code 0.
        showErrorDialog();
    }
    
    /**
     * An if/else chain over msgCode in which exactly one branch runs. Codes not listed, such as 6,
     * 12, 27 or -1, reach showLicenseView at the end.
     */
    public final void showErrorDialog() {
        // Any previous dialog is dismissed and dropped first, so repeated calls from
        // onActivityResult never stack dialogs.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        
        final String appname = getString(com.dalsabex.damonps2.R.string.app_name);
        // 1002 shows nothing: it resets the licence result, stores glShaderMaxSampleC as 64 and goes
        // straight back to main.
        if(msgCode == 1002) {
            UserSession.resetLicenseBits();
            
            AppUtils.putInt("glShaderMaxSampleC", 64);
            
            returnToMain();
        } else if (msgCode == 1000 || msgCode == 1001 || msgCode == 1008 || msgCode == 1015) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            // 1001 has no branch of its own and is handled by the final else below.
            if (msgCode == 1000) {
                builder.setTitle(com.dalsabex.damonps2.R.string.app_verifyfail_title);
                builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_verifyfail_installer, appname) + "(" + msgCode + ")");
            } else if (msgCode == 1008) { 
                builder.setTitle(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_app_title);
                builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_app_content0) +
                        ": " + getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_app_list) +
                        ", " + getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_app_content1) +
                        "\n\n" + getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_app_content2, appname, appname) + "(" + msgCode + ")");
            } else if (msgCode == 1015) {
                builder.setTitle(com.dalsabex.damonps2.R.string.app_verifyfail_title);
                builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_verifyfail_retry, appname) + "(" + msgCode + ")");
                
                // Recheck resets the license bits and goes through returnToMain, which also clears
                // launchPending.
                builder.setNegativeButton(com.dalsabex.damonps2.R.string.app_verifyfail_recheck, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        UserSession.resetLicenseBits();
                        
                        finishToMain(SubsActivity.this);
                    }
                });
            } else {
                // Reached only for 1001.
                builder.setTitle(com.dalsabex.damonps2.R.string.app_verifyfail_title);
                builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_verifyfail_content, appname) + "(" + msgCode + ")");
                builder.setNegativeButton(com.dalsabex.damonps2.R.string.app_verifyfail_recheck, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        UserSession.resetLicenseBits();
                        
                        finishToMain(SubsActivity.this);
                    }
                });
            }
            // Back or an outside touch fires the OnCancelListener, not the positive button.
            builder.setCancelable(true);
            
            builder.setPositiveButton(com.dalsabex.damonps2.R.string.app_verifyfail_ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.putInt("glShaderMaxSampleC", 128);
                    
                    // Prefs.getInt defaults to 0, so a missing WarnLevel4 value leads to
                    // SplashActivity.
                    if(Prefs.getInt("WarnLevel4", 0) == 0) {
                        Intent intent = new Intent(SubsActivity.this, SplashActivity.class);
                        startActivity(intent);
                        // launchPending is not cleared here directly; onDestroy clears it when
                        // this activity is destroyed.
                        SubsActivity.this.finish();
                    } else {
                        finishToMain(SubsActivity.this);
                    }
                }
            });
            
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AppUtils.putInt("glShaderMaxSampleC", 128);
                    
                    if(Prefs.getInt("WarnLevel4", 0) == 0) {
                        Intent intent = new Intent(SubsActivity.this, SplashActivity.class);
                        startActivity(intent);
                        SubsActivity.this.finish();
                    } else {
                        finishToMain(SubsActivity.this);
                    }
                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        } else if (msgCode == 256 || msgCode == 255 || msgCode == 254 || msgCode == 253) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setTitle(com.dalsabex.damonps2.R.string.app_retire_title);
            if (AppFlavor.isFreeEdition()) {
                builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_retire_description2, appname, appname) + "(" + msgCode + ")");
            } else {
                builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_retire_description, appname, appname) + "(" + msgCode + ")");
            }
            builder.setPositiveButton(com.dalsabex.damonps2.R.string.appupdate_update, new DialogInterface.OnClickListener() {  
                @Override
                public void onClick(DialogInterface dialog, int which) {  
                    if (AppFlavor.isFreeEdition()) {   
                        // getMsgCode returns this activity's msgCode, so code 255 passes the
                        // string "255".
                        AppUpdater.checkUpdate(SubsActivity.this, String.valueOf(SubsActivity.getMsgCode(SubsActivity.this)));
                    } else {
                        // The market: scheme is tried first; when no app handles it,
                        // ActivityNotFoundException switches to the Play Store web page.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                }
            }); 
            
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        } else if (60 <= msgCode && msgCode <= 69) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_cloner_content0, appname, appname)
                        + "\n\n" + getString(com.dalsabex.damonps2.R.string.app_cloner_content1, MyApp.instance.getStoreName(), appname) 
                        + "(" + msgCode + ")" );
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
            
        } else if (msgCode == 53) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setMessage("DamonPS2: " + getString(com.dalsabex.damonps2.R.string.failed_to_access_server) + "(" + msgCode + ")" +
                    extraMsg);
            builder.setCancelable(false);
            builder.setPositiveButton(com.dalsabex.damonps2.R.string.so_verify_fail_retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    onRestartClicked(dialog, which);
                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        
        } else if (msgCode == 34) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setMessage(getString(com.dalsabex.damonps2.R.string.so_verify_fail) + "(" + msgCode + ")" +
                    extraMsg);
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        } else if (msgCode == 33) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setMessage(getString(com.dalsabex.damonps2.R.string.so_verify_fail) + "(" + msgCode + ")" + "\n\n" +
                    extraMsg);
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        } else if (msgCode == 30 || msgCode == 31 || msgCode == 32) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setMessage("DamonPS2: " + getString(com.dalsabex.damonps2.R.string.so_verify_fail) + "(" + msgCode + ")" +
                    extraMsg);
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        }
        // no network
        else if (msgCode == 23 || msgCode == 24 || msgCode == 25 || msgCode == 26) {
            showNoNetworkDialog(msgCode);
        } else if (msgCode == 15) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_verifyfail_retry, appname) + "(" + msgCode + ")");
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        } else if (msgCode == 7 || msgCode == 8 || msgCode == 9 || msgCode == 10 || msgCode == 11) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setTitle(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_app_title);
            // Code 7 uses the framework list and a string taking appname twice; codes 8–11 use the
            // app list and a string taking it once.
            if(msgCode == 7) {
                builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_app_free_content0) +
                        ": " + getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_framework_list) +
                        ", " + getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_framework_free_content1, appname, appname) + 
                        "(" + msgCode + ")" + extraMsg);
            } else {
                builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_app_free_content0) +
                        ": " + getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_app_list) +
                        ", " + getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_app_free_content1, appname) + 
                        "(" + msgCode + ")" + extraMsg);
            }
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        } else if (msgCode == 4 || msgCode == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setMessage(getString(com.dalsabex.damonps2.R.string.parallel_space_content0, appname) +
                    ": "+ getString(com.dalsabex.damonps2.R.string.app_verifyfail_harmful_parallelspace_list) +
                    ", "+ getString(com.dalsabex.damonps2.R.string.parallel_space_content1, appname, MyApp.instance.getStoreName()) + 
                    "(" + msgCode + ")");
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
            
        // Google Play services / store missing or outdated
        } else if (msgCode == 3) {
            // availCode 2 gives the update-required text and 9 the store-missing text; any other
            // value, including -1, keeps the services-missing text.
            String content = getString(com.dalsabex.damonps2.R.string.googleplay_service_notInstalled);
            if(availCode == 2) {
                content = getString(com.dalsabex.damonps2.R.string.googleplay_update_required);
            } else if(availCode == 9) {
                content = getString(com.dalsabex.damonps2.R.string.googleplay_store_notInstalled);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setMessage(content + "(" + msgCode + ")");
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
            
        // unlicensed
        } else if (msgCode == 1 || msgCode == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            builder.setTitle(com.dalsabex.damonps2.R.string.app_unlicensed_title);
            builder.setMessage(getString(com.dalsabex.damonps2.R.string.app_unlicensed_description) + "(" + msgCode + ")" );
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        } else if (msgCode == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
            // Same installer text as code 1000, but formatted with String.format and shown without
            // a title or buttons.
            builder.setMessage(String.format(getString(com.dalsabex.damonps2.R.string.app_verifyfail_installer), appname) + "(" + msgCode + ")");
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        } else {
            showLicenseView();
        }
    }

    /**
     * Inflates either the library default layout (layoutXml -1) or the given layout into
     * mainContainer. It then looks up the title, description and version views by this app's ids,
     * so a custom layout must contain them, plus the harmful-app description for codes 253–255.
     */
    public final void showLicenseView() {
        final String appname = getString(com.dalsabex.damonps2.R.string.app_name);

        FrameLayout mainContainer = (FrameLayout) findViewById(R.id.mainContainer);
        LayoutInflater inflater = LayoutInflater.from(this);

        View targetView;
        if (layoutXml == -1) {
            // default view
            targetView = inflater.inflate(R.layout.activity_license_default, null);

            TextView pirateContent = (TextView) targetView.findViewById(R.id.piracy_checker_description);
            pirateContent.setText(content);
        } else {
            targetView = inflater.inflate(layoutXml, null);
        }
        mainContainer.addView(targetView);

        TextView pirateTitle = (TextView) mainContainer.findViewById(com.dalsabex.damonps2.R.id.piracy_checker_title);
        TextView pirateContent = (TextView) mainContainer.findViewById(com.dalsabex.damonps2.R.id.piracy_checker_description);
        // On screens that are not large, the description is capped at 6 lines and made scrollable.
        if(!AppUtils.isLargeScreen()){
            pirateContent.setMaxLines(6);
            pirateContent.setVerticalScrollBarEnabled(true);
            pirateContent.setMovementMethod(new ScrollingMovementMethod());
        }

        // The free edition replaces whatever description text the layout or the content extra set.
        if (AppFlavor.isFreeEdition()) {
            pirateContent.setText(com.dalsabex.damonps2.R.string.app_unlicensed_description_free);
        }        
        
        if (msgCode == 255 || msgCode == 254 || msgCode == 253) {

            TextView pirateHarmfulAppTitle = (TextView) mainContainer
                    .findViewById(com.dalsabex.damonps2.R.id.piracy_checker_harmfulApp_description);
            pirateTitle.setText(com.dalsabex.damonps2.R.string.app_retire_title);
            // Here both the free and lite editions get description2, whereas the retire dialog in
            // showErrorDialog checks only the free edition.
            if (AppFlavor.isFreeEdition() || AppFlavor.isLiteEdition()) {
                pirateContent.setText(getString(com.dalsabex.damonps2.R.string.app_retire_description2, appname, appname));
            } else {
                pirateContent.setText(getString(com.dalsabex.damonps2.R.string.app_retire_description, appname, appname));
            }
            pirateHarmfulAppTitle.setText("");
        }

        TextView pirateVersion = (TextView) mainContainer.findViewById(com.dalsabex.damonps2.R.id.piracy_checker_appVersionName);
        // Final text is [extraMsg + blank line][Play hint + blank line]<layout text>, 6.3.4,
        // msgCode, availCode. For example, layout text "v", code 27, availCode -1, Play edition
        // and empty extraMsg give "<services missing>\n\nv, 6.3.4, 27, -1".
        String versionName = pirateVersion.getText().toString();
        // version name, then message code and availability code
        versionName += ", 6.3.4"; 
        versionName += ", " + msgCode;
        versionName += ", " + availCode;
        
        String extra = "";
        if(!extraMsg.isEmpty()) {
            extra += extraMsg + "\n\n";
        }
        
        if (AppFlavor.isGooglePlayEdition()) {
            String tmp = "";
            // availCode -1, the default when the extra is missing, is reported as services not
            // installed.
            if (availCode == -1) {
                tmp = getString(com.dalsabex.damonps2.R.string.googleplay_service_notInstalled);
            } else if(availCode == 2) {
                tmp = getString(com.dalsabex.damonps2.R.string.googleplay_update_required);
            } else if(availCode == 9) {
                tmp = getString(com.dalsabex.damonps2.R.string.googleplay_store_notInstalled);
            }
            if(!tmp.isEmpty()) {
                extra += tmp + "\n\n";
            }
        }
        
        versionName = extra + versionName;
        pirateVersion.setText(versionName);

        // Request code 0 means a resolution result comes back through onActivityResult; a null
        // dialog from getErrorDialog shows nothing.
        if (msgCode != 255 && msgCode != 254 && msgCode != 253 
                && AppFlavor.isGooglePlayEdition()) {
            apiAvailability = GoogleApiAvailability.getInstance();
            if (apiAvailability != null) {
                playServicesDialog = apiAvailability.getErrorDialog(this, availCode, 0);
                if (playServicesDialog != null) {
                    playServicesDialog.show();
                }
            }
        }
    }
    
    /**
     * The flag is cleared before MainActivity starts, so that activity can launch this screen
     * again straight away.
     */
    public final void returnToMain() {
        launchPending = false;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final void showNoNetworkDialog(final int arg1) {
        // No dialog is built for an activity that is already finishing, for example when
        // onNetworkChecked arrives after a restart.
        if(isFinishing()) {
            return;
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dalsabex.damonps2.R.style.MySimpleAlertDialogStyle);
        builder.setCancelable(false);

        builder.setTitle(com.dalsabex.damonps2.R.string.NoNetwork);
        // The message always starts with the free unlicensed text. It then adds the tips string
        // when hasNoNetworkTips is set, or else offline hints only for codes 25 and 26; codes 23
        // and 24 get no hint.
        String extra = getString(com.dalsabex.damonps2.R.string.app_unlicensed_description_free) + "\n\n";
        if (AppFlavor.hasNoNetworkTips()) {
            extra += String.format(getString(com.dalsabex.damonps2.R.string.no_network_tips), "6.3.4");
        } else if (AppFlavor.hasOfflineHints()) {
            if(arg1 == 25) {
                extra += getString(com.dalsabex.damonps2.R.string.offline_need_pro);
            } else if(arg1 == 26) {
                extra += getString(com.dalsabex.damonps2.R.string.offline_across_area);
            }            
        }
        builder.setMessage(extra);
        builder.setPositiveButton(com.dalsabex.damonps2.R.string.string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                onNoNetworkOkClicked(dialog, which);
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                onExitClicked(dialog, which);
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Static accessors used by the anonymous listeners in showErrorDialog.
     */
    public static int getMsgCode(SubsActivity activity) {
        return activity.msgCode;
    }
    
    public static void finishToMain(SubsActivity activity) {
        activity.returnToMain();
    }
}
