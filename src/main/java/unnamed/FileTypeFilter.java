/*
 * Decides whether a file passes a filter by checking that it is a regular file, its size and its
 * extension, and finally requires EmulatorActions.getPrsFirstValue to return a non-empty string
 * for its path. Name and MIME type are only stored and read back.
 */
package unnamed;

public class FileTypeFilter {
    public String name;
    public long minSize;
    public String extensions;
    public String mimeType;


    public boolean accepts(DamonFile file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        // A minSize of 0 turns the size check off. For example, minSize 1024 rejects a 500-byte
        // file.
        if (minSize != 0 && file.length() < minSize) {
            return false;
        }

        String filePath = file.getName();
        // With no dot, lastIndexOf returns -1 and the whole lowercased name becomes the type, e.g.
        // "README" gives "readme".
        int lastDot = filePath.lastIndexOf(".");
        String type = filePath.substring(lastDot + 1).toLowerCase();

        // extensions is one string searched with contains, so any substring of it matches; null
        // skips the check.
        if (extensions != null && !extensions.contains(type)) {
            return false;
        }

        String val = EmulatorActions.getPrsFirstValue(file.getPath());
        // The file passes only when this lookup gives a non-empty string for its path.
        return !val.isEmpty();
    }


    public String getMimeType() {
        return mimeType;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setMinSize(long minSize) {
        this.minSize = minSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }
}
