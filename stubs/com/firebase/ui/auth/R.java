// Stand-in for the R class of FirebaseUI Auth: the ids this app uses, pointing at the app's resources of the same names.
package com.firebase.ui.auth;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int fui_welcome_back_password_prompt_body = com.dalsabex.damonps2.R.string.fui_welcome_back_password_prompt_body;
    }
}
