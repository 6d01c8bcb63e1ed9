/*
 * Adds a name accessor to a declaration container that also holds annotations.
 */
package unnamed;

public interface NamedReflectable extends DeclarationContainer, AnnotationHolder {
    String getName();
}
