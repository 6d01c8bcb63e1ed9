/*
 * Shows a dialog listing the .mp4 files in "video_to_upload" under MyApp.getExternalDir(), sorted
 * by name. Tapping a row starts a background thread that reads the video's metadata and MD5 and
 * stores code, frame count and fps on the item. That thread then refreshes the row on the UI
 * thread and starts the upload through AppUtils2.uploadVideoAsync. UI changes from that thread go
 * only through runOnUiThread. Back and outside taps don't cancel the dialog; the close button
 * cancels it only while allowClose is false.
 */
package unnamed;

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

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoSelectDialog extends Dialog {
    public Activity activity;
    public TextView titleView;
    public ListView listView;
    public RelativeLayout progressLayout;
    public TextView progressText;
    public File uploadDir;
    public VideoListAdapter adapter;
    public boolean allowClose = false;
    public VideoSelectDialog(Activity activity) {
        super(activity, R.style.UpdateDialog);
        // Set before the adapter is built, because the VideoListAdapter constructor lists this
        // folder.
        uploadDir = new File(MyApp.getExternalDir(), "video_to_upload");
        this.activity = activity;
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress_select, null);
        setContentView(view);
        applyWindowSize(activity);
        setCancelable(false);

        titleView = (TextView) view.findViewById(R.id.select_dialog_title);
        listView = (ListView) view.findViewById(R.id.select_dialog_listview);
        progressLayout = (RelativeLayout) view.findViewById(R.id.select_dialog_progress_layout);
        progressText = (TextView) view.findViewById(R.id.select_dialog_progress_text);
        titleView.setText("选择视频，点击上传");
        // File.list returns null for a missing directory, so the folder is created before the
        // adapter reads it.
        if(!uploadDir.exists())
        {
            uploadDir.mkdirs();
        }

        adapter = new VideoListAdapter(activity);
        listView.setOnItemClickListener((adapterView, view1, i, l) -> onItemClicked(adapterView, view1, i ,l));
        listView.setAdapter(adapter);
        findViewById(R.id.select_dialog_close).setOnClickListener(v -> onCloseClicked(v));
    }

    /**
     * Sizes the window to 90% of screen width and 80% of height, e.g. 1080x1920 pixels gives
     * 972x1536.
     */
    public final void applyWindowSize(Context context)
    {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.9f);
        lp.height = (int) (d.heightPixels * 0.8f);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public final void onCloseClicked(View v)
    {
        if(!allowClose) {
            this.cancel();
        }
    }

    public final void onItemClicked(AdapterView<?> parent, android.view.View v, int position, long id)
    {
        VideoItem item = adapter.getItem(position);
        // Metadata reading and hashing run off the UI thread. Each tap starts its own thread, so
        // repeated taps run in parallel.
        new Thread(() -> loadVideoMetadata(item)).start();
    }

    /**
     * Touches views directly, so it must run on the UI thread; background code calls
     * showProgressOnUi instead.
     */
    public final void showProgress(boolean show, String msg)
    {
        if(show) {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText(msg);
        }else{
            progressLayout.setVisibility(View.GONE);
        }
    }

    public final void updateItem(VideoItem item)
    {
        adapter.replaceItem(item);
    }
    public void showProgressOnUi(boolean show, String msg) {
        activity.runOnUiThread(() -> showProgress(show, msg));
    }

    /**
     * Runs on the caller's thread, and UI changes go through runOnUiThread. fps divides frames by
     * whole seconds: 900 frames over 30500 ms gives 900/30 = 30. The code drops the first two and
     * last four characters of the file name: "v_12345.mp4" gives "12345". Progress is hidden only
     * on IOException or a runtime exception.
     */
    public final void loadVideoMetadata(VideoItem item)
    {
        showProgressOnUi(true, "准备中...");
        String videoPath = item.path;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String trackCount = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS);
            String frameCount = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            String md5 = Md5Utils.computeFileMd5(videoPath);
            long duration = Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // A duration under 1000 ms makes the divisor zero. The ArithmeticException, like the
            // NumberFormatException from a null metadata value, is a RuntimeException and lands in
            // the catch below.
            long fps = (Long.valueOf(frameCount)) / (duration / 1000);
            String name = (new File(item.path)).getName();
            item.code = name.substring(2, name.length() - 4);
            item.frameCount = Integer.valueOf(frameCount);
            item.fps = String.valueOf(fps);

            // The row is refreshed before the upload starts, so the list shows the code and fps
            // even if the upload later fails.
            activity.runOnUiThread(() -> updateItem(item));

            AppUtils2.uploadVideoAsync(activity, item.code, md5, videoPath, "", "damoncache", "", String.valueOf(fps));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            showProgressOnUi(false, "");
        } finally {
            // The retriever is released on every path, and any error from release is ignored.
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    public class VideoListAdapter extends BaseAdapter {
        public List<VideoItem> items;
        public LayoutInflater inflater;

        /**
         * Keeps names ending in ".mp4" (case-sensitive), sorts them as strings, and creates each
         * item with an empty code and frame count 0. The empty code is what getView treats as not
         * yet processed.
         */
        public VideoListAdapter(Context context){
            items = new ArrayList<VideoItem>();
            inflater = LayoutInflater.from(context);

            String[] files = uploadDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    return s.endsWith(".mp4");
                }
            });

            List<String> sortedFiles = new ArrayList<>();
            Collections.addAll(sortedFiles, files);
            //sort
            Collections.sort(sortedFiles);
            for(String file : sortedFiles)
            {
                items.add(new VideoItem("", uploadDir + File.separator + file, 0));
            }
        }

        @Override
        public VideoItem getItem(int i) {
            return items.get(i);
        }

        /**
         * indexOf finds the entry through VideoItem.equals. The item sent by loadVideoMetadata is
         * the list's own object, so the copy leaves it unchanged, and notifyDataSetChanged redraws
         * the row.
         */
        public void replaceItem(VideoItem item)
        {
            int index = items.indexOf(item);
            items.get(index).code = item.code;
            items.get(index).frameCount = item.frameCount;
            items.get(index).fps = item.fps;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Views are looked up again on every call, whether the row is new or recycled, and the
            // holder is stored as the tag at the end.
            ViewHolder holder = null;
            VideoItem item = getItem(i);
            if(view == null)
            {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.listitem_bios_select, null);
            }else{
                holder = (ViewHolder)view.getTag();
            }

            holder.imageLayout = (LinearLayout) view.findViewById(R.id.listitem_imglayout);
            holder.imageLayout.setVisibility(View.GONE);

            holder.pathView = (TextView) view.findViewById(R.id.listitem_bios_path);
            // Blank until loadVideoMetadata has set a code, then shows item.toString(); the view
            // below shows the file path.
            holder.pathView.setText(TextUtils.isEmpty(item.code) ? "" : item.toString());
            holder.codeView = (TextView) view.findViewById(R.id.listitem_bios_code);
            holder.codeView.setText(item.path);

            view.setTag(holder);
            return view;
        }
    }
    public class ViewHolder
    {
        public TextView pathView;
        public TextView codeView;
        public LinearLayout imageLayout;
    }
}
