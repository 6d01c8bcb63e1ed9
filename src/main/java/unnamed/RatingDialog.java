/*
 * Shows a full-screen star-rating dialog and reports the chosen score. onCreate inflates the
 * layout and then calls bindViews, which must come after setContentView for the view lookups to
 * succeed. bindViews wires the close and submit buttons and the bar's change listener, and sets up
 * a bounce animation. Submitting dismisses the dialog and then hands the stored rating to the
 * listener, if one was given.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class RatingDialog extends Dialog {

    public float startRating = 0;

    public RatingDialog(Activity activity, float startRating, OnRatingSubmitListener listener) {
        super(activity, R.style.fullScreenDialog);
        this.startRating = startRating;
        this.listener = listener;
    }

    public final void bindViews() {
        findViewById(R.id.btn_close).setOnClickListener(view -> onCloseClicked(view));
        findViewById(R.id.dialog_submit).setOnClickListener(view -> onSubmitClicked(view));
        rb = (SimpleRatingBar) findViewById(R.id.dialog_rating_star);
        rb.getAnimationBuilder()
                .OooOO0(5.0F)
                .OooO0oo(200L)
                .OooO(new BounceInterpolator())
                .OooOO0O();
        rb.setOnRatingBarChangeListener((bar, rating, fromUser) -> onRatingChanged(bar, rating, fromUser));
        ratingTVShow = (TextView) findViewById(R.id.dialog_rating_star_tv);
    }

    public TextView ratingTVShow;

    public float rating = 0;
    public SimpleRatingBar rb;

    public final void onSubmitClicked(View view) {
        this.dismiss();
        if (this.listener != null) {
            // Passes the last value the user picked, or 0 when the user never touched the bar.
            this.listener.onRatingSubmitted(this.rating);
        }
    }

    public final void onCloseClicked(View view) {
        this.dismiss();
    }

    public final void onRatingChanged(SimpleRatingBar bar, float rating, boolean fromUser) {
        LogUtil.logWarning("RatingBar", " " + rating);
        // Changes the user did not make are only logged, so rating and the label follow user input
        // alone.
        if (fromUser) {
            this.rating = rating;
            ratingTVShow.setText("" + this.rating);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_star_score);
        bindViews();
    }

    public interface OnRatingSubmitListener {
        public void onRatingSubmitted(float rating);
    }

    public OnRatingSubmitListener listener;

    @Override
    public void show() {
        super.show();
        // Logs after super.show, so the line is written only when that call returns normally.
        LogUtil.logWarning("MyApp", "Log create and showDialog: " + this.getClass().getSimpleName());
    }
}
