/*
 * Marker DAO type for feature configs; callers reach the adapters by casting to the
 * implementation.
 */
package app.featureconfig;

public interface FeatureConfigDao {
}
