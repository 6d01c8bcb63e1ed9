/*
 * Shows the test layout and finishes when the title bar's back icon is tapped; the context field
 * holds a reference to the activity itself.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;

public class TestActivity extends BaseActivity{
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_test);
        findViewById(R.id.titlebar_back_ic).setOnClickListener((v) -> onBackClicked(v));
    }

    private void onBackClicked(View v){
        finish();
    }
}
