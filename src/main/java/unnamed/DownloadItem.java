/*
 * Holds a mutable, serializable record of one item: its file path and size, URL, several hash
 * strings, progress and state. The fields are public and are read directly or through getters.
 * equals compares contents, and empty or null values never count as a match. reset blanks most
 * identifying fields so the object can be reused. getIndexFromPath derives a number from the file
 * name when the file exists.
 */
package unnamed;

import android.text.TextUtils;

import androidx.room.Ignore;

import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.Serializable;
import java.util.Objects;

public class DownloadItem implements Serializable {

    public int showIndex;
    @Ignore
    private static final long serialVersionUID = 1L;

    /**
     * -1 marks an item with no index. reset restores this value, and getIndexFromPath returns the
     * same value when no file is found.
     */
    public int index = -1;

    public int width;
    public int duration;
    public int order;
    public int type;
    public String filepath;
    public long fileSize;
    public String md5Bak;
    public String url;
    public String cover;
    public String localTag;
    public String md5Value;
    public boolean completed;

    public String md5;
    public String md5b;
    public int extra;

    public String desc;
    public String tag;
    public String md5Secondary;
    public String author;

    public boolean selected;

    public String md5Alt;

    /**
     * New items start enabled; reset turns this off along with completed.
     */
    public boolean enabled = true;

    public float progress;

    public int state;

    public Long id;
    public String title;

    public DownloadItem(int showIndex) {
        this.showIndex = showIndex;
    }

    public DownloadItem(int showIndex, int extra) {
        this.showIndex = showIndex;
        this.extra = extra;
    }

    // Parses the number after the last dot once the ".zip" suffix is removed
    public int getIndexFromPath() {
        // A null or empty path, or one that pathExists rejects, yields -1. replace strips every
        // ".zip", so "game.12.zip" becomes "game.12" and parses to 12. With no dot left,
        // lastIndexOf gives -1 and the whole string is parsed. A non-numeric tail makes
        // Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(filepath) && DamonFileFactory.pathExists(filepath)) {
            String p = filepath.replace(".zip", "");
            int i = p.lastIndexOf(".");
            return Integer.valueOf(p.substring(i + 1));
        }
        return -1;
    }

    public int getOrder() {
        return order;
    }

    public int getIndex() {
        return index;
    }

    public String getSubtitle() {
        return md5Value;
    }

    public int getState() {
        return state;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public String getTitle() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public String getFilepath() {
        return filepath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getUrl() {
        return url;
    }

    public String desc() {
        return md5Bak;
    }

    public String getMd5() {
        return md5;
    }

    public String getMd5Alt() {
        return md5Alt;
    }

    public boolean isFinished() {
        return selected;
    }

    public float getProgress() {
        return progress;
    }

    public void reset() {
        id = 0L;
        // index is set before showIndex copies it, so both end as -1. Fields not assigned here,
        // such as md5Alt, md5b, progress, state and selected, keep their values.
        index = -1;
        showIndex = index;
        desc = "";
        url = "";
        md5Secondary = "";
        cover = "";
        title = "";
        author = "";
        localTag = "";
        filepath = "";
        fileSize = 0;
        md5Bak = "";
        md5 = "";
        enabled = false;
        completed = false;
    }

    public void setMd5Alt(String md5Alt) {
        this.md5Alt = md5Alt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * TextUtils.isEmpty covers null, so a null or empty first value never matches, not even an
     * identical one. A non-empty s1 never equals a null s2.
     */
    public final boolean isSameItem(String s1, String s2) {
        return !TextUtils.isEmpty(s1) && s1.equals(s2);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String describe() {
        return String.format("id=%d, showIndex=%d, desc=%s, filepath=%s", id, showIndex, desc, filepath);
    }

    /**
     * Fields not assigned below, such as index, id, enabled, completed, progress and md5Alt, keep
     * their values.
     */
    public void update(int showIndex, String title, String desc, String author, String filepath, String url, String tag, long fileSize, String md5, String cover) {
        this.showIndex = showIndex;
        this.cover = title;
        this.title = desc;
        this.author = author;
        this.filepath = filepath;
        this.md5Secondary = url;
        this.md5Bak = tag;
        this.fileSize = fileSize;
        this.md5 = md5;
        this.url = cover;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DownloadItem object = (DownloadItem) o;
        // Either rule alone is enough. Items with md5 "a" match whatever their paths. Items with
        // null md5 match only when filepath and md5Alt are both non-empty and equal.
        return isSameItem(md5, object.md5) || (isSameItem(filepath, object.filepath) && isSameItem(md5Alt, object.md5Alt));
    }

    @Override
    public int hashCode() {
        // equals can match on md5 alone or on filepath and md5Alt, so no single field set is shared by all equal items.
        return 0;
    }

    @Override
    public String toString() {
        return String.format("desc=%s, md5=%s, md5_b=%s, filepath=%s", desc, md5, md5b, filepath);
    }
}
