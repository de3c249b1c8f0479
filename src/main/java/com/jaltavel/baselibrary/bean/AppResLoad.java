package com.jaltavel.baselibrary.bean;

import java.util.List;

public class AppResLoad {
    private List<ChatResource> chatResourceList;
    private List<BroadcastResource> broadcastResources;

    public List<ChatResource> getChatResourceList() {
        return chatResourceList;
    }

    public List<BroadcastResource> getBroadcastResources() {
        return broadcastResources;
    }


    public static class BroadcastResource {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
