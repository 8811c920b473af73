package unnamed

/**
 * Model of the per-cat page's presenter, over the shared backend client.
 */
class CatInfoRepository : BaseRepository()
