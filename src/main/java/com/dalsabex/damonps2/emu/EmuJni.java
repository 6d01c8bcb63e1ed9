/*
 * Binds Java code to the native damonps2 library, which the static block loads when the class is
 * first initialized, before any native method here can run. Besides the native declarations, only
 * two methods have Java bodies: a fixed table from keyboard and gamepad key codes to button ids,
 * and a compare-then-write wrapper over the native get and set calls. Window lifecycle, save
 * slots, input events, the per-game setup in setMeta and the cheat groups are passed straight to
 * native code.
 */
package com.dalsabex.damonps2.emu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.Surface;

public abstract class EmuJni {
    static {
        // If the library cannot be loaded, this throws UnsatisfiedLinkError, the class fails to
        // initialize, and every later use of EmuJni fails as well.
        System.loadLibrary("damonps2");
    }

    // Maps an Android key code to the emulator's button id, or -1 if the key is not mapped.
    public static int toButtonId(final int keyCode) {
        // A keyboard key and a gamepad button often share one id; for example, KEYCODE_A and
        // KEYCODE_BUTTON_X both give 14. The D-pad gives 8 to 11, and any key not listed falls to
        // the default, so -1 means no button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                return 16;
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_BUTTON_START:
                return 17;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 8;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 9;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 10;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 11;
            case KeyEvent.KEYCODE_A:
            case KeyEvent.KEYCODE_BUTTON_X:
                return 14;
            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_BUTTON_A:
                return 13;
            case KeyEvent.KEYCODE_E:
            case KeyEvent.KEYCODE_BUTTON_R1:
                return 19;
            case KeyEvent.KEYCODE_F:
            case KeyEvent.KEYCODE_BUTTON_B:
                return 15;
            // I, J, K and L give 0, 2, 1 and 3, and numpad 8, 5, 4 and 6 give 4, 5, 6 and 7; these
            // keys have no gamepad alias and are the only ones mapped below 8.
            case KeyEvent.KEYCODE_I:
                return 0;
            case KeyEvent.KEYCODE_J:
                return 2;
            case KeyEvent.KEYCODE_K:
                return 1;
            case KeyEvent.KEYCODE_L:
                return 3;
            case KeyEvent.KEYCODE_Q:
            case KeyEvent.KEYCODE_BUTTON_L1:
                return 18;
            case KeyEvent.KEYCODE_R:
            case KeyEvent.KEYCODE_BUTTON_R2:
                return 21;
            case KeyEvent.KEYCODE_S:
            case KeyEvent.KEYCODE_BUTTON_Y:
                return 12;
            case KeyEvent.KEYCODE_W:
            case KeyEvent.KEYCODE_BUTTON_L2:
                return 20;
            case KeyEvent.KEYCODE_X:
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                return 23;
            case KeyEvent.KEYCODE_Z:
            case KeyEvent.KEYCODE_BUTTON_THUMBL:
                return 22;
            // F1 to F4 give 28, 30, 29 and 31, not in order, and no key in this table produces 24
            // to 27.
            case KeyEvent.KEYCODE_F1:
                return 28;
            case KeyEvent.KEYCODE_F2:
                return 30;
            case KeyEvent.KEYCODE_F3:
                return 29;
            case KeyEvent.KEYCODE_F4:
                return 31;
            case KeyEvent.KEYCODE_NUMPAD_4:
                return 6;
            case KeyEvent.KEYCODE_NUMPAD_5:
                return 5;
            case KeyEvent.KEYCODE_NUMPAD_6:
                return 7;
            case KeyEvent.KEYCODE_NUMPAD_8:
                return 4;
            default:
                return -1;
        }
    }

    public static native void initAndroidStroge(Object obj);

    public static native int d0(String path);

    public static native int cvtSaveState(String path);

    public static native int cvtMemoryCard(String path);

    /**
     * Takes the whole per-game setup in one call. Many neighbouring parameters share a type, so
     * swapping two of them would still compile here and on the native side but would pass the
     * wrong values.
     */
    public static native void setMeta(String title, String serial, String crc, String wideScreenCrc, int fps, int width, int height
            , int fullWidth, int fullHeight, int multiTap1, int multiTap2
            , int multiTapFixType, int padCount, int padFixType, String external_data_path, String external_memory_card_path
            , String memory_card_path, short[] mainSubKeyData, short[] bonusSubKeyData);

    public static native void onInitWindow(Surface surface);
    public static native void onTermWindow();
    public static native void onPause();
    public static native void onResume();
    public static native void onBack();
    public static native void onSave(int id);
    public static native void onLoad(int id);
    public static native String Larka(Context context, String config);
    public static native String Larkx(Context context, String config, String arg, Object obj);
    public static native boolean Larky(Context context);
    public static native void a(String config, String task, long[] args, String extraConfig, String extraData);
    public static native String d1();
    public static native String d2();
    public static native String d3();
    public static native int d4();
    public static native int d5();
    public static native boolean handleKeyInput(int keyCode, int keyAction, int source);
    public static native boolean handleMyButtonsInput(int ps2ButtonId, int keyAction);
    public static native boolean handleJoystickAxis(int axis, int value, int index, int width, int height);
    public static native String getStateNameByDetect(int id);
    public static native void changeWindowSize(int rotate, int ratio);
    public static native boolean isSavingData();
    public static native int set(int k, int v);
    public static native int get(int k);
    /**
     * Reads the current value first and writes only when it differs, returning whether a write
     * happened. For example, if get(k) returns 3, setIfChanged(k, 3) skips set and returns false,
     * while setIfChanged(k, 4) calls set and returns true. The int that set returns is ignored.
     */
    public static boolean setIfChanged(int k, int v) {
        if(v != get(k)) {
            set(k, v);
            return true;
        }
        return false;
    }
    public static native int pcmGet(byte[] buffer);
    public static native String getStateBaseName();
    public static native String getSaveStateUniqueId(String path);
    public static native int getCheatGroupCount();
    public static native boolean isCheatGroupEnabled(int i);
    public static native String getCheatGroupTitle(int i);
    public static native void setCheatGroupEnabled(int i, boolean enabled);
    public static native boolean isWideScreenCheatExist();
    public static native boolean isWideScreenCheatExistWithGameCrc(String crc, String gameName);
    public static native void setWideScreenCheatEnabled(boolean enabled);
}
