/*
 * Wraps construction of a DelegateLastClassLoader, which searches the given path before its parent
 * loader, with platform boot classes still found first.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaders {
    public static DelegateLastClassLoader create(String external_dir_path, ClassLoader parent) {
        return new DelegateLastClassLoader(external_dir_path, parent);
    }
}
