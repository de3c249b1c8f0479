/*
 * Lets subclasses skip onFail, because its default body ignores the message.
 */
package app.ui

/**
 * 图片加载条件下实现的抽象类
 */
abstract class AbstractImageLoadCallback : ImageLoadCallback {
    override fun onFail(msg: String) {}
}
