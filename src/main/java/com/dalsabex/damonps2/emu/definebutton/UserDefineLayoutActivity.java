/*
 * Lets the user drag the on-screen gamepad controls to new positions, separately for portrait and
 * landscape, and keeps those positions in saved preferences. buildLayout inflates each
 * orientation's layout once, scales its controls for the screen density, records those positions
 * as defaults, lays any saved positions over them and attaches drag listeners. The drag listeners
 * set bits in a per-orientation change mask, and a reset button sets bits in a reset mask. When
 * back is pressed with any mask bit set, a dialog offers to keep the edits. On yes,
 * resetPortraitButtons and resetLandscapeButtons delete or store each marked control's saved
 * params, and the screen closes.
 */
package com.dalsabex.damonps2.emu.definebutton;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;

import java.util.Set;

import unnamed.ActionConstants;
import unnamed.AdEventListener;
import unnamed.AnalyticsTracker;
import unnamed.BuyFeatureDialog;
import unnamed.LayoutUtils;
import unnamed.LayoutUtils.ButtonParams;
import unnamed.Logger;
import unnamed.LoginNavigator;
import unnamed.LoginPlatform;
import unnamed.ObfuscatedPrefs;
import unnamed.StringUtils2;
import unnamed.UserSession;

/**
 * Without a license or full access, onCreate clears every saved position, and the save dialog's
 * yes button opens the purchase dialog instead of writing anything, so such users see their edits
 * only for the session.
 */
public class UserDefineLayoutActivity extends AppCompatActivity
{
	/**
	 * Aliases for the controls of the orientation now on screen. Every buildLayout call points
	 * them at either the port or the land fields, and the reset button and the touch listeners
	 * work only through them.
	 */
	public ImageView dpadLeftView;
	public ImageView dpadRightView;
	public ImageView dpadUpView;
	public ImageView dpadDownView;
	public View dpadAllView;
	public ImageView triangleView;
	public ImageView crossView;
	public ImageView squareView;
	public ImageView circleView;
	public ImageView l1View;
	public ImageView l2View;
	public ImageView l3View;
	public ImageView r1View;
	public ImageView r2View;
	public ImageView r3View;
	public ImageView selectView;
	public ImageView startView;
	public ImageView combo1View;
	public ImageView combo2View;
	public ImageView combo3View;
	public ImageView combo4View;
	public JoystickView leftJoystickView;
	public JoystickView rightJoystickView;

	/**
	 * Portrait controls, looked up once when the portrait layout is first inflated and kept while
	 * that layout stays cached in portraitView. resetPortraitButtons reads these directly, so it
	 * works whichever orientation is showing.
	 */
	public ImageView portDpadLeftView;
	public ImageView portDpadRightView;
	public ImageView portDpadUpView;
	public ImageView portDpadDownView;
	public View portDpadAllView;
	public ImageView portTriangleView;
	public ImageView portCrossView;
	public ImageView portSquareView;
	public ImageView portCircleView;
	public ImageView portL1View;
	public ImageView portL2View;
	public ImageView portL3View;
	public ImageView portR1View;
	public ImageView portR2View;
	public ImageView portR3View;
	public ImageView portSelectView;
	public ImageView portStartView;
	public ImageView portCombo1View;
	public ImageView portCombo2View;
	public ImageView portCombo3View;
	public ImageView portCombo4View;
	public JoystickView portLeftJoystickView;
	public JoystickView portRightJoystickView;

	/**
	 * Landscape controls, filled on the first landscape build and read directly by
	 * resetLandscapeButtons.
	 */
	public ImageView landDpadLeftView;
	public ImageView landDpadRightView;
	public ImageView landDpadUpView;
	public ImageView landDpadDownView;
	public View landDpadAllView;
	public ImageView landTriangleView;
	public ImageView landCrossView;
	public ImageView landSquareView;
	public ImageView landCircleView;
	public ImageView landL1View;
	public ImageView landL2View;
	public ImageView landL3View;
	public ImageView landR1View;
	public ImageView landR2View;
	public ImageView landR3View;
	public ImageView landSelectView;
	public ImageView landStartView;
	public ImageView landCombo1View;
	public ImageView landCombo2View;
	public ImageView landCombo3View;
	public ImageView landCombo4View;
	public JoystickView landLeftJoystickView;
	public JoystickView landRightJoystickView;

	/**
	 * Defaults for the current orientation, aliased like the views above. Each holds the params
	 * captured right after density scaling and before any saved params were applied, so applying
	 * it puts a control back at its layout position.
	 */
	public ButtonParams dpadLeftParams;
	public ButtonParams dpadRightParams;
	public ButtonParams dpadUpParams;
	public ButtonParams dpadDownParams;
	public ButtonParams triangleParams;
	public ButtonParams crossParams;
	public ButtonParams squareParams;
	public ButtonParams circleParams;
	public ButtonParams l1Params;
	public ButtonParams l2Params;
	public ButtonParams l3Params;
	public ButtonParams r1Params;
	public ButtonParams r2Params;
	public ButtonParams r3Params;
	public ButtonParams selectParams;
	public ButtonParams startParams;
	public ButtonParams combo1Params;
	public ButtonParams combo2Params;
	public ButtonParams combo3Params;
	public ButtonParams combo4Params;
	public ButtonParams leftJoystickParams;
	public ButtonParams rightJoystickParams;

	/**
	 * Portrait defaults from captureAndApplyParams, set once per inflation of the portrait layout.
	 * Drags change the views' own layout params, never these objects, so they stay usable for the
	 * reset button.
	 */
	public ButtonParams portDpadLeftParams;
	public ButtonParams portDpadRightParams;
	public ButtonParams portDpadUpParams;
	public ButtonParams portDpadDownParams;
	public ButtonParams portTriangleParams;
	public ButtonParams portCrossParams;
	public ButtonParams portSquareParams;
	public ButtonParams portCircleParams;
	public ButtonParams portL1Params;
	public ButtonParams portL2Params;
	public ButtonParams portL3Params;
	public ButtonParams portR1Params;
	public ButtonParams portR2Params;
	public ButtonParams portR3Params;
	public ButtonParams portSelectParams;
	public ButtonParams portStartParams;
	public ButtonParams portCombo1Params;
	public ButtonParams portCombo2Params;
	public ButtonParams portCombo3Params;
	public ButtonParams portCombo4Params;
	public ButtonParams portLeftJoystickParams;
	public ButtonParams portRightJoystickParams;

	/**
	 * Landscape counterparts of the portrait defaults, filled the same way on the first landscape
	 * build.
	 */
	public ButtonParams landDpadLeftParams;
	public ButtonParams landDpadRightParams;
	public ButtonParams landDpadUpParams;
	public ButtonParams landDpadDownParams;
	public ButtonParams landTriangleParams;
	public ButtonParams landCrossParams;
	public ButtonParams landSquareParams;
	public ButtonParams landCircleParams;
	public ButtonParams landL1Params;
	public ButtonParams landL2Params;
	public ButtonParams landL3Params;
	public ButtonParams landR1Params;
	public ButtonParams landR2Params;
	public ButtonParams landR3Params;
	public ButtonParams landSelectParams;
	public ButtonParams landStartParams;
	public ButtonParams landCombo1Params;
	public ButtonParams landCombo2Params;
	public ButtonParams landCombo3Params;
	public ButtonParams landCombo4Params;
	public ButtonParams landLeftJoystickParams;
	public ButtonParams landRightJoystickParams;

	/**
	 * Screen size read by the latest buildLayout. The touch listeners clamp raw touch coordinates
	 * to at most these values, and the size is read again on each rotation, so the bounds follow
	 * the orientation shown.
	 */
	public int screenWidth;
	public int screenHeight;
	public RelativeLayout rootLayout;
	/**
	 * The orientation layout now attached to rootLayout. buildLayout removes it before attaching
	 * the next, so only one set of control ids is reachable through findViewById at a time.
	 */
	public View currentLayoutView;
	public boolean isPortrait;
	/**
	 * Each orientation's layout is inflated at most once and kept here, so positions dragged
	 * before a rotation are still on the views when the screen rotates back.
	 */
	public View portraitView;
	public View landscapeView;

	/**
	 * Bit masks of edited controls, one pair per orientation, indexed by the bit numbers given to
	 * the touch listeners; for example bit 12 is triangle and bit 2 the left joystick. A set reset
	 * bit deletes that control's saved params on save, and a set change bit stores its current
	 * params. onCreate zeroes all four, and any nonzero value makes back open the save dialog.
	 */
	public int portResetMask;
	public int portChangeMask;
	public int landResetMask;
	public int landChangeMask;
	/**
	 * Set to this activity in onCreate; the listeners use it as the context for analytics and to
	 * close the screen after the save dialog.
	 */
	public Activity hostActivity;
	public Button saveButton;
	/**
	 * Holds the dialog built by showSaveDialog; a new one is built each time back is pressed with
	 * pending edits.
	 */
	public AlertDialog saveDialog;
	/**
	 * The purchase dialog, created on first use by openBuyProDialog and reused after that. The pay
	 * callback dismisses it once a purchase reports success.
	 */
	public BuyFeatureDialog archiveSender;
	/**
	 * Cached by createPayCallback so every activity result is checked against the same listener
	 * object.
	 */
	public AdEventListener payCallback;
	/**
	 * Both hold the simple name of the runtime class, so a subclass would log under its own name.
	 */
	public final String simpleName = getClass().getSimpleName();
	public final String logTag = simpleName;

	/**
	 * Bit sets of the commands stored under the ComboKey1 to ComboKey4 preferences. Only their
	 * zero or nonzero state matters here, through the hasCombo flags that decide which combo
	 * buttons buildLayout hides.
	 */
	public int comboMask1 = 0;
	public int comboMask2 = 0;
	public int comboMask3 = 0;
	public int comboMask4 = 0;
	public boolean hasCombo1 = false;
	public boolean hasCombo2 = false;
	public boolean hasCombo3 = false;
	public boolean hasCombo4 = false;


