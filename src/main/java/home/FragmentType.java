/*
 * Three constants with no fields or methods.
 */
package home;

/**
 * The home list pages whose server tab id can be looked up.
 */
public enum FragmentType {
    RECOMMEND_FRA,
    LOCAL_FRA,
    NEWCOMER
}
