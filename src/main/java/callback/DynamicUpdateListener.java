/*
 * userId is a boxed Long, so unboxing a null value there throws.
 */
package callback;

/**
 * A like on a dynamic in a list: the author's user id, the dynamic id and the action (1 like, 2 unlike).
 */
public interface DynamicUpdateListener {
    void onUpdate(Long userId, String dynamicId, int type);
}
