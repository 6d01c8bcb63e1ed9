/*
 * Three-button rating prompt backed by a static state machine that is persisted as eight
 * underscore-joined numbers under the key MyRate. Each button logs a click, dismisses the dialog,
 * updates and saves the state through its record method, then notifies the listener.
 * shouldShowRate reloads the stored state and decides from the counters, the state code and the
 * next prompt time whether the dialog is due.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

public class RateDialog {
    public Context context;
    public Dialog dialog;
    public RateListener listener;

    /**
     * These static fields mirror the persisted record and are shared by all instances; loadState
     * overwrites them and saveState writes them all back.
     */
    public static int launchCount = 0;
    public static int eventCount = 0;
    public static int remindCount = 0;
    public static int rateState = 0; // 当前状态, 0-第一次.1-稍后提示,2-结束提示
    public static long nextPromptTime = 0L;
    public static int positiveCount = 0;
    public static int negativeCount = 0;
    public static int dismissCount = 0;

    public interface RateListener{
        void onPositive();
        void onNegative();
        void onDoNotRemind();
    }

    public RateDialog(Context context, RateListener listener){
        this.context = context;
        this.listener = listener;

        buildDialog();
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so it closes only through one of
     * the three buttons or dismissDialog.
     */
    public final void buildDialog(){
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_rate);
        TextView rateDialogMessage = dialog.findViewById(R.id.rate_dialog_content);

        String fx = AppUtils2.codePointToString(0x1F61F) ;
        String[] variable = new String[]{context.getString(R.string.app_name)};
        // The message is the code point repeated twice, then the resource text formatted with the
        // app name.
        String content = fx+fx+" "+context.getString(R.string.RateDialog_Content, (Object[]) variable);
        rateDialogMessage.setText(content);
        //donnot forget to associate the listener
        Button okButton = dialog.findViewById(R.id.rate_dialog_buttonTop);
        okButton.setOnClickListener(view -> {
            Ps2Tracker.saveKeyValue(context, "click","clickRateDialog_Positive");
            dialog.dismiss();
            LogUtil.logError("xxx4","MyRate: dismiss dialog");
            // State is saved before the listener runs, so the listener already sees the updated
            // record.
            onPositiveChoice();
            listener.onPositive();
        });

        Button notNowButton = dialog.findViewById(R.id.rate_dialog_buttonCenter);
        notNowButton.setOnClickListener(view -> {
            Ps2Tracker.saveKeyValue(context, "click","clickRateDialog_Negtive");
            dialog.dismiss();
            onNegativeChoice();
            listener.onNegative();
        });

        Button neverButton = dialog.findViewById(R.id.rate_dialog_buttonBottom);
        neverButton.setOnClickListener(view -> {
            Ps2Tracker.saveKeyValue(context, "click","clickRateDialog_DonotRemind");
            dialog.dismiss();
            // This button records through recordLater, while the listener is told onDoNotRemind.
            onLaterChoice();
            listener.onDoNotRemind();
        });
    }

    public void dismissDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing(){
        if(dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    public void showDialog(){
        // The guard keeps the same dialog from being shown twice.
        if(dialog != null && !dialog.isShowing()){
            LogUtil.logError("xxx4","MyRate: show dialog");
            dialog.show();

        }
    }

    public static void onNegativeChoice() {
        recordNegative();
    }

    public static void onPositiveChoice() {
        recordPositive();
    }

    public static void onLaterChoice() {
        recordLater();
    }

    /**
     * State 2 or fewer than 30 launches never shows. In state 1, it shows only once a nonzero
     * nextPromptTime has passed. Otherwise it shows once remindCount reaches 10 or eventCount
     * reaches 30. Example: launchCount 35, state 0, remindCount 4, eventCount 30 gives true.
     */
    public static boolean shouldShowRate() {
        boolean result = false;
        loadState();
        if(rateState == 2)
            result = false;
        else if(launchCount < 30)
            result = false;
        else {
            if(rateState == 1) {
                if(nextPromptTime != 0L) {
                    long curTime = System.currentTimeMillis();
                    LogUtil.logError("xxx4","ShowRateIfRuleMeet: curTime="+curTime);
                    if(curTime >= nextPromptTime)
                        result = true;
                }
            } else if(remindCount < 10 && eventCount < 30)
                result = false;
            else
                result = true;
        }
        return result;
    }

    public static void clearRate() {
        LogUtil.logError("xxx4","MyRate::clear");
        // Without the record, the next loadState falls back to the all-zero default.
        MyApp.getDataStore().remove("MyRate");
    }

    public static void loadState() {
        // The default has eight zero fields, so a missing record loads as all zeros. A record
        // without exactly eight fields leaves the static values unchanged. A non-numeric field
        // makes parsing throw NumberFormatException.
        String state = MyApp.getDataStore().getString("MyRate", "0_0_0_0_0_0_0_0");
        String[] cont = state.split("_");
        if(cont.length == 8) {
            launchCount = Integer.parseInt(cont[0]);
            eventCount = Integer.parseInt(cont[1]);
            remindCount = Integer.parseInt(cont[2]);
            rateState = Integer.parseInt(cont[3]);
            nextPromptTime = Long.parseLong(cont[4]);
            positiveCount = Integer.parseInt(cont[5]);
            negativeCount = Integer.parseInt(cont[6]);
            dismissCount = Integer.parseInt(cont[7]);
        }
        LogUtil.logError("xxx4","MyRate::load: "+state);
    }

    public static void recordLater() {
        dismissCount++;
        // Only a first dismissal with no positive answer and remindCount of at least 10 schedules
        // a retry; anything else ends prompting.
        if(dismissCount < 2 && positiveCount == 0 && remindCount >= 10) {
            rateState = 1;
            // 3600*24*3*1000 is 259,200,000 ms, three days, which still fits in an int before
            // being added to the long time.
            nextPromptTime = System.currentTimeMillis() + 3600 * 24 * 3 * 1000;
        } else {
            rateState = 2;
            nextPromptTime = 0;
        }
        saveState();

    }

    public static void recordNegative() {
        negativeCount++;
        // A negative answer ends prompting whatever the counts.
        rateState = 2;
        nextPromptTime = 0;
        saveState();
    }

    public static void recordPositive() {
        positiveCount++;
        // The first positive answer schedules another prompt in three days; the second ends
        // prompting.
        if(positiveCount < 2) {
            rateState = 1;
            nextPromptTime = System.currentTimeMillis() + 3600 * 24 * 3 * 1000;
        } else {
            rateState = 2;
            nextPromptTime = 0;
        }
        saveState();
    }


    public static void saveState() {
        // Field order must match the indices read back in loadState.
        String state = String.format("%d_%d_%d_%d_%d_%d_%d_%d", launchCount, eventCount, remindCount, rateState, nextPromptTime, positiveCount, negativeCount, dismissCount);
        MyApp.getDataStore().putString("MyRate", state);
        LogUtil.logError("xxx4","MyRate::store: "+state);
    }

}
