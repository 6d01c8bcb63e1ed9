/*
 * Holds global popup defaults in writable static fields, plus a builder that gathers per-popup
 * options in a PopupConfig before it creates list or confirm popup views. Builder setters write
 * into one PopupConfig and return the builder for chaining. Each build method forces the centre
 * position and then attaches that same PopupConfig to the view it creates. Setters should
 * therefore be called before building, and views built from one builder share one config.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;

public abstract class PopupDefaults {

    /**
     * Starts null and nothing in this class assigns it.
     */
    public static PointF touchPoint = null;

    /**
     * The getters return whatever these fields currently hold, so an assignment changes what every
     * later caller reads.
     */
    public static int animationDuration = 300;
    public static int defaultGravity = 0;
    public static int defaultOffsetX = 0;
    public static int defaultOffsetY = 0;
    public static int backgroundColor = Color.parseColor("#121212");
    /**
     * The 8-digit strings are ARGB, so the overlay and shadow colours carry partial alpha, while
     * the 6-digit background colour is opaque.
     */
    public static int overlayColor = Color.parseColor("#7F000000");
    public static int shadowColor = Color.parseColor("#55000000");

    public static int getAnimationDuration() { return animationDuration; }
    public static int getBackgroundColor() { return backgroundColor; }
    public static int getDefaultGravity() { return defaultGravity; }
    public static int getOverlayColor() { return overlayColor; }
    public static int getShadowColor() { return shadowColor; }

    public static class Builder {
        /**
         * Final and created once per builder; each build call gives this same object to its view.
         */
        public final PopupConfig popupInfo;
        public Context context;

        public Builder(Context context) {
            this.popupInfo = new PopupConfig();
            this.context = context;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            popupInfo.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setShadowBackground(boolean shadow) {
            popupInfo.shadowBackground = shadow;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            popupInfo.maxWidth = maxWidth;
            return this;
        }

        public Builder setPosition(PopupPosition pos) {
            popupInfo.position = pos;
            return this;
        }

        public CenterListPopupView buildCenterList(CharSequence title, String[] strings, int[] icons, int checkedPosition, IndexedStringListener listener) {
            // Width and height of 0 are passed straight to the CenterListPopupView constructor.
            return buildCenterList(title, strings, icons, checkedPosition, listener, 0, 0);
        }

        public CenterListPopupView buildCenterList(CharSequence title, String[] strings, int[] icons, int checkedPosition, IndexedStringListener listener, int width, int height) {
            // Overrides any earlier setPosition call, because the position goes into the shared
            // config before the view is made.
            setPosition(PopupPosition.Center);

            // Each chained call returns the view, so the chain yields the configured instance.
            CenterListPopupView view = new CenterListPopupView(context, width, height)
                    .Oooo0oO(title, strings, icons)
                    .Oooo0o0(checkedPosition)
                    .Oooo0o(listener);

            // Assigned by reference, so setter calls made on this builder afterwards still change
            // this view's config.
            view.OooOO0 = popupInfo;

            return view;
        }

        public ConfirmPopupView buildConfirm(CharSequence title, CharSequence message, CharSequence yes, CharSequence no, ConfirmListener confirmListener, CancelListener cancelListener, boolean dismissOnOutsideTouch) {
            // A layoutId of 0 is forwarded unchanged to the ConfirmPopupView constructor.
            return buildConfirm(title, message, yes, no, confirmListener, cancelListener, dismissOnOutsideTouch, 0);
        }

        public ConfirmPopupView buildConfirm(CharSequence title, CharSequence message, CharSequence yes, CharSequence no, ConfirmListener confirmListener, CancelListener cancelListener, boolean dismissOnOutsideTouch, int layoutId) {
            // Forces the centre position in the shared config, as the list builder does.
            setPosition(PopupPosition.Center);

            ConfirmPopupView view = new ConfirmPopupView(
                context,
                layoutId
            );

            view.Oooo0o(title, message, null);
            view.Oooo0O0(yes);
            view.Oooo0OO(no);
            view.Oooo0o0(confirmListener, cancelListener);
            view.OoooOOO = dismissOnOutsideTouch;
            view.OooOO0 = popupInfo;

            return view;
        }

    }

}
