/*
 * Shows a dialog listing fixed group codes in a four-column grid. When one is tapped, it posts
 * that code with the app id to the server and then closes. A tap travels from the adapter's item
 * listener through onGroupSelected to joinGroup, which reports to the StatusListener: 0 before the
 * request, then 1 or -1 from the response callback. Callbacks come back through runIfAlive, which
 * drops them once the activity is finishing. setResultListener must be called before the user can
 * tap an item, because joinGroup calls the listener without a null check.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsabex.damonps2.free.R;
import com.dalsabex.damonps2.uiUtils.MyGridLayoutManager;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.Call;
import unnamed.CommonUtils;
import unnamed.DisplayUtils;
import unnamed.HttpResponse;
import unnamed.LogUtils;
import unnamed.ResponseCallback;
import unnamed.RestApiClient;
import unnamed.SpacingItemDecoration;
import unnamed.UserSession;

public class QQSelectDialog extends Dialog{

    @BindView(R.id.dialog_select_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.dialog_title)
    TextView dialogTitle;

    /**
     * Each code is both the label drawn in its cell and the value sent as qqStr; the order here is
     * the order on screen.
     */
    public static final String[] groupIds = new String[]{
            "v1",
            "v2",
            "v3",
            "v4",
            "v5",
            "v6",
            "v7",
            "v8",
            "v9",
            "v10",
            "v11",
            "v12",
            "v13",
            "v14",
            "v15",
            "q1",
            "q2",
            "q4",
            "q5",
            "q6",
            "q7",
            "q8",
            "q9",
            "q10",
            "q11",
            "q12",
            "q13",
            "q14",
            "q15",
            "q16",
            "q17",
            "q18",
            "q19",
            "q21",
            "q22",
            "q25",
            "q26",
            "q27",
            "q29",
            "q30",
            "q31",
            "q32",
            "q34",
            "q35",
            "q36",
            "q37",
            "q38",
            "q39",
            "q40",
            "q41",
            "q42",
            "q43",
            "q44",
            "q45",
            "q46",
            "q47",
            "q48",
            "q50",
            "q51",
            "q52",
            "q53",
            "q54",
            "q55",
            "q56",
            "q58",
            "q59",
            "q60",
            "q61",
            "q62",
            "q63",
            "q64",
            "q65",
            "q66",
            "q67",
            "q68",
            "q69",
            "q70",
            "q71",
            "q72",
            "q73",
            "q74",
            "q75",
            "q76",
            "q77",
            "q78",
            "q79",
    };

    /**
     * Kept to post results to the UI thread and to check whether the hosting activity is
     * finishing.
     */
    public Activity activity;


    public QQSelectDialog(@NonNull Activity context) {
        super(context, R.style.UpdateDialog);
        activity = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_simple_recyclerview, null);
        setContentView(contentView);
        // Binding must follow setContentView: for a dialog it searches the window's views, which
        // exist only once content is set.
        ButterKnife.bind(this);

        // Sizing goes through the window attributes, so it takes effect before show().
        applyDialogSize(context);
        dialogTitle.setText("选择QQ群");

        // The adapter only reports the chosen code; the network call and closing stay in the
        // dialog.
        GroupAdapter adapter = new GroupAdapter(context, groupIds, s -> {
            onGroupSelected(s);
        });

        MyGridLayoutManager mStaggeredGridLayoutManager = new MyGridLayoutManager(context, 4);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        // The spacing is given in dp and converted to pixels so the gaps look the same across
        // screen densities.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dpToPx(context, 12.0F)));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The request starts before dismiss, and its results are posted through the activity rather
     * than this dialog's views, so they still arrive after the dialog is gone.
     */
    private void onGroupSelected(String s) {
        joinGroup(s);

        dismiss();
    }

    public QQSelectDialog setResultListener(StatusListener listener) {
        resultListener = listener;
        return this;
    }

    public interface GroupSelectListener {
        void onSelected(String s);
    }

    public interface StatusListener {
        void onStatus(int i);
    }

    /**
     * Receives 0 when a request starts, 1 on an ok reply, and -1 on a bad reply or a network
     * failure.
     */
    public StatusListener resultListener;

    // 仅在 Activity 仍存活时切回主线程执行
    public final void runIfAlive(Runnable task) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise; once the activity is finishing, the task is dropped and the listener hears
        // nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(task);
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.simple_item_text);
        }
    }


    /**
     * On a 1080 by 2340 pixel screen the 0.9 and 0.8 ratios give 972 by 1872; the int casts
     * truncate any fraction.
     */
    public final void applyDialogSize(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        float widthRatio = 0.9F;
        float heightRatio = 0.8F;

        params.width = (int) (metrics.widthPixels * widthRatio);
        params.height = (int) (metrics.heightPixels * heightRatio);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {
        public LayoutInflater inflater;

        public String[] items;

        public GroupSelectListener listener;

        public GroupAdapter(Context context, String[] source, GroupSelectListener outsideListener) {
            inflater = LayoutInflater.from(context);
            items = source;
            listener = outsideListener;
        }

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against parent without attaching lets the item take its layout params from
            // the RecyclerView.
            View view = inflater.inflate(R.layout.layout_simple_item, parent, false);
            GroupViewHolder holder = new GroupViewHolder(view);
            return holder;
        }

        private void onItemClicked(int position, View v) {
            listener.onSelected(getItemText(position));
        }

        public String getItemText(int index) {
            return items[index];
        }

        @Override
        public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
            holder.textView.setText(getItemText(position));
            // The position is captured when the holder is bound, which holds because items is a
            // fixed array that does not change after construction.
            holder.textView.setOnClickListener(v -> onItemClicked(position, v));
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }

    public void joinGroup(String code) {
        // An empty code makes no request and sends no status.
        if (CommonUtils.isEmpty(code)) {
            return;
        }

        LogUtils.info("QQSelectDialog", code);
        resultListener.onStatus(0);

        // A LinkedHashMap keeps qqStr before id when the parameters are written out.
        AbstractMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("qqStr", code);
        paramMap.put("id", String.valueOf(AppConfig.getId()));

        RestApiClient.getInstance(activity).post("qunqu", UserSession.getSessionToken(), null, paramMap, new ResponseCallback() {

            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                boolean success = false;

                try {
                    String str = response.body().string();
                    // Success needs all three: a non-null body, HTTP 200 and a JSON status of
                    // exactly ok. A parse error is caught and counts as failure.
                    if (str != null && response.code() == 200) {
                        JSONObject jSONObject1 = new JSONObject(str);
                        String statusText = jSONObject1.optString("status");
                        success = "ok".equals(statusText);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Both outcomes go through postIfAlive so the toasts and the listener run on the
                // UI thread.
                if(success){
                    postIfAlive(QQSelectDialog.this, () ->showSuccess());
                }else{
                    postIfAlive(QQSelectDialog.this, () ->showFailure());
                }
            }

            private void showSuccess() {
                resultListener.onStatus(1);
                CommonUtils.showToast(R.string.completed);
            }

            // A non-ok reply shows a warning toast, while a transport failure below shows an error
            // toast; both report -1.
            private void showFailure() {
                CommonUtils.showWarningToast(R.string.network_error);
                resultListener.onStatus(-1);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtils.error("response", e.getMessage());
                postIfAlive(QQSelectDialog.this, () ->showNetworkError());
            }

            private void showNetworkError(){
                CommonUtils.showErrorToast(R.string.network_error);
                resultListener.onStatus(-1);
            }
        });
    }

    @Override
    public void show() {
        // Logging comes after super.show(), so the entry is written only if showing did not throw.
        super.show();
        LogUtils.info("MyApp", "Log create and showDialog: " + getClass().getSimpleName());
    }

    /**
     * Static wrappers around the instance method and field, usable from code that holds only a
     * dialog reference.
     */
    public static void postIfAlive(QQSelectDialog dialog, Runnable runnable) {
        dialog.runIfAlive(runnable);
    }

    public static StatusListener getResultListener(QQSelectDialog dialog) {
        return dialog.resultListener;
    }
}
