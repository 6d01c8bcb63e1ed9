// Stand-in for the R class of umeng umlink: the ids this app uses, pointing at the app's resources of the same names.
package com.umeng.umlink;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int select_dialog_listview = com.dalsabex.damonps2.R.id.select_dialog_listview;
    }
}
