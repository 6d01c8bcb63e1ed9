/*
 * Shows a load in an ImageView: while loading, on failure and on clear it drops the current
 * resource and shows the given placeholder or error drawable. When the resource is ready, a
 * transition may take over; otherwise the subclass displays it through setResourceInternal. Any
 * resource that is an Animatable is kept in the animatable field and started, so that onStart and
 * onStop can restart or halt it with the host lifecycle.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The type Animatable image target.
 */
public abstract class AnimatableImageTarget extends ImageViewTargetBase
                implements Filter.FilterOptions {
        /**
         * Holds the last resource given to startIfAnimatable when it was an Animatable, and null
         * otherwise.
         */
        public Animatable animatable;

        /**
         * Instantiates a new Animatable image target.
         *
         * @param view    the view
         */
        public AnimatableImageTarget(ImageView view) {
                super(view);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Passing null also resets animatable to null, because startIfAnimatable(null)
                // takes the non-Animatable branch.
                setResource(null);
                setDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                setResource(null);
                setDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Object resource,
                                    Filter transition) {
                // If the transition is null or its test returns false, setResource runs. If the
                // test returns true, setResourceInternal is skipped and only the animation is
                // started.
                if (transition == null || !transition.test(resource, this)) {
                        setResource(resource);
                } else {
                        startIfAnimatable(resource);
                }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                if (animatable != null) {
                        // Stopped before setResource(null), because that call sets the field to
                        // null and the running animation could no longer be reached.
                        animatable.stop();
                }
                setResource(null);
                setDrawable(placeholder);
        }

        public final void setResource(Object resource) {
                setResourceInternal(resource);
                startIfAnimatable(resource);
        }

        public final void startIfAnimatable(Object resource) {
                if (resource instanceof Animatable) {
                        animatable = (Animatable) resource;
                        animatable.start();
                } else {
                        animatable = null;
                }
        }

        /**
         * Set resource internal.
         *
         * @param resource    the resource
         */
        public abstract void setResourceInternal(Object resource);

        /**
         * Set drawable.
         *
         * @param drawable    the drawable
         */
        public void setDrawable(Drawable drawable) {
                ((ImageView) view).setImageDrawable(drawable);
        }

        @Override
        public void onStart() {
                if (animatable != null) {
                        animatable.start();
                }
        }

        @Override
        public void onStop() {
                if (animatable != null) {
                        animatable.stop();
                }
        }
}
