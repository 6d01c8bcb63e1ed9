/*
 * Builds the emulator's settings screen on the platform preference framework. The activity loads
 * one of three header lists, and each nested fragment inflates a preference XML, then looks up its
 * items, writes their summaries and attaches change listeners. Many items are gated by UserSession
 * checks: when a locked choice is picked, its listener returns false so the stored value stays as
 * it was, and a PayDialog owned by the activity opens through the static helpers such as
 * showBuyProFor. Pay results arrive through onActivityResult, which passes them to the pay
 * callback; that callback rebuilds the fragment at the saved header position so its locks and
 * summaries are redrawn.
 */
package com.dalsabex.damonps2.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.emu.definebutton.ButtonScaleActivity;
import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AdEventListener;
import unnamed.ActionConstants;
import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.EmuHackConfig;
import unnamed.LogUtil;
import unnamed.LoginNavigator;
import unnamed.LoginPlatform;
import unnamed.ObfuscatedPrefs;
import unnamed.PayDialog;
import unnamed.Ps2Tracker;
import unnamed.UserSession;

/**
 * A {@link PreferenceActivity} that presents a set of application settings. On handset devices,
 * settings are presented as a single list. On tablets, settings are split by category, with
 * category headers shown to the left of the list of settings.
 */

public class SettingsActivity extends AppCompatPreferenceActivity {
    /**
     * Set to this activity in onCreate. getActivityContext and the tracking calls in
     * showBuyProDialog and buyPro read it, so it is null until onCreate has run.
     */
    public Context context;

    /**
     * Created at most once by getPayCallback and then reused. It holds the handlers that
     * onActivityResult passes to MyPayActivity.checkActivityResult on every result.
     */
    public AdEventListener payListener;
    /**
     * Built on first use by showBuyProDialog or buyPro and kept, so every buy prompt from any
     * fragment goes through this one dialog instance. The pay callback dismisses it when it is
     * showing.
     */
    public PayDialog payHelper;

    /**
     * Index of the last clicked header, written by onHeaderClick and forced to 2 when the button
     * scale screen returns. restartFragment maps 0 to 3 to the graphics, audio, controls and
     * system fragments and does nothing for any other value.
     */
    public int position = 0;
    /**
     * Static and resolved when the class is first loaded, so MyApp.getContext() must already
     * return the MyApp instance by then or the cast fails. Every fragment reads its preference
     * keys, string arrays and summary texts from this shared object rather than from its own
     * context.
     */
    public static Resources resources = ((MyApp) MyApp.getContext()).getLocaleResources();
    /**
     * Static final, so the text is fixed once from the resources above at class load; a locale
     * applied later in onCreate does not change it. Fragments append it after the explanation text
     * in the summaries of the advanced graphics and system items.
     */
    public static final String debugModeSuffix = "\n\n(*** \ufe0f" + resources.getString(R.string.RecommendDebugMode) + ")";

