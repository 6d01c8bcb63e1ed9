package unnamed;

import java.util.List;

/**
 * Lookups over permission name lists, used when com.hjq.permissions reports a request's result.
 */
public final class PermissionChecker {
    public static boolean containsPermission(List list, String permission) {
        for (Object item : list) {
            if (PermissionUtils.isSamePermission((String) item, permission)) {
                return true;
            }
        }
        return false;
    }
}
