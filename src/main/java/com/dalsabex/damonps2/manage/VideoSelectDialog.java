/*
 * Lets the user pick an mp4 file from the app's video_to_upload folder and upload it. The adapter
 * lists the folder once, when it is built. Tapping a row starts a worker thread that reads the
 * video's metadata and MD5, derives a display name and an average frame rate, writes them back
 * into the row on the UI thread and hands everything to the upload helper. Because that work runs
 * off the UI thread, view changes go through showProgressOnUi or runOnUiThread. Back and outside
 * taps cannot cancel the dialog; only the close button dismisses it, and only while busy is false.
 */
package com.dalsabex.damonps2.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsabex.damonps2.free.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.Md5Utils;
import unnamed.VideoItem;

public class VideoSelectDialog extends Dialog {

    @BindView(R.id.select_dialog_progress_layout)
    RelativeLayout mProgressBar;
    @BindView(R.id.select_dialog_progress_text)
    TextView mProgressText;
    @BindView(com.umeng.umlink.R.id.select_dialog_listview)
    ListView mVideoListView;

    @BindView(R.id.select_dialog_title)
    TextView dialogTitle;

    public Activity activity;

    public VideoAdapter videoAdapter;
    /**
     * Field initialisers run before the constructor body, so this is set before the adapter reads
     * it.
     */
    public File uploadDir = new File(MyApp.getAppDir(), "video_to_upload");

    public boolean busy;

    public VideoSelectDialog(@NonNull Activity context) {
        super(context, R.style.UpdateDialog);
        activity = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_select, null);
        setContentView(contentView);
        ButterKnife.bind(this);

        applyDialogSize(context);
        // With cancelling disabled, the close button is the only way out.
        setCancelable(false);
        dialogTitle.setText("选择视频，点击上传");

        // The folder is created before the adapter lists it, since File.list returns null for a
        // missing directory and Collections.addAll would then throw.
        if (!uploadDir.exists()) {
            uploadDir.mkdirs();
        }

        videoAdapter = new VideoAdapter(context);

        mVideoListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        mVideoListView.setAdapter(videoAdapter);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoItem video = videoAdapter.getItem(position);
        // Metadata reads and hashing can block, so each tap gets its own thread instead of running
        // on the UI thread.
        new Thread(() -> prepareVideo(video)).start();
    }

    private void onVideoUpdated(VideoItem video) {
        videoAdapter.updateItem(video);
    }

    @OnClick(R.id.select_dialog_close)
    public void onButtonClick(View view) {
        // While busy is true the close button does nothing.
        if (!busy) {
            cancel();
        }
    }

    public class VideoAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public List<VideoItem> videos = new ArrayList<>();


        public VideoAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            // 列出上传目录下的 mp4 文件
            String[] files = uploadDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // endsWith is case-sensitive, so a file ending in .MP4 is not listed.
                    if (name.endsWith(".mp4")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            List<String> fileNames = new ArrayList<>();
            Collections.addAll(fileNames, files);
            // Sorting uses plain string order, so 10.mp4 comes before 9.mp4.
            Collections.sort(fileNames);

            for (String fileName : fileNames) {
                // Each item starts with an empty name, so getView leaves the first line blank
                // until prepareVideo fills the name in.
                videos.add(new VideoItem("", uploadDir + File.separator + fileName, 0));
            }
        }

        @Override
        public VideoItem getItem(int position) {
            return videos.get(position);
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoViewHolder vh;
            View itemView;
            final VideoItem video = getItem(position);
            // A recycled row carries its holder in the tag; a new row gets a fresh holder, which
            // setTag below stores.
            if (convertView == null) {
                vh = new VideoViewHolder();
                itemView = inflater.inflate(R.layout.listitem_bios_select, null);
            } else {
                vh = (VideoViewHolder) convertView.getTag();
                itemView = convertView;
            }

            vh.imageLayout = (LinearLayout) itemView.findViewById(R.id.listitem_imglayout);
            vh.imageLayout.setVisibility(View.GONE);

            vh.pathText = (TextView) itemView.findViewById(R.id.listitem_bios_path);
            vh.pathText.setText(TextUtils.isEmpty(video.name) ? "" : video.toString());

            vh.codeText = (TextView) itemView.findViewById(R.id.listitem_bios_code);
            vh.codeText.setText(video.path);

            itemView.setTag(vh);

            return itemView;
        }

        /**
         * indexOf finds the entry by equals, and the item must be in the list or get(-1) throws.
         * notifyDataSetChanged needs the UI thread, which is why prepareVideo posts through
         * onVideoUpdated.
         */
        public void updateItem(VideoItem video) {
            int index = videos.indexOf(video);
            videos.get(index).name = video.name;
            videos.get(index).frameCount = video.frameCount;
            videos.get(index).frameRate = video.frameRate;

            notifyDataSetChanged();
        }
    }

    public class VideoViewHolder {
        public TextView pathText;
        public TextView codeText;
        public LinearLayout imageLayout;
    }

    public final void prepareVideo(VideoItem video) {
        // Posted rather than set directly because this runs on the worker thread.
        showProgressOnUi(true, "准备中...");
        String path = video.path;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 高度
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 宽度
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS); // 轨道数
            String frameCount = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT); // 帧数
            String md5 = Md5Utils.getFileMd5(path);
            // Long.valueOf throws NumberFormatException when a key is missing and extractMetadata
            // returns null, which lands in the RuntimeException handler. The next statement
            // divides frames by whole seconds: 1800 frames over 61500 ms gives 1800 / 61 = 29. A
            // clip under one second divides by zero and lands there too.
            long duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); // 时长

            // 每秒平均帧数
            long avgFrame = Long.valueOf(frameCount) / Long.valueOf(duration / 1000);
            String save_cnsmd5 = "";
            String save_name = "damoncache";
            String cns_type = "";
            File file = new File(video.path);

            // Removing the first two characters and the four-character suffix turns ab1234.mp4
            // into 1234; a name shorter than six characters throws
            // StringIndexOutOfBoundsException, which is caught below.
            String name = file.getName();
            // 去掉文件名前两位和 ".mp4" 后缀
            video.name = name.substring(2, name.length() - 4);
            video.frameCount = Integer.valueOf(frameCount);
            video.frameRate = String.valueOf(avgFrame);

            // The row is updated before the upload call is made, so the list shows the derived
            // name and rate first.
            activity.runOnUiThread(() -> onVideoUpdated(video));

            CommonUtils.uploadVideo(activity, video.name, md5, path, save_cnsmd5, save_name, cns_type, String.valueOf(avgFrame));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            showProgressOnUi(false, "");
        } finally {
            try {
                // release runs on both paths; its own exception is only logged, so it cannot
                // replace one thrown earlier.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a 1080 by 2340 pixel screen the 0.9 and 0.8 ratios give 972 by 1872.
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

    public void showProgressOnUi(boolean display, String msg) {
        activity.runOnUiThread(() -> {
            showProgress(display, msg);
        });
    }

    /**
     * Hiding uses GONE so the panel gives up its layout space; the text changes only when the
     * panel is shown.
     */
    private void showProgress(boolean display, String text) {
        if (display) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressText.setText(text);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
