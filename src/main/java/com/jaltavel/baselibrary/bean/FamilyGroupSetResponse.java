/*
 * Family settings record that crosses process or storage boundaries by flattening itself into a
 * Parcel as nine ints, eleven booleans and five strings. writeToParcel emits them in one fixed
 * order, and the Parcel constructor reads them back in exactly that order. CREATOR lets the
 * platform rebuild single instances and arrays. The empty constructor leaves everything at 0,
 * false or null. Every field has a getter, but only some have setters; among the shown code, the
 * rest are assigned only by the Parcel constructor.
 */
package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Family group settings and the current user's rights in them; cached with MmkvStore as a Parcelable.
 */
public class FamilyGroupSetResponse implements Parcelable {
    /**
     * Fields are parcelled in declaration order, so keeping this order in step with both parcel
     * methods makes drift easy to spot.
     */
    private int lastNameApproveStatus;
    private int lastPublicizeApproveStatus;
    private int lastIconApproveStatus;
    private int lastNoticeApproveStatus;
    private int applyNum;
    private int applyType;
    private int wealthLev;
    private int charmLev;
    private int remitAudit;
    /**
     * Booleans start here; in the Parcel each one travels as a single byte.
     */
    private boolean canVisitorSpeak;
    private boolean isOpenVisit;
    private boolean canAuditApply;
    private boolean canChangeFamilyName;
    private boolean canChangeFamilyPublicize;
    private boolean canChangeFamilyIcon;
    private boolean canChangeFamilyNotice;
    private boolean canChangeApplyRequire;
    private boolean canOpenFamily;
    private boolean canBanSpeak;
    private boolean canDissolveFamily;
    /**
     * These strings may be null; Parcel writeString and readString carry a null through unchanged.
     */
    private String icon;
    private String familyReportUrl;
    private String name;
    private String publicize;
    private String notice;

    /**
     * Leaves every field at 0, false or null without checking or filling anything.
     */
    public FamilyGroupSetResponse() {
    }

    /**
     * Rebuilds an instance from a Parcel holding data that writeToParcel wrote. Reads must follow
     * the write order exactly, because a Parcel stores no field names and one swapped read shifts
     * every later value, for example putting applyType into applyNum.
     */
    protected FamilyGroupSetResponse(Parcel in) {
        lastNameApproveStatus = in.readInt();
        lastPublicizeApproveStatus = in.readInt();
        lastIconApproveStatus = in.readInt();
        lastNoticeApproveStatus = in.readInt();
        applyNum = in.readInt();
        applyType = in.readInt();
        wealthLev = in.readInt();
        charmLev = in.readInt();
        remitAudit = in.readInt();
        // Any non-zero byte reads as true, so a written 1 comes back true and a 0 comes back
        // false.
        canVisitorSpeak = in.readByte() != 0;
        isOpenVisit = in.readByte() != 0;
        canAuditApply = in.readByte() != 0;
        canChangeFamilyName = in.readByte() != 0;
        canChangeFamilyPublicize = in.readByte() != 0;
        canChangeFamilyIcon = in.readByte() != 0;
        canChangeFamilyNotice = in.readByte() != 0;
        canChangeApplyRequire = in.readByte() != 0;
        canOpenFamily = in.readByte() != 0;
        canBanSpeak = in.readByte() != 0;
        canDissolveFamily = in.readByte() != 0;
        // Strings come last, read as icon, familyReportUrl, name, publicize, notice, matching the
        // write order.
        icon = in.readString();
        familyReportUrl = in.readString();
        name = in.readString();
        publicize = in.readString();
        notice = in.readString();
    }

    /**
     * Writes the nine ints, then the eleven booleans as bytes, then the five strings, and ignores
     * flags. A new field must be added at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lastNameApproveStatus);
        dest.writeInt(lastPublicizeApproveStatus);
        dest.writeInt(lastIconApproveStatus);
        dest.writeInt(lastNoticeApproveStatus);
        dest.writeInt(applyNum);
        dest.writeInt(applyType);
        dest.writeInt(wealthLev);
        dest.writeInt(charmLev);
        dest.writeInt(remitAudit);
        // Each boolean maps to one byte, 1 for true and 0 for false, which the != 0 test on read
        // reverses.
        dest.writeByte((byte) (canVisitorSpeak ? 1 : 0));
        dest.writeByte((byte) (isOpenVisit ? 1 : 0));
        dest.writeByte((byte) (canAuditApply ? 1 : 0));
        dest.writeByte((byte) (canChangeFamilyName ? 1 : 0));
        dest.writeByte((byte) (canChangeFamilyPublicize ? 1 : 0));
        dest.writeByte((byte) (canChangeFamilyIcon ? 1 : 0));
        dest.writeByte((byte) (canChangeFamilyNotice ? 1 : 0));
        dest.writeByte((byte) (canChangeApplyRequire ? 1 : 0));
        dest.writeByte((byte) (canOpenFamily ? 1 : 0));
        dest.writeByte((byte) (canBanSpeak ? 1 : 0));
        dest.writeByte((byte) (canDissolveFamily ? 1 : 0));
        dest.writeString(icon);
        dest.writeString(familyReportUrl);
        dest.writeString(name);
        dest.writeString(publicize);
        dest.writeString(notice);
    }

    /**
     * Returns 0 because no field is a file descriptor, the only content that needs the descriptor
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR; the platform looks
     * it up by name to rebuild instances.
     */
    public static final Creator<FamilyGroupSetResponse> CREATOR = new Creator<FamilyGroupSetResponse>() {
        @Override
        public FamilyGroupSetResponse createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the values in the order
            // writeToParcel produced them.
            return new FamilyGroupSetResponse(in);
        }

