package unnamed;

/**
 * A game file found by the scan: its path and size in bytes.
 */
public class RomEntity {
    public String path;
    public long size;

    public RomEntity(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
