/*
 * Probes the device's OpenGL ES driver by creating a short-lived EGL pbuffer surface and context,
 * then reading three GL strings. It stores them as glVendor, glVersion and glRenderer, along with
 * the required GL ES version. The version string is then checked for old Qualcomm drivers, and
 * glChecked is set only when every step has run.
 */
package unnamed;

import android.app.ActivityManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.dalsabex.damonps2.utils.MyApp;

public abstract class GlDriverChecker {
    // Flags Qualcomm drivers whose version after "V@" is 139 or lower.
    public static void checkBadDriver(String vendor, String version) {
        int indexOf;
        if (vendor == null || !vendor.contains("Qualcomm")) {
            return;
        }
        // A vendor without "Qualcomm", a null or empty version, or no "V@" marker leaves the
        // preference untouched.
        if (version == null || version.isEmpty() || (indexOf = version.indexOf("V@")) == -1) {
            return;
        }
        String driverVersion = version.substring(indexOf + 2);
        int dotIndex = driverVersion.indexOf(".");
        if (dotIndex != -1 && Integer.valueOf(driverVersion.substring(0, dotIndex)).intValue() <= 139) {
            AppUtils2.putPrefBoolean("BadGPUDriver", true);
            LogUtil.logError("MyEGL", "isBadGPUDriver");
        }
    }

    public static void logGlInfo() {
        // reqGlEsVersion packs the major version into the upper 16 bits and the minor version into
        // the lower 16 bits.
        int glEsVersion = ((ActivityManager) MyApp.getContext().getSystemService("activity")).getDeviceConfigurationInfo().reqGlEsVersion;
        AppUtils2.putPrefInt("GlEsVersion", glEsVersion);
        EGLDisplay display = EGL14.eglGetDisplay(0);
        int[] versionNumbers = new int[2];
        // The major and minor EGL versions go into indexes 0 and 1 of the same array and are not
        // read afterwards.
        EGL14.eglInitialize(display, versionNumbers, 0, versionNumbers, 1);
        int[] configAttribs = {12351, 12430, 12329, 0, 12352, 4, 12339, 1, 12344};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0);
        // One config is requested, and numConfigs reports how many matched; zero releases the
        // display and returns without setting glChecked.
        if (numConfigs[0] == 0) {
            LogUtil.logError("xxx8", "MyEGL failed at eglChooseConfig()");
            EGL14.eglTerminate(display);
            return;
        }
        EGLConfig config = configs[0];
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config, new int[]{12375, 64, 12374, 64, 12344}, 0);
        EGLContext context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, new int[]{12440, 2, 12344}, 0);
        // glGetString needs a current context, so the pbuffer surface and context are made current
        // first.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        String vendor = GLES20.glGetString(7936);
        String glVersion = GLES20.glGetString(7938);
        String renderer = GLES20.glGetString(7937);
        AppUtils2.putPrefString("glVendor", vendor);
        AppUtils2.putPrefString("glVersion", glVersion);
        AppUtils2.putPrefString("glRenderer", renderer);
        EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
        // The context is unbound before the surface and context are destroyed and the display is
        // terminated, so no EGL state stays bound to this thread.
        EGL14.eglMakeCurrent(display, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
        // The hex form shows the packed value, e.g. 0x30002 for ES 3.2.
        LogUtil.logError("MyEGL", "GlEsVersion=" + String.format("0x%x", Integer.valueOf(glEsVersion)));
        LogUtil.logError("MyEGL", "vendor=" + vendor);
        LogUtil.logError("MyEGL", "version=" + glVersion);
        LogUtil.logError("MyEGL", "renderer=" + renderer);
        checkBadDriver(vendor, glVersion);
        AppUtils2.putPrefBoolean("glChecked", true);
    }
}
