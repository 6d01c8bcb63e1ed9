/*
 * Shared base for the app's fragments. bindViews looks up the optional toolbar views by id and
 * wires their clicks to the action methods, and subclasses must call it with their root view.
 * Every view field may stay null when a layout lacks that id, so each method that uses one checks
 * it first. Pro and licence display comes from UserSession and AppConfig through updateProLayout
 * and updateProBanner. The network banner follows hasNetwork, which onNetworkStateChanged records
 * and onResume applies again. Resource helpers fall back to the application context when the
 * fragment is not attached.
 */
package com.dalsabex.damonps2.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.LoggedActivity2;
import com.dalsabex.damonps2.utils.MyApp;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.EmulatorActions;
import unnamed.LogUtil;
import unnamed.LoginNavigator;
import unnamed.RemoteConfigManager;
import unnamed.UserSession;

public class BaseFragment extends Fragment {
    public TextView lockView;
    public TextView networkErrorView;
    public TextView queryView;
    public TextView settingView;
    public TextView scanView;
    public ImageView proIcon;
    public LinearLayoutCompat donateLayout;
    public ImageView donateIcon;
    public ImageView donateIcon2;
    public ImageView donateIcon3;
    /**
     * Last reported network state; it starts as true, so the banner stays hidden until a change is
     * reported.
     */
    public boolean hasNetwork;

    public BaseFragment() {
        hasNetwork = true;
    }

    public boolean isLicensed() {
        return UserSession.isEnabledC();
    }

    /**
     * Uses the fragment's resources while added and otherwise the application's, so it can still
     * be called after detach.
     */
    public String getStringRes(final int stringId) {
        if (this.isAdded()) {
            return this.getResources().getString(stringId);
        }
        return MyApp.getContext().getResources().getString(stringId);
    }

    public Float boxFloat(final float value) {
        return value;
    }

    public void onLayoutReady() {
    }

    /**
     * Always reads through the application context, so it works before attach as well.
     */
    public int getColorValue(final int n) {
        return ContextCompat.getColor(MyApp.getContext(), n);
    }

    public int getOrientation() {
        return AppUtils2.getLanguageIndex();
    }

    /**
     * Does nothing without an activity or when ensureLoggedIn returns false; otherwise it starts
     * the QR scan.
     */
    public void toggleFullScreen() {
        if (this.getActivity() == null) {
            return;
        }
        if (!AppUtils2.ensureLoggedIn(this.getActivity())) {
            return;
        }
        AppUtils2.startQrScan(this.getActivity());
    }

    public String[] getStringArrayRes(final int id) {
        if (this.isAdded()) {
            return this.getResources().getStringArray(id);
        }
        return MyApp.getContext().getResources().getStringArray(id);
    }

    public void openHelp() {
        if (this.getActivity() == null) {
            return;
        }
        EmulatorActions.openSettings(this.getActivity());
    }

    /**
     * The intent is started from the activity with request code 129, so the result goes to the
     * activity; a null intent starts nothing.
     */
    public void launchIntentForResult() {
        if (this.getActivity() == null) {
            return;
        }
        Intent value = LoginNavigator.getLoggedIntent(this.getActivity());
        if (value == null) {
            return;
        }
        ActivityCompat.startActivityForResult(this.getActivity(), value, 129, null);
    }

    /**
     * The lock label is shown only when lockView is bound, the build is special and the licence
     * check fails. Each early return leaves the label exactly as it was.
     */
    public void updateProBanner() {
        LogUtil.logError("BaseFragment", "googlePro2Free, MyUser.is_LVL_OK() = " + UserSession.isLicenseOk());
        if (this.lockView == null) {
            return;
        }
        if (!AppConfig.isSpecialBuild()) {
            return;
        }
        if (UserSession.isLicenseOk()) {
            return;
        }
        this.updateProLayout();
        this.lockView.setVisibility(View.VISIBLE);
        this.lockView.setText(AppUtils2.appendInactivatedBadge("v6.3.4"));
        this.lockView.setOnClickListener(this::onLockClicked);
    }

