/*
 * Relays an integer message to LoginNavigator.showMessage and closes at once: createIntent stores
 * the number as a string extra, and onCreate reads it back, shows it and finishes with RESULT_OK.
 */
package com.dalsabex.damonps2.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LogUtil;
import unnamed.LoginNavigator;

public class MyUpdateActivity extends AppCompatActivity {
    public Context context;

    public static Intent createIntent(final Context context, int msg) {
        final Intent intent = new Intent(context, MyUpdateActivity.class);
        // Stored as a string because onCreate reads it with getStringExtra, which would give null
        // for an int extra.
        intent.putExtra("msg", String.valueOf(msg));
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.logError("MyPay", "MyPayActivity::onCreate");

        context = this;

        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");

        LoginNavigator.showMessage(this, msg);

        setResult(RESULT_OK, new Intent());
        finish();
    }
}
