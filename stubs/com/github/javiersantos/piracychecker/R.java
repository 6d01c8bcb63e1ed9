// Stand-in for the R class of piracychecker: the ids this app uses, pointing at the app's resources of the same names.
package com.github.javiersantos.piracychecker;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorPrimary = com.dalsabex.damonps2.R.color.colorPrimary;
        public static final int colorPrimaryDark = com.dalsabex.damonps2.R.color.colorPrimaryDark;
    }

    public static final class id {
        public static final int mainContainer = com.dalsabex.damonps2.R.id.mainContainer;
        public static final int piracy_checker_description = com.dalsabex.damonps2.R.id.piracy_checker_description;
    }

    public static final class layout {
        public static final int activity_license = com.dalsabex.damonps2.R.layout.activity_license;
        public static final int activity_license_default = com.dalsabex.damonps2.R.layout.activity_license_default;
    }
}
