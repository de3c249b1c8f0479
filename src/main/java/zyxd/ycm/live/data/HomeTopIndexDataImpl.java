/*
 * Implementations answer one yes-or-no question, showScreenAge, from the configuration they hold.
 */
package zyxd.ycm.live.data;

/**
 * What the home page reads from the cached home tab configuration.
 */
public interface HomeTopIndexDataImpl {
    boolean showScreenAge();
}
