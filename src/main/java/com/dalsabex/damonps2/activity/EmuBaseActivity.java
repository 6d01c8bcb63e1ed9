/*
 * Abstract base for emulator screens; subclasses override its empty hooks to react to payments,
 * privilege changes, broadcasts, nav bar changes and slot deletion. onCreate reads the ROM data
 * from the launch intent into static fields, counts the attached gamepads, records the nav bar
 * state and builds the network receiver. onStart registers that receiver and a local broadcast
 * receiver, and onStop unregisters both. initProduct, called by a subclass, applies the login and
 * license flags, reads the coin costs and may create and load the ad manager. onActivityResult
 * sends payment, login and slot-deletion results to the matching callbacks.
 */
package com.dalsabex.damonps2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.InputDevice;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyNetworkStateReceiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

import unnamed.ActionConstants;
import unnamed.AdBox;
import unnamed.AdEventListener;
import unnamed.AdEventListener2;
import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.BuyFeatureDialog;
import unnamed.BaseGameActivity;
import unnamed.CoinDialog;
import unnamed.LogUtil;
import unnamed.MessageTimer;
import unnamed.ObfuscatedPrefs;
import unnamed.ProductCatalog;
import unnamed.Ps2Tracker;
import unnamed.QqRewardAd;
import unnamed.RemoteConfigManager;
import unnamed.StatsUtils;
import unnamed.StringUtils2;
import unnamed.UserSession;