	/**
	 * Deletes the saved params of all 22 controls in both orientations, 44 keys in total.
	 * Afterwards captureAndApplyParams has nothing to apply, and each control stays at its scaled
	 * layout default. onCreate calls this before buildLayout for users without a license or full
	 * access.
	 */
	private void clearSavedLayouts()
	{
		LayoutUtils.removeParams("buttonDpadLeft_port");
		LayoutUtils.removeParams("buttonDpadRight_port");
		LayoutUtils.removeParams("buttonDpadUp_port");
		LayoutUtils.removeParams("buttonDpadDown_port");
		LayoutUtils.removeParams("buttonTriangle_port");
		LayoutUtils.removeParams("buttonCross_port");
		LayoutUtils.removeParams("buttonSquare_port");
		LayoutUtils.removeParams("buttonCircle_port");
		LayoutUtils.removeParams("buttonL1_port");
		LayoutUtils.removeParams("buttonL2_port");
		LayoutUtils.removeParams("buttonL3_port");
		LayoutUtils.removeParams("buttonR1_port");
		LayoutUtils.removeParams("buttonR2_port");
		LayoutUtils.removeParams("buttonR3_port");
		LayoutUtils.removeParams("buttonSelect_port");
		LayoutUtils.removeParams("buttonStart_port");
		LayoutUtils.removeParams("buttonComboKey1_port");
		LayoutUtils.removeParams("buttonComboKey2_port");
		LayoutUtils.removeParams("buttonComboKey3_port");
		LayoutUtils.removeParams("buttonComboKey4_port");
		LayoutUtils.removeParams("joystickLeftView_port");
		LayoutUtils.removeParams("joystickRightView_port");

		// The same 22 controls with the landscape suffix, matching the keys written by
		// resetLandscapeButtons.
		LayoutUtils.removeParams("buttonDpadLeft_land");
		LayoutUtils.removeParams("buttonDpadRight_land");
		LayoutUtils.removeParams("buttonDpadUp_land");
		LayoutUtils.removeParams("buttonDpadDown_land");
		LayoutUtils.removeParams("buttonTriangle_land");
		LayoutUtils.removeParams("buttonCross_land");
		LayoutUtils.removeParams("buttonSquare_land");
		LayoutUtils.removeParams("buttonCircle_land");
		LayoutUtils.removeParams("buttonL1_land");
		LayoutUtils.removeParams("buttonL2_land");
		LayoutUtils.removeParams("buttonL3_land");
		LayoutUtils.removeParams("buttonR1_land");
		LayoutUtils.removeParams("buttonR2_land");
		LayoutUtils.removeParams("buttonR3_land");
		LayoutUtils.removeParams("buttonSelect_land");
		LayoutUtils.removeParams("buttonStart_land");
		LayoutUtils.removeParams("buttonComboKey1_land");
		LayoutUtils.removeParams("buttonComboKey2_land");
		LayoutUtils.removeParams("buttonComboKey3_land");
		LayoutUtils.removeParams("buttonComboKey4_land");
		LayoutUtils.removeParams("joystickLeftView_land");
		LayoutUtils.removeParams("joystickRightView_land");
	}


	/**
	 * Back is intercepted only when some mask of either orientation has a bit set; the save
	 * dialog's buttons then decide how the screen closes. With all four masks at zero, or for any
	 * other key, the default handling runs, so an untouched editor simply closes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (portResetMask != 0 || portChangeMask != 0
			|| landResetMask != 0 || landChangeMask != 0)
			{
				// Consuming the key keeps the default back handling from closing the screen
				// underneath the dialog.
				showSaveDialog();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Static accessors used by the anonymous listeners and inner classes below. Each reads the
	 * field at the moment of the call, not when a listener was created, so after a rotation they
	 * return the views, params, masks and size of the orientation shown then.
	 */
	public static int getScreenWidth(UserDefineLayoutActivity act)
	{
		return act.screenWidth;
	}


	public static int getScreenHeight(UserDefineLayoutActivity act)
	{
		return act.screenHeight;
	}


	public static Activity getHostActivity(UserDefineLayoutActivity act)
	{
		return act.hostActivity;
	}


	public static ImageView getDpadLeftView(UserDefineLayoutActivity act)
	{
		return act.dpadLeftView;
	}


	public static BuyFeatureDialog getArchiveSender(UserDefineLayoutActivity act)
	{
		return act.archiveSender;
	}


	public static ImageView getDpadRightView(UserDefineLayoutActivity act)
	{
		return act.dpadRightView;
	}


	public static ImageView getDpadUpView(UserDefineLayoutActivity act)
	{
		return act.dpadUpView;
	}


	public static ImageView getDpadDownView(UserDefineLayoutActivity act)
	{
		return act.dpadDownView;
	}


	public static ImageView getTriangleView(UserDefineLayoutActivity act)
	{
		return act.triangleView;
	}


	public static ImageView getCrossView(UserDefineLayoutActivity act)
	{
		return act.crossView;
	}


	public static ImageView getSquareView(UserDefineLayoutActivity act)
	{
		return act.squareView;
	}


	public static ImageView getCircleView(UserDefineLayoutActivity act)
	{
		return act.circleView;
	}


	public static ImageView getL1View(UserDefineLayoutActivity act)
	{
		return act.l1View;
	}


	public static ImageView getL2View(UserDefineLayoutActivity act)
	{
		return act.l2View;
	}


	public static ImageView getL3View(UserDefineLayoutActivity act)
	{
		return act.l3View;
	}


	public static ImageView getR1View(UserDefineLayoutActivity act)
	{
		return act.r1View;
	}


	public static ImageView getR2View(UserDefineLayoutActivity act)
	{
		return act.r2View;
	}


	public static ImageView getR3View(UserDefineLayoutActivity act)
	{
		return act.r3View;
	}


	public static ImageView getSelectView(UserDefineLayoutActivity act)
	{
		return act.selectView;
	}


	public static ImageView getStartView(UserDefineLayoutActivity act)
	{
		return act.startView;
	}


	public static ImageView getCombo1View(UserDefineLayoutActivity act)
	{
		return act.combo1View;
	}


	public static ImageView getCombo2View(UserDefineLayoutActivity act)
	{
		return act.combo2View;
	}


	public static ImageView getCombo3View(UserDefineLayoutActivity act)
	{
		return act.combo3View;
	}


	public static ImageView getCombo4View(UserDefineLayoutActivity act)
	{
		return act.combo4View;
	}


	public static JoystickView getLeftJoystickView(UserDefineLayoutActivity act)
	{
		return act.leftJoystickView;
	}


	public static ButtonParams getDpadLeftParams(UserDefineLayoutActivity act)
	{
		return act.dpadLeftParams;
	}


	public static ButtonParams getDpadDownParams(UserDefineLayoutActivity act)
	{
		return act.dpadDownParams;
	}


	public static ButtonParams getDpadRightParams(UserDefineLayoutActivity act)
	{
		return act.dpadRightParams;
	}


	public static ButtonParams getDpadUpParams(UserDefineLayoutActivity act)
	{
		return act.dpadUpParams;
	}


	public static ButtonParams getTriangleParams(UserDefineLayoutActivity act)
	{
		return act.triangleParams;
	}


	public static ButtonParams getCrossParams(UserDefineLayoutActivity act)
	{
		return act.crossParams;
	}


	public static ButtonParams getSquareParams(UserDefineLayoutActivity act)
	{
		return act.squareParams;
	}


	public static ButtonParams getCircleParams(UserDefineLayoutActivity act)
	{
		return act.circleParams;
	}


	public static ButtonParams getL1Params(UserDefineLayoutActivity act)
	{
		return act.l1Params;
	}


	public static ButtonParams getL2Params(UserDefineLayoutActivity act)
	{
		return act.l2Params;
	}


	public static ButtonParams getL3Params(UserDefineLayoutActivity act)
	{
		return act.l3Params;
	}


	public static ButtonParams getR1Params(UserDefineLayoutActivity act)
	{
		return act.r1Params;
	}


	public static ButtonParams getR2Params(UserDefineLayoutActivity act)
	{
		return act.r2Params;
	}


	public static ButtonParams getR3Params(UserDefineLayoutActivity act)
	{
		return act.r3Params;
	}


	public static ButtonParams getSelectParams(UserDefineLayoutActivity act)
	{
		return act.selectParams;
	}


	public static ButtonParams getStartParams(UserDefineLayoutActivity act)
	{
		return act.startParams;
	}


	public static ButtonParams getCombo1Params(UserDefineLayoutActivity act)
	{
		return act.combo1Params;
	}


	public static ButtonParams getCombo2Params(UserDefineLayoutActivity act)
	{
		return act.combo2Params;
	}


	public static ButtonParams getCombo3Params(UserDefineLayoutActivity act)
	{
		return act.combo3Params;
	}


	public static ButtonParams getCombo4Params(UserDefineLayoutActivity act)
	{
		return act.combo4Params;
	}


	public static ButtonParams getLeftJoystickParams(UserDefineLayoutActivity act)
	{
		return act.leftJoystickParams;
	}


	public static ButtonParams getRightJoystickParams(UserDefineLayoutActivity act)
	{
		return act.rightJoystickParams;
	}


	public static int getPortResetMask(UserDefineLayoutActivity act)
	{
		return act.portResetMask;
	}


	public static int getPortChangeMask(UserDefineLayoutActivity act)
	{
		return act.portChangeMask;
	}


	public static int getLandResetMask(UserDefineLayoutActivity act)
	{
		return act.landResetMask;
	}


	public static int getLandChangeMask(UserDefineLayoutActivity act)
	{
		return act.landChangeMask;
	}


	/**
	 * Forwards to the private instance method of the same name, so the dialog's yes listener can
	 * open the purchase dialog.
	 */
	public static void openBuyProDialog(UserDefineLayoutActivity act)
	{
		act.openBuyProDialog();
	}


	/**
	 * Forwards to resetPortraitButtons, which writes the portrait edits: it deletes the params of
	 * reset-marked controls and stores those of change-marked ones.
	 */
	public static void resetPortrait(UserDefineLayoutActivity act)
	{
		act.resetPortraitButtons();
		return;
	}


	/**
	 * Landscape counterpart of resetPortrait, called from the save dialog's yes listener.
	 */
	public static void resetLandscape(UserDefineLayoutActivity act)
	{
		act.resetLandscapeButtons();
		return;
	}


	public static JoystickView getPortLeftJoystickView(UserDefineLayoutActivity act)
	{
		return act.portLeftJoystickView;
	}


	public static JoystickView getLandLeftJoystickView(UserDefineLayoutActivity act)
	{
		return act.landLeftJoystickView;
	}


	/**
	 * Forwarder used by the reset button's click listener. It calls the one-argument instance
	 * overload, so the bit lands in the mask of the orientation shown when the click happens.
	 */
	public static void setResetBit(UserDefineLayoutActivity act, int bit)
	{
		act.setResetBit(bit);
		return;
	}


	/**
	 * Forwarder used by the touch listeners on touch-down; the bit goes into the change mask of
	 * the orientation shown at that moment.
	 */
	public static void setChangeBit(UserDefineLayoutActivity act, int bit)
	{
		act.setChangeBit(bit);
		return;
	}


