package app.welvorix;

/**
 * Inserts are done by callers that cast to WelvoRixDaoImpl to reach its database and adapters.
 */
public interface WelvoRixDao {

    void delete(WelvoRixWallpaperModel model);
}
