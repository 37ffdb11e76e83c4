package app.welvorix;

/**
 * Declares no methods. Callers cast to WelvoRixDaoImpl to reach its database and adapters.
 */
public interface WelvoRixDao {
}
