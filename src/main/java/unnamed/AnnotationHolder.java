/*
 * Exposes an untyped list of annotations held by the implementing object.
 */
package unnamed;

import java.util.List;

public interface AnnotationHolder {
    List getAnnotations();
}
