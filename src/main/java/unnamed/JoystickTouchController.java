package unnamed;

import android.app.Activity;
import android.view.MotionEvent;

import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;

/**
 * Turns a finger on an empty part of the emulator screen into the right analog stick. The mode is
 * the per-game "right joystick mapping": 0 off, 1 native sliding (the stick follows how far the
 * finger moved since the last event), 2 joystick simulation (the stick follows the finger's
 * distance from where it went down). The X and Y sensitivities run from 1 to 10.
 */
public class JoystickTouchController {
    /**
     * Distance in pixels that gives full deflection at sensitivity 1; higher sensitivities divide
     * it, so at the default 6 about 67 px reach full tilt.
     */
    public static final float FULL_TILT_DISTANCE = 400.0f;
    /**
     * Native sliding scales the movement between two events by this factor, so at sensitivity 6
     * a slide of about 9 px per event reaches full tilt.
     */
    public static final float SLIDE_GAIN = 8.0f;

    public Activity activity;
    public JoystickView.AxisUpdateListener axisListener;
    public int mappingMode = 0;
    public int sensitivityX = 6;
    public int sensitivityY = 6;
    public boolean screenJoystickEnabled = false;
    /**
     * True from onTouchDown until onTouchUp; the pointer that started it is screenJoyStickPointId.
     */
    public boolean touchActive = false;
    public int screenJoyStickPointId = -1;
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;

    public JoystickTouchController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gets (0, 1, x, y, 0) for the right stick, like JoystickView; a release sends zero offsets.
     */
    public void setAxisUpdateListener(JoystickView.AxisUpdateListener listener) {
        this.axisListener = listener;
    }

    public void configure(int mappingMode, int sensitivityX, int sensitivityY) {
        this.mappingMode = mappingMode;
        this.sensitivityX = sensitivityX;
        this.sensitivityY = sensitivityY;
        this.screenJoystickEnabled = mappingMode != 0;
        LogUtil.logDebug("GestureDetector", "configure: mode=" + mappingMode + ", sensitivityX=" + sensitivityX + ", sensitivityY=" + sensitivityY);
    }

    /**
     * Reads the current game's mapping again and releases a stick that is still held.
     */
    public void reload() {
        if (touchActive) {
            onTouchUp(0, (int) lastX, (int) lastY);
        }
        String serial = EmuBaseActivity.romSerialId;
        configure(EmuHackConfig.getRightJoystickMapping(serial), EmuHackConfig.getJoystickMapping(serial, 1), EmuHackConfig.getJoystickMapping(serial, 2));
    }

    public boolean isGestureMode() {
        return mappingMode == 1;
    }

    public boolean isTouchPointId(int pointId) {
        return touchActive && pointId == screenJoyStickPointId;
    }

    public int getTouchPointId() {
        return screenJoyStickPointId;
    }

    public void onTouchDown(int port, int pointId, int x, int y) {
        touchActive = true;
        screenJoyStickPointId = pointId;
        startX = lastX = x;
        startY = lastY = y;
        sendAxis(port, 0, 0);
    }

    /**
     * Joystick simulation: the deflection grows with the distance from the touch-down point.
     */
    public void onTouchMove(int port, int x, int y) {
        if (!touchActive) {
            return;
        }
        lastX = x;
        lastY = y;
        sendAxis(port, toAxis(x - startX, sensitivityX), toAxis(y - startY, sensitivityY));
    }

    /**
     * Native sliding: the deflection follows the movement of the touching finger since the last
     * event, so a finger that stops moving centres the stick.
     */
    public void handleGesture(int port, MotionEvent event) {
        if (!touchActive) {
            return;
        }
        int index = event.findPointerIndex(screenJoyStickPointId);
        if (index < 0) {
            return;
        }
        float x = event.getX(index);
        float y = event.getY(index);
        int ax = toAxis((x - lastX) * SLIDE_GAIN, sensitivityX);
        int ay = toAxis((y - lastY) * SLIDE_GAIN, sensitivityY);
        lastX = x;
        lastY = y;
        sendAxis(port, ax, ay);
    }

    public void onTouchUp(int port, int x, int y) {
        touchActive = false;
        screenJoyStickPointId = -1;
        sendAxis(port, 0, 0);
    }

    public final int toAxis(float distance, int sensitivity) {
        return JoystickState.clamp((int) (distance * Math.max(sensitivity, 1) * 127 / FULL_TILT_DISTANCE));
    }

    public final void sendAxis(int port, int x, int y) {
        if (axisListener != null) {
            axisListener.onAxisUpdate(port, 1, x, y, 0);
        }
    }
}