    /**
     * Helper method to determine if the device has an extra-large screen. For
     * example, 10" tablets are extra-large.
     */
    private static boolean isXLargeScreen(Context context) {
        // Masks the size bits out of screenLayout and compares them with the xlarge constant. For
        // example, a large screen yields SCREENLAYOUT_SIZE_LARGE (3), below
        // SCREENLAYOUT_SIZE_XLARGE (4), so the result is false, while an xlarge screen gives true.
        // onIsMultiPane relies on this to choose two panes.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Plain explicit intent with no extras; the fragments build the same intent themselves when Up
     * is chosen.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        return intent;
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    public static Preference.OnPreferenceChangeListener summaryUpdater = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // Every branch works on this string form: list preferences match it against their
            // entry values, ringtone preferences parse it as a URI, and all others show it as the
            // summary unchanged.
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue gives -1 when the string is not one of the entry values, and
                // the ternary below turns that into a null summary instead of an out-of-range
                // array read. Example: entry values {"0","1"} and value "1" give index 1, so the
                // summary becomes getEntries()[1].
                int index = listPreference.findIndexOfValue(stringValue);
                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } else if (preference instanceof RingtonePreference) {
                // For ringtone preferences, look up the correct display value
                // using RingtoneManager.
                if (TextUtils.isEmpty(stringValue)) {
                    // Empty values correspond to 'silent' (no ringtone).
                    preference.setSummary(R.string.pref_ringtone_silent);

                } else {
                    // The null check below covers a URI that yields no ringtone, leaving the
                    // summary blank rather than showing a stale title.
                    Ringtone ringtone = RingtoneManager.getRingtone(
                            preference.getContext(), Uri.parse(stringValue));

                    if (ringtone == null) {
                        // Clear the summary if there was a lookup error.
                        preference.setSummary(null);
                    } else {
                        // Set the summary to reflect the new ringtone display
                        // name.
                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            // Returning true lets the framework store the new value; this listener only updates
            // text and never vetoes a change.
            return true;
        }
    };

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #summaryUpdater
     */
    public static void bindSummaryFor(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(summaryUpdater);

        // Trigger the listener immediately with the preference's
        // current value.
        summaryUpdater.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * Sets the summary of an auto/force list preference: the selected entry, the matching
     * explanation, an optional extra text and the debug mode hint.
     */
    public static void setListPreferenceSummary(ListPreference listPreference, String value, String defValue) {
        // Index 0 selects the auto explanation; every other index, including -1 for an unknown
        // value, selects the force explanation. Example: a value at index 1 with defValue "T"
        // gives entry[1] + blank line + force text + " T" + debugModeSuffix. With index -1 the
        // entries lookup throws, the catch prints the trace, and the old summary stays in place.
        try {
            int index = listPreference.findIndexOfValue(value);
            String summary;
            if (index == 0) {
                summary = resources.getString(R.string.pref_graphics_AutoEnable_summary);
            } else {
                summary = resources.getString(R.string.pref_graphics_ForeceEnable_summary);
            }
            // A null defValue leaves the explanation alone; the ghost item passes null while the
            // vertical line item passes its own extra text, which lands after the auto or force
            // text.
            String fullSummary = defValue != null ? summary + " " + defValue : summary;
            listPreference.setSummary(listPreference.getEntries()[index] + "\n\n" + fullSummary + debugModeSuffix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method stops fragment injection in malicious applications.
     * Make sure to deny any unknown fragments here.
     */
    @Override
    public boolean isValidFragment(String fragmentName) {
        // The framework asks this before it creates a fragment named by a header or intent.
        // Exactly the base PreferenceFragment and the five nested fragments are accepted; any
        // other name returns false, so a new fragment class must be added here or its header will
        // not open.
        if (PreferenceFragment.class.getName().equals(fragmentName))
            return true;
        if (GraphicsPreferenceFragment.class.getName().equals(fragmentName))
            return true;
        if (AudioPreferenceFragment.class.getName().equals(fragmentName))
            return true;
        if (ControlsPreferenceFragment.class.getName().equals(fragmentName))
            return true;
        if (SystemPreferenceFragment.class.getName().equals(fragmentName))
            return true;
        if (DeveloperPreferenceFragment.class.getName().equals(fragmentName))
            return true;
        return false;
    }

    /**
     * Picks one header XML: the pro list when UserSession.isLicenseOk() passes, else the free list
     * on a demo build, else the third list. Because the license check comes first, a licensed demo
     * build still gets the pro headers. Positions within the loaded list are what onHeaderClick
     * stores and restartFragment maps back to fragments.
     */
    @Override
    public void onBuildHeaders(List<Header> target) {
        if (UserSession.isLicenseOk()) {
            loadHeadersFromResource(R.xml.pref_headers_prorelease, target);
        } else if (AppConfig.isDemoBuild()) {
            loadHeadersFromResource(R.xml.pref_headers_freerelease, target);
        } else {
            loadHeadersFromResource(R.xml.pref_headers_cnrelease, target);
        }
    }

    /**
     * Swaps the action bar content for the simple title bar layout. onCreate calls it after any
     * saved locale is applied, so the title text is loaded after that change.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            // The throwaway ConstraintLayout is passed only so inflate can build layout params for
            // the root view; with attachToRoot false the view is never added to it.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_titlebar_simple, new ConstraintLayout(this), false);
            // Once set as the custom view, the inflated view's parent is the action bar's Toolbar;
            // the next statement relies on that for its cast and clears the insets so the title
            // bar spans the full width.
            actionBar.setCustomView(view);
            ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
            FrameLayout mmytopviewFl = actionBar.getCustomView().findViewById(R.id.mytopviewFl);
            AppCompatTextView titleTv = actionBar.getCustomView().findViewById(R.id.titlebar_title_tv);
            titleTv.setText((int) R.string.settings);
            // The back icon calls onBackClick, which finishes the activity directly instead of
            // going through onOptionsItemSelected.
            actionBar.getCustomView().findViewById(R.id.titlebar_back_ic).setOnClickListener(view1 -> onBackClick(view1));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onIsMultiPane() {
        // Headers and content share the screen only on xlarge screens; on other devices the header
        // list is shown alone and each fragment opens on its own.
        return isXLargeScreen(this);
    }

    /**
     * Read by the static nested fragments when composing summaries, since they have no instance of
     * this activity at hand.
     */
    public static String getDebugModeSuffix() {
        return debugModeSuffix;
    }

    /**
     * Pass-through that fragments use to bind a preference to summaryUpdater and fill its summary
     * straight away.
     */
    public static void bindPreferenceSummary(Preference preference) {
        bindSummaryFor(preference);
    }

    /**
     * Pass-through used by the graphics fragment for its auto/force items.
     */
    public static void setListSummaryFor(ListPreference listPreference, String value, String defValue) {
        setListPreferenceSummary(listPreference, value, defValue);
    }

    /**
     * Decides whether the save slot item starts at its maximum entry. Full-feature and limited
     * channels depend only on UserSession.isPaid(); the alternate channel returns true when
     * UserSession.hasLicenseBits() is false and otherwise follows isLicenseOk(); every other
     * channel returns false. Example: on the alternate channel with no license bits the result is
     * true even without a license.
     */
    public static boolean hasMaxSaveSlots() {
        if (AppConfig.isFullFeatureChannel()
                || AppConfig.isLimitedChannel()) {
            return UserSession.isPaid();
        } else if (AppConfig.isAlternateChannel()) {
            if (!UserSession.hasLicenseBits())
                return true;
            return UserSession.isLicenseOk();
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHeaderClick(Header header, int position) {
        // Calls super first so the framework opens the header's fragment. When the license check
        // fails and the clicked header is the unlock one, the unlock screen is also opened. The
        // position is stored for every header, the unlock one included, so a later restartFragment
        // may meet a value outside 0 to 3 and do nothing.
        super.onHeaderClick(header, position);
        if (!UserSession.isLicenseOk()) {
            if (header.id == R.id.prefHeader_UnlockPaidFeatures) {
                openUnlockIntent();
            }
        }
        this.position = position;
        LogUtil.logError("xxx8", "onHeaderClick: mPosition=" + this.position);
    }

    /**
     * This fragment shows graphics preferences.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GraphicsPreferenceFragment extends PreferenceFragment {

        /**
         * Kept as fields because the anonymous listeners below read them back through the private
         * getters when a value changes.
         */
        public ListPreference ghostPref;
        public ListPreference verticalLinePref;
        public ListPreference aspectRatioPref;
        public ListPreference upScalePref;

        public ListPreference drawBatchPref;
        public ListPreference passBatchPref;
        public ListPreference skipLtlPref;
        public ListPreference skipDatPref;
        public ListPreference skipDrawPref;
        public ListPreference skipDrawDisablePref;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onCreate only inflates the XML; lookups and listeners are wired in
            // onActivityCreated.
            addPreferencesFromResource(R.xml.pref_graphics);
            setHasOptionsMenu(true);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // Each findPreference result is cast without a null check, so every key read from
            // resources must exist in the graphics XML. List summaries are built as the selected
            // entry, a blank line, an explanation text and debugModeSuffix, and each listener
            // rebuilds the same text from the new value before returning true.
            super.onActivityCreated(savedInstanceState);

            /* AspectRatio */
            aspectRatioPref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_AspectRatio));
            // If the stored aspect ratio is not among the entry values, index is -1 and the next
            // line throws; the same holds for every summary built this way below.
            int index = aspectRatioPref.findIndexOfValue(aspectRatioPref.getValue());
            aspectRatioPref.setSummary(aspectRatioPref.getEntries()[index]);
            aspectRatioPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The listener derives the index from the new value, because the preference
                    // still holds the old value while the listener runs.
                    int index = getAspectRatioPref().findIndexOfValue(newValue.toString());
                    getAspectRatioPref().setSummary(getAspectRatioPref().getEntries()[index]);
                    return true;
                }
            });

            /* UpScale */
            upScalePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_GSUpScale));
            // Without a license or full access the upscale list stays capped: a stored value at
            // index 3 or above is pulled back to index 3, entries 2 to 5 get the lock badge, and
            // entries 0 and 1 stay plain.
            if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                // The stored string is read through AppUtils2 rather than from the preference; an
                // empty string means nothing is stored yet, so no capping happens.
                String upsScaleStr = AppUtils2.getPrefString(resources.getString(R.string.PrefKey_GSUpScale), "");
                if (!upsScaleStr.isEmpty()) {
                    int prefindex = upScalePref.findIndexOfValue(upsScaleStr);
                    if (prefindex >= 3) {
                        upScalePref.setValueIndex(3);
                    }
                }
                upScalePref.setTitle(AppUtils2.appendLockedBadge(upScalePref.getTitle()));
                upScalePref.setDialogTitle(AppUtils2.appendLockedBadge(upScalePref.getDialogTitle()));
                String[] upScaleEntries = resources.getStringArray(R.array.upscale_entries);
                // Fixed at six slots; if the resource array is shorter, the remaining slots stay
                // null.
                CharSequence[] entries = new CharSequence[6];
                if (upScaleEntries.length >= 1) {
                    entries[0] = upScaleEntries[0];
                }
                if (upScaleEntries.length >= 2) {
                    entries[1] = upScaleEntries[1];
                }
                if (upScaleEntries.length >= 3) {
                    entries[2] = AppUtils2.appendLockedBadge(upScaleEntries[2]);
                }
                if (upScaleEntries.length >= 4) {
                    entries[3] = AppUtils2.appendLockedBadge(upScaleEntries[3]);
                }
                if (upScaleEntries.length >= 5) {
                    entries[4] = AppUtils2.appendLockedBadge(upScaleEntries[4]);
                }
                if (upScaleEntries.length >= 6) {
                    entries[5] = AppUtils2.appendLockedBadge(upScaleEntries[5]);
                }
                upScalePref.setEntries(entries);
            }
            // getEntry reflects any cap applied above, because setValueIndex has already changed
            // the value, and it returns the badged text when the entries were replaced.
            upScalePref.setSummary(upScalePref.getEntry());
            upScalePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    String str = obj.toString();
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(str);
                    // Index 2 and above are locked choices: without a license or full access the
                    // buy dialog opens and false keeps the old value. Example: a free user picking
                    // index 4 sees the dialog and the summary does not change; picking index 1 is
                    // stored normally.
                    if (2 <= index) {
                        if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                            showBuyProFor((SettingsActivity) getActivity());
                            return false;
                        }
                    }
                    // A value outside the list clears the summary to an empty string instead of
                    // throwing.
                    preference.setSummary(
                            index >= 0
                                    ? listPreference.getEntries()[index]
                                    : "");
                    return true;
                }
            });

            /* Ghost */
            ghostPref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_TryFixGhost));
            String ghostValue = ghostPref.getValue();
            // The ghost item has no extra text, so null is passed and its summary is the entry
            // plus the auto or force explanation and the debug suffix.
            setListSummaryFor(ghostPref, ghostValue, null);
            ghostPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String tempKey = newValue.toString();
                    setListSummaryFor(getGhostPref(), tempKey, null);
                    return true;
                }
            });

            /* VLine */
            verticalLinePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_TryFixVerticalLine));
            String value = verticalLinePref.getValue();
            // The vertical line item passes its own explanation as the extra text; the listener
            // below passes the same string so the summary layout stays identical after a change.
            setListSummaryFor(verticalLinePref, value, resources.getString(R.string.pref_graphics_tryFixVerticalLine_summary));
            verticalLinePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String key = newValue.toString();
                    setListSummaryFor(getVerticalLinePref(), key, resources.getString(R.string.pref_graphics_tryFixVerticalLine_summary));
                    return true;
                }
            });

            /*** GSDrawBatch ***/
            drawBatchPref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_GSDrawBatch));
            int gsdrawbatchindex = drawBatchPref.findIndexOfValue(drawBatchPref.getValue());
            // Built from the stored value at setup; the listener below repeats the same format
            // with the new value.
            drawBatchPref.setSummary(drawBatchPref.getEntries()[gsdrawbatchindex]
                    + "\n\n" + resources.getString(R.string.pref_graphics_GSDrawBatch_summary)
                    + getDebugModeSuffix());
            drawBatchPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int index = getDrawBatchPref().findIndexOfValue(newValue.toString());
                    getDrawBatchPref().setSummary(getDrawBatchPref().getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_graphics_GSDrawBatch_summary)
                            + getDebugModeSuffix());
                    // The draw batch listener is the only one here that logs its change.
                    LogUtil.logError("xxx9", "onPreferenceChange");
                    return true;
                }
            });

            /*** GSPassBatch ***/
            passBatchPref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_GSPassBatch));
            // Same pattern as draw batch: entry, blank line, its explanation and the debug suffix.
            int gspassindex = passBatchPref.findIndexOfValue(passBatchPref.getValue());
            passBatchPref.setSummary(passBatchPref.getEntries()[gspassindex]
                    + "\n\n" + resources.getString(R.string.pref_graphics_GSPassBatch_summary)
                    + getDebugModeSuffix());
            passBatchPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int index = getPassBatchPref().findIndexOfValue(newValue.toString());
                    getPassBatchPref().setSummary(getPassBatchPref().getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_graphics_GSPassBatch_summary)
                            + getDebugModeSuffix());
                    return true;
                }
            });

            /*** GSSkipLTL ***/
            skipLtlPref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_GSSkipLTL));
            // Same pattern for the LTL skip item; its listener rebuilds the text from the chosen
            // value.
            int gsPassLtlIndex = skipLtlPref.findIndexOfValue(skipLtlPref.getValue());
            skipLtlPref.setSummary(skipLtlPref.getEntries()[gsPassLtlIndex]
                    + "\n\n" + resources.getString(R.string.pref_graphics_GSSkipLTL_summary)
                    + getDebugModeSuffix());
            skipLtlPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int index = getSkipLtlPref().findIndexOfValue(newValue.toString());
                    getSkipLtlPref().setSummary(getSkipLtlPref().getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_graphics_GSSkipLTL_summary)
                            + getDebugModeSuffix());
                    return true;
                }
            });

            /*** GSSkipDAT ***/
            skipDatPref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_GSSkipDAT));
            // Same pattern for the DAT skip item.
            int gsPassDatIndex = skipDatPref.findIndexOfValue(skipDatPref.getValue());
            skipDatPref.setSummary(skipDatPref.getEntries()[gsPassDatIndex]
                    + "\n\n" + resources.getString(R.string.pref_graphics_GSSkipDAT_summary)
                    + getDebugModeSuffix());
            skipDatPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int index = getSkipDatPref().findIndexOfValue(newValue.toString());
                    getSkipDatPref().setSummary(getSkipDatPref().getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_graphics_GSSkipDAT_summary)
                            + getDebugModeSuffix());
                    return true;
                }
            });

            /*** GSSkipDraw ***/
            skipDrawPref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_GSSkipDraw));
            // The display entries come from the values array, with only the first replaced by the
            // auto-default label, so the dialog shows the raw values for every other choice. The
            // length check leaves an empty array untouched.
            CharSequence[] gsSkipDrawStrings = resources.getStringArray(R.array.GSSkipDraw_entries_value);
            if (gsSkipDrawStrings.length > 0) {
                gsSkipDrawStrings[0] = resources.getString(R.string.string_AutoDefault);
            }
            skipDrawPref.setEntries(gsSkipDrawStrings);

            // Runs after setEntries, so the summary text below uses the relabelled entries.
            int gsPassDrawIndex = skipDrawPref.findIndexOfValue(skipDrawPref.getValue());
            skipDrawPref.setSummary(skipDrawPref.getEntries()[gsPassDrawIndex]
                    + "\n\n" + resources.getString(R.string.pref_graphics_GSSkipDraw_summary)
                    + getDebugModeSuffix());
            skipDrawPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int index = getSkipDrawPref().findIndexOfValue(newValue.toString());
                    getSkipDrawPref().setSummary(getSkipDrawPref().getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_graphics_GSSkipDraw_summary)
                            + getDebugModeSuffix());
                    return true;
                }
            });

            /*** GSSkipDrawDisable ***/
            skipDrawDisablePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_GSSkipDrawDisable));
            int gsPassDrawDisableIndex = skipDrawDisablePref.findIndexOfValue(skipDrawDisablePref.getValue());
            skipDrawDisablePref.setSummary(skipDrawDisablePref.getEntries()[gsPassDrawDisableIndex]
                    + "\n\n" + resources.getString(R.string.pref_graphics_GSSkipDrawDisable_summary)
                    + getDebugModeSuffix());
            skipDrawDisablePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int index = getSkipDrawDisablePref().findIndexOfValue(newValue.toString());
                    getSkipDrawDisablePref().setSummary(getSkipDrawDisablePref().getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_graphics_GSSkipDrawDisable_summary)
                            + getDebugModeSuffix());
                    // SkipDrawDisable at index 1 greys out SkipDraw; any other index enables it.
                    // Example: choosing index 1 disables SkipDraw, and choosing index 0 enables it
                    // again.
                    getSkipDrawPref().setEnabled(index != 1);
                    return true;
                }
            });
            // Applies the same rule to the stored value at setup.
            skipDrawPref.setEnabled(gsPassDrawDisableIndex != 1);

            // Runs last, so these eight items end up disabled whatever the SkipDrawDisable rule
            // above chose; their summaries still show the current values.
            drawBatchPref.setEnabled(false);
            passBatchPref.setEnabled(false);
            skipDrawPref.setEnabled(false);
            skipDrawDisablePref.setEnabled(false);
            skipLtlPref.setEnabled(false);
            skipDatPref.setEnabled(false);
            ghostPref.setEnabled(false);
            verticalLinePref.setEnabled(false);
        }

        /**
         * The getters let the anonymous listeners read the fields at the moment a change arrives.
         */
        private ListPreference getGhostPref() {
            return ghostPref;
        }

        private ListPreference getVerticalLinePref() {
            return verticalLinePref;
        }

        private ListPreference getAspectRatioPref() {
            return aspectRatioPref;
        }

        private ListPreference getDrawBatchPref() {
            return drawBatchPref;
        }

        private ListPreference getPassBatchPref() {
            return passBatchPref;
        }

        private ListPreference getSkipLtlPref() {
            return skipLtlPref;
        }

        private ListPreference getSkipDatPref() {
            return skipDatPref;
        }

        private ListPreference getSkipDrawPref() {
            return skipDrawPref;
        }

        private ListPreference getSkipDrawDisablePref() {
            return skipDrawDisablePref;
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Each known key only records a tracking event; unknown keys are just logged.
            // Returning the result of super keeps the default click handling, such as opening list
            // dialogs.
            String key = preference.getKey();

            if (key.equals(resources.getString(R.string.PrefKey_GSDrawBatch))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsGSDrawBatch");
            } else if (key.equals(resources.getString(R.string.PrefKey_GSPassBatch))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsGSPassBatch");
            } else if (key.equals(resources.getString(R.string.PrefKey_GSSkipDraw))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsGSSkipDraw");
            } else if (key.equals(resources.getString(R.string.PrefKey_GSSkipDrawDisable))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsGSSkipDrawDisable");
            } else if (key.equals(resources.getString(R.string.PrefKey_GSSkipLTL))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsGSSkipLTL");
            } else if (key.equals(resources.getString(R.string.PrefKey_GSSkipDAT))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsGSSkipDAT");
            } else if (key.equals(resources.getString(R.string.PrefKey_TryFixVerticalLine))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsTryFixVerticalLine");
            } else if (key.equals(resources.getString(R.string.PrefKey_TryFixGhost))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsTryFixGhost");
            } else if (key.equals(resources.getString(R.string.PrefKey_AspectRatio))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsAspectRatio");
            } else if (key.equals(resources.getString(R.string.PrefKey_GSUpScale))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsGSUpScale");
            } else if (key.equals("showDevice")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsShowDeviceInfo");
            } else if (key.equals("showFps")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GraphicsShowFps");
            }

            LogUtil.logError("xxx9", "onPreferenceTreeClick: " + key);
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Up from a fragment starts a fresh SettingsActivity through an intent instead of
                // popping back to the header list.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This fragment shows audio preferences.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class AudioPreferenceFragment extends PreferenceFragment {

        /**
         * Both are read by onPreferenceTreeClick, so they are looked up in onCreate right after
         * the XML is inflated.
         */
        public SwitchPreference muteSwitch;
        public ListPreference synchModePref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_audio);
            setHasOptionsMenu(true);

            // Bind the summaries of EditText/List/Dialog/Ringtone preferences
            // to their values. When their values change, their summaries are
            // updated to reflect the new value, per the Android Design
            // guidelines.
            bindPreferenceSummary(findPreference("AudioSynchMode"));

            // The sync mode item has already been bound to summaryUpdater above, so only later
            // user changes go through that listener.
            muteSwitch = (SwitchPreference) findPreference("AudioMute");
            synchModePref = (ListPreference) findPreference("AudioSynchMode");
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            String key = preference.getKey();

            // When the tree click arrives the switch has already toggled, so isChecked gives the
            // new state. Muting sets sync mode to index 2 and unmuting to index 1. setValueIndex
            // does not call the change listener, so the summary is written here by hand.
            if (key.equals("AudioMute")) {
                if (muteSwitch.isChecked()) {
                    synchModePref.setValueIndex(2);
                    synchModePref.setSummary(synchModePref.getEntries()[2]);
                } else {
                    synchModePref.setValueIndex(1);
                    synchModePref.setSummary(synchModePref.getEntries()[1]);
                }
            }

            // Tracking runs after the sync mode update and is independent of it.
            if (key.equals("AudioMute")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_AudioMute");
            } else if (key.equals("AudioDisableEffect")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_AudioDisableEffect");
            } else if (key.equals("AudioSynchMode")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_AudioSynchMode");
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This fragment shows controls preferences.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class ControlsPreferenceFragment extends PreferenceFragment {

        public SwitchPreference gamepadSwitch;

        public ListPreference twoPlayersPref;
        public MultiSelectListPreference combo1Pref;
        public MultiSelectListPreference combo2Pref;
        public MultiSelectListPreference combo3Pref;
        public MultiSelectListPreference combo4Pref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_controls);
            setHasOptionsMenu(true);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // All lookups happen here rather than in onCreate; each key must exist in the controls
            // XML because results are cast without null checks.
            super.onActivityCreated(savedInstanceState);

            /* GamepadInput */
            gamepadSwitch = (SwitchPreference) findPreference("GamepadInput");
            // The switch is shown on only for licensed or premium users; for others it is
            // unchecked and its title gets the lock badge.
            if (!UserSession.isLicenseOk() && !UserSession.isPremium()) {
                gamepadSwitch.setChecked(false);
                gamepadSwitch.setTitle(AppUtils2.appendLockedBadge(gamepadSwitch.getTitle()));
            } else {
                gamepadSwitch.setChecked(true);
            }
            gamepadSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    // The listener always returns false, so the user can never toggle the switch:
                    // locked users get pay dialog type 4, others a toast saying the feature is
                    // already on.
                    if (!UserSession.isLicenseOk() && !UserSession.isPremium()) {
                        buyProFor((SettingsActivity) getActivity(), 4);
                    } else {
                        AppUtils2.showToastRes(R.string.ThisFeatureIsAlreadyEnable);
                    }
                    return false;
                }
            });

            /* UserDefineTouchLayout */
            Preference userDefineTouchLayoutPref = (Preference) findPreference("UserDefineLayoutScale");
            if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                userDefineTouchLayoutPref.setTitle(AppUtils2.appendLockedBadge(userDefineTouchLayoutPref.getTitle()));
            }
            // A click opens the button scale screen through the activity with request code 133;
            // the badge added above is only visual, and the click itself is not gated here.
            userDefineTouchLayoutPref.setOnPreferenceClickListener(preference -> onUserLayoutClick(preference));

            /* TwoPlayersMode */
            twoPlayersPref = (ListPreference) findPreference("TwoPlayersMode");
            // Locked users are reset to index 0, and entries 1 to 3 get the lock badge in an array
            // of four; a shorter resource array leaves the remaining slots null.
            if (!UserSession.isLicenseOk() && !UserSession.isPremium()) {
                twoPlayersPref.setValueIndex(0);
                twoPlayersPref.setTitle(AppUtils2.appendLockedBadge(twoPlayersPref.getTitle()));
                twoPlayersPref.setDialogTitle(AppUtils2.appendLockedBadge(twoPlayersPref.getDialogTitle()));
                String[] twoPlayersEntries = resources.getStringArray(R.array.TwoPlayersMode_entries);
                CharSequence[] mNewTwoPlayerStrings = new CharSequence[4];
                if (twoPlayersEntries.length >= 1) {
                    mNewTwoPlayerStrings[0] = twoPlayersEntries[0];
                }
                if (twoPlayersEntries.length >= 2) {
                    mNewTwoPlayerStrings[1] = AppUtils2.appendLockedBadge(twoPlayersEntries[1]);
                }
                if (twoPlayersEntries.length >= 3) {
                    mNewTwoPlayerStrings[2] = AppUtils2.appendLockedBadge(twoPlayersEntries[2]);
                }
                if (twoPlayersEntries.length >= 4) {
                    mNewTwoPlayerStrings[3] = AppUtils2.appendLockedBadge(twoPlayersEntries[3]);
                }
                twoPlayersPref.setEntries(mNewTwoPlayerStrings);
            }
            twoPlayersPref.setSummary(twoPlayersPref.getEntry());
            twoPlayersPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    String str = obj.toString();
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(str);
                    // Any index from 1 upward needs a license or premium; otherwise pay dialog
                    // type 4 opens and false keeps the old mode. Index 0 is always accepted.
                    if (1 <= index) {
                        if (!UserSession.isLicenseOk() && !UserSession.isPremium()) {
                            buyProFor((SettingsActivity) getActivity(), 4);
                            return false;
                        }
                    }
                    preference.setSummary(
                            index >= 0
                                    ? listPreference.getEntries()[index]
                                    : "");
                    return true;
                }
            });

            /* Joystick Mapping */
            ListPreference joystickMappingList = (ListPreference) findPreference("PrefKey_Bind_JoystickList");
            // Labels and values are both set in code, so a choice made in this dialog stores one
            // of "0", "1" or "2".
            CharSequence[] nativeSlidingSimulation = new CharSequence[]{
                    getString(R.string.string_off),
                    getString(R.string.pref_controls_bind_native_sliding),
                    getString(R.string.pref_controls_bind_joystick_simulation)
            };
            joystickMappingList.setEntries(nativeSlidingSimulation);
            joystickMappingList.setEntryValues(new CharSequence[]{
                    "0", "1", "2"
            });
            // The mapping is read from EmuHackConfig, not from the preference, and indexes the
            // label array directly, so it must be 0, 1 or 2. Example: 2 shows the joystick
            // simulation label.
            int defaultValue = EmuHackConfig.getRightJoystickMapping("");
            joystickMappingList.setDefaultValue(defaultValue);
            joystickMappingList.setSummary(nativeSlidingSimulation[defaultValue]);
            // The X and Y sensitivity items are enabled only for licensed or full-access users,
            // and only when the mapping is not off (0).
            if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                joystickMappingList.setTitle(AppUtils2.appendLockedBadge(getString(R.string.pref_controls_bind_rjoystick)));
                findPreference("PrefKey_Bind_RJoystickX").setEnabled(false);
                findPreference("PrefKey_Bind_RJoystickY").setEnabled(false);
            } else {
                findPreference("PrefKey_Bind_RJoystickX").setEnabled(defaultValue != 0);
                findPreference("PrefKey_Bind_RJoystickY").setEnabled(defaultValue != 0);
            }
            // Delegates to onJoystickMappingChange, which applies the license gate and updates the
            // summary.
            joystickMappingList.setOnPreferenceChangeListener((preference, obj) -> {
                return onJoystickMappingChange(joystickMappingList, nativeSlidingSimulation, preference, obj);
            });

            /* X Sensitivity */
            int sensitivityX = EmuHackConfig.getJoystickMapping("", 1);
            ListPreference sensitivityXList = (ListPreference) findPreference("PrefKey_Bind_RJoystickX");
            sensitivityXList.setDialogTitle(R.string.pref_controls_bind_sensitivity_tip);
            // The value is set from the config before the entries are replaced below; both use the
            // plain decimal form, so the stored string matches an entry value.
            sensitivityXList.setValue("" + sensitivityX);
            sensitivityXList.setDefaultValue(sensitivityX);
            sensitivityXList.setSummary("" + sensitivityX);
            // Labels and values are the strings "1" to "10", so the dialog offers exactly ten
            // levels and Integer.valueOf in the listener always parses.
            CharSequence[] sensitivityList = new CharSequence[10];
            for (int i = 1; i <= 10; i++) {
                sensitivityList[i - 1] = "" + i;
            }
            sensitivityXList.setEntries(sensitivityList);
            sensitivityXList.setEntryValues(sensitivityList);
            // The listener saves through EmuHackConfig.setJoystickMapping as well as returning
            // true, so both the preference store and the config get the level. Example: choosing
            // "7" writes 7 for axis 1 and sets the summary to "7".
            sensitivityXList.setOnPreferenceChangeListener((preference, newValue) -> {
                String value = (String) newValue;
                int intValue = Integer.valueOf(value);
                LogUtil.logDebug("GestureDetector", "sensitivityX=" + intValue);
                EmuHackConfig.setJoystickMapping("", 1, intValue);
                sensitivityXList.setSummary("" + intValue);
                return true;
            });

            /* Y Sensitivity */
            ListPreference sensitivityYList = (ListPreference) findPreference("PrefKey_Bind_RJoystickY");
            // Same setup as X, for axis 2.
            int sensitivityY = EmuHackConfig.getJoystickMapping("", 2);
            sensitivityYList.setDialogTitle(R.string.pref_controls_bind_sensitivity_tip);
            sensitivityYList.setValue("" + sensitivityY);
            sensitivityYList.setDefaultValue(sensitivityY);
            sensitivityYList.setSummary("" + sensitivityY);
            CharSequence[] sensitivityYValues = new CharSequence[10];
            for (int i = 1; i <= 10; i++) {
                sensitivityYValues[i - 1] = "" + i;
            }
            sensitivityYList.setEntries(sensitivityYValues);
            sensitivityYList.setEntryValues(sensitivityYValues);
            // Mirrors the X listener, writing the chosen level for axis 2.
            sensitivityYList.setOnPreferenceChangeListener((preference, newValue) -> {
                String value = (String) newValue;
                int intValue = Integer.valueOf(value);
                LogUtil.logDebug("GestureDetector", "sensitivityY=" + intValue);
                EmuHackConfig.setJoystickMapping("", 2, intValue);
                sensitivityYList.setSummary("" + intValue);
                return true;
            });

            /* ComboKey1234 */
            combo1Pref = (MultiSelectListPreference) findPreference("ComboKey1");
            combo2Pref = (MultiSelectListPreference) findPreference("ComboKey2");
            combo3Pref = (MultiSelectListPreference) findPreference("ComboKey3");
            combo4Pref = (MultiSelectListPreference) findPreference("ComboKey4");

            // Locked users get all four combos reset to the default array, each from its own
            // HashSet so the preferences never share one set, and their titles and dialog titles
            // get the lock badge.
            if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                Set<String> stringsSet = new HashSet<>(Arrays.asList(resources.getStringArray(R.array.combokey_defaultValue)));
                combo1Pref.setValues(stringsSet);

                Set<String> stringsSet2 = new HashSet<>(Arrays.asList(resources.getStringArray(R.array.combokey_defaultValue)));
                combo2Pref.setValues(stringsSet2);

                Set<String> stringsSet3 = new HashSet<>(Arrays.asList(resources.getStringArray(R.array.combokey_defaultValue)));
                combo3Pref.setValues(stringsSet3);

                Set<String> stringsSet4 = new HashSet<>(Arrays.asList(resources.getStringArray(R.array.combokey_defaultValue)));
                combo4Pref.setValues(stringsSet4);

                combo1Pref.setTitle(AppUtils2.appendLockedBadge(combo1Pref.getTitle()));
                combo2Pref.setTitle(AppUtils2.appendLockedBadge(combo2Pref.getTitle()));
                combo3Pref.setTitle(AppUtils2.appendLockedBadge(combo3Pref.getTitle()));
                combo4Pref.setTitle(AppUtils2.appendLockedBadge(combo4Pref.getTitle()));

                combo1Pref.setDialogTitle(AppUtils2.appendLockedBadge(combo1Pref.getDialogTitle()));
                combo2Pref.setDialogTitle(AppUtils2.appendLockedBadge(combo2Pref.getDialogTitle()));
                combo3Pref.setDialogTitle(AppUtils2.appendLockedBadge(combo3Pref.getDialogTitle()));
                combo4Pref.setDialogTitle(AppUtils2.appendLockedBadge(combo4Pref.getDialogTitle()));
            }
            // Summaries are built by EmuHackConfig from the stored sets, which for locked users
            // are the defaults just applied.
            combo1Pref.setSummary(EmuHackConfig.buildComboKeyLabel(combo1Pref.getValues()));

            combo2Pref.setSummary(EmuHackConfig.buildComboKeyLabel(combo2Pref.getValues()));

            combo3Pref.setSummary(EmuHackConfig.buildComboKeyLabel(combo3Pref.getValues()));

            combo4Pref.setSummary(EmuHackConfig.buildComboKeyLabel(combo4Pref.getValues()));

            // Each combo gets its own listener instance from the factory below; the instances hold
            // no state, so they behave identically.
            combo1Pref.setOnPreferenceChangeListener(createComboKeyListener());
            combo2Pref.setOnPreferenceChangeListener(createComboKeyListener());
            combo3Pref.setOnPreferenceChangeListener(createComboKeyListener());
            combo4Pref.setOnPreferenceChangeListener(createComboKeyListener());
        }

        /**
         * Makes the combo listener. The license check comes after scanning the selection, so
         * locked users always get the buy dialog and a rejected change regardless of what they
         * picked.
         */
        public final Preference.OnPreferenceChangeListener createComboKeyListener() {
            Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object objvalue) {
                    // The framework passes the new selection as a set of strings; each is parsed
                    // as an int key code and the scan stops at the first code of zero or more. A
                    // non-numeric string makes parseInt throw.
                    Set<String> stringValuesSet = (Set<String>) objvalue;
                    boolean checkedKey = false;
                    for (String stringValue : stringValuesSet) {
                        int keyCode = Integer.parseInt(stringValue);
                        if (keyCode >= 0) {
                            checkedKey = true;
                            break;
                        }
                    }
                    if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                        showBuyProFor((SettingsActivity) getActivity());
                        return false;
                    }
                    // Example: {"-1"} holds no code of zero or more, so the summary becomes "off";
                    // {"-1","12"} finds 12 and the label is built from the whole set. An empty set
                    // also gives "off".
                    if (checkedKey) {
                        preference.setSummary(EmuHackConfig.buildComboKeyLabel(stringValuesSet));
                    } else {
                        preference.setSummary(R.string.string_off);
                    }
                    return true;
                }
            };
            return listener;
        }

        /**
         * Without a license or premium, pay dialog type 10 opens and false keeps the old mapping.
         * Otherwise the new value, one of "0" to "2", indexes the label array for the summary.
         */
        public final boolean onJoystickMappingChange(ListPreference listPreference, CharSequence[] stringValueList,
                                                     Preference preference, Object obj) {
            if (!UserSession.isLicenseOk() && !UserSession.isPremium()) {
                buyProFor((SettingsActivity) getActivity(), 10);
                return false;
            }
            listPreference.setSummary(stringValueList[Integer.valueOf((String) obj)]);
            return true;
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Only records tracking events per known key, then returns the result of super so
            // default handling still runs.
            String key = preference.getKey();
            if (key.equals("ComboKey1")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_ComboKey1");
            } else if (key.equals("ComboKey2")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_ComboKey2");
            } else if (key.equals("ComboKey3")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_ComboKey3");
            } else if (key.equals("ComboKey4")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_ComboKey4");
            } else if (key.equals("TwoPlayersMode")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_TwoPlayersMode");
            } else if (key.equals("GamepadInput")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_GamepadInput");
            } else if (key.equals("UserDefineLayout")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_UserDefineLayout");
            } else if (key.equals("onScreenTouchControls")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_ControlTouchControls");
            } else if (key.equals("System_Vibrate")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_ControlVibrate");
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        /**
         * Returning true marks the click as handled, so the framework does nothing more for this
         * item.
         */
        public final boolean onUserLayoutClick(Preference preference) {
            openButtonScaleFor((SettingsActivity) getActivity());
            return true;
        }
    }

    /**
     * This fragment shows system preferences.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SystemPreferenceFragment extends PreferenceFragment {
        /**
         * Kept as fields for the listeners and for the final disabling step; the getters give the
         * anonymous listeners access at change time.
         */
        public ListPreference roundModePref;
        public ListPreference vuRoundModePref;
        public ListPreference clampModePref;
        public ListPreference vuClampModePref;
        public SwitchPreference memoryCardSwitch;
        public SwitchPreference deleteContentSwitch;

        public ListPreference fastBootPref;
        public ListPreference saveStateSlotsPref;

        public ListPreference cycleRatePref;
        public ListPreference cycleStealPref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_system);
            setHasOptionsMenu(true);
        }

        private ListPreference getCycleRatePref() {
            return cycleRatePref;
        }

        private ListPreference getFastBootPref() {
            return fastBootPref;
        }

        private ListPreference getCycleStealPref() {
            return cycleStealPref;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // Each item is cast without a null check, so every key must exist in the system XML.
            // Summaries follow the same entry, blank line, explanation pattern as the graphics
            // screen; fast boot omits the debug suffix.
            super.onActivityCreated(savedInstanceState);

            /* FastBoot */
            fastBootPref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_fastBoot));
            String fastbootvalue = fastBootPref.getValue();
            int fastIndex = fastBootPref.findIndexOfValue(fastbootvalue);
            // An unknown stored value gives index -1 and this lookup throws; the same holds for
            // the other summaries built from findIndexOfValue here.
            fastBootPref.setSummary(fastBootPref.getEntries()[fastIndex]
                    + "\n\n" + resources.getString(R.string.pref_system_fastboot_summary));
            fastBootPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int index = getFastBootPref().findIndexOfValue(newValue.toString());
                    getFastBootPref().setSummary(getFastBootPref().getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_system_fastboot_summary));
                    return true;
                }
            });

            /*** EECycleRate ***/
            cycleRatePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_EECycleRate));
            // The cycle rate and cycle steal items share the overclock tip text.
            int eeCycleIndex = cycleRatePref.findIndexOfValue(cycleRatePref.getValue());
            cycleRatePref.setSummary(cycleRatePref.getEntries()[eeCycleIndex]
                    + "\n\n" + resources.getString(R.string.pref_system_Overclock_tip)
                    + getDebugModeSuffix());
            cycleRatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int index = getCycleRatePref().findIndexOfValue(newValue.toString());
                    getCycleRatePref().setSummary(getCycleRatePref().getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_system_Overclock_tip)
                            + getDebugModeSuffix());
                    return true;
                }
            });

            /*** Cycle Steal ***/
            cycleStealPref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_VUCycleSteal));
            int cycleStealIndex = cycleStealPref.findIndexOfValue(cycleStealPref.getValue());
            cycleStealPref.setSummary(cycleStealPref.getEntries()[cycleStealIndex]
                    + "\n\n" + resources.getString(R.string.pref_system_Overclock_tip)
                    + getDebugModeSuffix());
            cycleStealPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int index = getCycleStealPref().findIndexOfValue(newValue.toString());
                    getCycleStealPref().setSummary(getCycleStealPref().getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_system_Overclock_tip)
                            + getDebugModeSuffix());
                    return true;
                }
            });

            /*** RoundMode ***/
            roundModePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_EERoundMode));
            roundModePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_EERoundMode));
            // Locked users are reset to index 0, and every entry after the first gets the lock
            // badge; the new array is sized to the resource array, so no slot is left null.
            if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                roundModePref.setValueIndex(0);
                roundModePref.setTitle(AppUtils2.appendLockedBadge(roundModePref.getTitle()));
                roundModePref.setDialogTitle(AppUtils2.appendLockedBadge(roundModePref.getDialogTitle()));
                String[] rmEntries = resources.getStringArray(R.array.RoundMode_entries);
                CharSequence[] mNewEntries = new CharSequence[rmEntries.length];
                for (int i = 0; i < rmEntries.length; ++i) {
                    if (i == 0)
                        mNewEntries[i] = rmEntries[i];
                    else
                        mNewEntries[i] = AppUtils2.appendLockedBadge(rmEntries[i]);
                }
                roundModePref.setEntries(mNewEntries);
            }

            int roundIndex = roundModePref.findIndexOfValue(roundModePref.getValue());
            roundModePref.setSummary(roundModePref.getEntries()[roundIndex]
                    + "\n\n" + resources.getString(R.string.pref_system_RoundMode_tip)
                    + getDebugModeSuffix());
            roundModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    String str = obj.toString();
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(str);
                    // Any index other than 0 needs a license or full access; otherwise the buy
                    // dialog opens and false keeps the stored mode.
                    if (0 != index) {
                        if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                            showBuyProFor((SettingsActivity) getActivity());
                            return false;
                        }
                    }
                    preference.setSummary(listPreference.getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_system_RoundMode_tip)
                            + getDebugModeSuffix());
                    return true;
                }
            });

            /*** ClampMode ***/
            clampModePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_EEClampMode));
            clampModePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_EEClampMode));
            // Same locking rule as EE round mode, using the clamp entries.
            if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                clampModePref.setValueIndex(0);
                clampModePref.setTitle(AppUtils2.appendLockedBadge(clampModePref.getTitle()));
                clampModePref.setDialogTitle(AppUtils2.appendLockedBadge(clampModePref.getDialogTitle()));
                String[] cmEntries = resources.getStringArray(R.array.ClampMode_entries);
                CharSequence[] mNewEntries = new CharSequence[cmEntries.length];
                for (int i = 0; i < cmEntries.length; ++i) {
                    if (i == 0)
                        mNewEntries[i] = cmEntries[i];
                    else
                        mNewEntries[i] = AppUtils2.appendLockedBadge(cmEntries[i]);
                }
                clampModePref.setEntries(mNewEntries);
            }
            int clampIndex = clampModePref.findIndexOfValue(clampModePref.getValue());
            clampModePref.setSummary(clampModePref.getEntries()[clampIndex]
                    + "\n\n" + resources.getString(R.string.pref_system_ClampMode_tip)
                    + getDebugModeSuffix());
            clampModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    String str = obj.toString();
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(str);
                    // Same gate as round mode: only index 0 is open to locked users.
                    if (0 != index) {
                        if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                            showBuyProFor((SettingsActivity) getActivity());
                            return false;
                        }
                    }
                    preference.setSummary(listPreference.getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_system_ClampMode_tip)
                            + getDebugModeSuffix());
                    return true;
                }
            });

            /*** VU RoundMode ***/
            vuRoundModePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_VURoundMode));
            vuRoundModePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_VURoundMode));
            // VU round mode reuses the round mode entries and tip text with the same lock rule.
            if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                vuRoundModePref.setValueIndex(0);
                vuRoundModePref.setTitle(AppUtils2.appendLockedBadge(vuRoundModePref.getTitle()));
                vuRoundModePref.setDialogTitle(AppUtils2.appendLockedBadge(vuRoundModePref.getDialogTitle()));
                String[] rmEntries = resources.getStringArray(R.array.RoundMode_entries);
                CharSequence[] mNewEntries = new CharSequence[rmEntries.length];
                for (int i = 0; i < rmEntries.length; ++i) {
                    if (i == 0)
                        mNewEntries[i] = rmEntries[i];
                    else
                        mNewEntries[i] = AppUtils2.appendLockedBadge(rmEntries[i]);
                }
                vuRoundModePref.setEntries(mNewEntries);
            }
            int vuRndIndex = vuRoundModePref.findIndexOfValue(vuRoundModePref.getValue());
            vuRoundModePref.setSummary(vuRoundModePref.getEntries()[vuRndIndex]
                    + "\n\n" + resources.getString(R.string.pref_system_RoundMode_tip)
                    + getDebugModeSuffix());
            vuRoundModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    String str = obj.toString();
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(str);
                    if (0 != index) {
                        if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                            showBuyProFor((SettingsActivity) getActivity());
                            return false;
                        }
                    }
                    preference.setSummary(listPreference.getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_system_RoundMode_tip)
                            + getDebugModeSuffix());
                    return true;
                }
            });

            /*** VU ClampMode ***/
            vuClampModePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_VUClampMode));
            vuClampModePref = (ListPreference) findPreference(resources.getString(R.string.PrefKey_VUClampMode));
            // VU clamp mode reuses the clamp entries and tip text with the same lock rule.
            if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                vuClampModePref.setValueIndex(0);
                vuClampModePref.setTitle(AppUtils2.appendLockedBadge(vuClampModePref.getTitle()));
                vuClampModePref.setDialogTitle(AppUtils2.appendLockedBadge(vuClampModePref.getDialogTitle()));
                String[] cmEntries = resources.getStringArray(R.array.ClampMode_entries);
                CharSequence[] mNewEntries = new CharSequence[cmEntries.length];
                for (int i = 0; i < cmEntries.length; ++i) {
                    if (i == 0)
                        mNewEntries[i] = cmEntries[i];
                    else
                        mNewEntries[i] = AppUtils2.appendLockedBadge(cmEntries[i]);
                }
                vuClampModePref.setEntries(mNewEntries);
            }
            int vuclampindex = vuClampModePref.findIndexOfValue(vuClampModePref.getValue());
            vuClampModePref.setSummary(vuClampModePref.getEntries()[vuclampindex]
                    + "\n\n" + resources.getString(R.string.pref_system_ClampMode_tip)
                    + getDebugModeSuffix());
            vuClampModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    String str = obj.toString();
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(str);
                    if (0 != index) {
                        if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                            showBuyProFor((SettingsActivity) getActivity());
                            return false;
                        }
                    }
                    preference.setSummary(listPreference.getEntries()[index]
                            + "\n\n" + resources.getString(R.string.pref_system_ClampMode_tip)
                            + getDebugModeSuffix());
                    return true;
                }
            });

            /* SaveStateSlots */
            saveStateSlotsPref = (ListPreference) findPreference("SaveStateSlots");
            // When hasMaxSaveSlots passes, the value is forced to index 3 and "(max)" is appended.
            // Otherwise the value follows the user tier: advanced gives 2, upgraded gives 1,
            // anyone else 0. Entry 1 stays plain only for upgraded users; entries 2 and 3 are
            // always badged in this branch.
            if (hasMaxSaveSlots()) {
                saveStateSlotsPref.setValueIndex(3);
                saveStateSlotsPref.setSummary(saveStateSlotsPref.getEntry()
                        + " (" + resources.getString(R.string.string_max) + ")");
            } else {
                if (UserSession.isAdvanced()) {
                    saveStateSlotsPref.setValueIndex(2);
                } else if (UserSession.isUpgraded()) {
                    saveStateSlotsPref.setValueIndex(1);
                } else {
                    saveStateSlotsPref.setValueIndex(0);
                }
                saveStateSlotsPref.setSummary(saveStateSlotsPref.getEntry());
                saveStateSlotsPref.setTitle(AppUtils2.appendLockedBadge(saveStateSlotsPref.getTitle()));
                saveStateSlotsPref.setDialogTitle(AppUtils2.appendLockedBadge(saveStateSlotsPref.getDialogTitle()));
                String[] saveSlotEntries = resources.getStringArray(R.array.SaveStateSlots_entries);
                CharSequence[] entries = new CharSequence[4];
                if (saveSlotEntries.length >= 1) {
                    entries[0] = saveSlotEntries[0];
                }
                if (saveSlotEntries.length >= 2) {
                    if (UserSession.isUpgraded()) {
                        entries[1] = saveSlotEntries[1];
                    } else {
                        entries[1] = AppUtils2.appendLockedBadge(saveSlotEntries[1]);
                    }
                }
                if (saveSlotEntries.length >= 3) {
                    entries[2] = AppUtils2.appendLockedBadge(saveSlotEntries[2]);
                    entries[3] = AppUtils2.appendLockedBadge(saveSlotEntries[3]);
                }
                saveStateSlotsPref.setEntries(entries);
            }
            // Always returns false, so the dialog never changes the value; it comes only from the
            // setup above. When the user is neither licensed nor advanced, the buy dialog opens
            // for an index above what they hold: an upgraded user picking 1 sees nothing, picking
            // 2 or 3 gets the dialog. Otherwise a toast says slots are already at maximum.
            saveStateSlotsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    LogUtil.logDebug("SaveStateSlotsPref", "onPreferenceChange");
                    String str = obj.toString();
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(str);
                    if (!UserSession.isLicenseOk() && !UserSession.isAdvanced()) {
                        if ((index == 1 && !UserSession.isUpgraded())
                                || (index == 2 && !UserSession.isAdvanced())
                                || (index == 3
                                && (!AppConfig.isAlternateChannel()
                                || !UserSession.isLicenseOk()))
                                || (index == 3 && !AppConfig.isAlternateChannel()
                                && UserSession.isPaid())) {
                            showBuyProFor((SettingsActivity) getActivity());
                        }
                    } else {
                        AppUtils2.showToastRes(R.string.ThisFeatureAlreadySetToMax);
                    }
                    return false;
                }
            });

            /* Memory Card Save */
            memoryCardSwitch = (SwitchPreference) findPreference("MemoryCardSave");
            // Same pattern as the gamepad switch, gated on license or full access: the state is
            // forced from the checks and the listener below always rejects the toggle.
            if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                memoryCardSwitch.setChecked(false);
                memoryCardSwitch.setTitle(AppUtils2.appendLockedBadge(memoryCardSwitch.getTitle()));
            } else {
                memoryCardSwitch.setChecked(true);
            }
            memoryCardSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                        showBuyProFor((SettingsActivity) getActivity());
                    } else {
                        AppUtils2.showToastRes(R.string.ThisFeatureIsAlreadyEnable);
                    }
                    return false;
                }
            });

            /* Delete Content */
            deleteContentSwitch = (SwitchPreference) findPreference("DeleteContent");
            // Same forced state and always-rejecting listener as the memory card switch.
            if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                deleteContentSwitch.setChecked(false);
                deleteContentSwitch.setTitle(AppUtils2.appendLockedBadge(deleteContentSwitch.getTitle()));
            } else {
                deleteContentSwitch.setChecked(true);
            }
            deleteContentSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    if (!UserSession.isLicenseOk() && !UserSession.isFullAccess()) {
                        showBuyProFor((SettingsActivity) getActivity());
                    } else {
                        AppUtils2.showToastRes(R.string.ThisFeatureIsAlreadyEnable);
                    }
                    return false;
                }
            });

            // Runs after all listeners are attached, so these six items always end up disabled;
            // their summaries still show the current values.
            cycleRatePref.setEnabled(false);
            cycleStealPref.setEnabled(false);
            roundModePref.setEnabled(false);
            clampModePref.setEnabled(false);
            vuRoundModePref.setEnabled(false);
            vuClampModePref.setEnabled(false);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            String key = preference.getKey();
            // Only tracking; fast boot is compared against the resource key, the others against
            // literal keys.
            if (key.equals(resources.getString(R.string.PrefKey_fastBoot))) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_SystemFastBoot");
            } else if (key.equals("SaveStateSlots")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_SaveStateSlots");
            } else if (key.equals("MemoryCardSave")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_MemoryCardSave");
            } else if (key.equals("DeleteContent")) {
                Ps2Tracker.saveKeyValue(getActivity(), "click", "clickSetting_DeleteContent");
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This fragment shows developer preferences only.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class DeveloperPreferenceFragment extends PreferenceFragment {

        public SwitchPreference enableEeSwitch;
        public SwitchPreference enableIopSwitch;
        public SwitchPreference enableVuSwitch;
        public SwitchPreference vuThreadSwitch;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_developer);
            setHasOptionsMenu(true);

            // Looked up in onCreate because both the setup below and the click handler use all
            // four switches.
            enableEeSwitch = (SwitchPreference) findPreference("enableEE");
            enableIopSwitch = (SwitchPreference) findPreference("enableIOP");
            enableVuSwitch = (SwitchPreference) findPreference("enableVU");
            vuThreadSwitch = (SwitchPreference) findPreference("vuThread");
            // Setup only ever disables: EE off disables IOP, VU and the VU thread switch, and VU
            // off disables the VU thread switch. When both are on, the enabled state comes from
            // the XML.
            boolean enableEe = enableEeSwitch.isChecked();
            if (!enableEe) {
                enableIopSwitch.setEnabled(enableEe);
                enableVuSwitch.setEnabled(enableEe);
                vuThreadSwitch.setEnabled(enableEe);
            }
            if (!enableVuSwitch.isChecked()) {
                vuThreadSwitch.setEnabled(false);
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            String key = preference.getKey();
            // Read after the click has toggled the switch. An EE click copies its state to all
            // three switches as both checked and enabled; for example, turning EE off unchecks and
            // greys out IOP, VU and the VU thread, and turning it on checks all three again. A VU
            // click does the same for the VU thread switch only.
            boolean enableEE = enableEeSwitch.isChecked();
            if (key.equals("enableEE")) {
                enableIopSwitch.setChecked(enableEE);
                enableIopSwitch.setEnabled(enableEE);
                enableVuSwitch.setChecked(enableEE);
                enableVuSwitch.setEnabled(enableEE);
                vuThreadSwitch.setChecked(enableEE);
                vuThreadSwitch.setEnabled(enableEE);
            } else if (key.equals("enableVU")) {
                boolean enableVU = enableVuSwitch.isChecked();
                vuThreadSwitch.setChecked(enableVU);
                vuThreadSwitch.setEnabled(enableVU);
            }

            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }

    public void openUnlockIntent() {
        // LoginNavigator may give no intent, in which case nothing is started.
        Intent unlockIntent = LoginNavigator.getLoggedIntent(this);
        if (null != unlockIntent) {
            startActivity(unlockIntent);
        }
    }

    /**
     * Rebuilds the fragment for the stored header position so summaries and locks are recomputed,
     * after a pay callback and after the button scale screen returns. It assumes positions 0 to 3
     * hold graphics, audio, controls and system in that order; any other value leaves the screen
     * as it is. Passing false keeps the new fragment off the back stack.
     */
    public final void restartFragment() {
        LogUtil.logError("xxx8", "restartFragment: mPosition=" + position);
        PreferenceFragment fragment = null;
        if (position == 0) {
            fragment = new GraphicsPreferenceFragment();
        } else if (position == 1) {
            fragment = new AudioPreferenceFragment();
        } else if (position == 2) {
            fragment = new ControlsPreferenceFragment();
        } else if (position == 3) {
            fragment = new SystemPreferenceFragment();
        }
        if (null != fragment) {
            startPreferenceFragment(fragment, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports to the tracker each time the screen pauses; onResume makes the matching calls.
        Ps2Tracker.reportGame(this, "SettingsActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty stored string keeps the current locale. This runs after super.onCreate but
        // before setupActionBar, so the title bar is built after any locale change.
        String localStr = MyApp.getDataStore().getString("WarnLeve35", "");
        if (!TextUtils.isEmpty(localStr)) {
            AppUtils.setAppLocale(this, localStr);
        }
        setupActionBar();
        MyApp.warnLevel = 0;
        // Must run before any buy prompt, because the tracking calls and getActivityContext read
        // this field.
        context = this;
        Ps2Tracker.stop(this);
    }

    public final void openButtonScale() {
        // Request code 133 is the one onActivityResult checks to rebuild the controls fragment.
        ActivityLauncher.launchActivityForResult(this, ButtonScaleActivity.class, 133);
    }

    public final void showBuyProDialog() {
        // Uses dialog type 1; buyPro does the same with a caller-chosen type, which the controls
        // fragment passes as 4 or 10.
        Ps2Tracker.saveKeyValue(context, "click", "click_SettingsActivity_BuyPro");
        if (payHelper == null) {
            payHelper = new PayDialog(this);
        }
        payHelper.show(1, "SettingsActivity",
                "", null);
    }

    public final void buyPro(int type) {
        Ps2Tracker.saveKeyValue(context, "click", "click_SettingsActivity_BuyPro");
        if (payHelper == null) {
            payHelper = new PayDialog(this);
        }
        payHelper.show(type, "SettingsActivity",
                "", null);
    }

    public final AdEventListener getPayCallback() {
        if (null == payListener) {
            payListener = new AdEventListener() {
                @Override
                public void onAdClosed() {
                    LogUtil.logError("MyPay", "SettingsActivity::onPayFail");
                    Ps2Tracker.saveKeyValue(getActivityContext(SettingsActivity.this), "pay", "SettingsActivity_onPayFail");
                }

                @Override
                public void onAdError(String produceID) {
                    LogUtil.logError("MyPay", "SettingsActivity::onPaySuccess");
                    Ps2Tracker.saveKeyValue(getActivityContext(SettingsActivity.this), "pay", "SettingsActivity_onPaySuccess");
                    if (getPayHelper(SettingsActivity.this) != null && getPayHelper(SettingsActivity.this).isShowing()) {
                        getPayHelper(SettingsActivity.this).dismiss();
                    }
                    // Rebuilding happens before the product check, so the fragment reflects
                    // whatever UserSession reports by now.
                    restartCurrentFragment(SettingsActivity.this);
                    if (produceID.equals(ActionConstants.PRODUCT_ID_PRO)
                            || produceID.equals(ActionConstants.PRODUCT_ID_PRO_ALT)) {
                        ObfuscatedPrefs.writeObfuscatedInt("WarnLevel0", 1);
                        AppUtils2.showBuyProDialog(getActivityContext(SettingsActivity.this));
                    }
                    if (UserSession.getLoginType() == LoginPlatform.QZONE) {
                        Intent intent = LoginNavigator.getLoginIntent(SettingsActivity.this);
                        if (null != intent) {
                            SettingsActivity.this.startActivityForResult(intent, 129);
                        }
                    }
                }
            };
        }
        return payListener;
    }

    /**
     * The nested fragments are static and hold no activity reference, so they cast getActivity()
     * to SettingsActivity and call through these helpers; hosting them in another activity would
     * fail that cast.
     */
    public static void showBuyProFor(SettingsActivity activity) {
        activity.showBuyProDialog();
    }

    public static void openButtonScaleFor(SettingsActivity activity) {
        activity.openButtonScale();
    }

    /**
     * The pay callback reads the dialog through this helper; it is null until a buy prompt has
     * been shown.
     */
    public static PayDialog getPayHelper(SettingsActivity activity) {
        return activity.payHelper;
    }

    public static void buyProFor(SettingsActivity activity, int type) {
        activity.buyPro(type);
    }

    /**
     * Lets the pay callback rebuild the fragment from inside its anonymous class.
     */
    public static void restartCurrentFragment(SettingsActivity activity) {
        activity.restartFragment();
    }

    /**
     * Returns the field set in onCreate, not the activity itself, so it is null before onCreate.
     */
    public static Context getActivityContext(SettingsActivity activity) {
        return activity.context;
    }

    public final void onBackClick(View view) {
        // Closes the whole settings screen in one step, whatever fragment is showing.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { // 返回键的id
            // Up goes through the normal back handling and is reported as consumed.
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracker calls made every time the screen resumes, after super so the activity is fully
        // resumed first.
        Ps2Tracker.showDialog(this, "ScreenSettings", null);
        Ps2Tracker.ignore(this, "SettingsActivity");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logError("xxx8", "SettingsActivity::onActivityResult: resultCode=" + resultCode + ", requestCode=" + requestCode);
        // Every result goes to MyPayActivity.checkActivityResult with the shared pay callback,
        // whatever its request code. Then request code 133 from openButtonScale sets the position
        // to 2 and rebuilds the controls fragment so its items are drawn again.
        MyPayActivity.checkActivityResult(requestCode, resultCode, data, getPayCallback());
        if (requestCode == 133) {
            position = 2;
            restartFragment();
        }
    }
}
