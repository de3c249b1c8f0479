/*
 * Describes one match result: the target user, images, score and content texts, two page
 * addresses, a character report, a list of report lines, a distance and a city. No field has an
 * initial value, so an unset reference reads null and an unset number reads 0. headStatus is the
 * only field with a setter, so it can change after the object is filled.
 */
package com.jaltavel.baselibrary.bean;

import java.util.List;

public class OnlyOneMatchRsp {
    private long targetUserId;
    private String targetUserName;
    private String targetHeadImg;
    private String todayAccostText;
    private List<String> userImg;
    private String score;
    private String content;
    private String h5Url;
    private String h5PartnerUrl;
    private UserCharacterReport userCharacterReport;
    private int headStatus;
    private List<OnlyOneMatchReportRsp> report;
    private String last;
    /**
     * A double, so fractional distances are kept rather than rounded.
     */
    private double distance;
    private String city;

    public long getTargetUserId() {
        return targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getTargetHeadImg() {
        return targetHeadImg;
    }

    public String getTodayAccostText() {
        return todayAccostText;
    }

    public List<String> getUserImg() {
        return userImg;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getH5PartnerUrl() {
        return h5PartnerUrl;
    }

    public UserCharacterReport getUserCharacterReport() {
        return userCharacterReport;
    }

    public int getHeadStatus() {
        return headStatus;
    }

    /**
     * The only mutator: headStatus can change in place, while every other field is read-only from
     * outside.
     */
    public void setHeadStatus(int headStatus) {
        this.headStatus = headStatus;
    }

    public List<OnlyOneMatchReportRsp> getReport() {
        return report;
    }

    public String getLast() {
        return last;
    }

    public double getDistance() {
        return distance;
    }

    public String getCity() {
        return city;
    }
}
