/*
 * Describes a user's full profile page as a mutable Java bean: many private fields with getters, a
 * few setters, and two methods that update like counts in place. The no-argument constructor
 * leaves every field at its Java default (null, 0, false). The long constructor seeds a partial
 * profile and fills the rest with empty strings and lists, so later reads of those fields need no
 * null checks. The like methods change a count and its can-like flag together, so a page can
 * redraw without a reload.
 */
package com.jaltavel.baselibrary.bean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A user's profile page: a nickname, b sex, c age, e signature, i city, l avatar, p album,
 * z follow state, base the detailed info, plus verification, level, like and guard data.
 */
public class PersonaRespond {
    private String a;
    private int b;
    private int c;
    private String e;
    private String f;
    private String i;
    private String l;
    private String o;
    private int m;
    private int n;
    private List<String> p;
    private int v;
    private String w;
    private String x;
    private int y;
    private int z;
    private String f1;
    private int h1;
    private int i1;
    private String j1;
    private boolean k1;
    private int l1;
    private int m1;
    private String n1;
    private String o1;
    private String p1;
    private String q1;
    private boolean r1;
    private List<String> s1;
    private String t1;
    private int u1;
    private int v1;
    private int v5;
    private int v6;
    private int sta;
    private int ban;
    private int logout;
    private long payUserId;
    private EditUserBaseInfo base;
    private GuardInfo guardInfo;
    private int rechargeGold;
    private String guardSurplusDays;
    private int guardDays;
    private int guardNum;
    private String voiceSign;
    private int voiceTime;
    private int voicePlay;
    private int useranim_num;
    private String useranim_msg;
    private String userCoverIcon;
    private String videoCover;
    private String videoCoverThumb;
    private List<MedalBean> medalList;
    private MyFamilyGroup myFamilyGroup;
    private boolean homepageCanLike;
    private String likeReward;
    /**
     * Stored as text, not a number: updateHomeLikeCount can only add to it when the text parses as
     * an int.
     */
    private String likeCount;
    private int intimacyLev;
    private String ic;
    private String im;
    private int newTag;
    private int hideLev;
    private int charmLev;
    private String ipLocation;
    private boolean isVip;
    private boolean isSvip;
    private boolean isSuperUser;
    private String remark;
    /**
     * A LinkedHashMap, so iteration follows insertion order; its keys are DynamicInfo objects, so
     * lookups depend on that class's equals and hashCode.
     */
    private LinkedHashMap<DynamicInfo, PersonaDynamicRespond> dynamicInfo;
    private int blocked;
    private int callGiveGold;
    private boolean mixedFlow;
    private List<PersonaDynamicSimpleRespond> q3;
    private int progress;
    private String reportH5;
    private boolean voiceCanLike;
    /**
     * Held as an int, though getVoiceLikeCount hands it out as text.
     */
    private int voiceLikeCount;
    private int quickMatchPrice;

    /**
     * Leaves every field at its Java default, so absent objects read as null and numbers as 0,
     * unlike the seeding constructor.
     */
    public PersonaRespond() {
    }

    /**
     * Seeds a profile from list data before the full profile is loaded: the positions hold the
     * profile's fields in the server's order; only nickname, sex, age, signature, city, album, base
     * info, guard info and tags are taken, the rest wait for the full load.
     */
    public PersonaRespond(String a, int b, int c, int v4, String e, String v6, String v7, String i, int v9, int v10, String v11, List<String> p, List<DynamicInfo> v13, List v14, int v15, long v16, int v17, int v18, String v19, int v20, int v21, int v22, int v23, int v24, int v25, EditUserBaseInfo base, int v27, String v28, boolean v29, int v30, boolean v31, String v32, String v33, int v34, int v35, int v36, boolean v37, int v38, String v39, int v40, boolean v41, String v42, boolean v43, String v44, GuardInfo guardInfo, int v46, int v47, int v48, int v49, int v50, boolean v51, boolean v52, long v53, int v54, int v55, int v56, long v57, long v58, boolean v59, String v60, long v61, long v62, int v63, int v64, int v65, boolean v66, boolean v67, int v68, int v69, String v70, String v71, String v72, String v73, boolean v74, List<String> s1, String v76, String v77, int v78, int v79, int v80, int v81, int v82, String v83, String v84, String v85, String v86, String v87, Object v88, Object v89, int v90, boolean v91, int v92, boolean v93, Object v94, List v95, String v96, int v97) {
        // The lists p and s1 and the base and guard objects are stored by reference, so a later
        // change by the caller shows through this profile.
        this.a = a;
        this.b = b;
        this.c = c;
        this.e = e;
        this.i = i;
        this.p = p;
        this.base = base;
        this.guardInfo = guardInfo;
        this.s1 = s1;
        // what the list data does not carry starts empty, as the full load would send it when unset
        this.f = this.l = this.o = this.w = this.x = this.f1 = this.j1 = this.n1 = this.o1 = this.p1 = this.q1 = this.t1 = "";
        // guardSurplusDays and voiceSign start empty too, while their numeric partners such as
        // guardDays and voiceTime stay 0, because no parameter reaches them.
        this.guardSurplusDays = this.voiceSign = this.useranim_msg = this.userCoverIcon = this.videoCover = this.videoCoverThumb = "";
        // likeCount starts empty here, so the first updateHomeLikeCount on a seeded profile turns
        // it into "1".
        this.likeReward = this.likeCount = this.ic = this.im = this.ipLocation = this.remark = this.reportH5 = "";
        // These are fresh empty lists rather than null, so callers of getMedalList and getQ3 can
        // iterate at once; myFamilyGroup gets no value and stays null.
        this.medalList = new java.util.ArrayList<>();
        this.q3 = new java.util.ArrayList<>();
        this.dynamicInfo = new LinkedHashMap<>();
    }

