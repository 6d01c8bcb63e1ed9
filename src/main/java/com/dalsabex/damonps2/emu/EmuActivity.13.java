package com.dalsabex.damonps2.emu;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.dalsabex.damonps2.activity.EmuBaseActivity;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.QVMProtect;
import unnamed.ActionConstants;
import unnamed.JoystickTouchController;
import unnamed.LogUtil;
import unnamed.UserSession;

@QVMProtect
public class EmuActivity extends EmuBaseActivity implements SurfaceHolder.Callback {

    public Surface gameSurface;
    public TextView tagView;
    public JoystickView leftJoystick;
    public JoystickView rightJoystick;
    public JoystickTouchController emuHelper;
    public TextView leftHintView;
    public TextView rightHintView;
    public TextView settingsToggleView;
    public TextView drsOptionA;
    public TextView option7Item0;
    public TextView coinTextView;
    public TextView debugTryFixVerticalLineAutoText;
    public View debugGSSkipDrawDisableSwitch;
    public boolean vibrateEnabled;

    public final String className = getClass().getSimpleName();
    public boolean autoRotate = true;
    public boolean resumable = true;
    public boolean inputBlocked = false;
    public boolean controlsHidden = false;
    public boolean touchStickyEnabled = false;
    /**
     * Static, so the last mask is shared by all instances and outlives recreation of the activity.
     */
    public static int lastButtonState = 0;
    public int controllerPort, middleLayerIndex = 1, coinCost = 0, comboKey4 = 0, comboKey3 = 0, comboKey2 = 0, comboKey1 = 0;
    public boolean auxFlagEnabled = false;
    /**
     * -1 means no pointer owns the sticky key.
     */
    public int lastSlot = -1;
    public int displayMode = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int mCount = event.getPointerCount();
        int pointerIndex = event.getActionIndex(); // 当前up或down的手指下标。
        int mactiVeAction = event.getActionMasked();

        // With autoRotate off, touches only count and restore the controls; the key handling below
        // is never reached.
        if (!autoRotate) {
            if (mactiVeAction == MotionEvent.ACTION_DOWN) {
                displayMode++;
                if (!inputBlocked && !resumable) {
                    // 点击屏幕时重新显示设置按钮等控件
                    resumable = true;
                    settingsToggleView.setVisibility(View.VISIBLE);
                    // The tag must already hold a Boolean, or this unboxing throws.
                    if ((Boolean) tagView.getTag()) {
                        tagView.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
                    }
                    leftHintView.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
                    rightHintView.setVisibility(controlsHidden ? View.INVISIBLE : View.VISIBLE);
                    // The first tap after the controls were hidden only brings them back and
                    // presses nothing.
                    return super.onTouchEvent(event);
                } else if (!inputBlocked) {
                    resumable = true;
                }
            }
        } else {
            if (mactiVeAction == MotionEvent.ACTION_DOWN) {
                displayMode++;
                if (!inputBlocked) {
                    if (!resumable) {
                        // As above, the first tap only brings back the overlay.
                        showOverlay(0);
                        return super.onTouchEvent(event);
                    } else {
                        resumable = true;
                    }
                }
            }
        }

