/*
 * Data access contract that lists, inserts, updates, deletes and clears all BiosEntity records.
 */
package unnamed;

import java.util.List;

public interface EntityDao {

    List getAll();

    void insert(BiosEntity biosEntity);

    void update(BiosEntity... biosEntities);

    void delete(BiosEntity... biosEntities);

    void deleteAll();
}
