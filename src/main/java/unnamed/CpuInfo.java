/*
 * Reports how many processors the Java runtime says are available.
 */
package unnamed;

public abstract class CpuInfo {

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
