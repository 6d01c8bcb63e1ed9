package com.dalsabex.damonps2.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.widget.TextView;

import com.dalsabex.damonps2.AppHost;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.MediaPlayActivity;
import com.dalsabex.damonps2.utils.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.RecordController;
import unnamed.VideoItem;

/**
 * A screen recording made in a game is kept in the record folder and opens in MediaPlayActivity.
 * RecordController is driven directly, as EmuActivity's toggleScreenRecording drives it: frames copied from the
 * game surface (800x600 RGB_565) are queued, the recording starts, runs and stops, and the finished item is opened
 * as EmuActivity opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingTest {

    /** The device's H.264 encoder takes a whole 800x600 YUV 4:2:0 frame per input buffer. */
    static final int FRAME_BYTES = 800 * 600 * 3 / 2;

    /** The game's activity, on a device that grants storage and has the encoder. */
    static Activity recordingGame() {
        AppHost.grantDevicePermissions();
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(FRAME_BYTES, FRAME_BYTES, (in, out) -> out.put(in)));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The recorder as the game sets it up; a finished recording's state and item are kept. */
    static RecordController recorder(Activity game, int[] state, AtomicReference<VideoItem> finished) {
        return RecordController.getInstance().setActivity(game).setFileNamePrefix("SLUS-20312")
                .setCallback(new RecordController.RecordingCallback() {
                    public void onStarted() {
                    }

                    public void onStopped() {
                    }

                    public void onSegmentReady(int recState, VideoItem item) {
                        state[0] = recState;
                        finished.set(item);
                    }

                    public void onPaused() {
                    }
                });
    }

    static void queueFrame(RecordController recorder, int shade) throws InterruptedException {
        Bitmap frame = Bitmap.createBitmap(800, 600, Bitmap.Config.RGB_565);
        frame.eraseColor(Color.rgb(shade, 80, 160));
        recorder.enqueueBitmap(frame);
    }

    @Test
    public void recordingIsListedAndOpensInMediaPlayActivity() throws Exception {
        Activity game = recordingGame();
        AtomicReference<VideoItem> finished = new AtomicReference<>();
        int[] state = {1};
        RecordController recorder = recorder(game, state, finished);
        recorder.startRecording();
        assertFalse("waits for frames", RecordController.recording);
        for (int i = 0; i < 3; i++) {
            queueFrame(recorder, i);
        }
        recorder.startRecording();
        assertTrue(RecordController.recording);
        for (int i = 0; i < 5; i++) {
            queueFrame(recorder, 40 * i);
            AppHost.settle(() -> false, 40);
        }
        recorder.stopRecording();
        assertTrue(AppHost.settle(() -> finished.get() != null, 10000));
        assertEquals("recorded", 0, state[0]);

        VideoItem item = finished.get();
        File file = new File(item.path);
        File[] listed = new File(MyApp.getRecordDir()).listFiles();
        assertTrue(Arrays.asList(listed).contains(file));
        assertTrue(file.getName().startsWith("SLUS-20312_") && file.getName().endsWith(".mp4"));
        assertTrue("holds the game's frames", file.length() > FRAME_BYTES);

        Intent open = new Intent(game, MediaPlayActivity.class).putExtra("record_info", item).putExtra("media_title", "Game X");
        MediaPlayActivity player = (MediaPlayActivity) AppHost.start(open).get();
        AppHost.settle(() -> false, 1000);
        AppHost.screenshot(player.getWindow().getDecorView(), "record-mediaplay");
        assertFalse(player.isFinishing());
        assertEquals("Game X", ((TextView) player.findViewById(R.id.media_play_title)).getText().toString());
        assertEquals("file://" + file.getAbsolutePath(), shadowOf(player.videoView).getVideoURIString());
        assertTrue(player.videoView.isVideoPlaying());
    }

    /** The game is paused while recording (the recorder is paused), then the user stops: the recording is kept. */
    @Test
    public void stopWhilePausedKeepsRecording() throws Exception {
        AtomicReference<VideoItem> finished = new AtomicReference<>();
        RecordController recorder = recorder(recordingGame(), new int[1], finished);
        for (int i = 0; i < 3; i++) {
            queueFrame(recorder, i);
        }
        recorder.startRecording();
        for (int i = 0; i < 5; i++) {
            queueFrame(recorder, 40 * i);
            AppHost.settle(() -> false, 40);
        }
        assertTrue(AppHost.settle(() -> recorder.getBitmapQueueSize() == 0, 5000));
        recorder.updatePaused(true); // as EmuActivity does when the game pauses
        AppHost.settle(() -> false, 200);
        recorder.stopRecording();
        assertTrue(AppHost.settle(() -> finished.get() != null, 10000));
        File file = new File(finished.get().path);
        assertTrue(file.isFile() && file.length() > FRAME_BYTES);
    }
}
