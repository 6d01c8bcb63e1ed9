package unnamed;

/**
 * 名: ProgressCallback
 * 用: 一个回调接口，用于报告加载或处理的进度。
 */
public interface ProgressCallback {

    /**
     * percent is passed alongside the raw currentSize and totalSize counts.
     */
    void onUpdate(int index, String packageName, float percent, int currentSize, int totalSize);

}