        @Override
        public FamilyGroupSetResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new FamilyGroupSetResponse[size];
        }
    };

    /**
     * These getters and setters only read or store; no status or level value is validated or
     * range-checked.
     */
    public int getLastNameApproveStatus() {
        return lastNameApproveStatus;
    }

    public void setLastNameApproveStatus(int lastNameApproveStatus) {
        this.lastNameApproveStatus = lastNameApproveStatus;
    }

    public int getLastPublicizeApproveStatus() {
        return lastPublicizeApproveStatus;
    }

    public void setLastPublicizeApproveStatus(int lastPublicizeApproveStatus) {
        this.lastPublicizeApproveStatus = lastPublicizeApproveStatus;
    }

    /**
     * This status has no setter; among the shown members, only the Parcel constructor assigns it.
     */
    public int getLastIconApproveStatus() {
        return lastIconApproveStatus;
    }

    public int getLastNoticeApproveStatus() {
        return lastNoticeApproveStatus;
    }

    public void setLastNoticeApproveStatus(int lastNoticeApproveStatus) {
        this.lastNoticeApproveStatus = lastNoticeApproveStatus;
    }

    /**
     * applyNum likewise has only a getter and is assigned here only when unparcelling.
     */
    public int getApplyNum() {
        return applyNum;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public int getWealthLev() {
        return wealthLev;
    }

    public void setWealthLev(int wealthLev) {
        this.wealthLev = wealthLev;
    }

    public int getCharmLev() {
        return charmLev;
    }

    public void setCharmLev(int charmLev) {
        this.charmLev = charmLev;
    }

    /**
     * Returns the raw int remitAudit; callers decide what each number means.
     */
    public int isRemitAudit() {
        return remitAudit;
    }

    public void setRemitAudit(int remitAudit) {
        this.remitAudit = remitAudit;
    }

    /**
     * Named in get style, so Kotlin callers see a property canVisitorSpeak.
     */
    public boolean getCanVisitorSpeak() {
        return canVisitorSpeak;
    }

    public void setCanVisitorSpeak(boolean canVisitorSpeak) {
        this.canVisitorSpeak = canVisitorSpeak;
    }

    /**
     * With the getter isOpenVisit and the setter setOpenVisit, Kotlin exposes one var named
     * isOpenVisit.
     */
    public boolean isOpenVisit() {
        return isOpenVisit;
    }

    public void setOpenVisit(boolean isOpenVisit) {
        this.isOpenVisit = isOpenVisit;
    }

    /**
     * From here on the can flags have no setters, so only unparcelling assigns them among the
     * shown code.
     */
    public boolean getCanAuditApply() {
        return canAuditApply;
    }

    public boolean getCanChangeFamilyName() {
        return canChangeFamilyName;
    }

    public boolean getCanChangeFamilyPublicize() {
        return canChangeFamilyPublicize;
    }

    public boolean getCanChangeFamilyIcon() {
        return canChangeFamilyIcon;
    }

    public boolean getCanChangeFamilyNotice() {
        return canChangeFamilyNotice;
    }

    public boolean getCanChangeApplyRequire() {
        return canChangeApplyRequire;
    }

    public boolean getCanOpenFamily() {
        return canOpenFamily;
    }

    public boolean getCanBanSpeak() {
        return canBanSpeak;
    }

    public boolean getCanDissolveFamily() {
        return canDissolveFamily;
    }

    /**
     * icon, name, publicize and notice each have a setter; familyReportUrl has only a getter.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFamilyReportUrl() {
        return familyReportUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublicize() {
        return publicize;
    }

    public void setPublicize(String publicize) {
        this.publicize = publicize;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
