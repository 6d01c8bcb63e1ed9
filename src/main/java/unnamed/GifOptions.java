package unnamed;

import com.bumptech.glide.load.Option;

/** Decoding options for GIFs. */
public abstract class GifOptions {
  /** The preferred decode format for GIF frames; defaults to {@link BitmapDecodeFormat#DEFAULT}. */
  public static final Option<BitmapDecodeFormat> DECODE_FORMAT = Option.memory(
      "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", BitmapDecodeFormat.DEFAULT);

  /** Whether the GIF animation is disabled. Defaults to {@code false}. */
  public static final Option<Boolean> DISABLE_ANIMATION = Option.memory(
      "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);

}
