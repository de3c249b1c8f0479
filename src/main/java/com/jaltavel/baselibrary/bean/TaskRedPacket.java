/*
 * Parsed data that code can only read through getters: with no constructor or setters, body, type
 * and title are set only by reflection. They stay null, 0 and null when the data lacks them.
 */
package com.jaltavel.baselibrary.bean;

/**
 * The task red-packet custom message: its body names the reward (type is the coin amount, title
 * its unit) that the user can claim.
 */
public class TaskRedPacket {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private int type;
        private String title;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
