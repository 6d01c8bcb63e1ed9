package unnamed;

import java.util.List;

/**
 * Result of a runtime permission request. all is true when every requested permission was
 * granted; never is true when the system will no longer ask for a denied one.
 */
public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
