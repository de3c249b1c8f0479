/*
 * Only redeclares deletePic from PicView; it adds no method of its own.
 */
package listener

/**
 * A picture view that can also confirm deleting the picture at a position.
 */
interface PicDeleteCallback : PicView {
    override fun deletePic(position: Int)
}
