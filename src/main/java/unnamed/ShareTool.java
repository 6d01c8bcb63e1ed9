/*
 * Wraps the Umeng share SDK for one Activity. setShareInfo stores a media type, a file path (kept
 * in shareSubject) and a title. openShareMenu then opens a share board whose platforms depend on
 * the region code, and clicks on that board go to shareBoardListener. That listener builds an
 * image from the file, shares it to the clicked platform and reports the outcome as toasts through
 * shareListener. shareVideo is a separate path that shares a remote video with no result callback.
 * handleActivityResult and release2 pass the host activity's results and teardown on to the SDK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

public class ShareTool {

    /**
     * Host for every ShareAction and SDK lookup; handleActivityResult and release2 do nothing
     * while it is null.
     */
    public Activity activity;

    // Media type of the share (image or video)
    public String filePath;

    /**
     * Used as the share text and video title in shareVideo, and formatted into the image share
     * message.
     */
    public String shareTitle;
    /**
     * Read by getFilePath, so this field, not filePath, holds the path of the file that
     * shareBoardListener shares.
     */
    public String shareSubject;

    /**
     * Marks Tencent permission as granted up front; setShareInfo and openShareMenu repeat the call
     * before each share.
     */
    public ShareTool(Activity activity) {
        this.activity = activity;
        Tencent.setIsPermissionGranted(true);
    }


    /**
     * Builds a video share from remote URLs and opens the board for the region. The description
     * formats the app's message resource with the user's nickname, shareTitle and the app name. No
     * callback is set, so the user sees no toast on this path.
     */
    public void shareVideo(String videoImgUrl, String videoUrl, int videoType) {
        LogUtil.logInfo("videoUrlvideoUrl :  ", videoUrl);
        // The thumbnail is loaded from videoImgUrl and uses the SCALE compress style when the SDK
        // shrinks it.
        UMImage image = new UMImage(activity, videoImgUrl);
        //压缩格式设置
        image.compressStyle = UMImage.CompressStyle.SCALE;

        UMVideo video = new UMVideo(videoUrl);
        video.setTitle(shareTitle);//视频的标题
        video.setThumb(image);//视频的缩略图
        video.setDescription(String.format(activity.getString(R.string.share_damon_title_message), MyApp.Companion.getUserNickName(), shareTitle, activity.getString(R.string.app_name)));

        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.MORE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
        };
        SHARE_MEDIA[] displaylistinter = new SHARE_MEDIA[]{
                SHARE_MEDIA.MORE,
                SHARE_MEDIA.FACEBOOK,
                SHARE_MEDIA.FACEBOOK_MESSAGER,
                SHARE_MEDIA.INSTAGRAM,
        };

        // Region "CN" shows the domestic list; any other code, for example "US", gets the
        // Facebook, Messenger and Instagram list.
        if (AppUtils2.getRegionCode(activity).equals("CN")) {
            new ShareAction(activity)
                    .withText(shareTitle)
                    .withMedia(video)
                    .setDisplayList(displaylist)
                    .setCallback(null)
                    .open();
        } else {
            new ShareAction(activity)
                    .withText(shareTitle)
                    .withMedia(video)
                    .setDisplayList(displaylistinter)
                    .setCallback(null)
                    .open();
        }

    }


    public ShareBoardlistener shareBoardListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A click that carries no platform ends here without sharing.
            if (share_media == null) {
                return;
            }
            LogUtil.logWarning("SharedTool", "File path " + getFilePath(ShareTool.this));
            LogUtil.logWarning("SharedTool", "File size " + new File(getFilePath(ShareTool.this)).length());

            // The same file serves as both the image and its thumbnail, and its path comes from
            // shareSubject via getFilePath.
            UMImage image = new UMImage(getActivity(ShareTool.this), new File(getFilePath(ShareTool.this)));
            UMImage thumb = new UMImage(getActivity(ShareTool.this), new File(getFilePath(ShareTool.this)));

            image.setThumb(thumb);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            // Same message format as shareVideo, but the title is read through getShareTitle.
            String shareContent = String.format(getActivity(ShareTool.this).getString(R.string.share_damon_title_message), MyApp.Companion.getUserNickName(), getShareTitle(ShareTool.this), getActivity(ShareTool.this).getString(R.string.app_name));
            // share() sends straight to the clicked platform, and the outcome comes back through
            // shareListener.
            new ShareAction(getActivity(ShareTool.this)).setPlatform(share_media)
                    .withText(shareContent)
                    .withMedia(image)
                    .setCallback(getShareListener(ShareTool.this))
                    .share();
        }
    };


    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.logDebug("SharedTool", "umShareListener  onStart " + share_media.getName());
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Only success uses a string resource; error and cancel show literal toasts.
            AppUtils2.showToastResDuration(R.string.shared_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Logs the platform and message, then prints the stack trace before showing the
            // failure toast.
            LogUtil.logDebug("SharedTool", "umShareListener  onError " + share_media.getName() + "\n" + throwable.getMessage());
            throwable.printStackTrace();
            AppUtils2.showToastText("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.logDebug("SharedTool", "umShareListener  onCancel " + share_media.getName());
            AppUtils2.showToastText("取消了");

        }
    };


    /**
     * Forwards every result, but only while an activity is set. Exceptions
     * from the SDK are caught and logged.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity != null) {
            try {
                UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Must run before openShareMenu, because filePath selects the branch there; with a null or
     * unknown type the menu never opens. Returns this so that openShareMenu can be chained.
     */
    public ShareTool setShareInfo(String filePath, String shareSubject, String shareTitle) {
        this.filePath = filePath;
        this.shareSubject = shareSubject;
        this.shareTitle = shareTitle;
        Tencent.setIsPermissionGranted(true);
        return this;
    }


    /**
     * Static accessors that the anonymous listeners call with ShareTool.this, so they read the
     * fields at click time and see values set after construction.
     */
    public static Activity getActivity(ShareTool shareTool) {
        return shareTool.activity;
    }

    public static String getFilePath(ShareTool shareTool) {
        return shareTool.shareSubject;
    }

    public static String getShareTitle(ShareTool shareTool) {
        return shareTool.shareTitle;
    }

    public static UMShareListener getShareListener(ShareTool shareTool) {
        return shareTool.shareListener;
    }

    public void release2() {
        if (activity != null) {
            // Frees the SDK state tied to this activity.
            UMShareAPI.get(activity).release();
        }
    }

    public void openShareMenu() {


        LogUtil.logDebug("SharedTool", "openShareMenu ");

        Tencent.setIsPermissionGranted(true);
        // The constant-first equals keeps a null filePath from throwing; it simply matches neither
        // branch.
        if (MediaTypes.IMAGE_TYPE.equals(filePath)) {//分享图片

            ShareAction shareAction = new ShareAction(activity);


            // The authority is the package name plus ".fileprovider", so a package com.example.app
            // gives com.example.app.fileprovider. It is registered for the QQ, WX and Sina
            // platforms before the board opens.
            String providerName = MyApp.getContext().getPackageName() + ".fileprovider";
            PlatformConfig.setQQFileProvider(providerName);
            PlatformConfig.setWXFileProvider(providerName);
            PlatformConfig.setSinaFileProvider(providerName);

            if (AppUtils2.getRegionCode(activity).equals("CN")) {
                shareAction.setDisplayList(SHARE_MEDIA.MORE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA
                );
            } else {//国外版本
                // Outside CN, a custom YouTube button is added beside the standard list.
                shareAction.setDisplayList(SHARE_MEDIA.MORE,
                        SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.FACEBOOK_MESSAGER,
                        SHARE_MEDIA.INSTAGRAM
                ).addButton("YouTube", "YouTube", "icon_app_youtube", "icon_app_youtube")
                ;
            }
            shareAction.setShareboardclickCallback(shareBoardListener);

            shareAction.open();


        } else if (MediaTypes.VIDEO_TYPE.equals(filePath)) {
            // The video board has no display list, only custom buttons: QQ for CN, and YouTube,
            // Facebook and QQ elsewhere.
            ShareAction shareAction = new ShareAction(activity);

            if (AppUtils2.getRegionCode(activity).equals("CN")) {
                shareAction
                        .addButton("QQ", "QQ", "umeng_socialize_qq", "umeng_socialize_qq");
            } else {//国外版本
                shareAction
                        .addButton("YouTube", "YouTube", "icon_app_youtube", "icon_app_youtube")
                        .addButton("Facebook", "Facebook", "umeng_socialize_facebook", "umeng_socialize_facebook")
                        .addButton("QQ", "QQ", "umeng_socialize_qq", "umeng_socialize_qq");
            }
            // Clicks reach the same listener as the image board, which shares the file at
            // shareSubject as an image.
            shareAction.setShareboardclickCallback(shareBoardListener);

            shareAction.open();
        }

    }

}
