// Stand-in for the umeng share SDK (com.umeng.socialize.ShareAction): only the members this app calls; shares through plain Android send intents.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects text and media, then either opens a share board (open) or shares to one platform
 * (share). MORE uses the system share sheet; any other platform is sent to its app when that app
 * is installed, and reported as an error when it is not.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private String text;
    private UMImage image;
    private UMVideo video;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        this.video = video;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** The platforms on the board, in order; custom buttons added later follow them. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        List<SnsPlatform> custom = new ArrayList<>();
        for (SnsPlatform p : board) {
            if (p.mPlatform == null) {
                custom.add(p);
            }
        }
        board.clear();
        for (SHARE_MEDIA media : platforms) {
            board.add(new SnsPlatform(media.getName(), media.getName(), null, null, media));
        }
        board.addAll(custom);
        return this;
    }

    /** A custom board button; its clicks reach the board listener with no platform. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        board.add(new SnsPlatform(showWord, keyword, icon, grayIcon, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Shows the share board. A pick goes to the board listener when set, otherwise it is shared. */
    public void open() {
        if (board.isEmpty()) {
            setDisplayList(SHARE_MEDIA.values());
        }
        final List<SnsPlatform> entries = new ArrayList<>(board);
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = entries.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> {
                    SnsPlatform picked = entries.get(which);
                    if (boardListener != null) {
                        boardListener.onclick(picked, picked.mPlatform);
                    } else if (picked.mPlatform != null) {
                        setPlatform(picked.mPlatform).share();
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null && platform != null) {
                        callback.onCancel(platform);
                    }
                })
                .show();
    }

    /** Shares to the platform set with setPlatform. */
    public void share() {
        if (platform == null) {
            throw new IllegalStateException("setPlatform must be called before share");
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent send = buildSendIntent();
        try {
            if (platform.getPackageName() == null) {
                activity.startActivity(Intent.createChooser(send, null));
            } else {
                if (!isInstalled(platform.getPackageName())) {
                    if (callback != null) {
                        callback.onError(platform, new Throwable("The " + platform.getName() + " app is not installed"));
                    }
                    return;
                }
                send.setPackage(platform.getPackageName());
                activity.startActivity(send);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            // onResult is reported as soon as the target activity starts, whether or not anything
            // was actually sent. The umeng SDK reports the platform's outcome only after the user
            // comes back from it.
            callback.onResult(platform);
        }
    }

    private Intent buildSendIntent() {
        Intent send = new Intent(Intent.ACTION_SEND);
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            parts.add(text);
        }
        if (video != null) {
            if (!TextUtils.isEmpty(video.getTitle()) && !video.getTitle().equals(text)) {
                parts.add(video.getTitle());
            }
            if (!TextUtils.isEmpty(video.getDescription())) {
                parts.add(video.getDescription());
            }
            if (!TextUtils.isEmpty(video.toUrl())) {
                parts.add(video.toUrl());
            }
        }
        Uri stream = null;
        if (image != null) {
            File file = image.asFileImage();
            String authority = PlatformConfig.fileProvider();
            if (file != null && authority != null) {
                try {
                    stream = FileProvider.getUriForFile(activity, authority, file);
                } catch (IllegalArgumentException e) {
                    // No FileProvider covers the file: the text is still shared.
                    stream = null;
                }
            } else if (!TextUtils.isEmpty(image.toUrl())) {
                // An image given only by URL goes out as a link inside the shared text, not as a
                // picture. The umeng SDK shares the image itself to the platform.
                parts.add(image.toUrl());
            }
        }
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", parts));
        if (stream != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, stream);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        return send;
    }

    private boolean isInstalled(String packageName) {
        return activity.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
