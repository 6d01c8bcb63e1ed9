/*
 * Reads DownloadItem records by id, tag or type, and inserts or updates them in batches.
 */
package unnamed;

import java.util.List;

public interface ItemDao {
    List findByTag(String tag);

    DownloadItem findById(int id);

    void insert(DownloadItem... items);

    List findByType(String type);

    void update(DownloadItem... items);
}
