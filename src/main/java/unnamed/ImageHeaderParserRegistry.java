package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

/** Maintains a synchronized list of parsers that retrieve basic data about image data. */
public final class ImageHeaderParserRegistry {
  public final List<ImageHeaderParser> parsers = new ArrayList<>();

  /** Adds a new parser to the end of the existing list of parsers. */
  public synchronized void register(ImageHeaderParser parser) {
    parsers.add(parser);
  }

  /** Returns the current list of parsers. */
  public synchronized List<ImageHeaderParser> getParsers() {
    // Returns the backing list itself, not a copy, so reads through it happen outside this lock.
    return parsers;
  }
}
