/*
 * Callback contract for storing, transforming, releasing and completing a resource.
 */
package unnamed;

public interface ResourceCodec extends Continuation {

  void onStore(Object resource, ErrorCallback callback);

  Object transform(Object resource, Object currentCodec, ErrorCallback completedCodec);

  void onReleased(Object resource);

  void onComplete(ErrorCallback completedCodec);
}
