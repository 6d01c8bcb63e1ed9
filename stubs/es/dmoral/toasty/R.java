// Stand-in for the R class of Toasty: the ids this app uses, pointing at the app's resources of the same names.
package es.dmoral.toasty;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int toast_frame = com.dalsabex.damonps2.R.drawable.toast_frame;
    }
}