        if (autoRotate) {
            if (inputBlocked) {
                return super.onTouchEvent(event);
            }
            // The mask is rebuilt from zero on every event from all pointers still down, so a key
            // is released simply by no pointer covering it any more; the lifting pointer is
            // skipped below for that reason.
            int screenJoyStickL = 0;
            // A stick that takes a pointer reports its id, and that id is skipped in the loop so
            // the stick's finger never presses keys too.
            int touchJoyStickL = leftJoystick.handleTouch(controllerPort, event) ? leftJoystick.getPointId() : -1;//当前拇指id
            int touchJoyStickR = rightJoystick.handleTouch(controllerPort, event) ? rightJoystick.getPointId() : -1;//当前拇指id

            for (int i = 0; i < mCount; i++) {
                int xx = (int) event.getX(i); // 得到 x 坐标
                int yy = (int) event.getY(i); // 得到 y 坐标;
                int pointId = event.getPointerId(i); // 得到当前手指的 id;

                if (touchJoyStickL == pointId || touchJoyStickR == pointId) {
                    continue;
                } else if (pointerIndex == i && (mactiVeAction == MotionEvent.ACTION_UP || mactiVeAction == MotionEvent.ACTION_POINTER_UP)) {
                    // 手指抬起时
                    if (auxFlagEnabled && (lastSlot == i || mCount == 1)) {
                        LogUtil.logDebug("check_sticky", " ACTION_UP, 重置; stickFlag = false");
                        // At this point screenJoyStickL only holds bits from pointers at lower
                        // indices, and that partial mask is pushed at once, before the loop
                        // finishes.
                        if (mCount > 1) {
                            // coinCost holds the sticky key's index, so the bit is 1 << index; key
                            // 3 gives 8.
                            int key = 1 << coinCost;
                            if (screenJoyStickL >= key) {
                                screenJoyStickL -= key;
                            }
                            EmuJni.handleMyButtonsInput(controllerPort, screenJoyStickL);
                            applyFlagVisibility(screenJoyStickL);
                        }
                        coinCost = 0;
                        lastSlot = -1;
                        auxFlagEnabled = false;
                    }
                    LogUtil.logDebug("JoyStickTouch", "ACTION_UP " + "mGestureDetector.isTouchPointId(pointId)=" + emuHelper.isTouchPointId(pointId));
                    LogUtil.logDebug("JoyStickTouch", "pointerIndex=" + pointerIndex + ", getTouchPointId()=" + emuHelper.getTouchPointId());
                    if (emuHelper.screenJoystickEnabled) {
                        if (emuHelper.isTouchPointId(pointId) || mCount == 1 || pointerIndex == 1) {
                            LogUtil.logDebug("JoyStickTouch", "ACTION_UP pointerIndex=" + pointerIndex + ", screenJoyStickPointId=" + emuHelper.screenJoyStickPointId);
                            emuHelper.onTouchUp(controllerPort, xx, yy);
                        }
                    }
                    continue;
                } else {
                    // Holds up to two key indices for this point, with -1 meaning no key.
                    int[] aSingleTouchKeyArr = hitTestRegion(xx, yy);
                    if (emuHelper.screenJoystickEnabled) {
                        boolean touchJoyStickLFlag = leftJoystick.isInside(xx, yy);
                        boolean touchJoyStickRFlag = false;
                        // The right stick is only hit-tested while visible, so its area can still
                        // press keys or start gestures when hidden.
                        if (rightJoystick.getVisibility() == View.VISIBLE) {
                            touchJoyStickRFlag = rightJoystick.isInside(xx, yy);
                        }
                        // 是否按下事件
                        boolean upOrDownEventFlag = mactiVeAction == MotionEvent.ACTION_DOWN || mactiVeAction == MotionEvent.ACTION_POINTER_DOWN;
                        // 什么键都没有点中
                        boolean hitKeyEventFlag = aSingleTouchKeyArr[0] == -1 && aSingleTouchKeyArr[1] == -1 && !touchJoyStickLFlag && !touchJoyStickRFlag;
                        LogUtil.logDebug("GestureDetector", "touchJoyStickL=" + touchJoyStickLFlag + ", touchJoyStickR=" + touchJoyStickRFlag);
                        // A touch on a key or a stick is not handled as a screen gesture.
                        if (!hitKeyEventFlag) {
                            // 点中了按键或摇杆，不作为触屏手势处理
                        } else if (emuHelper.isGestureMode()) {
                            if (upOrDownEventFlag && !emuHelper.touchActive) {
                                LogUtil.logDebug("JoyStickTouch", "按下事件，什么也没击中，可以算作触屏的按下开始");
                                emuHelper.onTouchDown(controllerPort, pointId, xx, yy);
                            } else {
                                emuHelper.handleGesture(controllerPort, event);
                                if (mCount == 1) {
                                    aSingleTouchKeyArr[0] = aSingleTouchKeyArr[1] = -1;
                                }
                            }
                        } else if (upOrDownEventFlag && !emuHelper.touchActive) {
                            LogUtil.logDebug("JoyStickTouch", "按下事件，什么也没击中，可以算作触屏的按下开始");
                            emuHelper.onTouchDown(controllerPort, pointId, xx, yy);
                        } else if (emuHelper.touchActive && mactiVeAction == MotionEvent.ACTION_MOVE) {
                            emuHelper.onTouchMove(controllerPort, xx, yy);
                            if (mCount == 1) {
                                aSingleTouchKeyArr[0] = aSingleTouchKeyArr[1] = -1;
                            }
                        }
                    }
                    // 按下的是粘滞键时，把当前的手指下标作为粘滞键的owner
                    if (touchStickyEnabled && !auxFlagEnabled && isStickyKey(aSingleTouchKeyArr[0])) {
                        lastSlot = i;
                        auxFlagEnabled = true;
                        coinCost = aSingleTouchKeyArr[0];
                        LogUtil.logDebug("check_sticky", "找到粘滞键 PointId=" + lastSlot + ", keyId=" + coinCost);
                    }
                    if (aSingleTouchKeyArr[0] != -1) {
                        // 如果是组合键的 KEY 则设置整组键
                        if (aSingleTouchKeyArr[0] == 24) {
                            screenJoyStickL |= comboKey1;
                        } else if (aSingleTouchKeyArr[0] == 25) {
                            screenJoyStickL |= comboKey2;
                        } else if (aSingleTouchKeyArr[0] == 26) {
                            screenJoyStickL |= comboKey3;
                        } else if (aSingleTouchKeyArr[0] == 27) {
                            screenJoyStickL |= comboKey4;
                        }
                        // 设置选中的键的状态
                        screenJoyStickL |= (1 << (aSingleTouchKeyArr[0]));
                    }
                    if (aSingleTouchKeyArr[1] != -1) {
                        if (aSingleTouchKeyArr[1] == 24) {
                            screenJoyStickL |= comboKey1;
                        } else if (aSingleTouchKeyArr[1] == 25) {
                            screenJoyStickL |= comboKey2;
                        } else if (aSingleTouchKeyArr[1] == 26) {
                            screenJoyStickL |= comboKey3;
                        } else if (aSingleTouchKeyArr[1] == 27) {
                            screenJoyStickL |= comboKey4;
                        }
                        //设置选中的键的状态
                        screenJoyStickL |= (1 << (aSingleTouchKeyArr[1]));
                    }
                    // While a sticky owner exists, its key bit is forced on for every other
                    // pointer, so the key stays held even after the finger slides off it.
                    if (touchStickyEnabled && auxFlagEnabled) {
                        LogUtil.logDebug("check_sticky", " stickFlag = true粘滞赋值 -> keyStickyState=true, stickPointId=" + lastSlot + ", pointId=" + pointerIndex);
                        screenJoyStickL |= (1 << (coinCost));
                    }
                }
            }
            EmuJni.handleMyButtonsInput(controllerPort, screenJoyStickL);
            applyFlagVisibility(screenJoyStickL);

            // Vibrates only on a change to a non-empty mask, so holding keys or lifting every
            // finger gives no buzz.
            if (screenJoyStickL != 0 && screenJoyStickL != lastButtonState && vibrateEnabled) {
                MyApp.vibrate(15L);//按下震动
            }
            lastButtonState = screenJoyStickL;
        }
        return super.onTouchEvent(event);
    }

    public void applyEmuSettings() {
        EmuJni.set(100, middleLayerIndex);
    }

    public int getPlatformId() {
        return UserSession.getTotalCoin();
    }

    public void postCommand(final String paramString1, final String paramString2) {
        // May be called from any thread; the broadcast is always sent on the UI thread.
        this.runOnUiThread(() -> {
            LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(new Intent(ActionConstants.ACTION_EMULATOR_MESSAGE).putExtra("command", paramString1).putExtra("params", paramString2));
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.logError("xxx2", className + "::surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.logError("xxx2", className + "::surfaceCreated");
        gameSurface = holder.getSurface();
        EmuJni.onInitWindow(gameSurface);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.logError("xxx2", className + "::surfaceDestroyed");
        // The native side drops the window before the surface reference is cleared.
        EmuJni.onTermWindow();
        gameSurface = null;
    }
}