	public static JoystickView getRightJoystickView(UserDefineLayoutActivity act)
	{
		return act.rightJoystickView;
	}


	public static JoystickView getPortRightJoystickView(UserDefineLayoutActivity act)
	{
		return act.portRightJoystickView;
	}


	public static JoystickView getLandRightJoystickView(UserDefineLayoutActivity act)
	{
		return act.landRightJoystickView;
	}


	/**
	 * Fills out with the view's bounds in window coordinates and logs them. The joystick layout
	 * listeners pass the result to JoystickView.setup.
	 */
	public static void measureView(View view, Rect out, String logName)
	{
		logViewBounds(view, out, logName);
		return;
	}


	/**
	 * Builds the rect from getLocationInWindow plus the view's current width and height. Example:
	 * a 200 by 200 view at window position (40, 900) gives left 40, top 900, right 240, bottom
	 * 1100. Before the first layout pass width and height are 0, giving an empty rect, which
	 * callers detect through rect.width().
	 */
	private static void logViewBounds(View v, Rect out, String logName)
	{
		int viewWidth = v.getWidth();
		int viewHeight = v.getHeight();

		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		out.left = loc[0];
		out.top = loc[1];
		out.right = out.left + viewWidth;
		out.bottom = out.top + viewHeight;
		Logger.logError("xxx", logName
				+ ": " + String.format("left=%d, right=%d, top=%d, bottom=%d",
					out.left, out.right, out.top, out.bottom));
		return;
	}


	/**
	 * Prepares one control and returns its default params. Scaling comes first so the defaults
	 * already fit this density. Capture comes before the saved params are applied, so the defaults
	 * stay the layout's values even when a saved position exists. Saved params replace the view's
	 * params only when hasSize() is true; otherwise the view keeps its scaled layout params.
	 */
	private static LayoutUtils.ButtonParams captureAndApplyParams(View view,
			String preferenceName, float defaultDensityRatio, boolean scale)
	{
		if (scale)
		{
			scaleMargins(view, defaultDensityRatio);
		}

		ButtonParams captured = LayoutUtils.captureParams(view);
		ButtonParams saved = LayoutUtils.loadParams(preferenceName);

		if (saved.hasSize())
		{
			LayoutUtils.applyParams(view, saved);
		}

		return captured;
	}


