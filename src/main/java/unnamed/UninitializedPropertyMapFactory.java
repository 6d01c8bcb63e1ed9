/*
 * Creates a new InspectionCompanion.UninitializedPropertyMapException for view inspection code;
 * the class needs API 29 or newer.
 */
package unnamed;

import android.view.inspector.InspectionCompanion;

public abstract class UninitializedPropertyMapFactory {
    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }
}
