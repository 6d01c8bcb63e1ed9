package unnamed;

/**
 * 广告监听消息
 */
public interface AdEventListener {
    /**
     * 当广告出现错误时调用
     */
    public void onAdError(String message);
    /**
     * 当广告关闭是，通知应用广告关闭
     */
    public void onAdClosed();
}