    public final void onLockClicked(final View view) {
        this.promptPurchase();
    }

    public final void onScanClicked(final View view) {
        this.toggleFullScreen();
    }

    /**
     * Only a true argument has any effect: a visible banner is hidden once the network type is
     * non-zero. A false argument does nothing.
     */
    public void updateNetworkError(final boolean b) {
        if (b) {
            if (this.networkErrorView != null && this.networkErrorView.getVisibility() == View.VISIBLE && AppUtils2.getNetworkType() != 0) {
                this.networkErrorView.setVisibility(View.GONE);
            }
        }
    }

    public final void onAccountClicked(final View view) {
        if (this.getActivity() == null) {
            return;
        }
        AppUtils2.openDonate(this.getActivity());
    }

    public final void onHelpClicked(final View view) {
        this.openHelp();
    }

    public final void onSettingClicked(final View view) {
        this.onLayoutReady();
    }

    public final void onLoginClicked(final View view) {
        if (this.getActivity() == null) {
            return;
        }
        ActivityLauncher.startActivity(this.getActivity(), LoggedActivity2.class);
    }

    /**
     * Network type 0 opens the system settings; any other type just dismisses the banner. This is
     * only reached as the banner's own click listener, so the view is bound.
     */
    public final void onNetworkErrorClicked(final View view) {
        if (AppUtils2.getNetworkType() == 0) {
            AppUtils2.openSystemSettings(this.getActivity());
        } else {
            this.networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * true hides the banner and false shows it; the value is stored even when no banner is bound,
     * so onResume can apply it later.
     */
    public void onNetworkStateChanged(final boolean hasNetwork) {
        String msg = this.getClass().getSimpleName() + " networkStateChanged, has net? " + hasNetwork;
        LogUtil.logWarning("networkAvailable", msg);
        this.hasNetwork = hasNetwork;
        if (this.networkErrorView != null) {
            this.networkErrorView.setVisibility(hasNetwork ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The runnable is dropped, not queued, when the fragment is detached, has no activity, or its
     * activity is finishing.
     */
    public void runOnUi(final Runnable runnable) {
        if (!this.isAdded()) {
            return;
        }
        if (this.getActivity() == null) {
            return;
        }
        if (this.getActivity().isFinishing()) {
            return;
        }
        this.getActivity().runOnUiThread(runnable);
    }

    /**
     * Uses the same conditions as the lock label, plus a MainActivity host. It shows "Please
     * Wait..." for 2000 ms, clears the stored licence bits and then starts verification again.
     */
    public void promptPurchase() {
        if (AppConfig.isSpecialBuild() && !UserSession.isLicenseOk() && this.getActivity() instanceof MainActivity) {
            ((MainActivity) this.getActivity()).progressHelper.showText("Please Wait...", false, 2000L, () -> {
            });
            UserSession.resetLicenseBits();
            ((MainActivity) this.getActivity()).startVerify();
        }
    }

    public void onProStatusChanged() {
    }

    /**
     * showProLogo in a special build is true unless licence bits exist and fail the check; in
     * other builds it equals isPaid. Example: special build with no stored bits gives true, so
     * proIcon gets ic_pro. When the build is not enabled, all four icons are hidden and nothing
     * else changes.
     */
    public void updateProLayout() {
        LogUtil.logError("BaseFragment", "setProVersionLayoutStatus, isAdded: " + this.isAdded());
        if (!this.isAdded()) {
            return;
        }
        boolean showProLogo = false;
        if (AppConfig.isSpecialBuild()) {
            LogUtil.logDebug("BaseFragment", "setProVersionLayoutStatus MyFlavor.isPro():" + AppConfig.isSpecialBuild() + " MyUser.is_LVL_OK():" + UserSession.isLicenseOk());
            boolean proVersion = true;
            if (UserSession.hasLicenseBits()) {
                proVersion = UserSession.isLicenseOk();
            }
            showProLogo = proVersion;
        } else {
            showProLogo = UserSession.isPaid();
        }
        if (!AppConfig.isEnabledBuild()) {
            if (this.proIcon != null) {
                this.proIcon.setVisibility(View.GONE);
            }
            if (this.donateIcon != null) {
                this.donateIcon.setVisibility(View.GONE);
            }
            if (this.donateIcon2 != null) {
                this.donateIcon2.setVisibility(View.GONE);
            }
            if (this.donateIcon3 != null) {
                this.donateIcon3.setVisibility(View.GONE);
            }
            return;
        }
        LogUtil.logDebug("BaseFragment", "ProVersionLayoutStatus proLogo " + this.getClass().getSimpleName() + " showProLogo:" + showProLogo);
        if (this.proIcon != null) {
            this.proIcon.setImageResource(showProLogo ? R.mipmap.ic_pro : R.mipmap.ic_pro_gray);
        }
        // Avatars load only when all three donate icons are bound; with any one missing, this step
        // is skipped.
        if (this.donateIcon != null && this.donateIcon2 != null) {
            if (this.donateIcon3 == null) {
                return;
            }
            UserSession.loadAvatars(new ImageView[]{this.donateIcon, this.donateIcon2, this.donateIcon3});
        }
    }

    /**
     * The views are found before updateProLayout runs so that it can style them. The scan button
     * is visible only when RemoteConfigManager.isDisabled() returns true.
     */
    public void bindViews(final View view) {
        this.lockView = view.findViewById(R.id.toolbarLock);
        this.proIcon = view.findViewById(R.id.account_pro_iv);
        this.donateLayout = view.findViewById(R.id.account_donate_layout);
        this.donateIcon = view.findViewById(R.id.account_donate_iv);
        this.donateIcon2 = view.findViewById(R.id.account_donate_iv2);
        this.donateIcon3 = view.findViewById(R.id.account_donate_iv3);
        this.scanView = view.findViewById(R.id.toolbar_scan);
        this.queryView = view.findViewById(R.id.toolbar_query);
        this.settingView = view.findViewById(R.id.toolbar_setting);
        this.updateProLayout();
        if (this.scanView != null) {
            if (RemoteConfigManager.isDisabled()) {
                this.scanView.setVisibility(View.VISIBLE);
            } else {
                this.scanView.setVisibility(View.GONE);
            }
            this.scanView.setOnClickListener(v -> onScanClicked(v));
        }
        if (this.settingView != null) {
            // Legacy-channel and preview builds hide the settings button without giving it a
            // listener.
            if (AppConfig.isLegacyChannel() || AppConfig.isPreviewBuild()) {
                this.settingView.setVisibility(View.GONE);
            } else {
                this.settingView.setOnClickListener(v -> onHelpClicked(v));
            }
        }
        if (this.queryView != null) {
            if (AppConfig.isFreeBuild()) {
                this.queryView.setVisibility(View.GONE);
            }
            this.queryView.setVisibility(View.GONE);
            this.queryView.setOnClickListener(v -> onSettingClicked(v));
        }
        // The pro icon opens the login screen, and the donate row opens the donate page.
        if (this.proIcon != null) {
            this.proIcon.setOnClickListener(v -> onLoginClicked(v));
        }
        if (this.donateLayout != null) {
            this.donateLayout.setOnClickListener(v -> onAccountClicked(v));
        }
        // The network banner is looked up after the others; its click either opens settings or
        // dismisses it.
        this.networkErrorView = view.findViewById(R.id.toolbar_network_error);
        if (this.networkErrorView != null) {
            this.networkErrorView.setOnClickListener(v -> onNetworkErrorClicked(v));
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Applies the app language to the context only when the stored value under this key is
        // non-empty.
        if (
                !TextUtils.isEmpty(MyApp.getDataStore().getString("WarnLeve35", ""))
        ) {
            AppUtils.setAppLocale(context, MyApp.language);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored network state so that the banner matches it after the fragment
        // returns to the foreground.
        this.onNetworkStateChanged(this.hasNetwork);
    }
}
