/*
 * Public fields without accessors, so code reads and writes them directly.
 */
package zyxd.ycm.live.imlib.base;

/**
 * JSON payload of a custom call message.
 */
public class CallModel {
    public String requestUser;
    public String businessID;
    public int action;
}
