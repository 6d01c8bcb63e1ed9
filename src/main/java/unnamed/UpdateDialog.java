/*
 * Shows an app update prompt built from the shared AppUpdateConfig and drives its download.
 * Construction reads the config, marks it shown, inflates the layout, sizes the window and binds
 * the views. onClick then either installs an already downloaded file or starts DownloadService.
 * The ResultListener callbacks only post messages to a main-Looper Handler, whose handleMessage
 * updates the button and progress bar. forceUpdate hides the close control, blocks the back key
 * and keeps the dialog open during a download.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.update.service.DownloadService;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener, ResultListener {
    public Context context;

    public boolean forceUpdate;
    public Button updateButton;
    public ProgressBar progressBar;
    public AppUpdateConfig updateInfo;
    public boolean downloading;
    public int lastProgress;
    public UpdateDialog(Context context)
    {
        super(context,R.style.UpdateDialog);
        init(context);
    }

    private void init(Context context)
    {
        this.context=context;
        downloading=false;
        updateInfo=AppUpdateConfig.getInstance();
        // Read once here, so later config changes do not affect this dialog.
        this.forceUpdate =updateInfo.getConfiguration().isForceUpdate();
        //mark showed
        updateInfo.getConfiguration().markShown();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_update, null);
        setContentView(view);
        this.setDialogSize(context);
        bindViews(view);
    }

    public final void setDialogSize(Context context)
    {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics dm = context.getResources().getDisplayMetrics(); // 获取分辨率
        // Example: a 1080 x 1920 screen gives an 864 x 1344 dialog (80% width, 70% height),
        // centred.
        lp.width = (int) (dm.widthPixels * 0.8F); // 宽度
        lp.height = (int) (dm.heightPixels * 0.7F); // 高度

        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);
    }
    public final void bindViews(View view) {
        View closeButton = view.findViewById(R.id.ib_close);
        TextView title = view.findViewById(R.id.tv_title);
        TextView size = view.findViewById(R.id.tv_size);
        TextView description = view.findViewById(R.id.tv_description);
        updateButton = (Button) view.findViewById(R.id.btn_update);
        View lineView=view.findViewById(R.id.line);
        updateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Found through the dialog rather than view; this works because setContentView has already
        // run in init.
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        if(forceUpdate){

            lineView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            //forbid user to quit app without download new update
            this.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Consuming BACK stops the back key from cancelling a forced update; other
                    // keys fall through to default handling.
                    if(keyCode== KeyEvent.KEYCODE_BACK)
                        return true;

                    return false;
                }
            });
        }

        // Title and size keep their layout text when the config values are empty; the size line is
        // made visible only when a size exists.
        if (!TextUtils.isEmpty(updateInfo.getVersionName())) {
            title.setText(String.format(context.getString(R.string.appupdate_newversionfound),
                    context.getString(R.string.app_name),updateInfo.getVersionName()));
        }

        if (!TextUtils.isEmpty(updateInfo.getSize())) {
            size.setText(String.format(String.format(context.getString(R.string.appupdate_newversionsize), updateInfo.getSize())));
            size.setVisibility(View.VISIBLE);
        }


        description.setText(updateInfo.getDescription());
    }

    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.ib_close) {
            // Under forceUpdate the close button is hidden, and a click here is ignored as well.
            if(!forceUpdate)
                UpdateDialog.this.dismiss();

        } else if (id == R.id.btn_update) {

            // The dialog's own config: DownloadService releases the shared one after a download.
            String fileName= updateInfo.getFileName();
            String checksum=updateInfo.getChecksum();
            String savePath=updateInfo.getSavePath();

            File file=new File(savePath,fileName);
            String packageName=updateInfo.getPackageName();
            // An empty package name in the config falls back to this app's own package.
            if(TextUtils.isEmpty(packageName))
                packageName=context.getPackageName();
            // A file at savePath/fileName that passes the checksum test is installed directly,
            // with no new download.
            if(ApkInstaller.isDownloaded(file,checksum))
                ApkInstaller.installApk(context,packageName,file);
            else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
                // A forced update keeps the dialog open with a disabled button and a visible bar;
                // otherwise the dialog closes and the service downloads on its own.
                if(forceUpdate)
                {
                    updateButton.setEnabled(false);
                    updateButton.setText(R.string.appupdate_downloading);
                }
                else
                {
                    this.dismiss();
                }
                context.startService(new Intent(context,DownloadService.class));
            }

        }
    }

    @Override
    public void start() {
        // These callbacks only post messages, so they may run on any thread while the button
        // changes on the main thread.
        sendStateMessage(STATE_DOWNLOADING_TITLE,R.string.appupdate_downloading);
    }

    @Override
    public void onSuccess(File file) {
        sendStateMessage(STATE_CANINSTALL_TITLE,R.string.appupdate_donedownload_title);
    }

    @Override
    public void onError(Exception e) {
        sendStateMessage(STATE_CANINSTALL_TITLE,R.string.appupdate_errordownload_title);
    }

    @Override
    public void onProgress(int max, int current) {

        LogUtil.logDebug("UpdateDialog","downloading : "+max+" "+current);
        // For example, max 5,000,000 and current 2,500,000 give 50. A message is sent only when
        // the percentage changes.
        int percent = (int) (current * 100L / max);
        // The long multiply keeps current * 100 from overflowing int when current passes
        // 21,474,836, and max must be positive for the division. lastProgress starts at 0, so a 0%
        // report sends nothing.
        if(percent!=lastProgress)
        {
            lastProgress=percent;
            Message message=this.handler.obtainMessage();
            message.obj=Integer.valueOf(percent);
            message.what=UPDATE_PROGRESS;
            handler.sendMessage(message);
        }
    }
    public final void sendStateMessage(int what,int resId)
    {
        Message message=handler.obtainMessage();
        // resId travels boxed in obj and is unboxed in handleMessage; what picks the branch there.
        message.obj=resId;
        message.what=what;
        handler.sendMessage(message);
    }
    private final static int STATE_CANINSTALL_TITLE=1;
    private final static int STATE_DOWNLOADING_TITLE=2;
    private final static int UPDATE_PROGRESS=3;
    /**
     * Bound to the main Looper, so the UI changes run on the main thread whichever thread sent the
     * message.
     */
    public Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what==STATE_CANINSTALL_TITLE)
            {
                // A finished or failed download re-enables the button with the matching title; a
                // new click runs onClick again, which installs if the file now passes the
                // checksum.
                int resId=(Integer)msg.obj;
                updateButton.setText(resId);
                updateButton.setClickable(true);
                updateButton.setEnabled(true);
            }
            else if(msg.what==STATE_DOWNLOADING_TITLE)
            {
                int resId=(Integer)msg.obj;
                updateButton.setText(resId);
                // Only clickability is switched off; the enabled state stays as onClick left it.
                updateButton.setClickable(false);
            }
            else if(msg.what==UPDATE_PROGRESS)
            {
                int progress=(Integer)msg.obj;
                LogUtil.logDebug("UpdateDialog","download progress: "+progress);
                // Animated update of the bar, whose maximum onClick set to 100.
                progressBar.setProgress(progress, true);
            }
        }
    };
}
