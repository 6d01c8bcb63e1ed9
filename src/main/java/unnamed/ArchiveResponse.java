package unnamed;

/**
 * Reply of "archive-detail": {"code": 200, "message": "...", "data": {archive}}.
 */
public class ArchiveResponse {

    public int code;
    public String message;
    public ArchiveBean data;

    /**
     * The archive in "data" as the item the archive lists and dialogs use (null without one). The
     * fields are those ArchiveDaoImpl stores each column in.
     */
    public DownloadItem toItem() {
        if (data == null) {
            return null;
        }
        DownloadItem item = new DownloadItem(data.showIndex);
        item.id = data.id;
        item.index = data.archiveId;
        item.desc = data.desc;
        item.url = data.imgUri;
        item.md5Value = data.archiveUrl;
        item.md5Secondary = data.fileName;
        item.cover = data.serial;
        item.title = data.crc;
        item.author = data.romId;
        item.localTag = data.type;
        item.filepath = data.filePath;
        item.fileSize = data.fileSize;
        item.md5Bak = data.filelasttime;
        item.md5 = data.md5;
        item.completed = data.whetherDelete;
        item.selected = data.whetherAdd;
        item.md5b = data.md5_b;
        item.md5Alt = data.platform;
        item.tag = data.name;
        item.type = data.downloadTimes;
        item.progress = data.score;
        item.width = data.coins;
        item.order = data.approval;
        item.duration = data.criticism;
        item.state = data.authorId;
        return item;
    }
}
