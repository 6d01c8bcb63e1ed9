package unnamed;

import java.util.HashMap;

/**
 * A map sized by its users (255 entries): PrsExt keeps rom path -> prs parts in it.
 */
public class ArchiveStore extends HashMap<Object, Object> {

    public ArchiveStore(int initialCapacity) {
        super(initialCapacity);
    }
}
