/*
 * Read-only holder of two resource lists and two int settings, with a nested entry class of one
 * URL and one int. Only getters exist, so the lists stay null and the ints 0 unless the private
 * fields are filled reflectively.
 */
package com.jaltavel.baselibrary.bean;

import java.util.List;

public class AppResLoad {
    private List<ChatResource> chatResourceList;
    private List<BroadcastResource> broadcastResources;
    private int imClearDay;
    private int imClearIntimacy;

    /**
     * Returns the held list reference itself, which is null when never assigned.
     */
    public List<ChatResource> getChatResourceList() {
        return chatResourceList;
    }

    public List<BroadcastResource> getBroadcastResources() {
        return broadcastResources;
    }

    public int getImClearDay() {
        return imClearDay;
    }

    public int getImClearIntimacy() {
        return imClearIntimacy;
    }


    /**
     * Static nested class, so an entry exists without any AppResLoad instance.
     */
    public static class BroadcastResource {
        private String url;
        private int broadcastType;

        public int getBroadcastType() {
            return broadcastType;
        }

        public String getUrl() {
            return url;
        }
    }
}
