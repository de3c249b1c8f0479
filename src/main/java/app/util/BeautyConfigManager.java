/*
 * Keeps the beauty configuration in a static in-memory cache backed by a JSON string in MmkvStore,
 * and copies its default values into AppConfig3. getConfig parses the stored JSON on first use.
 * saveConfig replaces the cache, pushes the defaults from three lists into AppConfig3 setters,
 * writes the JSON back and clears AppConfig3's cache-beauty flag.
 */
package app.util;

import com.jaltavel.baselibrary.bean.BeautyConfigBean;
import com.jaltavel.baselibrary.bean.BeautyData;

import java.util.List;

public final class BeautyConfigManager {

    /**
     * Static, so all callers share it; null means not loaded yet or not parseable, and in that
     * case getConfig tries the read again on its next call.
     */
    private static BeautyConfigBean cachedConfig;

    public static final BeautyConfigManager INSTANCE = new BeautyConfigManager();

    public final BeautyConfigBean getConfig() {
        if (cachedConfig == null) {
            try {
                // Any exception from reading or parsing is caught below and leaves cachedConfig
                // null.
                String json = MmkvStore.INSTANCE.getString("key_cache_beauty_config", "");
                JsonUtil util = JsonUtil.INSTANCE;
                cachedConfig = util.fromJson(json, BeautyConfigBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return cachedConfig;
    }

    public final void saveConfig(BeautyConfigBean value) {
        // The cache is set before applyBeautyConfig runs because that method reads the
        // configuration through getConfig. A null value only clears the cache, so the next
        // getConfig reloads whatever JSON was stored before.
        cachedConfig = value;
       if (value != null) {
           this.applyBeautyConfig();
           // Written after applying, with null fields kept in the JSON, so getConfig in a later
           // run parses this same value.
           MmkvStore.INSTANCE.putString("key_cache_beauty_config", JsonUtil.INSTANCE.toJsonWithNulls(value, true));
           AppConfig3.INSTANCE.setCacheBeauty(false);
       }
    }

    /**
     * Walks the beauty, makeup and filter lists in that order and maps each entry's type to one
     * AppConfig3 setter. Null lists and unknown types are skipped, and when a type appears twice
     * the later entry wins.
     */
    private final void applyBeautyConfig() {
        BeautyConfigBean config = this.getConfig();
        if (config != null) {
            List<BeautyData> beautyList = config.getBeautyList();
            if (beautyList != null) {
                for (Object obj : beautyList) {
                    BeautyData beauty = (BeautyData) obj;
                    // Types 1, 2 and 14 to 17 are stored as given, while 3 to 13 are shifted by
                    // 50: a default of -20 for type 5 becomes 30 in setBeauty5.
                    switch (beauty.getType()) {
                        case 1:
                            AppConfig3.INSTANCE.setBeauty1(beauty.getDefaultValue());
                            break;
                        case 2:
                            AppConfig3.INSTANCE.setBeauty2(beauty.getDefaultValue());
                            break;
                        case 3:
                            AppConfig3.INSTANCE.setBeauty3(50 + beauty.getDefaultValue());
                            break;
                        case 4:
                            AppConfig3.INSTANCE.setBeauty4(50 + beauty.getDefaultValue());
                            break;
                        case 5:
                            AppConfig3.INSTANCE.setBeauty5(50 + beauty.getDefaultValue());
                            break;
                        case 6:
                            AppConfig3.INSTANCE.setBeauty6(50 + beauty.getDefaultValue());
                            break;
                        case 7:
                            AppConfig3.INSTANCE.setBeauty7(50 + beauty.getDefaultValue());
                            break;
                        case 8:
                            AppConfig3.INSTANCE.setBeauty8(50 + beauty.getDefaultValue());
                            break;
                        case 9:
                            AppConfig3.INSTANCE.setBeauty9(50 + beauty.getDefaultValue());
                            break;
                        case 10:
                            AppConfig3.INSTANCE.setBeauty10(50 + beauty.getDefaultValue());
                            break;
                        case 11:
                            AppConfig3.INSTANCE.setBeauty11(50 + beauty.getDefaultValue());
                            break;
                        case 12:
                            AppConfig3.INSTANCE.setBeauty12(50 + beauty.getDefaultValue());
                            break;
                        case 13:
                            AppConfig3.INSTANCE.setBeauty13(50 + beauty.getDefaultValue());
                            break;
                        case 14:
                            AppConfig3.INSTANCE.setBeauty14(beauty.getDefaultValue());
                            break;
                        case 15:
                            AppConfig3.INSTANCE.setBeauty15(beauty.getDefaultValue());
                            break;
                        case 16:
                            AppConfig3.INSTANCE.setBeauty16(beauty.getDefaultValue());
                            break;
                        case 17:
                            AppConfig3.INSTANCE.setBeauty17(beauty.getDefaultValue());
                            break;
                        default:
                            break;
                    }
                }
            }
            List<BeautyData> makeupList  = config.getBeautyMakeupList();
            if (makeupList != null) {
                for (Object obj : makeupList) {
                    BeautyData makeup = (BeautyData) obj;
                    // Only type 33 is read from the makeup list, and its value goes to
                    // setFilter12.
                    if (makeup.getType() == 33)
                        AppConfig3.INSTANCE.setFilter12(makeup.getDefaultValue());
                }
            }
            List<BeautyData> list = config.getBeautyFilterList();
            if (list != null) {
                for (Object obj : list) {
                    int type = ((BeautyData) obj).getType();
                    // Types 21 to 30 map to filters 1 to 10 and type 32 to filter 11; type 31 has
                    // no case and is ignored.
                    switch (type) {
                        case 21:
                            AppConfig3.INSTANCE.setFilter1(((BeautyData) obj).getDefaultValue());
                            break;
                        case 22:
                            AppConfig3.INSTANCE.setFilter2(((BeautyData) obj).getDefaultValue());
                            break;
                        case 23:
                            AppConfig3.INSTANCE.setFilter3(((BeautyData) obj).getDefaultValue());
                            break;
                        case 24:
                            AppConfig3.INSTANCE.setFilter4(((BeautyData) obj).getDefaultValue());
                            break;
                        case 25:
                            AppConfig3.INSTANCE.setFilter5(((BeautyData) obj).getDefaultValue());
                            break;
                        case 26:
                            AppConfig3.INSTANCE.setFilter6(((BeautyData) obj).getDefaultValue());
                            break;
                        case 27:
                            AppConfig3.INSTANCE.setFilter7(((BeautyData) obj).getDefaultValue());
                            break;
                        case 28:
                            AppConfig3.INSTANCE.setFilter8(((BeautyData) obj).getDefaultValue());
                            break;
                        case 29:
                            AppConfig3.INSTANCE.setFilter9(((BeautyData) obj).getDefaultValue());
                            break;
                        case 30:
                            AppConfig3.INSTANCE.setFilter10(((BeautyData) obj).getDefaultValue());
                            break;
                        case 32:
                            AppConfig3.INSTANCE.setFilter11(((BeautyData) obj).getDefaultValue());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Private, so INSTANCE is the only instance; the cache itself is static rather than held per
     * instance.
     */
    private BeautyConfigManager() {}
}
