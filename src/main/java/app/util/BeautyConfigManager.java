package app.util;

import com.jaltavel.baselibrary.bean.BeautyConfigBean;
import com.jaltavel.baselibrary.bean.BeautyData;

import java.util.List;

public final class BeautyConfigManager {

    private static BeautyConfigBean cachedConfig;

    public static final BeautyConfigManager INSTANCE = new BeautyConfigManager();

    public final BeautyConfigBean getConfig() {
        if (cachedConfig == null) {
            try {
                String json = MmkvStore.getString(MmkvStore.INSTANCE, "key_cache_beauty_config", null, 2, null);
                JsonUtil util = JsonUtil.INSTANCE;
                cachedConfig = util.fromJson2(json, BeautyConfigBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return cachedConfig;
    }

    public final void saveConfig(BeautyConfigBean value) {
        cachedConfig = value;
       if (value != null) {
           this.applyBeautyConfig();
           MmkvStore.INSTANCE.putString("key_cache_beauty_config", JsonUtil.toJsonWithNulls(JsonUtil.INSTANCE, (Object) value, false, 2, null));
           UserSession.INSTANCE.setCacheBeauty(false);
       }
    }

    private final void applyBeautyConfig() {
        BeautyConfigBean config = this.getConfig();
        if (config != null) {
            List<BeautyData> beautyList = config.getBeautyList();
            if (beautyList != null) {
                for (Object obj : beautyList) {
                    BeautyData b = (BeautyData) obj;
                    switch (b.getType()) {
                        case 1:
                            UserSession.INSTANCE.setBeauty1(b.getDefaultValue());
                            break;
                        case 2:
                            UserSession.INSTANCE.setBeauty2(b.getDefaultValue());
                            break;
                        case 3:
                            UserSession.INSTANCE.setBeauty3(50 + b.getDefaultValue());
                            break;
                        case 4:
                            UserSession.INSTANCE.setBeauty4(50 + b.getDefaultValue());
                            break;
                        case 5:
                            UserSession.INSTANCE.setBeauty5(50 + b.getDefaultValue());
                            break;
                        case 6:
                            UserSession.INSTANCE.setBeauty6(50 + b.getDefaultValue());
                            break;
                        case 7:
                            UserSession.INSTANCE.setBeauty7(50 + b.getDefaultValue());
                            break;
                        case 8:
                            UserSession.INSTANCE.setBeauty8(50 + b.getDefaultValue());
                            break;
                        case 9:
                            UserSession.INSTANCE.setBeauty9(50 + b.getDefaultValue());
                            break;
                        case 10:
                            UserSession.INSTANCE.setBeauty10(50 + b.getDefaultValue());
                            break;
                        case 11:
                            UserSession.INSTANCE.setBeauty11(50 + b.getDefaultValue());
                            break;
                        case 12:
                            UserSession.INSTANCE.setBeauty12(50 + b.getDefaultValue());
                            break;
                        case 13:
                            UserSession.INSTANCE.setBeauty13(50 + b.getDefaultValue());
                            break;
                        case 14:
                            UserSession.INSTANCE.setBeauty14(b.getDefaultValue());
                            break;
                        case 15:
                            UserSession.INSTANCE.setBeauty15(b.getDefaultValue());
                            break;
                        case 16:
                            UserSession.INSTANCE.setBeauty16(b.getDefaultValue());
                            break;
                        case 17:
                            UserSession.INSTANCE.setBeauty17(b.getDefaultValue());
                            break;
                        default:
                            break;
                    }
                }
            }
            List<BeautyData> makeupList  = config.getBeautyMakeupList();
            if (makeupList != null) {
                for (Object obj : makeupList) {
                    BeautyData b = (BeautyData) obj;
                    if (b.getType() == 33)
                        UserSession.INSTANCE.setFilter12(b.getDefaultValue());
                }
            }
            List<BeautyData> list = config.getBeautyFilterList();
            if (list != null) {
                for (Object obj : list) {
                    int type = ((BeautyData) obj).getType();
                    switch (type) {
                        case 21:
                            UserSession.INSTANCE.setFilter1(((BeautyData) obj).getDefaultValue());
                            break;
                        case 22:
                            UserSession.INSTANCE.setFilter2(((BeautyData) obj).getDefaultValue());
                            break;
                        case 23:
                            UserSession.INSTANCE.setFilter3(((BeautyData) obj).getDefaultValue());
                            break;
                        case 24:
                            UserSession.INSTANCE.setFilter4(((BeautyData) obj).getDefaultValue());
                            break;
                        case 25:
                            UserSession.INSTANCE.setFilter5(((BeautyData) obj).getDefaultValue());
                            break;
                        case 26:
                            UserSession.INSTANCE.setFilter6(((BeautyData) obj).getDefaultValue());
                            break;
                        case 27:
                            UserSession.INSTANCE.setFilter7(((BeautyData) obj).getDefaultValue());
                            break;
                        case 28:
                            UserSession.INSTANCE.setFilter8(((BeautyData) obj).getDefaultValue());
                            break;
                        case 29:
                            UserSession.INSTANCE.setFilter9(((BeautyData) obj).getDefaultValue());
                            break;
                        case 30:
                            UserSession.INSTANCE.setFilter10(((BeautyData) obj).getDefaultValue());
                            break;
                        case 32:
                            UserSession.INSTANCE.setFilter11(((BeautyData) obj).getDefaultValue());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private BeautyConfigManager() {}
}
