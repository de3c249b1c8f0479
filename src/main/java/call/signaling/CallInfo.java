/*
 * Holds one call's name, channel id, URL, start and end times and an int status as plain fields,
 * with getters and setters that store and return values unchanged.
 */
package call.signaling;

public class CallInfo {
    private String name;
    private String channelId;
    private String url;
    private long startTime;
    private long endTime;
    /**
     * No range is enforced: setStatus stores any int, and status, startTime and endTime read 0
     * until set.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUrl() {
        return url;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
