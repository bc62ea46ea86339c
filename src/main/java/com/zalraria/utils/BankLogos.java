/*
 * Maps Chinese bank display names to drawable resource ids for bank logos. A static initializer
 * fills one shared HashMap when the class is first initialized. getBankLogo looks a name up by
 * exact string match and falls back to bank_logo_default for any name not present. Several names
 * share one drawable, and some are mapped to the default drawable explicitly, so callers cannot
 * tell from the returned id whether a bank was recognized.
 */
package com.zalraria.utils;

import com.zalraria.oem.vshua.R;

import java.util.HashMap;
import java.util.Map;

public class BankLogos {
    /**
     * Keys must match the full bank name character for character, with no trimming or
     * normalization. The field is package-private and non-final, so other code in
     * com.zalraria.utils could change entries after initialization, and getBankLogo sees whatever
     * is stored at call time. The raw HashMap constructor compiles with an unchecked warning.
     */
    static Map<String, Integer> bankLogos = new HashMap();

    static {
        // Each put would overwrite an earlier value for the same key. All keys in this block are
        // distinct, though, so the order of these calls has no effect on lookups.
        bankLogos.put("中国银行", R.drawable.bank_chinabank);
        bankLogos.put("邮政储蓄银行", R.drawable.bank_youzheng);
        bankLogos.put("工商银行", R.drawable.bank_gongshang);
        bankLogos.put("农业银行", R.drawable.bank_nongye);
        bankLogos.put("民生银行", R.drawable.bank_mingsheng);
        bankLogos.put("兴业银行", R.drawable.bank_xingye);
        bankLogos.put("建设银行", R.drawable.bank_jianshe);
        bankLogos.put("中信银行", R.drawable.bank_zhongxin);
        bankLogos.put("浦发银行", R.drawable.bank_pufa);
        bankLogos.put("广发银行", R.drawable.bank_guangfa);
        bankLogos.put("光大银行", R.drawable.bank_guangda);
        // Both 光大银行 and 中国光大银行 point to bank_guangda, so either spelling finds the same logo. Any
        // other spelling of a name needs its own key here, because lookup does no partial or fuzzy
        // matching.
        bankLogos.put("中国光大银行", R.drawable.bank_guangda);
        bankLogos.put("交通银行", R.drawable.bank_jiaotong);
        bankLogos.put("渤海银行", R.drawable.bank_bohai);
        bankLogos.put("恒丰银行", R.drawable.bank_hengfeng);
        bankLogos.put("华夏银行", R.drawable.bank_huaxia);
        bankLogos.put("招商银行", R.drawable.bank_zhaoshang);
        bankLogos.put("浙商银行", R.drawable.bank_zheshang);
        bankLogos.put("北京银行", R.drawable.bank_beijing);
        bankLogos.put("上海银行", R.drawable.bank_shanghai);
        bankLogos.put("天津银行", R.drawable.bank_tianjing);
        bankLogos.put("重庆银行", R.drawable.bank_chongqing);
        bankLogos.put("福建海峡银行", R.drawable.bank_haixia);
        bankLogos.put("富滇银行", R.drawable.bank_fudian);
        bankLogos.put("广西北部湾银行", R.drawable.bank_beibuwan);

        bankLogos.put("河北银行", R.drawable.bank_hebei);
        bankLogos.put("徽商银行", R.drawable.bank_huishang);
        bankLogos.put("吉林银行", R.drawable.bank_jiling);
        bankLogos.put("江苏银行", R.drawable.bank_jiangsu);
        bankLogos.put("晋商银行", R.drawable.bank_jingshang);
        bankLogos.put("龙江银行", R.drawable.bank_longjiang);
        bankLogos.put("平安银行", R.drawable.bank_pingan);
        bankLogos.put("宁夏银行", R.drawable.bank_ningxia);
        bankLogos.put("青海银行", R.drawable.bank_qinghai);
        bankLogos.put("盛京银行", R.drawable.bank_shengjing);
        bankLogos.put("保定银行", R.drawable.bank_baoding);
        bankLogos.put("成都银行", R.drawable.bank_chengdu);
        bankLogos.put("东莞银行", R.drawable.bank_dongguan);
        // An explicit entry to bank_logo_default gives the same result as leaving the name out,
        // since the fallback in getBankLogo returns that same id.
        bankLogos.put("广东华兴银行", R.drawable.bank_logo_default);
        bankLogos.put("广东南粤银行", R.drawable.bank_nanyang);
        bankLogos.put("广州银行", R.drawable.bank_gangzhou);
        bankLogos.put("贵阳银行", R.drawable.bank_guiyang);
        bankLogos.put("汉口银行", R.drawable.bank_hangkou);
        bankLogos.put("杭州银行", R.drawable.bank_hangzhou);
        bankLogos.put("兰州银行", R.drawable.bank_langzhou);
        bankLogos.put("南京银行", R.drawable.bank_nanjing);
        bankLogos.put("宁波银行", R.drawable.bank_ningbo);
        bankLogos.put("青岛银行", R.drawable.bank_qingdao);
        bankLogos.put("厦门银行", R.drawable.bank_xiameng);
        bankLogos.put("西安银行", R.drawable.bank_logo_default);
        bankLogos.put("郑州银行", R.drawable.bank_zhengzhou);
        bankLogos.put("珠海华润银行", R.drawable.bank_logo_default);

        bankLogos.put("包商银行", R.drawable.bank_baoshang);
        bankLogos.put("沧州银行", R.drawable.bank_cangzhou);
        bankLogos.put("承德银行", R.drawable.bank_chengde);
        bankLogos.put("大同市商业银行", R.drawable.bank_logo_default);
        bankLogos.put("鄂尔多斯银行", R.drawable.bank_logo_default);
        bankLogos.put("邯郸银行", R.drawable.bank_logo_default);
        bankLogos.put("衡水市商业银行", R.drawable.bank_hengshui);
        bankLogos.put("乌海银行", R.drawable.bank_logo_default);
        bankLogos.put("邢台市商业银行", R.drawable.bank_xingtai);
        bankLogos.put("张家口市商业银行", R.drawable.bank_zhangjiakou);
        bankLogos.put("德州银行", R.drawable.bank_dezhou);
        bankLogos.put("东营市商业银行", R.drawable.bank_dongying);
        bankLogos.put("湖州银行", R.drawable.bank_huzhou);
        bankLogos.put("济宁银行", R.drawable.bank_jining);
        bankLogos.put("嘉兴银行", R.drawable.bank_jiaxing);
        bankLogos.put("金华银行", R.drawable.bank_jinghua);
        bankLogos.put("临商银行", R.drawable.bank_lingxishangye);
        bankLogos.put("齐商银行", R.drawable.bank_qishang);
        bankLogos.put("日照银行", R.drawable.bank_rizhao);
        bankLogos.put("绍兴银行", R.drawable.bank_shaoxing);
        bankLogos.put("苏州银行", R.drawable.bank_suzhou);
        bankLogos.put("江苏长江商业银行", R.drawable.bank_changjiang);
        bankLogos.put("台州银行", R.drawable.bank_taizhou);
        bankLogos.put("浙江民泰商业银行", R.drawable.bank_mingtai);
        bankLogos.put("泰隆商业银行", R.drawable.bank_tailong);
        bankLogos.put("赣州银行", R.drawable.bank_gangzhou);
        bankLogos.put("桂林银行", R.drawable.bank_guilin);
        bankLogos.put("开封市商业银行", R.drawable.bank_kaifeng);
        bankLogos.put("柳州银行", R.drawable.bank_liuzhou);
        bankLogos.put("洛阳银行", R.drawable.bank_luoyang);
        bankLogos.put("漯河银行", R.drawable.bank_luohe);
        bankLogos.put("南阳银行", R.drawable.bank_nanyang);
        bankLogos.put("德阳银行", R.drawable.bank_deyang);
        bankLogos.put("攀枝花银行", R.drawable.bank_panzhihua);
        bankLogos.put("甘肃银行", R.drawable.bank_gansu);
        bankLogos.put("昆仑银行", R.drawable.bank_kunlun);
        bankLogos.put("丹东银行", R.drawable.bank_dandong);
        bankLogos.put("阜新银行", R.drawable.bank_fuxin);
        bankLogos.put("葫芦岛银行", R.drawable.bank_huludao);
        bankLogos.put("锦州银行", R.drawable.bank_jingzhou);

        bankLogos.put("北京农商银行", R.drawable.bank_beijingnongshang);
        bankLogos.put("成都农商银行", R.drawable.bank_chengdu);
        bankLogos.put("东莞农村商业银行", R.drawable.bank_donggnongshang);
        bankLogos.put("广州农商银行", R.drawable.bank_guangzhounongshang);
        bankLogos.put("上海农商银行", R.drawable.bank_shanghainongshang);
        bankLogos.put("深圳农村商业银行", R.drawable.bank_shenzhennongshang);
        bankLogos.put("顺德农商银行", R.drawable.bank_shunde);
        bankLogos.put("泰州银行", R.drawable.bank_taizhou);
        bankLogos.put("重庆农村商业银行", R.drawable.bank_chongqingnongshang);
    }

    /**
     * Example: 招商银行 returns R.drawable.bank_zhaoshang. 招商银行 with a trailing space, an unlisted
     * name, or null all return R.drawable.bank_logo_default, because HashMap.get yields null for a
     * missing key and accepts a null key without throwing.
     */
    public static int getBankLogo(String bankName) {
        // The map is read twice, once for the null check and once for the value. The conditional's
        // type is int, and only the chosen operand is evaluated, so the Integer is unboxed only in
        // the non-null branch and an absent key never triggers a NullPointerException.
        return bankLogos.get(bankName) != null ? bankLogos.get(bankName) : R.drawable.bank_logo_default;
    }

}
