/*
 * Shows the button-layout editor as a full-screen, non-cancelable DialogFragment that embeds a new
 * UserDefineButtonScaleFragment as a child fragment. showDialog decides, from the stored mode and
 * whether the dialog exists, whether to dismiss, re-show the existing window, or show for the
 * first time. The child's finish callback runs onDismiss and then dismiss(). onDismiss resets the
 * orientation lock and hides the window.
 */
package com.dalsabex.damonps2.emu.definebutton;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalsabex.damonps2.R;

import unnamed.AppUtils2;
import unnamed.LogUtil;

/**
 * 显示设置弹窗
 */
public class ButtonScaleDialog extends DialogFragment {

    public UserDefineButtonScaleFragment fragment;
    public String serialId;
    public Activity activity;
    public String title;
    public String subtitle;
    /**
     * Compared in showDialog: a different mode while a dialog exists triggers a dismiss instead of
     * a show.
     */
    public int showMode = 1;

    public void showDialog(FragmentManager fragmentManager, int showMode) {
        // Example: showMode is 1 and the dialog exists; calling with 2 stores 2 and dismisses
        // without showing, while calling with 1 re-shows the existing dialog if the fragment is
        // still added.
        if (getDialog() != null && this.showMode != showMode) {
            this.showMode = showMode;
            if (getDialog() != null) {
                dismiss();
            }
        } else if (isAdded()) {
            getDialog().show();
        } else {
            show(fragmentManager, "UserDefineButton");
        }
        // Runs on every branch, including the dismiss branch, so the orientation is requested even
        // when nothing is shown.
        activity.setRequestedOrientation(AppUtils2.getScreenOrientation(activity));
        LogUtil.logWarning("MyApp", "Log create and showDialog: " + this.getClass().getSimpleName());
    }

    /**
     * Used by the framework to restore the dialog; style and cancelable come back from the saved
     * state, and the activity is read from the host when it is needed.
     */
    public ButtonScaleDialog() {
    }

    /**
     * setStyle and setCancelable are applied here, before the dialog is created, so they take
     * effect when it is first shown.
     */
    public ButtonScaleDialog(Activity activity, String serialId) {
        setStyle(STYLE_NO_TITLE, R.style.fullScreenDialog);
        this.serialId = serialId;
        this.activity = activity;
        setCancelable(false);
    }

    public ButtonScaleDialog setTitles(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        return this;
    }

    /**
     * 弹窗内容初始化
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment_container, container, false);
        // A new child fragment is built each time the view is created, and it gets the serial id
        // and titles before the transaction commits.
        fragment = new UserDefineButtonScaleFragment();
        fragment.setConfigString(serialId);
        fragment.setBackground(title, subtitle);
        fragment.setExitListener(new UserDefineButtonScaleFragment.ExitListener() {
            @Override
            public void close() {
            }

            @Override
            public void finish(int resultCode) {
                onDismiss(getDialog());
                dismiss();
            }
        });
        FragmentManager childFragmentManager = getChildFragmentManager();
        // replace with a fixed tag keeps a single editor fragment in the container.
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, "UserDefineButton").commit();
        return view;
    }

    /**
     * 弹窗隐藏处理
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        LogUtil.logError("ButtonScaleDialog", "onDismiss");
        // Uses requireActivity rather than the activity field, so it reads the current host.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getDialog().hide();
    }
}
