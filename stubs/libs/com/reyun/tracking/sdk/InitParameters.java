// Stand-in for Reyun tracking (com.reyun.tracking.sdk): what Tracking is started with.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
