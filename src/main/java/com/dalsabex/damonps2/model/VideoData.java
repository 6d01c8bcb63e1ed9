/*
 * Holds one video or game record as public fields. The record is built either from a VIDEO_DATA
 * row through the column-ordered constructor or rebuilt from a Parcel through the Parcel
 * constructor. Several database columns are kept in fields with other names, and the getters named
 * after those columns read them back. writeToParcel and the Parcel constructor must list the same
 * fields in the same order and with the same types, or every later field is read from the wrong
 * place. Equality and hashing use videoId alone, so copies of one video match in sets and maps
 * whatever their other fields hold.
 */
package com.dalsabex.damonps2.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

import unnamed.ResourceInfo;

/**
 * Implements both Serializable and Parcelable. The Parcel path ships a fixed subset of fields,
 * listed in writeToParcel.
 */
public class VideoData implements Serializable, Parcelable {

    /**
     * Fixed serialization version. A stream written by this class is rejected on reading if the
     * value differs.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can hold null. writeValue and readValue carry that null through a Parcel, which
     * writeLong could not.
     */
    public Long recordId;

    public String videoId;

    public String fileName;

    public String filePath;

    /**
     * Stored as int but given to the DAO as a String. getFileSize converts it back, so a null
     * column returns "0" rather than null.
     */
    public int fileSize;

    public String checksum;

    public String title;

    public String description;

    public String coverUrl;

    public String category;

    public String genre;

    public String author;

    public int year;

    public String language;

    public String tags;

    public String region;

    /**
     * Kept as long, but the DAO constructor takes an int and getDuration casts back to int. For
     * database values the round trip is exact.
     */
    public long duration;

    public String fps;

    public int frameCount;

    public int height;

    public int bitrate;

    public String audioCodec;

    public String videoCodec;

    /**
     * Parcelled with writeSerializable, so ResourceInfo must be Serializable for that call to
     * compile.
     */
    public ResourceInfo stateData;

    public String subtitlePath;

    public String subtitleUrl;

    public String posterPath;

    public String posterUrl;

    public String romPath;

    public String sourceUrl;

    public String modelName;

    public String platform;

    public String regionCode;

    /**
     * Written last in the Parcel, with the caller's flags, and read back with the Bitmap class
     * loader.
     */
    public Bitmap thumbnailBitmap;

    public int rating;

    public String uploadDate;

    /**
     * VIDEO_DATA columns (VideoDataDao) that have no field above; the others are stored in the
     * fields the player reads them from: serial in author, saveState in audioCodec, videoShot in
     * regionCode, md5 in checksum. Not parcelled.
     */
    public String fileTime;
    public String frameRate;
    public String frameNumber;
    public String encodeType;
    public int playCount;
    public String gameRating;
    public long gameSize;
    public int praise;
    public int criticism;
    public int uploadFlag;
    public String romCRC;
    public String romMd5;
    public String romSize;
    public int archiveId;
    public String archiveLink;
    public String resourceId;

    /**
     * Arguments in VIDEO_DATA column order, as VideoDataDao.readEntity passes them.
     */
    public VideoData(Long id, String videoId, String fileName, String fileTime, String fileSize, String platform,
                     String videoShot, int duration, String frameRate, String frameNumber, String encodeType,
                     String serial, int playCount, String saveState, String gameRating, long gameSize, int praise,
                     int criticism, String md5, int uploadFlag, String romCRC, String romMd5, String romSize,
                     String fps, int archiveId, String archiveLink, String resourceId) {
        this.recordId = id;
        this.videoId = videoId;
        this.fileName = fileName;
        this.fileTime = fileTime;
        // A null column becomes 0. Any other text must parse as an int: "2048" gives 2048, while
        // "" or "12.5" throws NumberFormatException out of the constructor.
        this.fileSize = fileSize == null ? 0 : Integer.parseInt(fileSize);
        this.platform = platform;
        // The videoShot column lives in regionCode, so it also travels in the Parcel, as the last
        // String before the bitmap.
        this.regionCode = videoShot;
        this.duration = duration;
        this.frameRate = frameRate;
        this.frameNumber = frameNumber;
        this.encodeType = encodeType;
        this.author = serial;
        this.playCount = playCount;
        this.audioCodec = saveState;
        this.gameRating = gameRating;
        this.gameSize = gameSize;
        this.praise = praise;
        this.criticism = criticism;
        this.checksum = md5;
        this.uploadFlag = uploadFlag;
        this.romCRC = romCRC;
        this.romMd5 = romMd5;
        this.romSize = romSize;
        this.fps = fps;
        this.archiveId = archiveId;
        this.archiveLink = archiveLink;
        this.resourceId = resourceId;
    }

    public Long getId() {
        return recordId;
    }

