/*
 * Shows a centred grid of fixed group codes, four per row. Tapping a code posts it with the user's
 * id to the "qunqu" endpoint and closes the dialog. Progress reaches the owner through
 * OnResultListener: 0 before the request, 1 on an "ok" reply, and -1 on any failure. Callbacks are
 * posted to the owner activity's UI thread and dropped once it is finishing. The result listener
 * has to be set before a code is tapped, because joinGroup calls it unconditionally.
 */
package com.dalsabex.damonps2.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.MyGridLayoutManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppUtils2;
import unnamed.Call;
import unnamed.DisplayUtils;
import unnamed.HttpResponse;
import unnamed.LogUtil;
import unnamed.ResponseCallback;
import unnamed.RestApiClient;
import unnamed.SpacingItemDecoration;
import unnamed.UserSession;

public class QqGroupDialog extends Dialog {

    public Activity ownerActivity;
    public TextView titleText;
    public RecyclerView recyclerView;
    /**
     * The adapter shows these strings in array order; the chosen string is sent unchanged as
     * "qqStr".
     */
    public static final String[] groupCodes = {
            "v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8",
            "v9", "v10", "v11", "v12", "v13", "v14", "v15",

            "q1", "q2", "q4", "q5", "q6", "q7", "q8",
            "q9", "q10", "q11", "q12", "q13", "q14", "q15",
            "q16", "q17", "q18", "q19", "q21", "q22", "q25",
            "q26", "q27", "q29", "q30", "q31", "q32", "q34",
            "q35", "q36", "q37", "q38", "q39", "q40", "q41",
            "q42", "q43", "q44", "q45", "q46", "q47", "q48",
            "q50", "q51", "q52", "q53", "q54", "q55", "q56",
            "q58", "q59", "q60", "q61", "q62", "q63", "q64",
            "q65", "q66", "q67", "q68", "q69", "q70", "q71",
            "q72", "q73", "q74", "q75", "q76", "q77", "q78",
            "q79"
    };
    public OnResultListener resultListener;

    public QqGroupDialog(Activity context) {
        super(context, R.style.UpdateDialog);
        this.ownerActivity = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_simple_recyclerview, null);
        setContentView(rootView);
        // Sizing happens after setContentView so the window attributes apply to the inflated
        // layout.
        setDialogSize(context);

        this.titleText = rootView.findViewById(R.id.dialog_title);
        this.titleText.setText("选择QQ群");
        this.recyclerView = rootView.findViewById(R.id.dialog_select_recyclerview);

        // The adapter reports the tapped text back through onGroupSelected.
        GroupAdapter groupAdapter = new GroupAdapter(context, groupCodes, (text) -> this.onGroupSelected(text));
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(context, 4);
        this.recyclerView.setLayoutManager(layoutManager);
        // The spacing is given in dp and converted to pixels for this display, 12 dp between
        // cells.
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dpToPx(context, 12f)));

        this.recyclerView.setAdapter(groupAdapter);
    }

    /**
     * Dismisses right after the request starts, so results arrive after the dialog has closed and
     * reach the activity through the listener.
     */
    public final void onGroupSelected(String value) {
        joinGroup(value);
        this.dismiss();
    }

    public static interface OnResultListener {
        void onResult(int flag);
    }

    public static interface OnGroupSelectedListener {
        void onSelected(String text);
    }

    public QqGroupDialog setResultListener(OnResultListener lsn) {
        this.resultListener = lsn;
        return this;
    }

    /**
     * Drops the runnable when the owner is gone or finishing, and in that case the listener never
     * receives the -1 or 1 result.
     */
    public final void runOnUiThread(Runnable runnable) {
        Activity activity = this.ownerActivity;
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public final void setDialogSize(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Takes 90% of the screen width and 80% of its height; on a 1080x1920 display that is
        // 972x1536 pixels.
        params.width = (int) (0.9f * width);
        params.height = (int) (0.8f * dm.heightPixels);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void joinGroup(String qqStr) {
        // Empty or null text returns before the listener is told anything, so no progress is
        // shown.
        if (AppUtils2.isEmptyOrNull(qqStr)) {
            return;
        }
        LogUtil.logWarning("QQSelectDialog", qqStr);
        // Reporting 0 first lets the owner show its progress bar for the length of the request.
        this.resultListener.onResult(0);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("qqStr", qqStr);
        params.put("id", UserSession.getId2() + "");
        String urlPath = "qunqu";
        RestApiClient.getInstance(ownerActivity)
                .post(urlPath, UserSession.getSessionToken(), null, params, new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        LogUtil.logInfo("response", e.getMessage());
                        // Transport failures use a toast, while bad replies get a dialog; both
                        // report -1.
                        QqGroupDialog.this.runOnUiThread(() -> this.onNetworkErrorToast());
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse response) {
                        boolean isSuccess = false;
                        try {
                            final String body = response.getBody().string();
                            // Success requires a non-null body, HTTP 200 and a JSON status of
                            // "ok"; any other reply, or an exception while reading or parsing it,
                            // leaves isSuccess false and leads to the error dialog.
                            if (body != null && response.getCode() == HttpURLConnection.HTTP_OK) {
                                JSONObject jsonObject = new JSONObject(body);
                                String status = jsonObject.optString("status");
                                if ("ok".equals(status)) {
                                    isSuccess = true;
                                    QqGroupDialog.this.runOnUiThread(() -> this.onJoinSuccess());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!isSuccess) {
                            QqGroupDialog.this.runOnUiThread(() -> this.onNetworkErrorDialog());
                        }
                    }

                    private void onNetworkErrorDialog() {
                        AppUtils2.showDialogRes(R.string.network_error);
                        QqGroupDialog.this.resultListener.onResult(-1);
                    }

                    private void onJoinSuccess() {
                        // Reports 1 so the owner hides its progress bar, then shows the completed
                        // message.
                        QqGroupDialog.this.resultListener.onResult(1);
                        AppUtils2.showErrorDialogRes(R.string.completed);
                    }

                    private void onNetworkErrorToast() {
                        AppUtils2.showToastRes(R.string.network_error);
                        QqGroupDialog.this.resultListener.onResult(-1);
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        LogUtil.logWarning("MyApp", "Log create and showDialog: " + this.getClass().getSimpleName());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.simple_item_text);
        }
    }

    public class GroupAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public String[] items;
        public LayoutInflater inflater;
        public OnGroupSelectedListener listener;

        public GroupAdapter(Context context, String[] items, OnGroupSelectedListener lsn) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.listener = lsn;
        }

        public String getItem(int position) {
            return this.items[position];
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.layout_simple_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.textView.setText(getItem(position));
            // The listener is reset on every bind and captures the bound position, so a recycled
            // holder always reports the item it currently shows.
            holder.textView.setOnClickListener((v) -> {
                onItemClick(position, v);
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        /**
         * Looks up the text again by position and passes it to the listener given to the
         * constructor.
         */
        private void onItemClick(int position, View v) {
            String text = getItem(position);
            this.listener.onSelected(text);
        }
    }

}
