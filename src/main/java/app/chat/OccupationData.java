/*
 * Supplies occupation picker data. getOccupationMap builds a LinkedHashMap from category labels to
 * occupation lists. Each list comes from a private method that removes spaces from a "、"-separated
 * string and splits it. The map keeps insertion order, so iteration follows the order of the put
 * calls. Every call builds new lists and a new map; the singleton holds no data.
 */
package app.chat;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class OccupationData {

    /**
     * The only field; the class keeps no other state, so every list comes straight from the
     * methods.
     */
    private static OccupationData instance;

    /**
     * Shared pattern: replaceAll(" ", "") removes ASCII spaces, split("、") cuts on the enumeration
     * comma, and Arrays.asList wraps the array in a fixed-size list, so add or remove throws
     * UnsupportedOperationException. Most lists put "不限" first as the no-preference entry.
     */
    private List itOccupations() {
        return Arrays.asList("不限、IT工程师、程序员、测试工程师、运维工程师、互联网运营、IT技术管理、项目管理、UI设计、产品经理、网络推广、通信工程师、电子工程师"
                .replaceAll(" ", "").split("、"));
    }

    private List mediaOccupations() {
        return Arrays.asList("不限、主编、作家、撰稿人、文案、记者、出版发行、音乐、舞蹈、美术绘画、艺术收藏、传媒从业者"
                .replaceAll(" ", "").split("、"));
    }

    private List financeOccupations() {
        return Arrays.asList("不限、财务、会计师、审计师、律师、法务、翻译、咨询顾问、心理咨询师"
                .replaceAll(" ", "").split("、"));
    }

    private List serviceOccupations() {
        return Arrays.asList("不限、服务员、收银员、送餐员、餐饮管理、酒店管理、厨师、厨工、咖啡师、店员、导购员、售货员、店长、导游、美容师、美发师、健身教练、技师、家政服务、婚庆服务"
                .replaceAll(" ", "").split("、"));
    }

    private List individualOccupations() {
        return Arrays.asList("不限、个体经营、私营企业主、经销商、网店店主"
                .replaceAll(" ", "").split("、"));
    }

    /**
     * Creates the instance on first use; since it carries no fields, callers get the same lists
     * from any instance.
     */
    public static OccupationData getInstance() {
        if (instance == null) {
            synchronized (OccupationData.class) {
                instance = new OccupationData();
            }
        }
        return instance;
    }

    private List managementOccupations() {
        return Arrays.asList("不限、总经理、副总经理、合伙人、中层管理、企业高管、公司董事"
                .replaceAll(" ", "").split("、"));
    }

    private List marketingOccupations() {
        return Arrays.asList("不限、市场营销、市场推广、公关媒介、品牌策划、活动策划、设计师、动画师、广告从业师"
                .replaceAll(" ", "").split("、"));
    }

    private List realEstateOccupations() {
        return Arrays.asList("不限、装修装潢、房产经纪、置业顾问、建筑工程师、房产开发、房产策划、工程承包、工程管理、工程造价、物业管理、物业招商、物业保安"
                .replaceAll(" ", "").split("、"));
    }

    private List educationOccupations() {
        return Arrays.asList("不限、教师、幼师、培训师、讲师、助教、教务管理、大学教授"
                .replaceAll(" ", "").split("、"));
    }

    private List investmentOccupations() {
        return Arrays.asList("不限、投资人、股票基金、金融证券、期货外汇、保险从业、银行从业、拍卖担保"
                .replaceAll(" ", "").split("、"));
    }

    private List agricultureOccupations() {
        return Arrays.asList("不限、花艺师、园艺师、种植业、养殖业、林牧业、渔业、农场主"
                .replaceAll(" ", "").split("、"));
    }

    private List administrationOccupations() {
        return Arrays.asList("不限、客服、前台、文员、秘书、行政助理、人事行政、人事行政管理"
                .replaceAll(" ", "").split("、"));
    }

    private List manufacturingOccupations() {
        return Arrays.asList("不限、普工、技工、质检QC、物料管理PMC、生产管理、副厂长、厂长、外贸、跨境电商、采购、贸易、批发商"
                .replaceAll(" ", "").split("、"));
    }

    private List logisticsOccupations() {
        return Arrays.asList("不限、快递员、送货员、司机、物流专员、仓库管理、物流管理、驾校教练、乘务员、空乘、飞行员、长途货运、海运"
                .replaceAll(" ", "").split("、"));
    }

    private List salesOccupations() {
        return Arrays.asList("不限、销售、业务员、业务跟单、市场拓展、销售管理"
                .replaceAll(" ", "").split("、"));
    }

    /**
     * The string has no "、", so split returns one element and the list is just ["在校学生"], with no
     * "不限" entry unlike most categories.
     */
    private List studentOccupations() {
        return Arrays.asList("在校学生"
                .replaceAll(" ", "").split("、"));
    }

    private List medicalOccupations() {
        return Arrays.asList("不限、医生、护士、药剂师、兽医、营养师、医疗管理、医疗器械、生物工程"
                .replaceAll(" ", "").split("、"));
    }

    private List entertainmentOccupations() {
        return Arrays.asList("不限、演员艺人、模特、艺人经纪人、主持人、主播、导演、摄影师、影视制作、制片人、影视从业者"
                .replaceAll(" ", "").split("、"));
    }

    private List governmentOccupations() {
        return Arrays.asList("不限、公务员、军人、警察、单位管理、政府机构从业、科研管理"
                .replaceAll(" ", "").split("、"));
    }

    /**
     * Yields the two-element list ["不限", "自由职业"], which the map stores under the "不限" category
     * key.
     */
    private List freelanceOccupations() {
        return Arrays.asList("不限、自由职业"
                .replaceAll(" ", "").split("、"));
    }

    /**
     * Raw-typed map of 20 category keys, each mapped to a List of strings; callers must cast
     * values. Duplicate keys would overwrite, and the keys here are all distinct.
     */
    public LinkedHashMap getOccupationMap() {
        LinkedHashMap result = new LinkedHashMap();
        result.put("不限", freelanceOccupations());
        result.put("销售/业务", salesOccupations());
        result.put("人事/行政", administrationOccupations());
        result.put("生产/贸易", manufacturingOccupations());
        result.put("物流/运输/交通", logisticsOccupations());
        result.put("服务业", serviceOccupations());
        result.put("个体经营", individualOccupations());
        result.put("高级管理", managementOccupations());
        result.put("金融/投资/保险", investmentOccupations());
        result.put("建筑/房地产", realEstateOccupations());
        result.put("影视/媒体", entertainmentOccupations());
        result.put("广告/市场/公关", marketingOccupations());
        result.put("传媒/艺术", mediaOccupations());
        result.put("医疗/制药/生物", medicalOccupations());
        result.put("法律/财务/咨询", financeOccupations());
        result.put("IT/互联网/通信", itOccupations());
        result.put("教育/培训", educationOccupations());
        result.put("政府/单位", governmentOccupations());
        result.put("在校学生", studentOccupations());
        result.put("农林牧渔", agricultureOccupations());
        return result;
    }
}