    public void setId(Long id) {
        this.recordId = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileTime() {
        return fileTime;
    }

    /**
     * Always returns a String, never null, because fileSize is a primitive. A record whose column
     * was null reads back as "0".
     */
    public String getFileSize() {
        return String.valueOf(fileSize);
    }

    public String getPlatform() {
        return platform;
    }

    public String getVideoShot() {
        return regionCode;
    }

    public int getDuration() {
        // Narrowing cast: only the low 32 bits of duration survive. For a value from the int
        // constructor parameter this returns the original number.
        return (int) duration;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public String getSerial() {
        return author;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getSaveState() {
        return audioCodec;
    }

    public String getGameRating() {
        return gameRating;
    }

    public long getGameSize() {
        return gameSize;
    }

    public int getPraise() {
        return praise;
    }

    public int getCriticism() {
        return criticism;
    }

    public String getMd5() {
        return checksum;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    public String getRomCRC() {
        return romCRC;
    }

    public String getRomMd5() {
        return romMd5;
    }

    public String getRomSize() {
        return romSize;
    }

    public String getFps() {
        return fps;
    }

    public int getArchiveId() {
        return archiveId;
    }

    public String getArchiveLink() {
        return archiveLink;
    }

    public String getResourceId() {
        return resourceId;
    }

    // Parcelable 构造函数（读取顺序必须与 writeToParcel 一致）
    public VideoData(Parcel in) {
        // Pairs with writeValue in writeToParcel, so a null recordId comes back as null.
        recordId = (Long) in.readValue(Long.class.getClassLoader());
        videoId = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        title = in.readString();
        description = in.readString();
        coverUrl = in.readString();
        // This is the only primitive among the first strings. If its position moved on one side
        // only, checksum and every later field would be misread.
        fileSize = in.readInt();
        checksum = in.readString();
        romPath = in.readString();
        genre = in.readString();
        author = in.readString();
        year = in.readInt();
        language = in.readString();
        region = in.readString();
        duration = in.readLong();
        frameCount = in.readInt();
        height = in.readInt();
        sourceUrl = in.readString();
        rating = in.readInt();
        uploadDate = in.readString();
        category = in.readString();
        tags = in.readString();
        fps = in.readString();
        bitrate = in.readInt();
        audioCodec = in.readString();
        videoCodec = in.readString();
        // The cast works because writeToParcel wrote stateData at this same position. A null
        // written there reads back as null.
        stateData = (ResourceInfo) in.readSerializable();
        subtitlePath = in.readString();
        subtitleUrl = in.readString();
        posterPath = in.readString();
        posterUrl = in.readString();
        modelName = in.readString();
        platform = in.readString();
        regionCode = in.readString();
        // Last read, matching the last write. The DAO-only fields are absent from the stream, so
        // on a copy made here getPlayCount returns 0 and getFrameRate returns null.
        thumbnailBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public String getSubtitlePath() {
        return subtitlePath;
    }

    /**
     * Compares only videoId. Two records with different recordId or fileName are equal if their
     * videoIds match, and two records with null videoId are equal to each other.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        VideoData videoData = (VideoData) obj;
        return Objects.equals(videoId, videoData.videoId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal records always land in the
        // same hash bucket.
        return Objects.hash(videoId);
    }

    @Override
    public String toString() {
        // Shows three fields only. A null value prints as "null", for example "videoId=null,
        // fileName=a.iso, fps=60".
        return String.format("videoId=%s, fileName=%s, fps=%s", videoId, fileName, fps);
    }

    // =========================
    // Parcelable 实现
    // =========================

    @Override
    public int describeContents() {
        // No special content flags are reported for this Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below must keep its place and kind (String, int, long, value, Serializable,
        // Parcelable) in step with the read at the same position in the Parcel constructor.
        dest.writeValue(recordId);
        dest.writeString(videoId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(coverUrl);
        dest.writeInt(fileSize);
        dest.writeString(checksum);
        dest.writeString(romPath);
        dest.writeString(genre);
        dest.writeString(author);
        dest.writeInt(year);
        dest.writeString(language);
        dest.writeString(region);
        dest.writeLong(duration);
        dest.writeInt(frameCount);
        dest.writeInt(height);
        dest.writeString(sourceUrl);
        dest.writeInt(rating);
        dest.writeString(uploadDate);
        dest.writeString(category);
        dest.writeString(tags);
        dest.writeString(fps);
        dest.writeInt(bitrate);
        dest.writeString(audioCodec);
        dest.writeString(videoCodec);
        dest.writeSerializable(stateData);
        dest.writeString(subtitlePath);
        dest.writeString(subtitleUrl);
        dest.writeString(posterPath);
        dest.writeString(posterUrl);
        dest.writeString(modelName);
        dest.writeString(platform);
        dest.writeString(regionCode);
        dest.writeParcelable(thumbnailBitmap, flags);
    }

    /**
     * Android finds this static field by name when it unparcels the class. newArray lets Parcel
     * build typed arrays of records.
     */
    public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel in) {
            return new VideoData(in);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };
}
