// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.cfg.MultiProcessFlag): only the members this app calls.
package com.qq.e.ads.cfg;

public final class MultiProcessFlag {
    private static volatile boolean multiProcess;

    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
