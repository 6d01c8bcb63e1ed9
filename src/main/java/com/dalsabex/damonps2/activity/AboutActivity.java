/*
 * Shows an about screen built from the pref_about preference resource and reports screen visits to
 * Ps2Tracker. The activity sets the title and up arrow, uses two panes only on extra-large
 * screens, and accepts just two fragment classes. The nested fragment loads the entries, fills in
 * fixed summaries, removes entries based on version and channel checks, and starts feedback when
 * Email is clicked. The static summaryUpdateListener turns a preference's new value into its
 * summary text: the label of a list entry, a ringtone title, or the raw string.
 */
package com.dalsabex.damonps2.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.dalsabex.damonps2.R;

import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.LogUtil;
import unnamed.Ps2Tracker;

public class AboutActivity extends AppCompatPreferenceActivity {

    /**
     * Keeps only the size bits of screenLayout; the size constants rise from small to xlarge, so
     * only extra-large screens pass and large ones return false.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public final void enableHomeAsUp() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * PreferenceActivity asks this before it creates a fragment from a class name, and any name
     * other than these two is refused.
     */
    @Override
    public boolean isValidFragment(String fragName) {
        return PreferenceFragment.class.getName().equals(fragName) ||
                AboutPreferenceFragment.class.getName().equals(fragName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.about) + " " + getString(R.string.app_name));

        enableHomeAsUp();

        Ps2Tracker.stop(this);
    }


    /**
     * Two panes only when isLargeScreen holds, so phones and large but not extra-large tablets get
     * a single pane.
     */
    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.logError("xxx", "AboutActivity::onOptionsItemSelected()");
        int id = item.getItemId();
        // The up arrow acts as back and returns true to consume the event, so this activity is
        // left rather than started again.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Ps2Tracker.reportGame(AboutActivity.this, "AboutActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        Ps2Tracker.showDialog(this, "ScreenAbout", null);
        Ps2Tracker.ignore(this, "AboutActivity");
    }

    /**
     * Returns true in every branch, so the new value is always kept; only the summary shown
     * depends on the preference type.
     */
    public static Preference.OnPreferenceChangeListener summaryUpdateListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue gives -1 for a value that is not an entry value, and the
                // summary is then cleared. With values {"a","b"} and entries {"First","Second"},
                // the value "b" gives index 1 and the summary "Second".
                int index = listPreference.findIndexOfValue(stringValue);

                preference.setSummary(
                        index >= 0 ? listPreference.getEntries()[index] : null);

            } else if (preference instanceof RingtonePreference) {
                // An empty value means the silent choice was picked, so a fixed string is shown
                // instead of a ringtone lookup.
                if (TextUtils.isEmpty(stringValue)) {
                    preference.setSummary(R.string.pref_ringtone_silent);

                } else {
                    Ringtone ringtone = RingtoneManager.getRingtone(
                            preference.getContext(), Uri.parse(stringValue));

                    // getRingtone returns null when the URI cannot be resolved, and the summary is
                    // then blank.
                    if (ringtone == null) {
                        preference.setSummary(null);
                    } else {
                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }

            } else {
                preference.setSummary(stringValue);
            }

            return true;
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class AboutPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The entries must be loaded before the findPreference calls below, or those calls
            // would find nothing.
            addPreferencesFromResource(R.xml.pref_about);
            setHasOptionsMenu(true);

            findPreference("Version").setSummary("6.3.4");

            // The build_company entry stays only when isChinaVersion is true.
            if(!AppUtils2.isChinaVersion(getActivity())) {
                getPreferenceScreen().removePreference(findPreference("build_company"));
            }

            // The Acknowledgement entry is kept only on a restricted channel.
            if(!AppConfig.isRestrictedChannel()) {
                Preference acknowledgement_preference = (Preference)findPreference("Acknowledgement");
                getPreferenceScreen().removePreference(acknowledgement_preference);
            }

            findPreference("Email").setSummary("support@mail.example");
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            LogUtil.logError("xxx", "AboutActivity::AboutPreferenceFragment::onOptionsItemSelected()");

            int id = item.getItemId();
            // For the home item, this handler starts a new AboutActivity instead of calling back
            // navigation.
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen pref_screen,
                                             Preference preference) {

            final String pref = preference.getKey();
            LogUtil.logError("xxx", "AboutActivity::AboutPreferenceFragment::onPreferenceTreeClick(): pref=" + pref);
            // Clicking Email starts feedback, and the click is still passed to super, whose result
            // is returned.
            if (pref.equals("Email")) {
                AppUtils2.sendFeedback(null);
            }

            return super.onPreferenceTreeClick(pref_screen, preference);
        }
    }
}
