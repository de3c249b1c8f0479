/*
 * Declares read-only getters that an implementing class fills from startup configuration: flags, a
 * code length, birthday bounds and a default, agreement texts, default avatars, and the full
 * AppInitResult.
 */
package zyxd.ycm.live.utils;

import com.jaltavel.baselibrary.bean.AppInitResult;

/**
 * Startup config from the init endpoint.
 */
public interface AppInitImpl {
    boolean isNeedInviteCode();

    int checkCodeLength();

    AppInitResult getInitInfo();

    boolean isCheckServer();

    String birthdayDefault();

    String birthdayEarly();

    String birthdayLate();

    String userAgreement();

    String privateAgreement();

    String defaultIconBoy();

    String defaultIconGirl();

    String getDefaultIcon();
}