public abstract class EmuBaseActivity extends AppCompatActivity implements BaseGameActivity {
	/**
	 * These three are static, so every instance shares them. They are set in onCreate, and romName
	 * is only reassigned when the path matches the expected format, so otherwise it keeps an
	 * earlier value.
	 */
	public static String romName;
	public static String romPath;
	public static String romSerialId;
	/**
	 * primaryRequestCode is the argument passed to onDeleteSlot when request 153 returns.
	 */
	public static int primaryRequestCode = 100;
	public static int secondaryRequestCode = 101;
	public final String logTag = this.getClass().getSimpleName();
	public Context context = this;
	public boolean navBarMinimal = true;
	public AdBox adManager;
	public CoinDialog pauseBackHelper;
	public BuyFeatureDialog gameStateHelper;
	/**
	 * Both costs are read from RemoteConfigManager in initProduct; a load-state cost above zero is
	 * what allows ad objects to be created.
	 */
	public int loadStateConsumCoin;
	public int pauseBackConsumCoin;
	public String userPrivilege;
	public MessageTimer productHelper;
	public Timer timer;
	/**
	 * Passed unchanged to the AdBox constructor in initProduct.
	 */
	public LinkedHashMap adParams = new LinkedHashMap<>();
	/**
	 * Set false by initProduct and true by onStop.
	 */
	public boolean stopped = false;
	public boolean pendingFlag = false;
	/**
	 * Set true only in initProduct, for a special build whose license check did not pass.
	 */
	public boolean adRequired = false;
	public boolean extraFlag = false;
	public boolean optionalFlag = false;
	public int coinCount;
	public int inputDeviceCount = 0;
	/**
	 * When true, onCreate shows a toast with each gamepad name it finds.
	 */
	public boolean notifyInputDevices = false;
	public final List<String> inputDeviceNames = new ArrayList();
	public final List<Integer> inputDeviceIds = new ArrayList();
	/**
	 * Forwards only ACTION_EMULATOR_MESSAGE broadcasts, with their "command" and "params" extras,
	 * to onBroadcastCommand. It is registered in onStart and unregistered in onStop.
	 */
	public BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.logDebug("LocalBroadcastReceiver", "action: " + intent.getAction());
			if (ActionConstants.ACTION_EMULATOR_MESSAGE.equals(intent.getAction())) {
				onBroadcastCommand(intent.getStringExtra("command"), intent.getStringExtra("params"));
			}
		}
	};
	public MyNetworkStateReceiver networkStateReceiver;
	public boolean activeFlag = true;
	public AdEventListener payCallback;
	public ProductCatalog.ProductsCallback productCallback;

	/**
	 * Built once and reused. A successful fetch calls the onProductsLoaded hook, and a failure is
	 * only logged.
	 */
	private ProductCatalog.ProductsCallback getProductCallback() {
		if (this.productCallback == null) {
			this.productCallback = new ProductCatalog.ProductsCallback() {
				@Override
				public void onSuccess() {
					LogUtil.logError("xxx8", "onProductsFetchSuccess");
					EmuBaseActivity.this.onProductsLoaded();
				}

				@Override
				public void onFailure() {
					LogUtil.logError("xxx8", "onProductsFetchFail");
				}
			};
		}

		return this.productCallback;
	}

	public AdEventListener getPayCallback() {
		if (this.payCallback == null) {
			// Only the onAdError path refreshes the product list, then calls onPaySucceeded with
			// the result string and finally onPrivilegeUpdated. The onAdClosed path calls
			// onPayFailed.
			this.payCallback = new AdEventListener() {
				@Override
				public void onAdClosed() {
					LogUtil.logError("MyPay", "EmuActivity::onPayFail");
					Ps2Tracker.saveKeyValue(EmuBaseActivity.this.context, "pay", "EmuActivity_onPayFail");
					onPayFailed();
				}

				@Override
				public void onAdError(String result) {
					LogUtil.logError("MyPay", "EmuActivity::onPaySuccess");
					Ps2Tracker.saveKeyValue(EmuBaseActivity.this.context, "pay", "EmuActivity_onPaySuccess");
					ProductCatalog.fetchProducts(EmuBaseActivity.this.context, 3, EmuBaseActivity.this.getProductCallback());
					EmuBaseActivity.this.onPaySucceeded(result);
					EmuBaseActivity.this.onPrivilegeUpdated();
				}
			};
		}

		return this.payCallback;
	}

	public void onPaySucceeded(String title) {
	}

	public void onPayFailed() {
	}

	public void onPrivilegeUpdated() {
	}

	/**
	 * The dialog is built on the first call with whatever adManager holds then, and later calls
	 * reuse it. In onAdWatch, coin index 2, 3 and 4 each request a different ad placement, and any
	 * other index requests none.
	 */
	public void showPauseBack(int adIndex) {
		if (this.pauseBackHelper == null) {
			this.pauseBackHelper = new CoinDialog(this, this.adManager, new CoinDialog.CoinDialogListener() {
				@Override
				public void onCancel(int coinIndex) {
					LogUtil.logError("onGamePauseBack", "EmuActivity::onDismiss: type=" + coinIndex);
					EmuBaseActivity.this.dismissPauseBack(coinIndex);
				}

				@Override
				public void onAdWatch(int coinIndex) {
					LogUtil.logError("onGamePauseBack", "EmuActivity::onClick_ButtonFreeCoin1_ShowAd: type=" + coinIndex);
					if (coinIndex == 2) {
						adManager.tryShowAd("onLoadState_FreeCoin1");
					} else if (coinIndex == 3) {
						adManager.tryShowAd("onRotation_FreeCoin1");
					} else if (coinIndex == 4) {
						LogUtil.logError("onGamePauseBack", "onClick ButtonFreeCoin3 show Ad ");
						adManager.tryShowAd("onGamePause_FreeCoinX");
					}
				}

				@Override
				public void onDismissed(int coinIndex) {
					LogUtil.logError("onGamePauseBack", "EmuActivity::onClick_ButtonClose: type=" + coinIndex);
					EmuBaseActivity.this.onPauseBackClose(coinIndex);
				}
			});
		}

		this.pauseBackHelper.showForReason(adIndex);
	}

	public void onPauseBackClose(int coinIndex) {
	}

	/**
	 * The coinIndex argument is not used; any showing dialog is closed.
	 */
	public void dismissPauseBack(int coinIndex) {
		if (this.pauseBackHelper != null && this.pauseBackHelper.isShowing()) {
			this.pauseBackHelper.dismissDialog();
		}

	}

	/**
	 * Nulling the field after cancel lets onStop and onDestroy both call this without cancelling
	 * twice.
	 */
	public final void cancelTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}

	}

	public void onDeleteSlot(int slotId) {
		LogUtil.logDebug("doDeleteSlotSilently", "doDeleteSlotSilently 2 " + slotId);
	}

	public boolean checkPrivilege() {
		return this.hasPrivilege();
	}

	public void onProductsLoaded() {
	}

	public boolean hasPrivilege() {
		// && binds tighter than ||, so this is (special or regional build with license OK) or
		// paid. For example, a paid user is privileged even when the license check failed.
		boolean privileged = AppConfig.isSpecialOrRegional() && UserSession.isLicenseOk() || UserSession.isPaid();
		LogUtil.logError(this.logTag, "getPrivilege_ownPro: " + privileged);
		return privileged;
	}

	public void onBaseReady() {
	}

	/**
	 * The order matters: the login flag is applied before onProductInit and buildBasicInfo run. A
	 * missing ad app id throws before the ad SDK initializes, and coin costs are read before
	 * deciding whether to create ads.
	 */
	public void initProduct() {
		boolean isLogged = getIntent().getBooleanExtra("logged", false);
		LogUtil.logError("xxx7", "EmuBaseActivity::initProduct: isLogged=" + isLogged);
		if (isLogged) {
			UserSession.markLogged();
		}

		this.onProductInit();
		this.userPrivilege = AppUtils2.buildBasicInfo(this.context);
		LogUtil.logError("xxx7", "EmuBaseActivity::initProduct: userPrivilegeValue=" + this.userPrivilege);
		if (TextUtils.isEmpty(AppConfig.getAdAppId())) {
			throw new RuntimeException("广点通KEY获取空, GDT_APPKEY is NULL!");
		} else {
			QqRewardAd.initSdk(this.context);
			this.stopped = false;
			MyApp.cloudEnabled = this.getIntent().getBooleanExtra("LastGDTSplashShowSuccess", false);
			MyApp.autoSaveEnabled = this.getIntent().getBooleanExtra("LastToutiaoSplashShowSuccess", false);
			if (AppConfig.isSpecialBuild()) {
				int lvlResult = ObfuscatedPrefs.readObfuscatedInt(getIntent().getStringExtra("opt"));
				if (lvlResult == 64) {
					UserSession.applyLicenseOk();
				} else {
					UserSession.applyLicenseFail();
				}

				LogUtil.logError("xxx7", "EmuActivity::onCreate: lvl_result=" + lvlResult);
				LogUtil.logError("xxx7", "EmuActivity::onCreate: is_LVL_OK=" + UserSession.isLicenseOk());
			}

			this.loadStateConsumCoin = RemoteConfigManager.getCoinLoadState();
			this.pauseBackConsumCoin = RemoteConfigManager.getCoinPauseBack();
			this.coinCount = RemoteConfigManager.getDefaultValue();
			LogUtil.logError("xxx7", "EmuActivity::onCreate: loadStateConsumCoin=" + this.loadStateConsumCoin + ", pauseBackConsumCoin= " + this.pauseBackConsumCoin);
			// Ads are created only when loading state costs coins, the user lacks privilege and
			// shouldShowAd returns false. A true result takes the branch logged as ad-free.
			if (this.loadStateConsumCoin > 0 && !this.hasPrivilege()) {
				if (AppConfig.isSpecialBuild() && !UserSession.isLicenseOk()) {
					this.adRequired = true;
				}

				if (!this.shouldShowAd()) {
					LogUtil.logError("xxx7", "create Ad Objects");
					this.adManager = new AdBox(this, this.getOptionalCallback(), 3, true, 7, this.adParams);
					this.adManager.load();
				} else {
					LogUtil.logError("xxx7", "AdFree, not create Ad Objects");
				}
			}

		}
	}

	public void onProductInit() {
	}

	/**
	 * A restricted channel always returns true. A free build returns the privilege check, and any
	 * other build also returns true for a premium user.
	 */
	public boolean shouldShowAd() {
		if (AppConfig.isRestrictedChannel()) {
			return true;
		} else if (AppConfig.isFreeBuild()) {
			return this.hasPrivilege();
		} else {
			return this.hasPrivilege() || UserSession.isPremium();
		}
	}

	/**
	 * Returns null here and is passed as the AdBox callback; subclasses override it to receive ad
	 * events.
	 */
	public AdEventListener2 getOptionalCallback() {
		return null;
	}

	/**
	 * Runs on every global layout pass but calls onNavBarChanged only when the nav bar state
	 * flips. onCreate sets the starting value, so the first layout pass does not fire the hook by
	 * itself.
	 */
	private void onGlobalLayoutChanged() {
		boolean isHidden = isNavBarHidden(this.context);
		if (this.navBarMinimal != isHidden) {
			this.navBarMinimal = isHidden;
			this.onNavBarChanged(isHidden);
		}

	}

	public void onNavBarChanged(boolean visible) {
	}

	// vendor-specific Settings.Global key for the navigation bar / gesture mode
	public static String getNavigationBarKey() {
		// An empty brand and any brand not matched below use "navigationbar_is_min". HUAWEI is
		// matched ignoring case but HONOR only in exact case, and both branches give the same key.
		String brand = Build.BRAND;
		if (TextUtils.isEmpty(brand)) {
			return "navigationbar_is_min";
		} else if (!brand.equalsIgnoreCase("HUAWEI") && !"HONOR".equals(brand)) {
			if (brand.equalsIgnoreCase("XIAOMI")) {
				return "force_fsg_nav_bar";
			} else if (brand.equalsIgnoreCase("VIVO")) {
				return "navigation_gesture_on";
			} else if (brand.equalsIgnoreCase("OPPO")) {
				return "navigation_gesture_on";
			} else {
				return brand.equalsIgnoreCase("samsung") ? "navigationbar_hide_bar_enabled" : "navigationbar_is_min";
			}
		} else {
			return "navigationbar_is_min";
		}
	}

	public static boolean isNavBarHidden(Context context) {
		// A missing setting falls back to 0, so it reports true just as a stored 0 does.
		int value = Settings.Global.getInt(context.getContentResolver(), getNavigationBarKey(), 0);
		return value == 0;
	}

	public final void onNetworkStateChanged(boolean connected) {
		// Asks the ad manager to retry only for an unlicensed user once connectivity returns and
		// ads were created.
		if (!UserSession.isLicenseOk() && connected && this.adManager != null) {
			this.adManager.triggerRetryIfNeed();
		}

	}

	public void onBroadcastCommand(String command, String params) {
	}

	public final void onPauseCleanup() {
	}

	public final void onStartReady() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.logError("xxx8", "EmuBaseActivity::onActivityResult: resultCode=" + resultCode + ", requestCode=" + requestCode);
		// 128 is the payment request code; the pay callback handles the result, and the method
		// returns early.
		if (requestCode == 128) {
			MyPayActivity.checkActivityResult(requestCode, resultCode, data, getPayCallback());
			return;
		}

		if (requestCode == 129) {
			LogUtil.logError("xxx8", "EmuActivity::onActivityResult: LoginActivity return resultCode=" + resultCode);
			LogUtil.logError("xxx8", "EmuActivity::onActivityResult: getLoggedResult_forMultiProcess=" + UserSession.getRetryCount());
			// The login is applied and privileges refreshed only when getRetryCount reports 1.
			if (UserSession.getRetryCount() == 1) {
				UserSession.markLogged();
				onPrivilegeUpdated();
			}
		} else if (requestCode == 153) {
			// The hook receives primaryRequestCode (100), not the request code 153.
			onDeleteSlot(primaryRequestCode);
		}
	}

	public void reportEvent(int key, int code, String value) {
		StatsUtils.recordStatsCode(key, code, value);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Ps2Tracker.stop(this);
		this.context = this;
		romSerialId = getIntent().getStringExtra("romSerialID");
		romPath = getIntent().getStringExtra("romPath");
		// Example: "a_b_c_Game.iso" splits into four parts. The fourth part "Game.iso" is then cut
		// at the first dot, giving "Game"; split takes a regex, so the dot must be escaped.
		if (!StringUtils2.isNullOrEmpty(romPath) && romPath.contains("_") && romPath.split("_").length >= 4) {
			romName = romPath.split("_")[3];
			if (romName.contains(".")) {
				romName = romName.split("\\.")[0];
			}
		}

		// Sets the starting nav bar state before the layout listener begins comparing against it.
		this.navBarMinimal = isNavBarHidden(this.context);
		this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> onGlobalLayoutChanged());
		UserSession.reloadErrorLogs();
		this.notifyInputDevices = UserSession.isLicensed();
		InputManager inputManager = (InputManager) this.getSystemService("input");
		int[] ids = inputManager.getInputDeviceIds();
		for (int id : ids) {
			InputDevice device = inputManager.getInputDevice(id);
			String deviceName = device.getName();
			// 1025 == InputDevice.SOURCE_GAMEPAD
			if ((device.getSources() & 1025) == 1025 && deviceName != null && !deviceName.isEmpty()) {
				// The count and the name and id lists grow together, so index i in both lists
				// refers to the same device.
				++this.inputDeviceCount;
				this.inputDeviceNames.add(deviceName);
				this.inputDeviceIds.add(device.getId());
				if (this.notifyInputDevices) {
					AppUtils2.showShortToast(deviceName);
				}
			}
		}

		// Created here but registered only in onStart; onStop unregisters it, and changes go to
		// onNetworkStateChanged.
		this.networkStateReceiver = new MyNetworkStateReceiver(this, (connected) -> onNetworkStateChanged(connected));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ad manager exists only if initProduct created it, hence the null check; the timer is
		// cancelled as well.
		if (this.adManager != null) {
			this.adManager.onDestroy();
		}

		this.cancelTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The pause is forwarded to the ad manager when one exists, and the game is then reported
		// to Ps2Tracker.
		if (this.adManager != null) {
			this.adManager.onPause();
		}

		this.onPauseCleanup();
		Ps2Tracker.reportGame(this, "EmuActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logError(this.logTag, "::onResume");
		Ps2Tracker.showDialog(this, "ScreenEmulator", null);
		Ps2Tracker.ignore(this, "EmuActivity");
		if (this.adManager != null) {
			this.adManager.onResume();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.logError(this.logTag, "onStart:");
		// Both receivers registered here are unregistered in onStop, so they are active only while
		// the screen is started.
		this.networkStateReceiver.register();
		this.onStartReady();
		StatsUtils.onRomStartEvent(romSerialId);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ActionConstants.ACTION_EMULATOR_MESSAGE);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.localReceiver, intentFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.logError(this.logTag, "onStop:");
		// Marks the screen as stopped, cancels the timer and ends the ROM session stats before
		// unregistering receivers.
		this.stopped = true;
		this.networkStateReceiver.unregister();
		StatsUtils.recordRomStop(romSerialId);
		this.cancelTimer();
		this.onPauseCleanup();
		if (this.localReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(this.localReceiver);
		}

	}
}
