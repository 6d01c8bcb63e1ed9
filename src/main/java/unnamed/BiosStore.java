package unnamed;

import android.content.Context;

import com.dalsabex.damonps2.model.AppDatabase;

import java.util.List;

/**
 * The stored BIOS list (Room table `Bios` through AppDatabase.getBiosDao()).
 */
public class BiosStore {
    public static BiosStore instance;
    public final EntityDao dao;

    public BiosStore(Context context) {
        dao = AppDatabase.getInstance(context.getApplicationContext()).getBiosDao();
    }

    public static synchronized BiosStore getInstance(Context context) {
        if (instance == null) {
            instance = new BiosStore(context);
        }
        return instance;
    }

    /**
     * Newest first (by createDate).
     */
    public List<BiosEntity> getAll() {
        return dao.getAll();
    }

    public void clearAll() {
        dao.deleteAll();
    }

    public void deleteEntity(BiosEntity entity) {
        dao.delete(entity);
    }

    public void update(BiosEntity entity) {
        dao.update(entity);
    }

    /**
     * Stores each entity of the list as a row.
     */
    public void replaceAll(List<BiosEntity> list) {
        for (BiosEntity entity : list) {
            dao.insert(entity);
        }
    }
}
