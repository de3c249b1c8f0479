package listener

/**
 * A picture view that can also confirm deleting the picture at a position.
 */
interface PicDeleteCallback : PicView {
    fun deletePic(position: Int)
}
