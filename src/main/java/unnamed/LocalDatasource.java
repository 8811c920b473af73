package unnamed;

/**
 * The local side of the launcher and home repositories; what they keep on the device goes through
 * {@link Analytics} and {@link CacheManager}, so this holds nothing of its own.
 */
public class LocalDatasource {
}