    public String getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public String getI() {
        return i;
    }

    public String getL() {
        return l;
    }

    public String getO() {
        return o;
    }

    public int getM() {
        return m;
    }

    public int getN() {
        return n;
    }

    /**
     * Returns the stored list itself, so any change a caller makes also changes this profile.
     */
    public List<String> getP() {
        return p;
    }

    public int getV() {
        return v;
    }

    public String getW() {
        return w;
    }

    public String getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /**
     * One of two setters here, so z can be changed in place after the profile is read.
     */
    public void setZ(int z) {
        this.z = z;
    }

    public String getF1() {
        return f1;
    }

    public int getH1() {
        return h1;
    }

    public int getI1() {
        return i1;
    }

    public String getJ1() {
        return j1;
    }

    public boolean getK1() {
        return k1;
    }

    public int getL1() {
        return l1;
    }

    public int getM1() {
        return m1;
    }

    public String getN1() {
        return n1;
    }

    public String getO1() {
        return o1;
    }

    public String getP1() {
        return p1;
    }

    public String getQ1() {
        return q1;
    }

    public boolean getR1() {
        return r1;
    }

    public List<String> getS1() {
        return s1;
    }

    public String getT1() {
        return t1;
    }

    public int getU1() {
        return u1;
    }

    public int getV1() {
        return v1;
    }

    public int getV5() {
        return v5;
    }

    public int getV6() {
        return v6;
    }

    public int getSta() {
        return sta;
    }

    public int getBan() {
        return ban;
    }

    public int getLogout() {
        return logout;
    }

    public long getPayUserId() {
        return payUserId;
    }

    public EditUserBaseInfo getBase() {
        return base;
    }

    public GuardInfo getGuardInfo() {
        return guardInfo;
    }

    public int getRechargeGold() {
        return rechargeGold;
    }

    public String getGuardSurplusDays() {
        return guardSurplusDays;
    }

    public int getGuardDays() {
        return guardDays;
    }

    public int getGuardNum() {
        return guardNum;
    }

    public String getVoiceSign() {
        return voiceSign;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public int getVoicePlay() {
        return voicePlay;
    }

    public int getUseranim_num() {
        return useranim_num;
    }

    /**
     * Replaces useranim_num in place; useranim_msg has no setter and keeps the text it was given.
     */
    public void setUseranim_num(int useranim_num) {
        this.useranim_num = useranim_num;
    }

    public String getUseranim_msg() {
        return useranim_msg;
    }

    public String getUserCoverIcon() {
        return userCoverIcon;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoCoverThumb() {
        return videoCoverThumb;
    }

    /**
     * Returns the list itself; on a seeded profile this is the empty list made in the constructor,
     * never null.
     */
    public List<MedalBean> getMedalList() {
        return medalList;
    }

    /**
     * Null on a seeded profile, since neither constructor gives it a value.
     */
    public MyFamilyGroup getMyFamilyGroup() {
        return myFamilyGroup;
    }

    public boolean getHomepageCanLike() {
        return homepageCanLike;
    }

    public String getLikeReward() {
        return likeReward;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public int getIntimacyLev() {
        return intimacyLev;
    }

    public String getIc() {
        return ic;
    }

    public String getIm() {
        return im;
    }

    public int getNewTag() {
        return newTag;
    }

    public int getHideLev() {
        return hideLev;
    }

    public int getCharmLev() {
        return charmLev;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean isSvip() {
        return isSvip;
    }

    public boolean isSuperUser() {
        return isSuperUser;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Hands out the live map, so entries a caller adds keep their insertion position in later
     * iteration.
     */
    public LinkedHashMap<DynamicInfo, PersonaDynamicRespond> getDynamicInfo() {
        return dynamicInfo;
    }

    public int getBlocked() {
        return blocked;
    }

    public int getCallGiveGold() {
        return callGiveGold;
    }

    public boolean getMixedFlow() {
        return mixedFlow;
    }

    public List<PersonaDynamicSimpleRespond> getQ3() {
        return q3;
    }

    public int getProgress() {
        return progress;
    }

    public String getReportH5() {
        return reportH5;
    }

    public boolean getVoiceCanLike() {
        return voiceCanLike;
    }


    public int getQuickMatchPrice() {
        return quickMatchPrice;
    }

    /**
     * Converts the int on every call, so 0 reads as "0" and the text reflects updateVoiceLikeCount
     * at once.
     */
    public String getVoiceLikeCount() {
        return String.valueOf(voiceLikeCount);
    }

    /**
     * After a successful like: one more like, and no further like today.
     */
    public void updateVoiceLikeCount() {
        // The count and the flag change together: from 3 the text becomes "4", and nothing in this
        // class sets voiceCanLike back to true.
        voiceLikeCount++;
        voiceCanLike = false;
    }

    /** The same after a like of the homepage: the count text goes up by one when it is a plain number. */
    public void updateHomeLikeCount() {
        int count;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for text like
            // "1.2W", so both cases reach the catch.
            count = Integer.parseInt(likeCount);
        } catch (NumberFormatException e) {
            // A non-empty text that is not a plain int, such as "1.2W" or a value past
            // Integer.MAX_VALUE, is left as it is; only the flag is cleared.
            if (likeCount != null && !likeCount.isEmpty()) {
                homepageCanLike = false;
                return;
            }
            // A null or empty count is treated as zero, so the text becomes "1".
            count = 0;
        }
        // A parsed "12" becomes "13"; every path through this method ends with homepageCanLike
        // false.
        likeCount = String.valueOf(count + 1);
        homepageCanLike = false;
    }
}
