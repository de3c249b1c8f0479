/*
 * Builds an ordered map from region name to the list of city names offered for that region, for
 * use by location pickers. getProvinces() is the public entry and rebuilds the whole map on each
 * call, with nothing cached between calls. Each private per-region method holds its cities in one
 * string separated by the enumeration comma 、, strips ASCII spaces and splits it. Regions without
 * listed cities go through addProvince(), which maps the name to a one-element list containing
 * itself. Because a LinkedHashMap is used, insertion order in getProvinces() is the order callers
 * iterate.
 */
package app.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class RegionCatalog {
    /**
     * Created lazily by getInstance(); the class keeps no other state.
     */
    private static RegionCatalog instance;

    /**
     * Creates the instance on the first call and returns the stored one on later calls.
     */
    public static RegionCatalog getInstance() {
        if (instance == null) {
            synchronized (RegionCatalog.class) {
                instance = new RegionCatalog();
            }
        }
        return instance;
    }

    /**
     * Tibet's string already has no spaces, so the replaceAll leaves it unchanged and the split
     * yields seven names.
     */
    private List tibetCities() // 西藏自治区
    {
        String tibet = "阿里、拉萨、山南、日喀则、那曲、昌都、林芝";
        tibet = tibet.replaceAll(" ", ""); // 去空格
        // Arrays.asList gives a fixed-size list: set works, but add or remove throws
        // UnsupportedOperationException, so callers must copy before growing it.
        return Arrays.asList(tibet.split("、"));
    }

    private List xinjiangCities() // 新疆维吾尔自治区
    {
        String xinjiang = "伊犁、克拉玛依、哈密、石河子、吐鲁番、阿拉尔、阿勒泰、乌鲁木齐、塔城、昌吉、克孜勒、图木舒克、阿克苏、五家渠、巴音郭楞、和田、博尔塔拉、喀什";
        xinjiang = xinjiang.replaceAll(" ", ""); // 去空格
        return Arrays.asList(xinjiang.split("、"));
    }


    private List yunnanCities() // 云南省
    {
        // Example: "昆明、 曲靖" becomes "昆明、曲靖" after removing spaces, then splits into ["昆明", "曲靖"].
        // Without the replaceAll, each name after the first would keep a leading space.
        String heilongjiang = "昆明、 曲靖、 玉溪、 保山、 昭通、 丽江、 普洱、 临沧、 大理、 红河、 西双版纳、 楚雄、 文山、 德宏、 怒江、 迪庆";
        // The pattern " " matches only the ASCII space; a full-width space or tab in the data
        // would survive into the city names.
        heilongjiang = heilongjiang.replaceAll(" ", ""); // 去空格
        return Arrays.asList(heilongjiang.split("、"));
    }


    private List zhejiangCities() // 浙江省
    {
        String zhejiang = "丽水、舟山、宁波、衢州、温州、杭州、台州、嘉兴、绍兴、金华、湖州";
        zhejiang = zhejiang.replaceAll(" ", ""); // 去空格
        return Arrays.asList(zhejiang.split("、"));
    }


    private List anhuiCities() // 安徽省
    {
        String anhui = "淮南、 黄山、 蚌埠、 合肥、 宿州、 六安、 池州、 芜湖、 宣城、 亳州、 阜阳、 铜陵、 淮北、 马鞍山、 滁州、 安庆";
        anhui = anhui.replaceAll(" ", ""); // 去空格
        return Arrays.asList(anhui.split("、"));
    }


    private List fujianCities() // 福建省
    {
        String fujian = "南平、 厦门、 福州、 宁德、 龙岩、 莆田、 漳州、 泉州、 三明";
        fujian = fujian.replaceAll(" ", ""); // 去空格
        return Arrays.asList(fujian.split("、"));
    }


    private List gansuCities() // 甘肃省
    {
        String gansu = "兰州、 金昌、 甘南、 平凉、 嘉峪关、 天水、 白银、 武威、 张掖、 庆阳、 定西、 临夏、 酒泉、 陇南";
        gansu = gansu.replaceAll(" ", ""); // 去空格
        return Arrays.asList(gansu.split("、"));
    }


    private List guangdongCities() // 广东省
    {
        String guangdong = "深圳、 珠海、 惠州、 清远、 韶关、 江门、 揭阳、 云浮、 佛山、 广州、 河源、 汕头、 汕尾、 茂名、 肇庆、 东莞、 湛江、 潮州、 阳江、 中山、 梅州";
        guangdong = guangdong.replaceAll(" ", ""); // 去空格
        return Arrays.asList(guangdong.split("、"));
    }


    private List guangxiCities() // 广西壮族自治区
    {
        String guangxi = "桂林、 柳州、 河池、 百色、 崇左、 南宁、 来宾、 梧州、 贺州、 贵港、 玉林、 钦州、 防城港、 北海";
        guangxi = guangxi.replaceAll(" ", ""); // 去空格
        return Arrays.asList(guangxi.split("、"));
    }


    private List guizhouCities() // 贵州省
    {
        String guizhou = "毕节、 遵义、 铜仁、 贵阳、 六盘水、 安顺、 黔东南、 黔南、 黔西南";
        guizhou = guizhou.replaceAll(" ", ""); // 去空格
        return Arrays.asList(guizhou.split("、"));
    }


    private List hainanCities() // 海南省
    {
        // Order is kept exactly as written, not sorted; the split yields 22 entries, including
        // island groups alongside cities.
        String hainan = "保亭、 澄迈、 南沙群岛、 陵水、 中沙群岛、 屯昌、 昌江、 乐东、 琼海、 儋州、 文昌、 万宁、 白沙、 海口、 三亚、 五指山、 琼中、 东方、 安定、 西沙群岛、 临高、 三沙";
        hainan = hainan.replaceAll(" ", ""); // 去空格
        return Arrays.asList(hainan.split("、"));
    }


    private List hebeiCities() // 河北省
    {
        String hebei = "石家庄、 唐山、 秦皇岛、 邯郸、 邢台、 保定、 张家口、 承德、 沧州、 廊坊、 衡水";
        hebei = hebei.replaceAll(" ", ""); // 去空格
        return Arrays.asList(hebei.split("、"));
    }


    private List henanCities() // 河南省
    {
        String henan = "安阳、 濮阳、 鹤壁、 新乡、 焦作、 济源、 三门峡、 洛阳、 郑州、 开封、 商丘、 许昌、 平顶山、 漯河、 周口、 驻马店、 南阳、 信阳";
        henan = henan.replaceAll(" ", ""); // 去空格
        return Arrays.asList(henan.split("、"));
    }


    private List heilongjiangCities() // 黑龙江省
    {
        String heilongjiang = "鹤岗、 大兴安岭、 大庆、 七台河、 齐齐哈尔、 牡丹江、 黑河、 双鸭山、 绥化、 伊春、 佳木斯、 哈尔滨、 鸡西";
        heilongjiang = heilongjiang.replaceAll(" ", ""); // 去空格
        return Arrays.asList(heilongjiang.split("、"));
    }


    private List hubeiCities() // 湖北省
    {
        String hubei = "咸宁、 宜昌、 黄冈、 荆州、 孝感、 荆门、 十堰、 鄂州、 天门、 潜江、 恩施、 武汉、 仙桃、 神农架、 随州、 黄石、 襄阳";
        hubei = hubei.replaceAll(" ", ""); // 去空格
        return Arrays.asList(hubei.split("、"));
    }


    private List hunanCities() // 湖南省
    {
        String hunan = "郴州、 岳阳、 怀化、 娄底、 张家界、 益阳、 湘西、 常德、 湘潭、 永州、 衡阳、 株洲、 长沙、 邵阳";
        hunan = hunan.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(hunan.split("、"));
    }


    private List jilinCities() // 吉林省
    {
        // One city shares its name with the province key "吉林", so a city name alone does not
        // identify its province.
        String jilin = "松原、 四平、 白城、 白山、 吉林、 通化、 长春、 延边、 辽源";
        jilin = jilin.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(jilin.split("、"));
    }


    private List jiangsuCities() // 江苏省
    {
        String jiangsu = "连云港、 盐城、 无锡、 宿迁、 扬州、 镇江、 南京、 徐州、 泰州、 南通、 常州、 淮安、 苏州";
        jiangsu = jiangsu.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(jiangsu.split("、"));
    }


    private List jiangxiCities() // 江西省
    {
        String jiangxi = "九江、 景德镇、 上饶、 鹰潭、 南昌、 宜春、 萍乡、 新余、 吉安、 赣州";
        jiangxi = jiangxi.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(jiangxi.split("、"));
    }


    private List liaoningCities() // 辽宁省
    {
        String liaoning = "铁岭、 葫芦岛、 营口、 本溪、 辽阳、 盘锦、 阜新、 朝阳、 锦州、 抚顺、 丹东、 沈阳、 鞍山、 大连";
        liaoning = liaoning.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(liaoning.split("、"));
    }


    private List innerMongoliaCities() // 内蒙古自治区
    {
        String neimenggu = "巴彦淖尔、锡林郭勒盟、兴安盟、乌兰察布、鄂尔多斯、乌海、包头、呼和浩特、呼伦贝尔、通辽、阿拉善盟、赤峰";
        neimenggu = neimenggu.replaceAll(" ", ""); // 去空格
        return Arrays.asList(neimenggu.split("、"));
    }


    private List ningxiaCities() // 宁夏回族自治区
    {
        String ningxia = "石嘴山、 固原、 中卫、 银川、 吴忠";
        ningxia = ningxia.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(ningxia.split("、"));
    }


    /**
     * Unlike the per-region lists, this one is a mutable ArrayList. If the key already exists, put
     * replaces its list but keeps its original position in the map. getProvinces() ignores the
     * returned list.
     */
    private List addProvince(LinkedHashMap<String, List> regionMaps, String province) {
        List<String> cityList = new ArrayList<String>(1);
        cityList.add(province);
        regionMaps.put(province, cityList);
        return cityList;
    }

    private List qinghaiCities() // 青海省
    {
        // This list contains "海南", which is also a province key, so lookups by city name must know
        // the province as well.
        String qinghai = "黄南、 海东、 果洛、 西宁、 海北、 玉树、 海南、 海西";
        qinghai = qinghai.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(qinghai.split("、"));
    }


    private List shandongCities() // 山东省
    {
        String shandong = "淄博、 烟台、 日照、 菏泽、 潍坊、 济南、 济宁、 青岛、 临沂、 威海、 莱芜、 泰安、 东营、 聊城、 枣庄、 滨州、 德州";
        shandong = shandong.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(shandong.split("、"));
    }


    private List shaanxiCities() // 陕西省
    {
        String shaanxi = "榆林、 延安、 铜川、 宝鸡、 咸阳、 渭南、 西安、 商洛、 汉中、 安康";
        shaanxi = shaanxi.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(shaanxi.split("、"));
    }


    private List shanxiCities() // 山西省
    {
        String shanxi = "临汾、 晋中、 朔州、 运城、 晋城、 阳泉、 忻州、 大同、 长治、 太原、 吕梁";
        shanxi = shanxi.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(shanxi.split("、"));
    }


    private List sichuanCities() // 四川省
    {
        String sichuan = "宜宾、 巴中、 南充、 成都、 凉山、 眉山、 阿坝、 乐山、 绵阳、 广安、 广元、 德阳、 资阳、 达州、 泸州、 自贡、 遂宁、 甘孜、 雅安、 内江、 攀枝花";
        sichuan = sichuan.replaceAll(" ", ""); // 去空格 
        return Arrays.asList(sichuan.split("、"));
    }

    /**
     * 省份及其城市列表
     *
     * @param withAllItem 包括"不限"选项
     */
    public LinkedHashMap getProvinces(boolean withAllItem) {
        // 省份
        LinkedHashMap<String, List> provinces = new LinkedHashMap<String, List>(); // 添加有序
        // 主要城市
        if (withAllItem)
            addProvince(provinces, "不限");

        // Insertion order is display order: the optional "不限" entry comes first, then these four
        // regions, each mapped to itself.
        addProvince(provinces, "北京");
        addProvince(provinces, "上海");
        addProvince(provinces, "天津");
        addProvince(provinces, "重庆");

        // Keys are short names without suffixes such as 省. Every call creates fresh lists, so
        // edits made by one caller do not reach the next call.
        provinces.put("浙江", zhejiangCities());
        provinces.put("广东", guangdongCities());
        provinces.put("江苏", jiangsuCities());
        provinces.put("山东", shandongCities());
        provinces.put("福建", fujianCities());
        provinces.put("安徽", anhuiCities());
        provinces.put("四川", sichuanCities());
        provinces.put("湖北", hubeiCities());
        provinces.put("河北", hebeiCities());
        provinces.put("云南", yunnanCities());
        provinces.put("黑龙江", heilongjiangCities());
        provinces.put("吉林", jilinCities());
        provinces.put("辽宁", liaoningCities());
        provinces.put("海南", hainanCities());
        provinces.put("湖南", hunanCities());
        provinces.put("河南", henanCities());
        provinces.put("贵州", guizhouCities());
        provinces.put("江西", jiangxiCities());
        provinces.put("广西", guangxiCities());
        provinces.put("陕西", shaanxiCities());
        provinces.put("山西", shanxiCities());
        provinces.put("青海", qinghaiCities());
        provinces.put("宁夏", ningxiaCities());
        provinces.put("甘肃", gansuCities());
        provinces.put("西藏", tibetCities());
        provinces.put("内蒙古", innerMongoliaCities());
        provinces.put("新疆", xinjiangCities());

        // These three regions come after all provinces; in total the map has 34 keys, or 35 when
        // withAllItem is true.
        addProvince(provinces, "台湾");
        addProvince(provinces, "香港");
        addProvince(provinces, "澳门");

        // Returned as a raw map, so callers cast the values to List themselves.
        return provinces;
    }
}
