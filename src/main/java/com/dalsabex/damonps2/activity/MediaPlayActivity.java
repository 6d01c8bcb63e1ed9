/*
 * Shows one recorded image or video passed in the launching Intent and offers share, open-with,
 * upload, save and delete actions for it. initViews reads the VideoItem extra and closes the
 * screen when the file is missing or too small. For an image it loads a MediaStore or file Uri
 * into an ImageView. For a video it wires UniversalVideoView to its controller and schedules
 * playback. seekPosition links the lifecycle methods, which pause, resume and stop the video, to
 * the completion handler, which replays from it. finish() is overridden so the caller always
 * receives result code 139 with action "delete".
 */
package com.dalsabex.damonps2.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.uiUtils.universalvideoview.UniversalMediaController;
import com.dalsabex.damonps2.uiUtils.universalvideoview.UniversalVideoView;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;

import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.LogUtil;
import unnamed.MediaTypes;
import unnamed.ShareTool;
import unnamed.VideoItem;

public class MediaPlayActivity extends BaseActivity {

    private static final String LOG_TAG = "MediaPlayActivity";
    /**
     * Bundle key for seekPosition. onSaveInstanceState writes it and onRestoreInstanceState reads
     * it, only for video media.
     */
    private static final String KEY_VIDEO_POSITION = "SEEK_POSITION_KEY";
    public UniversalVideoView videoView;
    public UniversalMediaController mediaController;
    public View videoLayout;
    /**
     * Static flag that gates the save button's action. It is shared by every instance of this
     * activity and starts as false, so save does nothing until something sets it.
     */
    public static boolean saveEnabled = false;

    public ShareTool shareTool;
    public ImageView imageView;
    public TextView titleText;
    public TextView infoText;
    public ProgressBar progressBar;

    public LinearLayoutCompat infoLayout;

    public String mediaTitle;
    public String mediaType;
    public String mediaPath;
    public VideoItem recordInfo;
    public TextView uploadButton;
    public TextView shareButton;
    public TextView openButton;
    public TextView saveButton;
    public TextView deleteButton;

