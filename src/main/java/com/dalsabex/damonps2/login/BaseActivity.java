/*
 * Base for the app's activities. onCreate applies a stored locale when one is saved. When
 * AppUtils2.hasErrorFlag reports true, it also starts Ps2Tracker and reloads error logs. That
 * result is kept in trackingEnabled, so onPause and onResume call the tracker only when it was
 * started here.
 */
package com.dalsabex.damonps2.login;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.QVMProtect;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.Ps2Tracker;
import unnamed.UserSession;

@QVMProtect
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the runtime subclass name, because getClass() is evaluated on the actual instance.
     */
    public String simpleName=this.getClass().getSimpleName();
    public boolean trackingEnabled=false;

@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each setup step has its own try block, so a failure while reading the locale neither
        // skips the tracking setup nor crashes onCreate.
        try {
            String warnLeve=MyApp.getDataStore().getString("WarnLeve35","");
            // A missing setting reads as the "" default, which leaves the current locale
            // untouched.
            if(!TextUtils.isEmpty(warnLeve)) {
                AppUtils.setAppLocale(this,warnLeve);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            trackingEnabled=AppUtils2.hasErrorFlag();
            if (trackingEnabled) {
                Ps2Tracker.start(this);
                UserSession.reloadErrorLogs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(trackingEnabled)
            Ps2Tracker.reportGame(this, getClass().getSimpleName());
    }
    @Override
    public void onResume() {
        super.onResume();
        if(trackingEnabled)
            Ps2Tracker.ignore(this, getClass().getSimpleName());
    }
}
