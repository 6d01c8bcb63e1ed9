package unnamed;

import com.bumptech.glide.load.engine.GlideException;

/** Receives the outcome of an image load request. */
public interface GlideRequestListener {
  /** Called when a load fails. */
  boolean onLoadFailed(GlideException e, Object model, GlideTarget target,
      boolean isFirstResource);

  /** Called when a load has finished successfully. */
  boolean onResourceReady(Object resource, Object model, GlideTarget target, DataSource dataSource,
      boolean isFirstResource);
}