    /**
     * Playback position in milliseconds used by resumeDelayed. onPause captures it and
     * onRestoreInstanceState restores it; it is 0 on a fresh start, so playback begins at the
     * start.
     */
    public int seekPosition = 0;
    /**
     * Mirrors the video view's fullscreen state as reported by onFullscreenChanged. onBackPressed
     * reads it to decide between leaving fullscreen and leaving the screen.
     */
    public boolean fullscreen;
    public Context context;
    public boolean isReady = false;
    public boolean uploadBlocked = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_mediaplay);
        initViews();
    }

    /**
     * Reads the intent extras and fills the views. It returns after finish() at two checks, so
     * later fields such as shareTool and videoView stay null on those paths.
     */
    public void initViews() {
        mediaTitle = getIntent().getStringExtra("media_title");
        recordInfo = (VideoItem)getIntent().getSerializableExtra("record_info");
        if(recordInfo == null){
            finish();
            return;
        }

        mediaType = recordInfo.mediaType;
        mediaPath = recordInfo.path;

        File file = new File(recordInfo.path);
        // Files of 1024 bytes or less count as unusable. A 1024-byte file is rejected, while a
        // 1025-byte file is shown.
        if(!file.exists() || file.length() <= 1024){
            AppUtils2.showToastRes(R.string.share_no_file);
            finish();
            return;
        }

        titleText = findViewById(R.id.media_play_title);

        infoText = findViewById(R.id.media_play_info_tv);
        progressBar = findViewById(R.id.media_play_info_progress);
        infoLayout = (LinearLayoutCompat)findViewById(R.id.media_play_info_layout);

        uploadButton = findViewById(R.id.btn_media_play_upload);

        shareButton = findViewById(R.id.btn_media_play_share);
        openButton = findViewById(R.id.btn_media_play_open);
        saveButton = findViewById(R.id.btn_media_save);
        saveButton.setVisibility(View.GONE);
        deleteButton = findViewById(R.id.btn_media_delete);
        Configuration configuration = getResources().getConfiguration();
        // Runs after all five buttons are looked up above, because updateButtonsForOrientation
        // sets text on each of them.
        updateButtonsForOrientation(configuration);

        if(mediaTitle == null || mediaTitle.isEmpty()){
            mediaTitle = getResources().getString(R.string.app_name);
        }
        titleText.setText(mediaTitle);

        if(MediaTypes.IMAGE_TYPE.equals(mediaType)){
            infoLayout.setVisibility(View.GONE);

            uploadButton.setVisibility(View.GONE);
            imageView = findViewById(R.id.media_play_image);
            imageView.setVisibility(View.VISIBLE);
            if(videoLayout != null){
                videoLayout.setVisibility(View.INVISIBLE);
            }
            // A non-video type skips the video branch of getMediaUri, so the image resolves to a
            // MediaStore id Uri, an inserted row on older SDKs, or a plain file Uri.
            Uri uri = getMediaUri(mediaPath, MediaTypes.IMAGE_TYPE);
            imageView.setImageURI(uri);
        }else{
            infoLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            new PlayThread(recordInfo).start();

            videoLayout = findViewById(R.id.layout_media_play_video);
            videoLayout.setVisibility(View.VISIBLE);
            videoView = (UniversalVideoView)findViewById(R.id.media_play_videoView);

            if(imageView != null){
                imageView.setVisibility(View.INVISIBLE);
            }
            mediaController = (UniversalMediaController)findViewById(R.id.media_play_media_controller);
            videoView.setMediaController(mediaController);

            videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onFullscreenChanged(boolean isFullscreen) {
                    fullscreen = isFullscreen;
                    // Both entering and leaving fullscreen set the layout to MATCH_PARENT in both
                    // dimensions.
                    ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayout.setLayoutParams(layoutParams);
                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) {
                    LogUtil.logDebug(LOG_TAG,"onPause UniversalVideoView callback");
                }

                @Override
                public void onStart(MediaPlayer mediaPlayer) {
                    LogUtil.logDebug(LOG_TAG,"onStart UniversalVideoView callback");
                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {
                    LogUtil.logDebug(LOG_TAG,"onBufferingEnd UniversalVideoView callback");
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {
                    LogUtil.logDebug(LOG_TAG,"onBufferingStart UniversalVideoView callback");
                }
            });
            // When a clip ends, playback restarts from seekPosition, so the video keeps looping
            // from that point.
            videoView.setOnCompletionListener(this::onVideoCompletion);

            // Posting the source setup puts it on the view's message queue ahead of the 800 ms
            // delayed resume. The URI is therefore set before the seek and start run.
            videoView.post(this::setVideoSource);
            resumeDelayed(seekPosition);
        }

        if(AppConfig.isDemoBuild()){
            findViewById(R.id.btn_media_play_share).setVisibility(View.GONE);
        }

        shareTool = new ShareTool(this);

    }

    public final Uri getMediaUri(String path, String mediaType) {
        Uri uri = null;

        if(MediaTypes.VIDEO_TYPE.equals(mediaType)){
            uri = getVideoUriByPath(this, path);
            if( uri == null){
                uri = insertVideo(path);
            }
        }
        else if(MediaTypes.IMAGE_TYPE.equals(mediaType)){
            uri = getImageUriByPath(path);
            if( uri == null){
                if(Build.VERSION.SDK_INT <= 26){
                    uri = insertImage(path);
                }
            }
        }

        if(uri == null){
            uri = Uri.fromFile(new File(path));
        }

        return uri;
    }

    /**
     * Returns null when queryVideoId reports -1, meaning no MediaStore row matches the path.
     * Otherwise it appends the id to the external video content Uri.
     */
    public final Uri getVideoUriByPath(Activity activity, String videoAbsolutePath)
    {
        int id = queryVideoId(activity, videoAbsolutePath);
        if(id == -1){
            return null;
        }
        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        return uri;
    }

    private Uri getImageUriByPath(String imagePath) {
        // managedQuery hands the cursor's lifecycle to the activity, so it is not closed here.
        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.ImageColumns.DATA + "=?", new String[]{imagePath}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        if (idColumn < 0) {
            return null;
        }
        // Takes the _ID of the first matching row. Rows after it are ignored.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(idColumn)));
    }

    /**
     * Looks up the MediaStore video id whose DATA column equals the absolute path. It walks every
     * matching row, so the last one wins. It returns -1 when the cursor is null or no row matches.
     */
    public final int queryVideoId(Activity activity, String videoAbsolutePath )
    {
        int videoId = -1;
        String[] videoColumn = { MediaStore.Video.Media._ID,  //id
                MediaStore.Video.Media.DATA,   //视频路径
                MediaStore.Video.Media.TITLE,  //视频标题
                MediaStore.Video.Media.MIME_TYPE,//视频类型
                MediaStore.Video.Media.DISPLAY_NAME //视频名字
        };

        Cursor mCursor = activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumn,
                MediaStore.Images.ImageColumns.DATA+"=?", new String[]{videoAbsolutePath}, null);

        if (mCursor == null)
        {
            return videoId;
        }

        if (mCursor.moveToFirst())
        {
            do
            {
                int idColumn = mCursor.getColumnIndex(MediaStore.Video.Media._ID);
                if(idColumn >= 0)
                {
                    videoId = mCursor.getInt(idColumn);
                }
            }
            while (mCursor.moveToNext());
        }
        return videoId;
    }

    public final boolean deleteImageByPath(Activity activity, String imagePath)
    {
        ContentResolver resolver = activity.getContentResolver();
        String where = MediaStore.Images.ImageColumns.DATA + "=?";
        String[] selectionArgs = {imagePath};
        int ret = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, selectionArgs);
        // Any count of zero or more yields true, so a path with no matching row still reports
        // success.
        return (ret >= 0);
    }

    /**
     * Registers the path in the external images table with the current time in seconds as
     * DATE_ADDED. It returns the new row's Uri, or whatever insert returns on failure.
     */
    public final Uri insertImage(String path){
        ContentValues values = new ContentValues(4);
        long timeStamp = System.currentTimeMillis()/1000;
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timeStamp);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        Context context = MyApp.getContext();
        ContentResolver cr = context.getContentResolver();
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;

    }

    /**
     * Registers the path in the external video table the same way insertImage does for images. It
     * is used by getMediaUri when queryVideoId finds no row.
     */
    public final Uri insertVideo(String path) {
        ContentValues values = new ContentValues(4);
        long timeStamp = System.currentTimeMillis()/1000;
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, timeStamp);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/*");
        values.put(MediaStore.Video.VideoColumns.DATA, path);

        Context context = MyApp.getContext();
        ContentResolver cr = context.getContentResolver();
        Uri uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return uri;

    }

    /**
     * Handler for the title bar's back control. While a video is playing in fullscreen it only
     * switches the controller and view out of fullscreen. In every other case it goes through
     * onBackPressed.
     */
    public final void handleBackPress(){
        if(MediaTypes.VIDEO_TYPE.equals(mediaType)){
            if(videoView == null || !videoView.isVideoPlaying()){
                onBackPressed();
            }else{
                if(mediaController.isFullscreenMode()){
                    mediaController.toggleFullscreenMode();
                    videoView.setFullscreen(false);
                }else{
                    onBackPressed();
                }
            }
        }else{
            onBackPressed();
        }
    }

    public final void setVideoSource(){

        Uri uri = null;
        try{
            // Tries a file Uri first. If building or setting it throws, the catch passes the raw
            // path instead.
            uri = Uri.fromFile(new File(mediaPath));

            videoView.setVideoURI(uri);
        }catch (Exception e){
            e.printStackTrace();
            videoView.setVideoPath(mediaPath);
        }
        // Focus is requested on both paths, so the video view receives key events after the source
        // is set.
        videoView.requestFocus();
    }

    public final void onVideoCompletion(MediaPlayer mp) {
        LogUtil.logDebug(LOG_TAG, "onCompletion ");
        resumeDelayed(seekPosition);
    }

    // Seeks to the position and starts playback after a short delay
    public final void resumeDelayed(final int position) {
        videoView.postDelayed(()->resumePlayback(position), 800);
    }


    /**
     * Must run after the source is set, since it seeks and starts the view. refreshPlayState then
     * updates the controller's play/pause display.
     */
    public final void resumePlayback(int position) {
        videoView.seekToPosition(position);
        videoView.start();
        mediaController.refreshPlayState();
    }

    public final void startUpload() {

    }

    public final void openWithApp(String packageName){
        try {
            File file = new File(mediaPath);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = MediaTypes.IMAGE_TYPE.equals(mediaType)?"image/*":"video/*";
            String title = MediaTypes.IMAGE_TYPE.equals(mediaType)?getResources().getString(R.string.share_this_photo_with):getResources().getString(R.string.share_this_video_with);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri urifile;
            urifile = FileProvider.getUriForFile(context, "com.dalsabex.damonps2.free.fileprovider", file);
            intent.setDataAndType(urifile, type);

            if(packageName != null){
                grantUriPermission(packageName, urifile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            if(packageName != null){
                intent.setPackage(packageName);
                startActivity(intent);
            }else{
                Intent wrapperIntent = Intent.createChooser(intent, title);

                if(wrapperIntent != null && wrapperIntent.resolveActivity(getPackageManager()) != null){
                    wrapperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(wrapperIntent);
                }else{
                    AppUtils2.showToastRes(R.string.open_failed);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            AppUtils2.showToastRes(R.string.open_failed);
        }
    }

    /**
     * Logs the status, resource id, ratio, speed text and error code as a warning, and always
     * returns 1.
     */
    public int callBack(int status, String downloadSpeed, float ratio, int resId, int reqId) {
        LogUtil.logWarning("callBack", String.format("上传状态：%s, 资源：%d，下载百分比 %.2f%%，速度/剩余流量：%s，错误码：%d",
                status, resId, ratio, downloadSpeed, reqId));
        return 1;
    }

    @Override
    public void onBackPressed() {
        // Back in fullscreen video only leaves fullscreen and keeps the screen open.
        if(MediaTypes.VIDEO_TYPE.equals(mediaType) && videoView != null && fullscreen){
            videoView.setFullscreen(false);
            return;
        }
        if(MediaTypes.IMAGE_TYPE.equals(mediaType)){
            // For images, backing out deletes the file at mediaPath before the screen closes.
            new File(mediaPath).delete();
        }
        setDeleteResult();
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores seekPosition, the position captured by the last onPause, rather than the live
        // position that is logged.
        if(MediaTypes.VIDEO_TYPE.equals(mediaType) && videoView != null){
            LogUtil.logDebug(LOG_TAG, "onSaveInstanceState Position=" + videoView.getCurrentPosition());
            outState.putInt(KEY_VIDEO_POSITION, seekPosition);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(MediaTypes.VIDEO_TYPE.equals(mediaType)){
            // getInt returns 0 when the key is absent. mediaType is already set here because
            // initViews runs in onCreate, before the state is restored.
            seekPosition = savedInstanceState.getInt(KEY_VIDEO_POSITION);
            LogUtil.logDebug(LOG_TAG, "onRestoreInstanceState Position=" + seekPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logDebug(LOG_TAG,"onPause ");
        // Saves the position and pauses only when the video is actually playing, so a paused video
        // keeps its earlier seekPosition.
        if(MediaTypes.VIDEO_TYPE.equals(mediaType)) {
            if (videoView != null && videoView.isVideoPlaying()) {
                seekPosition = videoView.getCurrentPosition();
                LogUtil.logDebug(LOG_TAG,"onPause mSeekPosition=" + seekPosition);
                videoView.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(MediaTypes.VIDEO_TYPE.equals(mediaType)) {
            // Restarts a video that is not playing, takes its current position as seekPosition,
            // and shows the controller.
            if (videoView != null && !videoView.isVideoPlaying()) {
                seekPosition = videoView.getCurrentPosition();
                LogUtil.logDebug(LOG_TAG,"onPause mSeekPosition=" + seekPosition);
                videoView.start();
                mediaController.showController(0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(MediaTypes.VIDEO_TYPE.equals(mediaType)) {
            if (videoView != null && videoView.isVideoPlaying()) {
                videoView.stopVideo();
            }
        }
    }

    /**
     * Routes clicks by view id to back, share, upload, open-with, delete and save. Ids that match
     * nothing are ignored.
     */
    public void buttonClick(View view){
        if(view.getId() == R.id.media_play_title_back){
            handleBackPress();
        } else if(view.getId() == R.id.btn_media_play_share){
            shareTool.setShareInfo(mediaType, mediaPath, mediaTitle).openShareMenu();
        } else if(view.getId() == R.id.btn_media_play_upload){
            // Upload proceeds only for video media, a logged-in user and uploadBlocked false. A
            // network type of 0 then stops it with a no-network toast.
            if(!mediaType.equals(MediaTypes.VIDEO_TYPE) || !AppUtils2.ensureLoggedIn(this) || uploadBlocked){
                return;
            }
            if(AppUtils2.getNetworkType() == 0){
                AppUtils2.showToastRes(R.string.NoNetwork);
                return;
            }

            startUpload();
        } else if (view.getId() == R.id.btn_media_play_open){
            openWithApp(null);
        } else if (view.getId() == R.id.btn_media_delete) {
            // The file and its MediaStore image row are removed and a toast is shown. finish()
            // runs even when a step throws.
            try {
                new File(mediaPath).delete();
                deleteImageByPath(this, mediaPath);
                AppUtils2.showToastRes(R.string.share_delete_message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else if (view.getId() == R.id.btn_media_save) {
            if(saveEnabled){
                AppUtils2.showShortToast(getResources().getString(R.string.share_save_message) + mediaPath);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards results to shareTool. Exceptions are caught and logged so a failing share
            // result cannot crash the activity.
            shareTool.handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers runs where initViews called finish() before shareTool was created.
        if(shareTool != null){
            shareTool.release2();
        }
    }

    public class PlayThread extends Thread{
        public VideoItem recordInfo;
        public PlayThread(VideoItem recordInfo){
            this.recordInfo = recordInfo;
        }

        @Override
        public void run() {
            super.run();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateButtonsForOrientation(newConfig);
    }

    /**
     * Portrait clears all five button labels and landscape sets them from string resources. Any
     * other orientation leaves them unchanged.
     */
    public final void updateButtonsForOrientation(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            uploadButton.setText("");
            shareButton.setText("");
            openButton.setText("");
            saveButton.setText("");
            deleteButton.setText("");
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            uploadButton.setText(R.string.upload);
            shareButton.setText(R.string.share_by_share);
            openButton.setText(R.string.share_open_by_others);
            saveButton.setText(R.string.share_save2exit);
            deleteButton.setText(R.string.share_delete);
        }
    }

    /**
     * Always reports action "delete" with result code 139, whatever button or path closed the
     * screen.
     */
    public final void setDeleteResult(){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("action", "delete");
        setResult(139, resultIntent);
    }

    @Override
    public void finish() {
        setDeleteResult();
        super.finish();
    }
}
