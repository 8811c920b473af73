package unnamed

/**
 * Keys and item types of the mine page.
 */
class MineConfig {
    companion object {
        /** Cache key holding when the banners were closed; banners stay hidden while it lives. */
        @JvmStatic
        fun bannerCloseKey(): String = "key_mine_banner_close"

        /** Item type of the empty pet entry that opens "add pet". */
        @JvmStatic
        fun emptyPetType(): Int = 1001
    }
}
