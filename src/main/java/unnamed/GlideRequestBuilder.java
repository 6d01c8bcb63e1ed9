/*
 * Overrides the ImageRequestBuilder methods shown here so that each one returns
 * GlideRequestBuilder. Every override calls the superclass version and casts what it returns, so a
 * chain of calls keeps this subclass type. The class adds no fields, so all request state lives in
 * the superclass.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

public class GlideRequestBuilder
        extends ImageRequestBuilder implements Cloneable {
    /**
     * All four arguments are forwarded unchanged to ImageRequestBuilder, and nothing is checked or
     * stored here.
     */
    public GlideRequestBuilder(@NonNull Glide glide, @NonNull ImageRequestManager requestManager,
        @NonNull Class cls,@NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder apply(@NonNull ImageRequestOptions requestOptions) {
        // The cast succeeds only when the superclass returns an instance of this class, such as
        // this builder itself; any other ImageRequestBuilder would raise ClassCastException here
        // and in every sibling override.
        return (GlideRequestBuilder) super.apply(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder dontAnimate() {
        return (GlideRequestBuilder) super.dontAnimate();
    }

    @NonNull
    @Override
    public GlideRequestBuilder load(@Nullable Object model) {
        // The model may be null and is passed through as is, so any null handling happens in the
        // superclass.
        return (GlideRequestBuilder) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder loadString(@NonNull String url) {
        return (GlideRequestBuilder) super.loadString(url);
    }

    @NonNull
    @Override
    public GlideRequestBuilder centerInside() {
        return (GlideRequestBuilder) super.centerInside();
    }

    @NonNull
    @Override
    public GlideRequestBuilder overrideSize(int width, final int height) {
        // Width and height reach the superclass in the order they arrive, with no range check
        // here.
        return (GlideRequestBuilder) super.overrideSize(width, height);
    }

    @NonNull
    @Override
    public GlideRequestBuilder centerCrop() {
        return (GlideRequestBuilder) super.centerCrop();
    }

    @NonNull
    @Override
    public GlideRequestBuilder timeout(final int timeout) {
        return (GlideRequestBuilder) super.timeout(timeout);
    }

    @NonNull
    @Override
    public GlideRequestBuilder signature(final Priority key) {
        // The Priority argument is forwarded unchanged, and what it does is decided by the
        // superclass.
        return (GlideRequestBuilder) super.signature(key);
    }
    @NonNull
    @Override
    public GlideRequestBuilder setOption(@NonNull final Option key, final Object object) {
        return (GlideRequestBuilder) super.setOption(key, object);
    }

    @NonNull
    @Override
    public GlideRequestBuilder sizeMultiplier(final float sizeMultiplier) {
        return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }
    @NonNull
    @Override
    public GlideRequestBuilder skipMemoryCache(final boolean skipMemoryCache) {
        return (GlideRequestBuilder) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    public GlideRequestBuilder animate(final boolean animate) {
        return (GlideRequestBuilder) super.animate(animate);
    }

    @NonNull
    @Override
    public GlideRequestBuilder transition(final CacheKey cache) {
        return (GlideRequestBuilder) super.transition(cache);
    }
    @NonNull
    @Override
    public GlideRequestBuilder addListener(final LoadListener listener) {
        return (GlideRequestBuilder) super.addListener(listener);
    }
    @NonNull
    @Override
    public GlideRequestBuilder thumbnail(final CacheStrategy resource) {
        return (GlideRequestBuilder) super.thumbnail(resource);
    }

    @NonNull
    @Override
    public GlideRequestBuilder clone() {
        // The copy comes from the superclass clone and is cast back, so it can still use the
        // chained methods of this class.
        return (GlideRequestBuilder) super.clone();
    }
    @NonNull
    @Override
    public GlideRequestBuilder transitionOptions(@NonNull final GlideRequestListener glideRequestListener) {
        return (GlideRequestBuilder) super.transitionOptions(glideRequestListener);
    }
    @NonNull
    @Override
    public GlideRequestBuilder error(@Nullable final ErrorRequest errorRequest) {
        // A null error request is forwarded unchanged, and this override adds nothing beyond the
        // cast.
        return (GlideRequestBuilder) super.error(errorRequest);
    }

    @NonNull
    @Override
    public GlideRequestBuilder decode(@NonNull final Class resourceClass) {
        return (GlideRequestBuilder) super.decode(resourceClass);
    }


}
