// Stand-in for the umeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA): only the members this app calls.
package com.umeng.socialize.bean;

/**
 * Share targets, each with the package of the app that receives the share (null for the system
 * share sheet).
 */
public enum SHARE_MEDIA {
    MORE("more", null),
    QQ("qq", "com.tencent.mobileqq"),
    QZONE("qzone", "com.tencent.mobileqq"),
    WEIXIN("wxsession", "com.tencent.mm"),
    WEIXIN_CIRCLE("wxtimeline", "com.tencent.mm"),
    SINA("sina", "com.sina.weibo"),
    FACEBOOK("facebook", "com.facebook.katana"),
    FACEBOOK_MESSAGER("facebook_messager", "com.facebook.orca"),
    INSTAGRAM("instagram", "com.instagram.android");

    private final String name;
    private final String packageName;

    SHARE_MEDIA(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    /** The receiving app's package, or null for the system share sheet. */
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return name;
    }
}
