package unnamed;

import java.util.List;

public interface EntityDao {

    /**
     * Returns a raw List, so callers must cast the elements themselves.
     */
    List getAll();

    void insert(BiosEntity... biosEntities);

    void update(BiosEntity... biosEntities);

    void delete(BiosEntity biosEntity);

    void deleteAll();
}
