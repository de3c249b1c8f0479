package level

import zyxd.ycm.live.data.CacheData

/** How the signed-in user's level badges show. */
object LevelConfig {
    /** True for a man: his wealth level always shows and charm only above 0; the other way round for a woman. */
    fun getLevelStyle(): Boolean = CacheData.mSex == 1
}
