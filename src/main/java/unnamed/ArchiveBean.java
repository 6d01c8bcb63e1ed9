/*
 * Holds each archive value in a public field, so a JSON reader can fill the fields by key and the
 * DAO can fill them through the full constructor. The getters only read values back, and id alone
 * has a setter. The field names double as JSON keys and the constructor order follows the column
 * order. Renaming a field or reordering parameters therefore changes what is read from the server
 * or from the table.
 */
package unnamed;

/**
 * One cloud save-state archive as greenDAO's ArchiveBeanDao stores it (table ARCHIVE_BEAN) and as
 * the archive server sends it in a reply's "data" (the JSON keys are these field names).
 */
public class ArchiveBean {

    /**
     * Boxed Long, so it can be null for an archive that is not stored yet; setId lets the row key
     * be written back afterwards.
     */
    public Long id;
    /**
     * The server's number for the archive, separate from the local row key id;
     * ArchiveResponse.toItem copies it into DownloadItem.index.
     */
    public int archiveId;
    public int showIndex;
    public String desc;
    public String imgUri;
    public String archiveUrl;
    public String fileName;
    public String serial;
    public String crc;
    public String romId;
    public String type;
    public String filePath;
    /**
     * Byte count kept as a long, so sizes beyond Integer.MAX_VALUE (about 2 GB) still fit.
     */
    public long fileSize;
    public String filelasttime;
    public String md5;
    public boolean isUpLoad;
    public boolean whetherDelete;
    public boolean whetherAdd;
    /**
     * The underscore is part of the JSON key, which is why the getter further down is spelled
     * getMd5B.
     */
    public String md5_b;
    public String platform;
    public String name;
    public int downloadTimes;
    public float score;
    public int coins;
    public int approval;
    public int criticism;
    public int authorId;

    /**
     * Empty constructor for readers that create the object first and then set fields by name;
     * until then every field keeps its default of null, 0 or false.
     */
    public ArchiveBean() {
    }

    /**
     * Arguments in column order, as ArchiveBeanDao.readEntity passes them.
     */
    public ArchiveBean(Long id, int archiveId, int showIndex, String desc, String imgUri, String archiveUrl,
                       String fileName, String serial, String crc, String romId, String type, String filePath,
                       long fileSize, String filelasttime, String md5, boolean isUpLoad, boolean whetherDelete,
                       boolean whetherAdd, String md5_b, String platform, String name, int downloadTimes,
                       float score, int coins, int approval, int criticism, int authorId) {
        // Fields are assigned in parameter order. Many neighbouring parameters are Strings, so a
        // swapped argument still compiles and silently stores a value under the wrong name.
        this.id = id;
        this.archiveId = archiveId;
        this.showIndex = showIndex;
        this.desc = desc;
        this.imgUri = imgUri;
        this.archiveUrl = archiveUrl;
        this.fileName = fileName;
        this.serial = serial;
        this.crc = crc;
        this.romId = romId;
        this.type = type;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.filelasttime = filelasttime;
        this.md5 = md5;
        this.isUpLoad = isUpLoad;
        this.whetherDelete = whetherDelete;
        this.whetherAdd = whetherAdd;
        this.md5_b = md5_b;
        this.platform = platform;
        this.name = name;
        this.downloadTimes = downloadTimes;
        this.score = score;
        this.coins = coins;
        this.approval = approval;
        this.criticism = criticism;
        this.authorId = authorId;
    }

    public Long getId() {
        return id;
    }

    /**
     * The only setter: every other value is changed by assigning its public field directly.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getArchiveId() {
        return archiveId;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUri() {
        return imgUri;
    }

    public String getArchiveUrl() {
        return archiveUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSerial() {
        return serial;
    }

    public String getCrc() {
        return crc;
    }

    public String getRomId() {
        return romId;
    }

    public String getType() {
        return type;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilelasttime() {
        return filelasttime;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isUpLoad() {
        return isUpLoad;
    }

    public boolean isWhetherDelete() {
        return whetherDelete;
    }

    public boolean isWhetherAdd() {
        return whetherAdd;
    }

    public String getMd5B() {
        return md5_b;
    }

    public String getPlatform() {
        return platform;
    }

    public String getName() {
        return name;
    }

    public int getDownloadTimes() {
        return downloadTimes;
    }

    public float getScore() {
        return score;
    }

    public int getCoins() {
        return coins;
    }

    public int getApproval() {
        return approval;
    }

    public int getCriticism() {
        return criticism;
    }

    public int getAuthorId() {
        return authorId;
    }
}
