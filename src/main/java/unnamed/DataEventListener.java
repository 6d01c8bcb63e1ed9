/*
 * Receives an ApiResult with an accompanying data object; extends FilterBase.
 */
package unnamed;

public interface DataEventListener extends FilterBase {
    void onEvent(ApiResult apiResult, Object data);
}
