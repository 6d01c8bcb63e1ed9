/*
 * Lets a logged-in user pick an update APK for this same app from a fixed folder and upload it
 * with Chinese and English descriptions. Each onResume starts a background scan that picks the
 * earliest-modified APK whose package matches this app, then checkApkFile on the UI thread shows
 * its details and sets apkValid. The upload button checks apkValid and both descriptions, shows
 * the progress overlay and starts ApkUploadThread, whose uploadApk posts a multipart form and
 * reports 1 or 0 through UploadCallback. apkDir, apkName and apkValid are shared between the scan
 * thread, the UI thread and the upload thread.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.SplashActivity;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;

import unnamed.ApkInstaller;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.DialogUtils;
import unnamed.HttpClient;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.LogUtil;
import unnamed.MultipartForm;
import unnamed.UploadBody;
import unnamed.UserSession;

public class ApkUpdateActivity extends BaseActivity {
    private static final String TAG = "ApkUpdateActivity";
    public RelativeLayout mProgressLayout;
    public TextView mProgressTextView;

    public TextView mTitle;
    public TextView mApkInfo;
    public EditText mDescriptionCn;
    public EditText mDescriptionEn;
    public TextView mSelect;
    public Context context;
    public String apkDir = "";
    /**
     * Set only by the scan thread when a matching APK is found, so a later scan with no match
     * leaves the earlier name in place.
     */
    public String apkName = "";
    /**
     * True only after checkApkFile finds an existing file that parses and has this app's package
     * name; each check resets it to false first.
     */
    public boolean apkValid = false;

    // Static entry points used from the worker threads
    public static void showProgress(ApkUpdateActivity activity, int visibility, String text) {
        activity.updateProgress(visibility, text);
    }

    public static void showApkFile(ApkUpdateActivity activity, String apkFileName) {
        activity.checkApkFile(apkFileName);
    }

    /**
     * visibility takes a View constant; the label is overwritten even when hiding, which is why
     * callers pass "" with GONE.
     */
    public final void updateProgress(int visibility, String text) {
        mProgressLayout.setVisibility(visibility);
        mProgressTextView.setText(text);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Back and upload by view id, in the form the view binding calls.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_back_ic) {
            onBackClicked(v);
        } else if (v.getId() == R.id.apk_update_upload) {
            onUploadClicked(v);
        }
    }

    /**
     * Checks run in order: file validity, then Chinese text, then English text; the first failure
     * shows an error and no upload thread starts.
     */
    private void onUploadClicked(View v) {
        if (apkValid) {
            if (TextUtils.isEmpty(mDescriptionCn.getText().toString())) {
                DialogUtils.error(context, "需要补充中文升级描述").show();
                return;
            }
            if (TextUtils.isEmpty(mDescriptionEn.getText().toString())) {
                DialogUtils.error(context, "需要补充英文升级描述").show();
                return;
            }
            updateProgress(View.VISIBLE, "正在上传更新包...");
            // The blocking network call stays off the UI thread; the outcome comes back through
            // ApkUploadThread.postResult.
            new ApkUpdateActivity$ApkUploadThread(this).start();
        } else {
            DialogUtils.error(this, "文件不正确").show();
        }


    }

    /**
     * Runs on the upload thread. With apkDir "/x/apk/" and apkName "a.apk" the path is
     * "/x/apk//a.apk", because apkDir already ends with a slash.
     */
    public void uploadApk(UploadCallback callback) {
        String apkFileName = apkDir + File.separator + apkName;
        if (AppUtils2.isEmpty(apkFileName)) {
            DialogUtils.error(this, "文件不正确").show();
            return;
        }
        // Slots 2 and 3 are sent as version code and name, the same slots checkApkFile shows for
        // them; slot 0 is the package name.
        String[] temp = AppUtils.getApkInfo(this, apkFileName);

        LogUtil.debug(TAG, apkFileName);
        File file = new File(apkFileName);
        try {
            HttpClient httpClient = new HttpClient();
            // expire_time is one year in seconds
            MultipartForm.Builder requestBody = new MultipartForm.Builder()
                    .setType(MultipartForm.FORM)
                    .addFilePart("file", file.getName(),
                            UploadBody.create(MediaType.parse("multipart/form-data"), file))
                    .addField("versionCode", temp[2])
                    .addField("versionName", temp[3])
                    .addField("expire_time", "31536000")
                    .addField("channel", "update")
                    .addField("isForce", "1")
                    .addField("isAutoInstall", "1")
                    .addField("description_cn", mDescriptionCn.getText().toString())
                    .addField("description_en", mDescriptionEn.getText().toString());
            // Besides the file and versions, only the two descriptions vary; they are read from
            // the edit texts at upload time.
            MultipartForm multipartBody = requestBody.build();

            // Each request gets a fresh random UUID in the header. The base comes from the
            // "damonps2.server" system property or a built-in default, and "appupdatemes/" is
            // appended to it, so the base must end with a slash.
            HttpRequest.Builder requestBuilder = new HttpRequest.Builder()
                    .addHeader("Authorization", "Client-ID " + UUID.randomUUID())
                    .url(System.getProperty("damonps2.server", "https://app-updates.example:8001/") + "appupdatemes/")
                    .post(multipartBody);

            HttpRequest request = requestBuilder.build();
            // execute blocks until the server answers; an IOException here or while building the
            // body reports 0 from the catch.
            HttpResponse response = httpClient.newCall(request).execute();
            LogUtil.info(TAG, "https://app-updates.example:8001/appupdatemes/");
            LogUtil.info(TAG, response.body().toString());
            if (response.isSuccessful()) {
                callback.onUploadResult(trueResult);
                // The uploaded APK is deleted after success, so the next scan no longer picks it.
                file.delete();
            } else {
                callback.onUploadResult(falseResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.onUploadResult(falseResult);
        }
    }

    /**
     * Receives 1 (trueResult) on success or 0 (falseResult) on failure.
     */
    public interface UploadCallback {
        void onUploadResult(int result);
    }

    private static final int trueResult = 1;
    private static final int falseResult = 0;

    /**
     * Runs on the UI thread. The label uses the apkName field, not the parameter. It always ends
     * by hiding the overlay, whatever the file check found.
     */
    public final void checkApkFile(String apkFileName) {
        mSelect.setText("识别到文件：\n" + apkName);
        apkValid = false;
        File file = new File(apkFileName);
        String[] temp;
        if (file.exists() && file.isFile()) {
            temp = AppUtils.getApkInfo(this, apkFileName);
            if (temp.length >= 3) {
                mApkInfo.setText(String.format("应用名称：%s\n包名：%s\n版本号：%s\n版本名：%s\n版本名：%s\n文件大小：%s", temp[1], temp[0], temp[2], temp[3], "channel", AppUtils2.formatFileSize(file.length())));
                String packageName = getPackageName();
                // Only APKs with this app's own package name are accepted; any other package
                // leaves apkValid false and names the session's app in the error.
                if (packageName.equals(temp[0])) {
                    apkValid = true;
                } else {
                    DialogUtils.error(context, "包名不一致，请选择" + MyApp.sessionInfo.getName() + " apk 文件！").show();
                }
            } else {
                mApkInfo.setText("Apk文件解析错误！");
            }
        } else {
            // If the scan found nothing, apkName is "" and the path points at the folder itself,
            // so isFile fails and the info is cleared.
            mApkInfo.setText("");
        }
        updateProgress(View.GONE, "");

    }

    /**
     * The folder label is set at once; parsing each APK runs on a background thread, then the pick
     * is shown on the UI thread.
     */
    public void scanApkFiles() {
        apkDir = MyApp.getDamonPs2Dir() + "/apk/";
        mSelect.setText("请将更新包APK文件放到" + apkDir);

        new Thread() {
            @Override
            public void run() {
                super.run();
                String packageName = context.getPackageName();
                ApkInstaller.init(context);
                File dir = new File(apkDir);
                if (!dir.exists()) {
                    // Creates the folder so the user has a place to drop APKs; listFiles can still
                    // return null, which is treated as an empty folder.
                    dir.mkdirs();
                }
                File[] files = dir.listFiles();
                if (files == null) {
                    files = new File[0];
                }
                List<File> fileList = new ArrayList<>();
                for (File file : files) {
                    // The suffix check is case-sensitive; a file that fails to parse is logged and
                    // skipped without ending the scan.
                    if (file.getName().endsWith(".apk")) {
                        try {
                            String[] ui = AppUtils.getApkInfo(context, file.getAbsolutePath());
                            if (packageName.equals(ui[0])) {
                                fileList.add(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // earliest-modified APK of this package comes first
                Collections.sort(fileList, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()));
                if (fileList.size() > 0) {
                    apkName = fileList.get(0).getName();
                }

                // checkApkFile touches views, so it is posted to the UI thread.
                runOnUiThread(this::showScannedFile);
            }

            public final void showScannedFile() {
                String apkFileName = apkDir + File.separator + apkName;
                ApkUpdateActivity.this.checkApkFile(apkFileName);
            }
        }.start();
    }

    /**
     * Must run after setContentView. The two click listeners are bound here directly, not through
     * onClick.
     */
    public void initViews() {
        //loading dialog
        mProgressLayout = findViewById(R.id.select_dialog_progress_layout);
        mProgressTextView = findViewById(R.id.select_dialog_progress_text);

        mTitle = findViewById(R.id.titlebar_title_tv);
        mApkInfo = findViewById(R.id.apk_update_info);
        mDescriptionCn = findViewById(R.id.apk_update_description_cn);
        mDescriptionEn = findViewById(R.id.apk_update_description_en);
        mSelect = findViewById(R.id.apk_update_select);
        mTitle.setText("应用自升级");

        findViewById(R.id.titlebar_back_ic).setOnClickListener(this::onBackClicked);
        findViewById(R.id.apk_update_upload).setOnClickListener(this::onUploadClicked);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the scan thread and dialogs have a Context.
        this.context = this;
        setContentView(R.layout.activity_apk_update);
        if (!UserSession.isLoggedIn()) {
            this.finish();
        }
        // Clears MyApp.checkedFlag, then starts SplashActivity and closes this screen.
        if (!UserSession.isPhoneInList()) {
            returnToSplash();
        }
        initViews();
        // The overlay stays visible until the scan started in onResume reaches checkApkFile, which
        // hides it.
        updateProgress(View.VISIBLE, "自动查找更新包...");
    }

    public final void returnToSplash() {
        MyApp.checkedFlag = false;
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume, so APKs copied in while the screen was away are picked up.
        scanApkFiles();
    }

}
