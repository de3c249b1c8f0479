/*
 * Empty abstract base type with no members, so it cannot be instantiated on its own.
 */
package zyxd.ycm.live.utils;

public abstract class BaseUtil {
}
