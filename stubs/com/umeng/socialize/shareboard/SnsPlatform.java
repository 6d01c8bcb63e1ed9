// Stand-in for the umeng share SDK (com.umeng.socialize.shareboard.SnsPlatform): only the members this app calls.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** One entry on the share board: a platform, or a custom button (platform null). */
public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
    public String mIcon;
    public String mGrayIcon;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(String showWord, String keyword, String icon, String grayIcon, SHARE_MEDIA platform) {
        this.mShowWord = showWord;
        this.mKeyword = keyword;
        this.mIcon = icon;
        this.mGrayIcon = grayIcon;
        this.mPlatform = platform;
    }
}
