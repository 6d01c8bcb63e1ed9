package com.dalsabex.damonps2.login;

import android.os.Bundle;
import android.view.View;

import com.dalsabex.damonps2.activity.AbsCNLoginActivity;
import com.dalsabex.damonps2.utils.QVMProtect;

import unnamed.Callback4;

@QVMProtect
public class LoginGlobalActivity extends AbsCNLoginActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setupViews() {

    }

    /**
     * Returns null instead of a callback, so anything that receives this presenter must handle
     * null.
     */
    @Override
    public Callback4 createPresenter() {
        return null;
    }


	@Override
	public void onClick(View v) {

	}
}
