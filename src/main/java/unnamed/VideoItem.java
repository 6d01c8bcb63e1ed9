package unnamed;

import java.io.Serializable;

/**
 * A screenshot or screen recording made in game, passed to MediaPlayActivity as "record_info".
 * The two-argument form is a screenshot (IMG), the three-argument form a video (VIDEO) with its
 * duration. path and filePath hold the same file.
 */
public class VideoItem implements Serializable {
    public String prefix;
    public String path;
    public String filePath;
    public String mediaType;
    public long duration;
    /**
     * Upload code taken from the file name, with its frame count and average frame rate.
     */
    public String name;
    public String code;
    public int frameCount;
    public String frameRate;
    public String fps;
    public String fpsLog;
    /**
     * Game and save state the recording was made from.
     */
    public String romPath;
    public String romName;
    public String romCrc;
    public String stateName;

    public VideoItem(String prefix, String path) {
        this.prefix = prefix;
        this.path = path;
        this.filePath = path;
        this.mediaType = MediaTypes.IMAGE_TYPE;
    }

    public VideoItem(String prefix, String path, long duration) {
        this.prefix = prefix;
        this.path = path;
        this.filePath = path;
        this.duration = duration;
        this.mediaType = MediaTypes.VIDEO_TYPE;
    }

    public void setFpsLog(String fpsLog) {
        this.fpsLog = fpsLog;
    }

    @Override
    public String toString() {
        String label = name != null ? name : code;
        return label + " (" + frameCount + " frames, " + (frameRate != null ? frameRate : fps) + " fps)";
    }
}
