package unnamed;

import java.util.List;

/**
 * Room access to the GameDb table (GameDaoImpl).
 */
public interface GameDao {

    List getAll();

    void insert(GameEntity... entities);

    void update(GameEntity... entities);

    void delete(GameEntity... entities);

    void deleteByPath(String path);

    List findByPath(String path);
}