	/**
	 * Multiplies the size and all four margins in place. Each compound assignment narrows the
	 * float product back to int by truncation. Example with ratio 0.8667: width 150 becomes 130
	 * and a left margin of 40 becomes 34.
	 */
	private static void scaleMargins(View view, float ratio)
	{
		ViewGroup.MarginLayoutParams params
				= (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.width *= ratio;
		params.height *= ratio;
		params.leftMargin *= ratio;
		params.rightMargin *= ratio;
		params.topMargin *= ratio;
		params.bottomMargin *= ratio;
	}


	/**
	 * Builds or rebuilds the editor for the current orientation. With isInit true, from onCreate,
	 * it sets the content view and hides the root's status, logo and pause views; with false, from
	 * onConfigurationChanged, it only detaches the previous layout. Lookups, scaling, capture and
	 * joystick setup run only on an orientation's first inflation, while alias assignment, combo
	 * hiding and listener wiring run on every call.
	 */
	private void buildLayout(final boolean isInit)
	{
		// Screen size is read on each build so the drag clamps match the orientation about to be
		// shown.
		Point pt = StringUtils2.getScreenSize();
		screenWidth = pt.x;
		screenHeight = pt.y;
		Logger.logError("xxx1", "width="
				+ screenWidth + ", height=" + screenHeight);

		boolean scale = false;
		float defaultDensityRatio = 1.0f;
		final float __defaultDensity = 2.0f;
		final float curDensity = StringUtils2.getScreenDensity();
		Logger.logError("xxx1", "defaultDensity="
				+ __defaultDensity + ", curDensity=" + curDensity);

		// Layout sizes are taken as made for density 2.0. On a denser screen the ratio is 2.0 /
		// curDensity, raised by 1.3 up to density 3.0 and by 1.6 above it. Density 3.0 gives 0.667
		// × 1.3 ≈ 0.867, and density 4.0 gives 0.5 × 1.6 = 0.8. On a screen less dense than 2.0,
		// scale is still true but the ratio stays 1.0, so scaleMargins leaves every value as it
		// is.
		if (__defaultDensity != curDensity)
		{
			scale = true;
			if (__defaultDensity < curDensity)
			{
				// bigger
				defaultDensityRatio = __defaultDensity / curDensity;

				// Density exactly 3.0 takes the 1.3 factor; only values above 3.0 take 1.6.
				if (curDensity <= 3.0f)
				{
					defaultDensityRatio *= 1.3f;
				}
				else if (curDensity > 3.0f)
				{
					defaultDensityRatio *= 1.6f;
				}
			}
		}

		boolean first = true;
		if (isInit)
		{
			// The editor reuses the emulator's root layout, so its status texts, logo and pause
			// views are hidden here once. They are found before any orientation layout is
			// attached, so they sit in the root itself and survive the layout swaps below.
			setContentView(R.layout.activity_emu_root);
			rootLayout = findViewById(R.id.emu_root_layout);

			findViewById(R.id.textViewFPS_portrait).setVisibility(View.GONE);
			findViewById(R.id.textViewDevice_portrait).setVisibility(View.GONE);
			findViewById(R.id.textViewExtraDebugInfo_portrait).setVisibility(View.GONE);

			findViewById(R.id.textViewFPS_landscape).setVisibility(View.GONE);
			findViewById(R.id.textViewDevice_landscape).setVisibility(View.GONE);
			findViewById(R.id.textViewExtraDebugInfo_landscape).setVisibility(View.GONE);

			findViewById(R.id.LogoImage).setVisibility(View.GONE);
			findViewById(R.id.LogoText).setVisibility(View.GONE);
			findViewById(R.id.PauseBackground).setVisibility(View.GONE);
			findViewById(R.id.PauseBootupReadme).setVisibility(View.GONE);
		}
		else
		{
			// Detaches the previous orientation's layout while it stays cached, so its views and
			// dragged params remain for a later rotation back. Without this both layouts would be
			// attached, and the id lookups below would search both.
			rootLayout.removeView(currentLayoutView);
		}

		if (getResources().getConfiguration().orientation
			== Configuration.ORIENTATION_PORTRAIT)
		{
			Logger.logError("xxx1", "createView: portrait");
			isPortrait = true;

			// Inflated with rootLayout as parent only to get matching layout params; it is
			// attached later by addView. first stays true only when this inflation has just
			// happened.
			if (portraitView == null)
			{
				portraitView = getLayoutInflater()
						.inflate(R.layout.activity_emu_portrait, rootLayout, false);
			}
			else
			{
				first = false;
			}

			currentLayoutView = portraitView;
		}
		else
		{
			Logger.logError("xxx1", "createView: landscape");
			isPortrait = false;

			if (landscapeView == null)
			{
				landscapeView = getLayoutInflater()
						.inflate(R.layout.activity_emu_landscape, rootLayout, false);
			}
			else
			{
				first = false;
			}

			currentLayoutView = landscapeView;
		}

		// Attached before the lookups below, because findViewById searches the content view and
		// the new layout is reachable only once added.
		rootLayout.addView(currentLayoutView);


		// Runs only on the first build of each orientation. Repeating it on a cached layout would
		// scale its params a second time and capture dragged positions as defaults.
		if (first)
		{
			// Both orientation layouts use the same ids, and only the attached one is searched, so
			// these calls hide the large variants and the debug and pause-load buttons in the
			// layout just inflated.
			findViewById(R.id.button_dpad_left_large).setVisibility(View.GONE);
			findViewById(R.id.button_dpad_right_large).setVisibility(View.GONE);
			findViewById(R.id.button_dpad_up_large).setVisibility(View.GONE);
			findViewById(R.id.button_dpad_down_large).setVisibility(View.GONE);

			findViewById(R.id.button_triangle_large).setVisibility(View.GONE);
			findViewById(R.id.button_cross_large).setVisibility(View.GONE);
			findViewById(R.id.button_square_large).setVisibility(View.GONE);
			findViewById(R.id.button_circle_large).setVisibility(View.GONE);

			findViewById(R.id.button_l1_large).setVisibility(View.GONE);
			findViewById(R.id.button_l2_large).setVisibility(View.GONE);
			findViewById(R.id.button_l3_large).setVisibility(View.GONE);

			findViewById(R.id.button_r1_large).setVisibility(View.GONE);
			findViewById(R.id.button_r2_large).setVisibility(View.GONE);
			findViewById(R.id.button_r3_large).setVisibility(View.GONE);

			findViewById(R.id.button_select_large).setVisibility(View.GONE);
			findViewById(R.id.button_start_large).setVisibility(View.GONE);

			findViewById(R.id.button_combokey1_large).setVisibility(View.GONE);
			findViewById(R.id.button_combokey2_large).setVisibility(View.GONE);
			findViewById(R.id.button_combokey3_large).setVisibility(View.GONE);
			findViewById(R.id.button_combokey4_large).setVisibility(View.GONE);

			findViewById(R.id.DebugMode_Rotation).setVisibility(View.GONE);
			findViewById(R.id.DebugMode_TouchControls).setVisibility(View.GONE);
			findViewById(R.id.DebugMode_TouchSticky).setVisibility(View.GONE);
			findViewById(R.id.button_pauseLoad).setVisibility(View.GONE);

			if (isPortrait)
			{
				portDpadLeftView = findViewById(R.id.button_dpad_left);
				portDpadRightView = findViewById(R.id.button_dpad_right);
				portDpadUpView = findViewById(R.id.button_dpad_up);
				portDpadDownView = findViewById(R.id.button_dpad_down);
				portDpadAllView = findViewById(R.id.button_dpad_all);

				portTriangleView = findViewById(R.id.button_triangle);
				portCrossView = findViewById(R.id.button_cross);
				portSquareView = findViewById(R.id.button_square);
				portCircleView = findViewById(R.id.button_circle);

				portL1View = findViewById(R.id.button_l1);
				portL2View = findViewById(R.id.button_l2);
				portL3View = findViewById(R.id.button_l3);
				portR1View = findViewById(R.id.button_r1);
				portR2View = findViewById(R.id.button_r2);
				portR3View = findViewById(R.id.button_r3);

				portSelectView = findViewById(R.id.button_select);
				portStartView = findViewById(R.id.button_start);

				portCombo1View = findViewById(R.id.button_combokey1);
				portCombo2View = findViewById(R.id.button_combokey2);
				portCombo3View = findViewById(R.id.button_combokey3);
				portCombo4View = findViewById(R.id.button_combokey4);

				portLeftJoystickView = findViewById(R.id.button_joystick_left);
				portRightJoystickView = findViewById(R.id.button_joystick_right);

				// Each call scales one control, records its default and applies its saved
				// position. The key names the control and orientation and is the same key that
				// resetPortraitButtons deletes or writes.
				portDpadLeftParams = captureAndApplyParams(portDpadLeftView,
					"buttonDpadLeft_port",
					defaultDensityRatio, scale);

				portDpadRightParams = captureAndApplyParams(portDpadRightView,
					"buttonDpadRight_port",
					defaultDensityRatio, scale);

				portDpadUpParams = captureAndApplyParams(portDpadUpView,
					"buttonDpadUp_port",
					defaultDensityRatio, scale);

				portDpadDownParams = captureAndApplyParams(portDpadDownView,
					"buttonDpadDown_port",
					defaultDensityRatio, scale);

				portTriangleParams = captureAndApplyParams(portTriangleView,
					"buttonTriangle_port",
					defaultDensityRatio, scale);

				portCrossParams = captureAndApplyParams(portCrossView,
					"buttonCross_port",
					defaultDensityRatio, scale);

				portSquareParams = captureAndApplyParams(portSquareView,
					"buttonSquare_port",
					defaultDensityRatio, scale);

				portCircleParams = captureAndApplyParams(portCircleView,
					"buttonCircle_port",
					defaultDensityRatio, scale);

				portL1Params = captureAndApplyParams(portL1View,
					"buttonL1_port",
					defaultDensityRatio, scale);

				portL2Params = captureAndApplyParams(portL2View,
					"buttonL2_port",
					defaultDensityRatio, scale);

				portL3Params = captureAndApplyParams(portL3View,
					"buttonL3_port",
					defaultDensityRatio, scale);

				portR1Params = captureAndApplyParams(portR1View,
					"buttonR1_port",
					defaultDensityRatio, scale);

				portR2Params = captureAndApplyParams(portR2View,
					"buttonR2_port",
					defaultDensityRatio, scale);

				portR3Params = captureAndApplyParams(portR3View,
					"buttonR3_port",
					defaultDensityRatio, scale);

				portSelectParams = captureAndApplyParams(portSelectView,
					"buttonSelect_port",
					defaultDensityRatio, scale);

				portStartParams = captureAndApplyParams(portStartView,
					"buttonStart_port",
					defaultDensityRatio, scale);

				portCombo1Params = captureAndApplyParams(portCombo1View,
					"buttonComboKey1_port",
					defaultDensityRatio, scale);

				portCombo2Params = captureAndApplyParams(portCombo2View,
					"buttonComboKey2_port",
					defaultDensityRatio, scale);

				portCombo3Params = captureAndApplyParams(portCombo3View,
					"buttonComboKey3_port",
					defaultDensityRatio, scale);

				portCombo4Params = captureAndApplyParams(portCombo4View,
					"buttonComboKey4_port",
					defaultDensityRatio, scale);

				portLeftJoystickParams = captureAndApplyParams(portLeftJoystickView,
					"joystickLeftView_port",
					defaultDensityRatio, scale);

				portRightJoystickParams = captureAndApplyParams(portRightJoystickView,
					"joystickRightView_port",
					defaultDensityRatio, scale);

				// The joystick's size is unknown until it has been laid out, so setup waits for a
				// global layout pass. Passes with zero width are ignored and the listener stays
				// registered. The first pass with a positive width configures the stick from its
				// window bounds, resets it and removes the listener, so this runs once per
				// inflation.
				portLeftJoystickView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						Rect rect = new Rect();
						// The field read by the getter was assigned before the listener was added,
						// so it is the view this listener is registered on.
						measureView(getPortLeftJoystickView(UserDefineLayoutActivity.this),
									rect, "joystickLeftView_port");

						int width = rect.width();
						if (width > 0)
						{
							getPortLeftJoystickView(UserDefineLayoutActivity.this).setup(
									width, rect, false);
							getPortLeftJoystickView(UserDefineLayoutActivity.this).reset();

							getPortLeftJoystickView(UserDefineLayoutActivity.this)
									.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				});

				// Same one-shot setup for the right stick, which differs only in the log name and
				// in passing true as the third argument to setup.
				portRightJoystickView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						Rect rect = new Rect();
						measureView(getPortRightJoystickView(UserDefineLayoutActivity.this),
									rect, "joystickRightView_port");

						int width = rect.width();
						if (width > 0)
						{
							getPortRightJoystickView(UserDefineLayoutActivity.this).setup(
									width, rect, true);
							getPortRightJoystickView(UserDefineLayoutActivity.this).reset();

							getPortRightJoystickView(UserDefineLayoutActivity.this)
									.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				});
			}
			else
			{
				// Same lookups as in portrait; the ids are shared, and only the attached landscape
				// layout is searched.
				landDpadLeftView = findViewById(R.id.button_dpad_left);
				landDpadRightView = findViewById(R.id.button_dpad_right);
				landDpadUpView = findViewById(R.id.button_dpad_up);
				landDpadDownView = findViewById(R.id.button_dpad_down);
				landDpadAllView = findViewById(R.id.button_dpad_all);

				landTriangleView = findViewById(R.id.button_triangle);
				landCrossView = findViewById(R.id.button_cross);
				landSquareView = findViewById(R.id.button_square);
				landCircleView = findViewById(R.id.button_circle);

				landL1View = findViewById(R.id.button_l1);
				landL2View = findViewById(R.id.button_l2);
				landL3View = findViewById(R.id.button_l3);
				landR1View = findViewById(R.id.button_r1);
				landR2View = findViewById(R.id.button_r2);
				landR3View = findViewById(R.id.button_r3);

				landSelectView = findViewById(R.id.button_select);
				landStartView = findViewById(R.id.button_start);

				landCombo1View = findViewById(R.id.button_combokey1);
				landCombo2View = findViewById(R.id.button_combokey2);
				landCombo3View = findViewById(R.id.button_combokey3);
				landCombo4View = findViewById(R.id.button_combokey4);

				landLeftJoystickView = findViewById(R.id.button_joystick_left);
				landRightJoystickView = findViewById(R.id.button_joystick_right);

				// Landscape keys end in _land and match those used by resetLandscapeButtons and
				// clearSavedLayouts.
				landDpadLeftParams = captureAndApplyParams(landDpadLeftView,
					"buttonDpadLeft_land",
					defaultDensityRatio, scale);

				landDpadRightParams = captureAndApplyParams(landDpadRightView,
					"buttonDpadRight_land",
					defaultDensityRatio, scale);

				landDpadUpParams = captureAndApplyParams(landDpadUpView,
					"buttonDpadUp_land",
					defaultDensityRatio, scale);

				landDpadDownParams = captureAndApplyParams(landDpadDownView,
					"buttonDpadDown_land",
					defaultDensityRatio, scale);

				landTriangleParams = captureAndApplyParams(landTriangleView,
					"buttonTriangle_land",
					defaultDensityRatio, scale);

				landCrossParams = captureAndApplyParams(landCrossView,
					"buttonCross_land",
					defaultDensityRatio, scale);

				landSquareParams = captureAndApplyParams(landSquareView,
					"buttonSquare_land",
					defaultDensityRatio, scale);

				landCircleParams = captureAndApplyParams(landCircleView,
					"buttonCircle_land",
					defaultDensityRatio, scale);

				landL1Params = captureAndApplyParams(landL1View,
					"buttonL1_land",
					defaultDensityRatio, scale);

				landL2Params = captureAndApplyParams(landL2View,
					"buttonL2_land",
					defaultDensityRatio, scale);

				landL3Params = captureAndApplyParams(landL3View,
					"buttonL3_land",
					defaultDensityRatio, scale);

				landR1Params = captureAndApplyParams(landR1View,
					"buttonR1_land",
					defaultDensityRatio, scale);

				landR2Params = captureAndApplyParams(landR2View,
					"buttonR2_land",
					defaultDensityRatio, scale);

				landR3Params = captureAndApplyParams(landR3View,
					"buttonR3_land",
					defaultDensityRatio, scale);

				landSelectParams = captureAndApplyParams(landSelectView,
					"buttonSelect_land",
					defaultDensityRatio, scale);

				landStartParams = captureAndApplyParams(landStartView,
					"buttonStart_land",
					defaultDensityRatio, scale);

				landCombo1Params = captureAndApplyParams(landCombo1View,
					"buttonComboKey1_land",
					defaultDensityRatio, scale);

				landCombo2Params = captureAndApplyParams(landCombo2View,
					"buttonComboKey2_land",
					defaultDensityRatio, scale);

				landCombo3Params = captureAndApplyParams(landCombo3View,
					"buttonComboKey3_land",
					defaultDensityRatio, scale);

				landCombo4Params = captureAndApplyParams(landCombo4View,
					"buttonComboKey4_land",
					defaultDensityRatio, scale);

				landLeftJoystickParams = captureAndApplyParams(landLeftJoystickView,
					"joystickLeftView_land",
					defaultDensityRatio, scale);

				landRightJoystickParams = captureAndApplyParams(landRightJoystickView,
					"joystickRightView_land",
					defaultDensityRatio, scale);

				// One-shot joystick setup as in portrait, applied to the landscape sticks.
				landLeftJoystickView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						Rect rect = new Rect();
						measureView(getLandLeftJoystickView(UserDefineLayoutActivity.this),
									rect, "joystickLeftView_land");

						int width = rect.width();
						if (width > 0)
						{
							getLandLeftJoystickView(UserDefineLayoutActivity.this).setup(
									width, rect, false);
							getLandLeftJoystickView(UserDefineLayoutActivity.this).reset();

							getLandLeftJoystickView(UserDefineLayoutActivity.this)
									.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				});

				landRightJoystickView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						Rect rect = new Rect();
						measureView(getLandRightJoystickView(UserDefineLayoutActivity.this),
									rect, "joystickRightView_land");

						int width = rect.width();
						if (width > 0)
						{
							getLandRightJoystickView(UserDefineLayoutActivity.this).setup(
									width, rect, true);
							getLandRightJoystickView(UserDefineLayoutActivity.this).reset();

							getLandRightJoystickView(UserDefineLayoutActivity.this)
								.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				});
			}

		}

		// Points the shared aliases at the current orientation's views and defaults. This runs on
		// every build, so after rotating back to a cached layout the aliases switch to it even
		// though the lookups above were skipped.
		if (isPortrait)
		{
			dpadLeftView = portDpadLeftView;
			dpadRightView = portDpadRightView;
			dpadUpView = portDpadUpView;
			dpadDownView = portDpadDownView;
			dpadAllView = portDpadAllView;

			triangleView = portTriangleView;
			crossView = portCrossView;
			squareView = portSquareView;
			circleView = portCircleView;

			l1View = portL1View;
			l2View = portL2View;
			l3View = portL3View;
			r1View = portR1View;
			r2View = portR2View;
			r3View = portR3View;

			selectView = portSelectView;
			startView = portStartView;

			combo1View = portCombo1View;
			combo2View = portCombo2View;
			combo3View = portCombo3View;
			combo4View = portCombo4View;

			leftJoystickView = portLeftJoystickView;
			rightJoystickView = portRightJoystickView;


			dpadLeftParams = portDpadLeftParams;
			dpadRightParams = portDpadRightParams;
			dpadUpParams = portDpadUpParams;
			dpadDownParams = portDpadDownParams;

			triangleParams = portTriangleParams;
			crossParams = portCrossParams;
			squareParams = portSquareParams;
			circleParams = portCircleParams;

			l1Params = portL1Params;
			l2Params = portL2Params;
			l3Params = portL3Params;
			r1Params = portR1Params;
			r2Params = portR2Params;
			r3Params = portR3Params;

			selectParams = portSelectParams;
			startParams = portStartParams;

			combo1Params = portCombo1Params;
			combo2Params = portCombo2Params;
			combo3Params = portCombo3Params;
			combo4Params = portCombo4Params;

			leftJoystickParams = portLeftJoystickParams;
			rightJoystickParams = portRightJoystickParams;
		}
		else
		{
			dpadLeftView = landDpadLeftView;
			dpadRightView = landDpadRightView;
			dpadUpView = landDpadUpView;
			dpadDownView = landDpadDownView;
			dpadAllView = landDpadAllView;

			triangleView = landTriangleView;
			crossView = landCrossView;
			squareView = landSquareView;
			circleView = landCircleView;

			l1View = landL1View;
			l2View = landL2View;
			l3View = landL3View;
			r1View = landR1View;
			r2View = landR2View;
			r3View = landR3View;

			selectView = landSelectView;
			startView = landStartView;

			combo1View = landCombo1View;
			combo2View = landCombo2View;
			combo3View = landCombo3View;
			combo4View = landCombo4View;

			leftJoystickView = landLeftJoystickView;
			rightJoystickView = landRightJoystickView;

			dpadLeftParams = landDpadLeftParams;
			dpadRightParams = landDpadRightParams;
			dpadUpParams = landDpadUpParams;
			dpadDownParams = landDpadDownParams;

			triangleParams = landTriangleParams;
			crossParams = landCrossParams;
			squareParams = landSquareParams;
			circleParams = landCircleParams;

			l1Params = landL1Params;
			l2Params = landL2Params;
			l3Params = landL3Params;
			r1Params = landR1Params;
			r2Params = landR2Params;
			r3Params = landR3Params;

			selectParams = landSelectParams;
			startParams = landStartParams;

			combo1Params = landCombo1Params;
			combo2Params = landCombo2Params;
			combo3Params = landCombo3Params;
			combo4Params = landCombo4Params;

			leftJoystickParams = landLeftJoystickParams;
			rightJoystickParams = landRightJoystickParams;
		}

		// Combo buttons whose preference held no non-negative command are hidden on every build.
		// They still get a listener below, and the reset button still applies their defaults.
		if (!hasCombo1)
		{
			combo1View.setVisibility(View.GONE);
		}

		if (!hasCombo2)
		{
			combo2View.setVisibility(View.GONE);
		}

		if (!hasCombo3)
		{
			combo3View.setVisibility(View.GONE);
		}

		if (!hasCombo4)
		{
			combo4View.setVisibility(View.GONE);
		}

		// the numbers are the buttons' bit positions in the reset and change masks
		dpadAllView.setOnTouchListener(new TouchDragListener(
				dpadAllView, UserDefineLayoutActivity.this,
				dpadUpView, 8,
				dpadDownView, 9,
				dpadLeftView, 10,
				dpadRightView, 11));

		// Face, shoulder, select, start and combo buttons each move alone and mark one bit: 12 to
		// 15 for the face buttons, 16 select, 17 start, 18, 20 and 22 for L1 to L3, 19, 21 and 23
		// for R1 to R3, and 24 to 27 for the combos. setOnTouchListener replaces the listener set
		// by the previous build, so each build starts with a fresh lastPoint.
		triangleView.setOnTouchListener(new TouchMoveListener(
				triangleView, UserDefineLayoutActivity.this,
				12));

		crossView.setOnTouchListener(new TouchMoveListener(
				crossView, UserDefineLayoutActivity.this,
				13));

		squareView.setOnTouchListener(new TouchMoveListener(
				squareView, UserDefineLayoutActivity.this,
				14));

		circleView.setOnTouchListener(new TouchMoveListener(
				circleView, UserDefineLayoutActivity.this,
				15));

		l1View.setOnTouchListener(new TouchMoveListener(
				l1View, UserDefineLayoutActivity.this,
				18));

		l2View.setOnTouchListener(new TouchMoveListener(
				l2View, UserDefineLayoutActivity.this,
				20));

		l3View.setOnTouchListener(new TouchMoveListener(
				l3View, UserDefineLayoutActivity.this,
				22));

		r1View.setOnTouchListener(new TouchMoveListener(
				r1View, UserDefineLayoutActivity.this,
				19));

		r2View.setOnTouchListener(new TouchMoveListener(
				r2View, UserDefineLayoutActivity.this,
				21));

		r3View.setOnTouchListener(new TouchMoveListener(
				r3View, UserDefineLayoutActivity.this,
				23));

		selectView.setOnTouchListener(new TouchMoveListener(
				selectView, UserDefineLayoutActivity.this,
				16));

		startView.setOnTouchListener(new TouchMoveListener(
				startView, UserDefineLayoutActivity.this,
				17));

		combo1View.setOnTouchListener(new TouchMoveListener(
				combo1View, UserDefineLayoutActivity.this,
				24));

		combo2View.setOnTouchListener(new TouchMoveListener(
				combo2View, UserDefineLayoutActivity.this,
				25));

		combo3View.setOnTouchListener(new TouchMoveListener(
				combo3View, UserDefineLayoutActivity.this,
				26));

		combo4View.setOnTouchListener(new TouchMoveListener(
				combo4View, UserDefineLayoutActivity.this,
				27));

		// The sticks get the same move listener with bits 2 and 6. The listener consumes all their
		// touches, so in this editor a drag moves the stick's view and never reaches the
		// JoystickView's own touch handling.
		leftJoystickView.setOnTouchListener(new TouchMoveListener(
				leftJoystickView, UserDefineLayoutActivity.this,
				2));

		rightJoystickView.setOnTouchListener(new TouchMoveListener(
				rightJoystickView, UserDefineLayoutActivity.this,
				6));

		// This button puts every view of the current orientation back to the params captured at
		// first inflation. It then marks each of them for reset. The getters read the fields at
		// click time, so they always target the views of the orientation on screen then. No layout
		// of this screen holds it, so the listener is set only when one was assigned.
		if (saveButton != null) saveButton.setOnClickListener((view) ->
		{
			LayoutUtils.applyParams(getDpadLeftView(UserDefineLayoutActivity.this),
					getDpadLeftParams(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getDpadRightView(UserDefineLayoutActivity.this),
					getDpadRightParams(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getDpadUpView(UserDefineLayoutActivity.this),
					getDpadUpParams(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getDpadDownView(UserDefineLayoutActivity.this),
					getDpadDownParams(UserDefineLayoutActivity.this));

			LayoutUtils.applyParams(getTriangleView(UserDefineLayoutActivity.this),
					getTriangleParams(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getCrossView(UserDefineLayoutActivity.this),
					getCrossParams(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getSquareView(UserDefineLayoutActivity.this),
					getSquareParams(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getCircleView(UserDefineLayoutActivity.this),
					getCircleParams(UserDefineLayoutActivity.this));

			LayoutUtils.applyParams(getL1View(UserDefineLayoutActivity.this),
					getL1Params(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getL2View(UserDefineLayoutActivity.this),
					getL2Params(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getL3View(UserDefineLayoutActivity.this),
					getL3Params(UserDefineLayoutActivity.this));

			LayoutUtils.applyParams(getR1View(UserDefineLayoutActivity.this),
					getR1Params(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getR2View(UserDefineLayoutActivity.this),
					getR2Params(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getR3View(UserDefineLayoutActivity.this),
					getR3Params(UserDefineLayoutActivity.this));

			LayoutUtils.applyParams(getSelectView(UserDefineLayoutActivity.this),
					getSelectParams(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getStartView(UserDefineLayoutActivity.this),
					getStartParams(UserDefineLayoutActivity.this));

			LayoutUtils.applyParams(getCombo1View(UserDefineLayoutActivity.this),
					getCombo1Params(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getCombo2View(UserDefineLayoutActivity.this),
					getCombo2Params(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getCombo3View(UserDefineLayoutActivity.this),
					getCombo3Params(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getCombo4View(UserDefineLayoutActivity.this),
					getCombo4Params(UserDefineLayoutActivity.this));

			LayoutUtils.applyParams(getLeftJoystickView(UserDefineLayoutActivity.this),
					getLeftJoystickParams(UserDefineLayoutActivity.this));
			LayoutUtils.applyParams(getRightJoystickView(UserDefineLayoutActivity.this),
					getRightJoystickParams(UserDefineLayoutActivity.this));

			// Marks all 22 controls for deletion of their saved params. Each call also ANDs the
			// change mask with a single bit, so after the second call this orientation's change
			// mask is 0. Example: with change bits 10 and 12 set, the call for bit 10 leaves only
			// bit 10, and the call for bit 11 clears it.
			setResetBit(UserDefineLayoutActivity.this, 10);
			setResetBit(UserDefineLayoutActivity.this, 11);

			setResetBit(UserDefineLayoutActivity.this, 8);
			setResetBit(UserDefineLayoutActivity.this, 9);

			setResetBit(UserDefineLayoutActivity.this, 12);
			setResetBit(UserDefineLayoutActivity.this, 13);
			setResetBit(UserDefineLayoutActivity.this, 14);
			setResetBit(UserDefineLayoutActivity.this, 15);

			setResetBit(UserDefineLayoutActivity.this, 18);
			setResetBit(UserDefineLayoutActivity.this, 20);
			setResetBit(UserDefineLayoutActivity.this, 22);

			setResetBit(UserDefineLayoutActivity.this, 19);
			setResetBit(UserDefineLayoutActivity.this, 21);
			setResetBit(UserDefineLayoutActivity.this, 23);

			setResetBit(UserDefineLayoutActivity.this, 16);
			setResetBit(UserDefineLayoutActivity.this, 17);

			setResetBit(UserDefineLayoutActivity.this, 24);
			setResetBit(UserDefineLayoutActivity.this, 25);
			setResetBit(UserDefineLayoutActivity.this, 26);
			setResetBit(UserDefineLayoutActivity.this, 27);

			setResetBit(UserDefineLayoutActivity.this, 2);
			setResetBit(UserDefineLayoutActivity.this, 6);

		});

		return;
	}


	/**
	 * Logs the click, then shows the purchase dialog. The dialog is created only on first use, and
	 * later calls reuse that instance, which createPayCallback relies on to dismiss it after a
	 * purchase.
	 */
	private void openBuyProDialog()
	{
		AnalyticsTracker.saveKeyValue(hostActivity,
				"click", "click_UserDefineLayoutActivity_BuyPro");

		if (archiveSender == null)
		{
			archiveSender = new BuyFeatureDialog(this);
		}

		archiveSender.show(1,
				"UserDefineLayoutActivity", "", null);
	}


	/**
	 * Turns a saved set of command numbers into a bit mask. A missing set gives 0, and negative
	 * entries are skipped. Example: {"3", "5"} gives (1<<3)|(1<<5) = 40. A non-numeric entry makes
	 * Integer.parseInt throw NumberFormatException, which isn't caught here. Java uses only the
	 * low five bits of an int shift count, so 33 sets the same bit as 1.
	 */
	private int readComboMask(String preferenceName)
	{
		Set<String> comboKeySet = StringUtils2.getPrefStringSet(preferenceName, null);
		int comboKeys = 0;

		if (comboKeySet == null)
		{
			return 0;
		}

		for (String item : comboKeySet)
		{
			int command = Integer.parseInt(item);
			if (command >= 0)
			{
				comboKeys |= (1 << command);
			}
		}

		return comboKeys;
	}


	/**
	 * Chooses the mask pair by isPortrait, so the bit goes to the orientation shown at call time.
	 * If this control's own change bit was already set, it survives the AND. Both bits then stay
	 * set, and on save the removal runs before the store, so the control's current position ends
	 * up saved.
	 */
	private void setResetBit(int bit)
	{
		// the change mask keeps only this button's bit
		if (isPortrait)
		{
			portResetMask |= (1 << bit);
			portChangeMask &= (1 << bit);
		}
		else
		{
			landResetMask |= (1 << bit);
			landChangeMask &= (1 << bit);
		}
	}


	/**
	 * ORs one bit into the current orientation's change mask, so setting it again changes nothing.
	 * Touch-down alone sets it, so even a tap without movement marks the control, and its current
	 * params are stored on save.
	 */
	private void setChangeBit(int bit)
	{
		if (isPortrait)
		{
			portChangeMask |= (1 << bit);
		}
		else
		{
			landChangeMask |= (1 << bit);
		}
	}


	/**
	 * Builds a yes/no dialog each time back is pressed with pending edits. The dialog only reports
	 * the choice; the listeners below do the saving and closing.
	 */
	private void showSaveDialog()
	{
		CharSequence title = getString(R.string.SaveChangeTitle);
		String btnYes = getString(android.R.string.yes);

		String warning = getString(R.string.SaveChangeDescription);

		// Only the wording changes here: the title gets the locked badge, the yes label asks to
		// purchase, and the message starts with the paid-feature notice. Whether saving happens is
		// decided again in the yes listener.
		if (!UserSession.isLicenseOk() && !UserSession.isFullAccess())
		{
			title = StringUtils2.appendLockedBadge(title);
			btnYes = getString(R.string.YesPurchaseIt);
			warning = getString(R.string.ThisIsPaidFeature) + " "
					+ getString(R.string.SaveChangeDescription);
		}

		AlertDialog.Builder builder = new
				AlertDialog.Builder(this, R.style.MySimpleAlertDialogStyle);
		builder.setIcon(R.mipmap.ic_save);
		builder.setTitle(title);
		builder.setMessage(warning);

		final DialogInterface.OnClickListener yesListener =
			new DialogInterface.OnClickListener()
		{
			// The license is checked again at click time. Without one, the purchase dialog opens
			// and the screen stays with all masks intact, so the next back shows this dialog
			// again. With one, edits are written and the screen closes through onBackPressed,
			// which does not pass through onKeyDown and so doesn't reopen the dialog.
			public void onClick(DialogInterface dialog, int which)
			{
				if (!UserSession.isLicenseOk() && !UserSession.isFullAccess())
				{
					openBuyProDialog(UserDefineLayoutActivity.this);
					return;
				}

				// An orientation whose masks are both zero is skipped, so none of its preferences
				// are touched.
				if (getPortResetMask(UserDefineLayoutActivity.this) != 0
					|| getPortChangeMask(UserDefineLayoutActivity.this) != 0)
				{
					resetPortrait(UserDefineLayoutActivity.this);
				}

				if (getLandResetMask(UserDefineLayoutActivity.this) != 0
					|| getLandChangeMask(UserDefineLayoutActivity.this) != 0)
				{
					resetLandscape(UserDefineLayoutActivity.this);
				}

				getHostActivity(
						UserDefineLayoutActivity.this).onBackPressed();
			}
		}; // end of yesListener

		final DialogInterface.OnClickListener noListener =
			new DialogInterface.OnClickListener()
		{
			// Leaves without writing anything. The edits exist only in the views and masks, so
			// they are gone once the activity finishes.
			public void onClick(DialogInterface dialog, int which)
			{
				getHostActivity(
						UserDefineLayoutActivity.this).onBackPressed();
			}
		}; // end of noListener

		builder.setPositiveButton(btnYes, yesListener);
		builder.setNegativeButton(android.R.string.no, noListener);
		// Kept in saveDialog; AlertDialog buttons dismiss the dialog on their own after their
		// listener runs.
		saveDialog = builder.create();

		saveDialog.show();
	}


	/**
	 * Returns the single listener passed to MyPayActivity.checkActivityResult, creating it on the
	 * first activity result. onAdClosed only logs and records an analytics event. onAdError
	 * receives a product id. It closes the purchase dialog if it is showing, and for either pro
	 * product id it stores 1 under WarnLevel0 and shows the buy-pro dialog. When the session's
	 * login type matches the one tested, it then starts the login intent for a result.
	 */
	private AdEventListener createPayCallback()
	{
		if (payCallback == null)
		{
			payCallback = new AdEventListener()
			{
				public void onAdClosed()
				{
					Logger.logError("MyPay", "UserDefineLayoutActivity::onPayFail");

					AnalyticsTracker.saveKeyValue(getHostActivity(
							UserDefineLayoutActivity.this),
							"pay", "UserDefineLayoutActivity_onPayFail");
				}


				public void onAdError(String payType)
				{
					Logger.logError("MyPay", "UserDefineLayoutActivity::onPaySuccess");

					AnalyticsTracker.saveKeyValue(getHostActivity(
							UserDefineLayoutActivity.this),
							"pay", "UserDefineLayoutActivity_onPaySuccess");

					// The purchase dialog exists only after openBuyProDialog has run, so null is
					// checked before isShowing.
					if (getArchiveSender(UserDefineLayoutActivity.this) != null
							&& getArchiveSender(UserDefineLayoutActivity.this).isShowing())
					{
						getArchiveSender(UserDefineLayoutActivity.this).dismiss();
					}

					// payType is dereferenced directly, so the caller must pass a non-null id.
					if (payType.equals(ActionConstants.PRODUCT_ID_PRO)
					|| payType.equals(ActionConstants.PRODUCT_ID_PRO_ALT))
					{
						ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 1);
						StringUtils2.showBuyProDialog( getHostActivity(
								UserDefineLayoutActivity.this));
					}

					if (UserSession.getLoginType() == LoginPlatform.QZONE)
					{
						Intent intent = LoginNavigator.getLoginIntent(UserDefineLayoutActivity.this);
						if (intent != null)
						{
							// The result of this activity comes back through onActivityResult,
							// which hands it to checkActivityResult with this same cached
							// callback.
							startActivityForResult(intent,
									129);
						}
					}
				}
			};
		}

		return payCallback;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result is passed on with the cached pay callback; no request code is filtered
		// here.
		super.onActivityResult(requestCode, resultCode, data);

		Logger.logError("xxx8", "UserDefineLayoutActivity::onActivityResult: "
				+ "resultCode=" + resultCode + ", requestCode=" + requestCode);

		MyPayActivity.checkActivityResult(
				requestCode, resultCode, data, createPayCallback());
	}


	/**
	 * Only a switch to portrait or landscape triggers work. Such a switch requests sensor-driven
	 * orientation and rebuilds through buildLayout(false), which swaps in the cached layout while
	 * keeping masks and dragged positions. Other orientation values leave the screen unchanged.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Logger.logError("xxx1", "UserDefineLayoutActivity::onConfigurationChanged ***********************");
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			buildLayout(false);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			buildLayout(false);
		}
	}


	/**
	 * The order matters. The combo flags must be set before buildLayout hides empty combo buttons.
	 * For an unlicensed user, saved layouts must be cleared before buildLayout so
	 * captureAndApplyParams has nothing to apply.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Logger.logError(logTag, simpleName + "::onCreate");
		hostActivity = this;

		AnalyticsTracker.stop(this);

		comboMask1 = readComboMask("ComboKey1");
		comboMask2 = readComboMask("ComboKey2");
		comboMask3 = readComboMask("ComboKey3");
		comboMask4 = readComboMask("ComboKey4");

		// A combo key counts as defined only if its set holds at least one non-negative command.
		hasCombo1 = comboMask1 != 0;
		hasCombo2 = comboMask2 != 0;
		hasCombo3 = comboMask3 != 0;
		hasCombo4 = comboMask4 != 0;

		portResetMask = 0;
		landResetMask = 0;
		portChangeMask = 0;
		landChangeMask = 0;

		if (!UserSession.isLicenseOk() && !UserSession.isFullAccess())
		{
			clearSavedLayouts();
		}

		buildLayout(true);
		return;
	}


	@Override
	public void onPause()
	{
		super.onPause();
		AnalyticsTracker.reportGame(this, "UserDefineLayoutActivity");
	}


	@Override
	public void onResume()
	{
		super.onResume();

		AnalyticsTracker.showDialog(this, "ScreenUserDefineLayout", null);
		AnalyticsTracker.ignore(this, "UserDefineLayoutActivity");
	}


	/**
	 * Writes the landscape edits in two passes. First each control with its reset bit has its
	 * saved params removed. Then each control with its change bit has its landscape view's current
	 * params saved, so a control with both bits ends up saved. Example: landResetMask =
	 * (1<<12)|(1<<2) = 4100 with landChangeMask = 1<<13 deletes triangle and left stick and saves
	 * cross.
	 */
	public final void resetLandscapeButtons()
	{
		// Bit numbers match those given to the touch listeners; each test touches only its own
		// key, so the order among them doesn't matter.
		if (((landResetMask >> 10) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadLeft_land reset");
			LayoutUtils.removeParams("buttonDpadLeft_land");
		}

		if (((landResetMask >> 11) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadRight_land reset");
			LayoutUtils.removeParams("buttonDpadRight_land");
		}

		if (((landResetMask >> 8) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadUp_land reset");
			LayoutUtils.removeParams("buttonDpadUp_land");
		}

		if (((landResetMask >> 9) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadDown_land reset");
			LayoutUtils.removeParams("buttonDpadDown_land");
		}

		if (((landResetMask >> 12) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonTriangle_land reset");
			LayoutUtils.removeParams("buttonTriangle_land");
		}

		if (((landResetMask >> 13) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonCross_land reset");
			LayoutUtils.removeParams("buttonCross_land");
		}

		if (((landResetMask >> 14) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonSquare_land reset");
			LayoutUtils.removeParams("buttonSquare_land");
		}

		if (((landResetMask >> 15) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonCircle_land reset");
			LayoutUtils.removeParams("buttonCircle_land");
		}

		if (((landResetMask >> 18) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL1_land reset");
			LayoutUtils.removeParams("buttonL1_land");
		}

		if (((landResetMask >> 20) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL2_land reset");
			LayoutUtils.removeParams("buttonL2_land");
		}

		if (((landResetMask >> 22) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL3_land reset");
			LayoutUtils.removeParams("buttonL3_land");
		}

		if (((landResetMask >> 19) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR1_land reset");
			LayoutUtils.removeParams("buttonR1_land");
		}

		if (((landResetMask >> 21) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR2_land reset");
			LayoutUtils.removeParams("buttonR2_land");
		}

		if (((landResetMask >> 23) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR3_land reset");
			LayoutUtils.removeParams("buttonR3_land");
		}

		if (((landResetMask >> 16) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonSelect_land reset");
			LayoutUtils.removeParams("buttonSelect_land");
		}

		if (((landResetMask >> 17) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonStart_land reset");
			LayoutUtils.removeParams("buttonStart_land");
		}

		if (((landResetMask >> 24) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey1_land reset");
			LayoutUtils.removeParams("buttonComboKey1_land");
		}

		if (((landResetMask >> 25) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey2_land reset");
			LayoutUtils.removeParams("buttonComboKey2_land");
		}

		if (((landResetMask >> 26) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey3_land reset");
			LayoutUtils.removeParams("buttonComboKey3_land");
		}

		if (((landResetMask >> 27) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey4_land reset");
			LayoutUtils.removeParams("buttonComboKey4_land");
		}

		if (((landResetMask >> 2) & 0x1) == 1)
		{
			Logger.logError("xxx1", "joystickLeftView_land reset");
			LayoutUtils.removeParams("joystickLeftView_land");
		}

		if (((landResetMask >> 6) & 0x1) == 1)
		{
			Logger.logError("xxx1", "joystickRightView_land reset");
			LayoutUtils.removeParams("joystickRightView_land");
		}

		// Saves the view's current params, including any drag made since touch-down. The land
		// fields are used directly, so this works even when portrait is on screen; land bits are
		// set only while landscape is shown, after these views exist.
		if (((landChangeMask >> 10) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadLeft_land change");
			LayoutUtils.saveViewParams("buttonDpadLeft_land", landDpadLeftView);
		}

		if (((landChangeMask >> 11) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadRight_land change");
			LayoutUtils.saveViewParams("buttonDpadRight_land", landDpadRightView);
		}

		if (((landChangeMask >> 8) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadUp_land change");
			LayoutUtils.saveViewParams("buttonDpadUp_land", landDpadUpView);
		}

		if (((landChangeMask >> 9) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadDown_land change");
			LayoutUtils.saveViewParams("buttonDpadDown_land", landDpadDownView);
		}

		if (((landChangeMask >> 12) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonTriangle_land change");
			LayoutUtils.saveViewParams("buttonTriangle_land", landTriangleView);
		}

		if (((landChangeMask >> 13) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonCross_land change");
			LayoutUtils.saveViewParams("buttonCross_land", landCrossView);
		}

		if (((landChangeMask >> 14) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonSquare_land change");
			LayoutUtils.saveViewParams("buttonSquare_land", landSquareView);
		}

		if (((landChangeMask >> 15) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonCircle_land change");
			LayoutUtils.saveViewParams("buttonCircle_land", landCircleView);
		}

		if (((landChangeMask >> 18) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL1_land change");
			LayoutUtils.saveViewParams("buttonL1_land", landL1View);
		}

		if (((landChangeMask >> 20) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL2_land change");
			LayoutUtils.saveViewParams("buttonL2_land", landL2View);
		}

		if (((landChangeMask >> 22) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL3_land change");
			LayoutUtils.saveViewParams("buttonL3_land", landL3View);
		}

		if (((landChangeMask >> 19) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR1_land change");
			LayoutUtils.saveViewParams("buttonR1_land", landR1View);
		}

		if (((landChangeMask >> 21) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR2_land change");
			LayoutUtils.saveViewParams("buttonR2_land", landR2View);
		}

		if (((landChangeMask >> 23) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR3_land change");
			LayoutUtils.saveViewParams("buttonR3_land", landR3View);
		}

		if (((landChangeMask >> 16) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonSelect_land change");
			LayoutUtils.saveViewParams("buttonSelect_land", landSelectView);
		}

		if (((landChangeMask >> 17) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonStart_land change");
			LayoutUtils.saveViewParams("buttonStart_land", landStartView);
		}

		if (((landChangeMask >> 24) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey1_land change");
			LayoutUtils.saveViewParams("buttonComboKey1_land", landCombo1View);
		}

		if (((landChangeMask >> 25) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey2_land change");
			LayoutUtils.saveViewParams("buttonComboKey2_land", landCombo2View);
		}

		if (((landChangeMask >> 26) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey3_land change");
			LayoutUtils.saveViewParams("buttonComboKey3_land", landCombo3View);
		}

		if (((landChangeMask >> 27) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey4_land change");
			LayoutUtils.saveViewParams("buttonComboKey4_land", landCombo4View);
		}

		if (((landChangeMask >> 2) & 0x1) == 1)
		{
			Logger.logError("xxx1", "joystickLeftView_land change");
			LayoutUtils.saveViewParams("joystickLeftView_land", landLeftJoystickView);
		}

		if (((landChangeMask >> 6) & 0x1) == 1)
		{
			Logger.logError("xxx1", "joystickRightView_land change");
			LayoutUtils.saveViewParams("joystickRightView_land", landRightJoystickView);
		}

		return;
	}


	/**
	 * Portrait twin of resetLandscapeButtons, with the same bits, _port keys and port views, and
	 * again removals before stores. Example: one touch on the d-pad sets bits 8 to 11, so
	 * portChangeMask = 256 + 512 + 1024 + 2048 = 3840, and all four arrows' positions are saved.
	 */
	public final void resetPortraitButtons()
	{
		if (((portResetMask >> 10) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadLeft_port reset");
			LayoutUtils.removeParams("buttonDpadLeft_port");
		}

		if (((portResetMask >> 11) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadRight_port reset");
			LayoutUtils.removeParams("buttonDpadRight_port");
		}

		if (((portResetMask >> 8) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadUp_port reset");
			LayoutUtils.removeParams("buttonDpadUp_port");
		}

		if (((portResetMask >> 9) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadDown_port reset");
			LayoutUtils.removeParams("buttonDpadDown_port");
		}

		if (((portResetMask >> 12) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonTriangle_port reset");
			LayoutUtils.removeParams("buttonTriangle_port");
		}

		if (((portResetMask >> 13) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonCross_port reset");
			LayoutUtils.removeParams("buttonCross_port");
		}

		if (((portResetMask >> 14) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonSquare_port reset");
			LayoutUtils.removeParams("buttonSquare_port");
		}

		if (((portResetMask >> 15) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonCircle_port reset");
			LayoutUtils.removeParams("buttonCircle_port");
		}

		if (((portResetMask >> 18) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL1_port reset");
			LayoutUtils.removeParams("buttonL1_port");
		}

		if (((portResetMask >> 20) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL2_port reset");
			LayoutUtils.removeParams("buttonL2_port");
		}

		if (((portResetMask >> 22) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL3_port reset");
			LayoutUtils.removeParams("buttonL3_port");
		}

		if (((portResetMask >> 19) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR1_port reset");
			LayoutUtils.removeParams("buttonR1_port");
		}

		if (((portResetMask >> 21) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR2_port reset");
			LayoutUtils.removeParams("buttonR2_port");
		}

		if (((portResetMask >> 23) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR3_port reset");
			LayoutUtils.removeParams("buttonR3_port");
		}

		if (((portResetMask >> 16) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonSelect_port reset");
			LayoutUtils.removeParams("buttonSelect_port");
		}

		if (((portResetMask >> 17) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonStart_port reset");
			LayoutUtils.removeParams("buttonStart_port");
		}

		if (((portResetMask >> 24) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey1_port reset");
			LayoutUtils.removeParams("buttonComboKey1_port");
		}

		if (((portResetMask >> 25) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey2_port reset");
			LayoutUtils.removeParams("buttonComboKey2_port");
		}

		if (((portResetMask >> 26) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey3_port reset");
			LayoutUtils.removeParams("buttonComboKey3_port");
		}

		if (((portResetMask >> 27) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey4_port reset");
			LayoutUtils.removeParams("buttonComboKey4_port");
		}

		if (((portResetMask >> 2) & 0x1) == 1)
		{
			Logger.logError("xxx1", "joystickLeftView_port reset");
			LayoutUtils.removeParams("joystickLeftView_port");
		}

		if (((portResetMask >> 6) & 0x1) == 1)
		{
			Logger.logError("xxx1", "joystickRightView_port reset");
			LayoutUtils.removeParams("joystickRightView_port");
		}

		// Port bits are set only while portrait is shown, so the port views read here were looked
		// up on a portrait build.
		if (((portChangeMask >> 10) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadLeft_port change");
			LayoutUtils.saveViewParams("buttonDpadLeft_port", portDpadLeftView);
		}

		if (((portChangeMask >> 11) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadRight_port change");
			LayoutUtils.saveViewParams("buttonDpadRight_port", portDpadRightView);
		}

		if (((portChangeMask >> 8) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadUp_port change");
			LayoutUtils.saveViewParams("buttonDpadUp_port", portDpadUpView);
		}

		if (((portChangeMask >> 9) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonDpadDown_port change");
			LayoutUtils.saveViewParams("buttonDpadDown_port", portDpadDownView);
		}

		if (((portChangeMask >> 12) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonTriangle_port change");
			LayoutUtils.saveViewParams("buttonTriangle_port", portTriangleView);
		}

		if (((portChangeMask >> 13) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonCross_port change");
			LayoutUtils.saveViewParams("buttonCross_port", portCrossView);
		}

		if (((portChangeMask >> 14) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonSquare_port change");
			LayoutUtils.saveViewParams("buttonSquare_port", portSquareView);
		}

		if (((portChangeMask >> 15) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonCircle_port change");
			LayoutUtils.saveViewParams("buttonCircle_port", portCircleView);
		}

		if (((portChangeMask >> 18) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL1_port change");
			LayoutUtils.saveViewParams("buttonL1_port", portL1View);
		}

		if (((portChangeMask >> 20) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL2_port change");
			LayoutUtils.saveViewParams("buttonL2_port", portL2View);
		}

		if (((portChangeMask >> 22) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonL3_port change");
			LayoutUtils.saveViewParams("buttonL3_port", portL3View);
		}

		if (((portChangeMask >> 19) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR1_port change");
			LayoutUtils.saveViewParams("buttonR1_port", portR1View);
		}

		if (((portChangeMask >> 21) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR2_port change");
			LayoutUtils.saveViewParams("buttonR2_port", portR2View);
		}

		if (((portChangeMask >> 23) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonR3_port change");
			LayoutUtils.saveViewParams("buttonR3_port", portR3View);
		}

		if (((portChangeMask >> 16) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonSelect_port change");
			LayoutUtils.saveViewParams("buttonSelect_port", portSelectView);
		}

		if (((portChangeMask >> 17) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonStart_port change");
			LayoutUtils.saveViewParams("buttonStart_port", portStartView);
		}

		if (((portChangeMask >> 24) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey1_port change");
			LayoutUtils.saveViewParams("buttonComboKey1_port", portCombo1View);
		}

		if (((portChangeMask >> 25) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey2_port change");
			LayoutUtils.saveViewParams("buttonComboKey2_port", portCombo2View);
		}

		if (((portChangeMask >> 26) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey3_port change");
			LayoutUtils.saveViewParams("buttonComboKey3_port", portCombo3View);
		}

		if (((portChangeMask >> 27) & 0x1) == 1)
		{
			Logger.logError("xxx1", "buttonComboKey4_port change");
			LayoutUtils.saveViewParams("buttonComboKey4_port", portCombo4View);
		}

		if (((portChangeMask >> 2) & 0x1) == 1)
		{
			Logger.logError("xxx1", "joystickLeftView_port change");
			LayoutUtils.saveViewParams("joystickLeftView_port", portLeftJoystickView);
		}

		if (((portChangeMask >> 6) & 0x1) == 1)
		{
			Logger.logError("xxx1", "joystickRightView_port change");
			LayoutUtils.saveViewParams("joystickRightView_port", portRightJoystickView);
		}

		return;
	}


	/**
	 * Moves the four d-pad arrows together when the user drags the d-pad's combined view.
	 * Touch-down marks all four arrows changed, and each move shifts all four by the same delta,
	 * so their spacing stays fixed. Other actions, such as up and cancel, change nothing but are
	 * still consumed.
	 */
	public class TouchDragListener implements View.OnTouchListener
	{
		public View upView;
		public View downView;
		public View leftView;
		public View rightView;

		/**
		 * Raw position of the previous down or move event; each move is applied as the increment
		 * from it.
		 */
		public Point lastPoint;
		public int upBit;
		public int downBit;
		public int leftBit;
		public int rightBit;
		/**
		 * Passed to the static setChangeBit. The clamps read the enclosing instance instead, which
		 * is the same activity when built by buildLayout.
		 */
		public UserDefineLayoutActivity activity;

		public TouchDragListener(View v,
				UserDefineLayoutActivity activity,
				View upView, int upBit,
				View downView, int downBit,
				View leftView, int leftBit,
				View rightView, int rightBit)
		{
			this.activity = activity;
			this.upView = upView;
			this.downView = downView;
			this.leftView = leftView;
			this.rightView = rightView;

			this.upBit = upBit;
			this.downBit = downBit;
			this.leftBit = leftBit;
			this.rightBit = rightBit;

			lastPoint = new Point();
		}


		@Override
		public boolean onTouch(View v, MotionEvent m)
		{
			// Raw coordinates are relative to the screen and don't shift as the view moves under
			// the finger, whereas view-relative ones would change after every margin update.
			final int action = m.getActionMasked();
			int x = (int) m.getRawX();
			int y = (int) m.getRawY();

			switch (action)
			{
				// All four bits are marked on touch-down, before any move, so a tap on the d-pad
				// already counts as an edit and makes back open the save dialog.
				case MotionEvent.ACTION_DOWN:
				{
					lastPoint.x = x;
					lastPoint.y = y;

					setChangeBit(activity, upBit);
					setChangeBit(activity, downBit);
					setChangeBit(activity, leftBit);
					setChangeBit(activity, rightBit);
					break;
				}

				// Only the upper bound is clamped: a raw x or y beyond the stored screen size is
				// pulled back to it, while negative values pass unchanged.
				case MotionEvent.ACTION_MOVE: {
					ViewGroup.MarginLayoutParams upParams
							= (ViewGroup.MarginLayoutParams) upView.getLayoutParams();

					ViewGroup.MarginLayoutParams downParams
							= (ViewGroup.MarginLayoutParams) downView.getLayoutParams();

					ViewGroup.MarginLayoutParams leftParams
							= (ViewGroup.MarginLayoutParams) leftView.getLayoutParams();

					ViewGroup.MarginLayoutParams rightParams
							= (ViewGroup.MarginLayoutParams) rightView.getLayoutParams();

					if (x >= getScreenWidth(UserDefineLayoutActivity.this))
					{
						x = getScreenWidth(UserDefineLayoutActivity.this);
					}

					if (y >= getScreenHeight(UserDefineLayoutActivity.this))
					{
						y = getScreenHeight(UserDefineLayoutActivity.this);
					}

					// Example: with lastPoint (100, 200) and a move to (130, 190), dx = 30 and dy
					// = -10. Left and top margins change by 30 and -10, and right and bottom
					// margins by -30 and +10, so each arrow shifts 30 right and 10 up.
					int dx = x - lastPoint.x;
					int dy = y - lastPoint.y;

					// Opposite margins change by opposite amounts, so a view moves the same way
					// whichever side it is anchored to. setLayoutParams requests a new layout so
					// the move shows.
					upParams.leftMargin += dx;
					upParams.topMargin += dy;
					upParams.rightMargin -= dx;
					upParams.bottomMargin -= dy;
					upView.setLayoutParams(upParams);

					downParams.leftMargin += dx;
					downParams.topMargin += dy;
					downParams.rightMargin -= dx;
					downParams.bottomMargin -= dy;
					downView.setLayoutParams(downParams);

					leftParams.leftMargin += dx;
					leftParams.topMargin += dy;
					leftParams.rightMargin -= dx;
					leftParams.bottomMargin -= dy;
					leftView.setLayoutParams(leftParams);

					rightParams.leftMargin += dx;
					rightParams.topMargin += dy;
					rightParams.rightMargin -= dx;
					rightParams.bottomMargin -= dy;
					rightView.setLayoutParams(rightParams);

					lastPoint.x = x;
					lastPoint.y = y;
					break;
				}
			} // end of switch
			// Returning true for every action keeps the whole gesture on this view.
			return true;
		} // end of onTouch()
	} // end of TouchDragListener


	/**
	 * Single-control form of the drag. It marks its one bit changed on touch-down and shifts its
	 * view by each move's delta using the same margin rules. The view it moves is the one given at
	 * construction, which buildLayout always passes as the view the listener is attached to.
	 */
	public class TouchMoveListener implements View.OnTouchListener
	{
		public View view;
		public Point lastPoint;
		public int bit;
		public UserDefineLayoutActivity activity;

		public TouchMoveListener(View v,
				UserDefineLayoutActivity activity, int bit)
		{
			view = v;
			lastPoint = new Point();
			this.activity = activity;
			this.bit = bit;
		}


		@Override
		public boolean onTouch(View v, MotionEvent m)
		{
			final int action = m.getActionMasked();
			int x = (int) m.getRawX();
			int y = (int) m.getRawY();

			switch (action)
			{
				// As with the d-pad, touch-down alone marks the control, so a tap counts as an
				// edit.
				case MotionEvent.ACTION_DOWN:{
					lastPoint.x = x;
					lastPoint.y = y;
					setChangeBit(activity, bit);
					break;
				}

				case MotionEvent.ACTION_MOVE:{
					ViewGroup.MarginLayoutParams params
						= (ViewGroup.MarginLayoutParams) view.getLayoutParams();

					// Clamped to the size from the last buildLayout. For example, on a screen 1080
					// pixels wide, a raw x of 1100 becomes 1080.
					if (x >= getScreenWidth(UserDefineLayoutActivity.this))
					{
						x = getScreenWidth(UserDefineLayoutActivity.this);
					}

					if (y >= getScreenHeight(UserDefineLayoutActivity.this))
					{
						y = getScreenHeight(UserDefineLayoutActivity.this);
					}

					// The delta is measured from the previous event's clamped point, not from
					// where the touch began, so each move applies only the new movement.
					int dx = x - lastPoint.x;
					int dy = y - lastPoint.y;

					params.leftMargin += dx;
					params.topMargin += dy;
					params.rightMargin -= dx;
					params.bottomMargin -= dy;
					view.setLayoutParams(params);

					// lastPoint keeps the clamped value. While the finger stays beyond the edge,
					// every following x also clamps to the edge, so dx stays 0 and the view stops
					// there.
					lastPoint.x = x;
					lastPoint.y = y;
					break;
				}
			} // end of switch
			return true;
		} // end of onTouch()
	} // end of TouchMoveListener


} // end of UserDefineLayoutActivity
