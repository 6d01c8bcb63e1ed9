/*
 * Serializable record of one downloadable resource: its key, group, sizes, URL and paths,
 * localized titles, type codes and display metrics. Sorting goes through compareOrder, while
 * equality and hashing depend on the key alone. updateCachePath() and selectTitle() derive fields
 * from other fields, so those inputs must be set before either is called.
 */
package unnamed;

import com.dalsabex.damonps2.utils.MyApp;

import java.io.Serializable;

public class ResourceInfo implements Comparable, Serializable {
    private static final long serialVersionUID = 1L;

    public Long createdTime;

    public String key;

    public String group;

    public long size;

    public String url;

    public String title;

    public String path;

    /**
     * Tie-breaker in compareOrder; larger values sort first.
     */
    public long lastModified;

    /**
     * Overwritten by updateCachePath().
     */
    public String cachePath;

    public String version;

    public String author;

    public String description;

    public String icon;

    public long fileSize;

    public float progress;

    public String localTitleA;

    public String localTitleB;

    public String localTitleC;

    public String localTitleD;

    public String localTitleE;

    /**
     * Primary sort key, sorted descending; type 4 is further weighted by level.
     */
    public int typeId;

    public int subType;

    public int state;

    public String note;


    public String extra;

    public String extraA;

    public String extraB;
    public boolean enabled;
    public float weight;
    public int counter;
    public String label;

    /**
     * Negative means this sorts before o, so larger typeId values and then newer lastModified
     * values come first.
     */
    public int compareOrder(ResourceInfo o) {
        int otherType = o.typeId;
        int ownType = this.typeId;
        int orderValue;
        // items of type 4 are ordered by their level, higher first
        if (otherType == ownType && otherType == 4) {
            // Both types are 4, so this is 4*(o.level - this.level); with this.level 1 and o.level
            // 3 it gives 12-4=8, placing this after o.
            orderValue = otherType * o.level - ownType * this.level;
        } else {
            // Different types: this with type 2 against o with type 5 gives 3, so the type-5 item
            // comes first.
            orderValue = otherType - ownType;
        }
        if (orderValue == 0)
            return Long.compare(o.lastModified, this.lastModified);
        return orderValue;
    }

    @Override
    public int compareTo(Object o) {
        // Casts without checking, so a non-ResourceInfo argument throws ClassCastException.
        return compareOrder((ResourceInfo) o);
    }

    /**
     * Sets level to 1 and both scales to -1; every other field keeps its Java default.
     */
    public ResourceInfo() {
        level = 1;
        minScale = -1f;
        scale = -1f;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getKey() {
        return key;
    }

    @Override

    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj instanceof ResourceInfo) {
            // Equality requires the other instance's key to be non-null and equal to this key; no
            // other field is compared.
            if (((ResourceInfo) obj).key != null && ((ResourceInfo) obj).key.equals(key))
                return true;
            else
                return false;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the key, with 0 for a null key.
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        // Shows the current title, which may be null, followed by the group in brackets.
        return getTitle()+"[" + group + "]";
    }

    public void updateCachePath() {
        // With group g, version 2 and key k this gives nova_g_2_k.novacache under the storage dir;
        // a null field appears as the text null.
        cachePath = MyApp.getStorageDir() + MyApp.pathSeparator + String.format("nova_%s_%s_%s.%s", group, version, key, "novacache");
    }

    /**
     * Indexes 0, 1 and 2 pick localTitleC, D and E, index 4 picks the encoded localTitleC, and any
     * other index picks localTitleB.
     */
    public void selectTitle(int index) {
        String oldTitle = title;
        if (index == 0) {
            title = localTitleC;
        } else if (index == 1) {
            title = localTitleD;
        } else if (index == 2) {
            title = localTitleE;
        } else if (index == 4) {
            title = StringEncoder.encode(localTitleC);
        } else {
            title = localTitleB;
        }
        // A pick that AppUtils2.isEmptyOrNull accepts falls back to localTitleB, then to the title
        // held before the call; for example, index 1 with localTitleD empty and localTitleB set
        // ends with localTitleB.
        if (AppUtils2.isEmptyOrNull(title)) {
            title = localTitleB;
            if (AppUtils2.isEmptyOrNull(title))
                title = oldTitle;
        }
    }

    public String getTitle() {
        return title;
    }

    public int sortOrder;

    public String note1;

    public String note2;

    public String note3;

    public String note4;

    public String note5;

    public String note6;
    public int width;
    public int height;
    public float ratio;
    public int columns;
    public int rows;
    public int frames;
    public int level;
    public float minScale;
    public float scale;


    /**
     * Copies each argument into the field of the same name; createdTime, enabled, weight, counter,
     * label and sortOrder keep their defaults.
     */
    public ResourceInfo(String key, String group, long size, String url, String title, String path, long lastModified, String cachePath, String version, String author, String description, String icon, long fileSize, float progress, String localTitleA, String localTitleB, String localTitleC, String localTitleD, String localTitleE, int typeId, int subType, int level, String note, float minScale, float scale, String note1, String note2, String note3, String note4, String note5, String note6, int width, int height, float ratio, int columns, int rows, int frames, String extra, String extraA, String extraB) {
        this.key = key;
        this.group = group;
        this.size = size;
        this.url = url;
        this.title = title;
        this.path = path;
        this.lastModified = lastModified;
        this.cachePath = cachePath;
        this.version = version;
        this.author = author;
        this.description = description;
        this.icon = icon;
        this.fileSize = fileSize;
        this.progress = progress;
        this.localTitleA = localTitleA;
        this.localTitleB = localTitleB;
        this.localTitleC = localTitleC;
        this.localTitleD = localTitleD;
        this.localTitleE = localTitleE;
        this.typeId = typeId;
        this.subType = subType;
        this.level = level;
        this.note = note;
        this.minScale = minScale;
        this.scale = scale;
        this.note1 = note1;
        this.note2 = note2;
        this.note3 = note3;
        this.note4 = note4;
        this.note5 = note5;
        this.note6 = note6;
        this.width = width;
        this.height = height;
        this.ratio = ratio;
        this.columns = columns;
        this.rows = rows;
        this.frames = frames;
        this.extra = extra;
        this.extraA = extraA;
        this.extraB = extraB;
    }
}
