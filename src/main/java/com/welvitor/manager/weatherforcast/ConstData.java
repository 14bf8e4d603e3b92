/*
 * Holds fixed lookup data that the rest of the program reads through static fields: an int
 * constant, two URL prefixes that each end in a query parameter waiting for a value, two string
 * arrays of equal length, and a string-to-string map. The only executable code is the static
 * block, which fills CITY_PINYIN_MAP once, when the class is initialized, so any read of the map
 * through this class already sees the finished contents. The arrays and the map are not linked by
 * any code here, only by shared literals: several elements of city are also keys of the map. That
 * lets a city element be used directly as a lookup key that returns a lowercase ASCII string.
 * Every field is public and static, so all callers share the same array and map instances.
 */
package com.welvitor.manager.weatherforcast;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers use the class by name and never need an instance. No
 * constructor is declared, so the default one exists, but an instance would carry no state of its
 * own.
 */
public class ConstData {
	/**
	 * Other code can pass or compare this name instead of writing 101 directly. Keeping every use
	 * on the name means a change to the value here reaches all of them at once. Nothing inside
	 * this class reads it.
	 */
	public static final int REQ_CITYSET = 101;

	/**
	 * This prefix ends in "weather=", so a full request string is built by plain concatenation, as
	 * in queryString + value. Nothing here escapes the appended value, so any character that is
	 * not legal in a URL query has to be encoded by the caller before the append.
	 */
	public final static String queryString = "http://www.google.com/ig/api?weather=";

	/**
	 * Has the same shape as queryString and ends in the same "weather=" parameter, but carries one
	 * more parameter before it. Whichever prefix a caller picks, the value is appended the same
	 * way; the choice only decides whether that extra parameter is sent.
	 */
	public final static String queryString_intput = "http://www.google.com/ig/api?hl=zh_cn&weather=";

	/**
	 * Holds 37 entries. Each is two runs of digits joined by a single comma, with no spaces or
	 * signs. For example, splitting "39930000,116279998" on "," gives "39930000" and "116279998".
	 * Most second runs have nine digits, but "29657589,91132050" has eight, so a parser must split
	 * on the comma rather than cut at a fixed width. The array has the same length as city.
	 */
	public static final String[] cityCode = { "39930000,116279998",
			"31399999,121470001", "39099998,117169998", "29520000,106480003",
			"39669998,118150001", "38029998,114419998", "38900001,121629997",
			"45750000,126769996", "20030000,110349998", "43900001,125220001",
			"28229999,112870002", "30670000,104019996", "26079999,119279998",
			"23129999,113319999", "26579999,106720001", "30229999,120169998",
			"31870000,117230003", "40819999,111680000", "36680000,116980003",
			"25020000,102680000", "29657589,91132050", "36040000,103879997",
			"28600000,115919998", "32000000,118800003", "22819999,108349998",
			"36069999,120330001", "22549999,114099998", "41770000,123430000",
			"37779998,112550003", "43779998,87620002", "30620000,114129997",
			"34299999,108930000", "36619998,101769996", "24479999,118080001",
			"34279998,117150001", "38479999,106220001", "34720001,113650001" };

	/**
	 * Also holds 37 entries, the same count as cityCode, so any index from 0 to 36 is in range for
	 * both arrays. Inserting or removing an element in only one array shifts every later index out
	 * of step with the other. Some elements are equal strings: index 0 and index 3 hold the same
	 * literal, so a search by value returns the first equal index. Elements such as index 28 also
	 * appear as keys in CITY_PINYIN_MAP, which is what lets a chosen element be looked up there.
	 */
	public static final String[] city = { "\ufffd\ufffd\ufffd\ufffd",
			"\ufffd\u03fa\ufffd", "\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\u027d",
			"\u02af\ufffd\ufffd\u05ef", "\ufffd\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\u0273",
			"\ufffd\u0276\ufffd", "\ufffd\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd", "\ufffd\u03f7\ufffd",
			"\ufffd\ufffd\ufffd\u037a\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd",
			"\ufffd\u03f2\ufffd", "\ufffd\u03fe\ufffd",
			"\ufffd\ufffd\ufffd\ufffd", "\ufffd\u0d7a",
			"\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd",
			"\u032b\u052d", "\ufffd\ufffd\u00b3\u013e\ufffd\ufffd",
			"\ufffd\u4eba", "\ufffd\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd", "\u05a3\ufffd\ufffd" };
	/**
	 * This is a plain HashMap, so iteration order follows hashing and not the order of the put
	 * calls below; code that needs a stable order must sort the keys itself. final fixes only the
	 * reference. Entries can still be added, replaced or removed through this public field, and
	 * every reader sees such a change. get returns null for any key that was never put, so callers
	 * must handle a string that is not in the map.
	 */
	public static final Map<String, String> CITY_PINYIN_MAP = new HashMap<String, String>();
	static {
		// The static block runs once, during class initialization, before other code can read the
		// map through this class. A put whose key equals an earlier key replaces that key's value
		// and leaves the size unchanged. So for any repeated key, only the value from the last
		// such call in this block remains, and reordering these lines can change what get returns
		// for that key.
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "akesu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "ankang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "anning");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "anqing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "anshan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u02f3", "anshun");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "anyang");
		CITY_PINYIN_MAP.put("\ufffd\u05f3\ufffd", "baicheng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "baishan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "baiyin");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "baoding");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "baoji");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "baoshan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0377", "baotou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "bazhong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "beihai");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "beijing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "bengbu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u03ea", "benxi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "binzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "bole");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "bozhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "cangzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "changchun");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "changde");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "changhai");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "changji");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "changle");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0273", "changsha");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "changshu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "changzhi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "changzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "chaohu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "chaoyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "chaozhou");
		CITY_PINYIN_MAP.put("\ufffd\u0435\ufffd", "chengde");
		// This key is the same literal as city[11] and is put only once. So
		// CITY_PINYIN_MAP.get(ConstData.city[11]) returns "chengdu".
		CITY_PINYIN_MAP.put("\ufffd\u0276\ufffd", "chengdu");
		CITY_PINYIN_MAP.put("\ufffd\u01f9\ufffd", "chenggu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "chenzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "chibi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "chifeng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u02ee", "chishui");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "chizhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "chongqing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "chongzuo");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "chuxiong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "chuzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u03ea", "cixi");
		CITY_PINYIN_MAP.put("\ufffd\u04fb\ufffd", "conghua");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "dali");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "dalian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "dandong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "danyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "daqing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u036c", "datong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "dazhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "deyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "dezhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0778", "dongguan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "dongyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u04ea", "dongying");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "douyun");
		CITY_PINYIN_MAP.put("\ufffd\u063b\ufffd", "dunhua");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd\u02f9", "eerduosi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u02a9", "enshi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "ezhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\u01f8\ufffd", "fangchenggang");
		CITY_PINYIN_MAP.put("\ufffd\u02b3\ufffd", "feicheng");
		CITY_PINYIN_MAP.put("\ufffd\ueeef", "fenghua");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "foshan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "fuling");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "fuqing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u02f3", "fushun");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "fuxin");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "fuyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "fuzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "ganyu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "ganzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "gaoming");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "gaoyou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\u013e", "geermu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "gejiu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "gongyi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "gongzhuling");
		CITY_PINYIN_MAP.put("\ufffd\u3c32", "guangan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u052a", "guangyuan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "guangzhou");
		CITY_PINYIN_MAP.put("\ufffd\u0170\ufffd\u0377", "gubaotou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "guigang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "guilin");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "guiyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u052d", "guyuan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd", "haerbin");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "haicheng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "haikou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "haimen");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "haining");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "hami");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "handan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "hangzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "hanzhong");
		CITY_PINYIN_MAP.put("\ufffd\u05f1\ufffd", "hebi");
		// This key equals city[16] and is not repeated in the block, so looking up that element
		// yields "hefei".
		CITY_PINYIN_MAP.put("\ufffd\u03f7\ufffd", "hefei");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u02ee", "hengshui");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "hengyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "hetian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0534", "heyuan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "heze");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "huadou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "huaian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "huaibei");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "huaihua");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "huainan");
		CITY_PINYIN_MAP.put("\ufffd\u01b8\ufffd", "huanggang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "huangshan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u02af", "huangshi");
		// This seven-character key is the same literal as city[17]. No other put uses an equal
		// key, so CITY_PINYIN_MAP.get(ConstData.city[17]) returns "huhehaote".
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\u037a\ufffd\ufffd\ufffd", "huhehaote");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "huizhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u00ab\ufffd\ufffd", "huludao");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "huzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u013e\u02f9", "jiamusi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiangdou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiangmen");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiangyan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiangyin");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiangyou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiaonan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiaozhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiaozuo");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiashan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiaxing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jiexiu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jilin");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u012b", "jimo");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jinan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "jincheng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "jingdezhen");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jinghong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jingjiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jingmen");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jingzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "jinhua");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jining");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "jinjiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0333", "jintan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jinzhong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jinzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jishou");
		CITY_PINYIN_MAP.put("\ufffd\u017d\ufffd", "jiujiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u022a", "jiuquan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jixi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0534", "jiyuan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "jurong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "kaifeng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "kaili");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u01bd", "kaiping");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0536", "kaiyuan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u02b2", "kashen");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "kelamayi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd", "kuerle");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "kuitun");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "kunming");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "kunshan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "laibin");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "laiwu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "laixi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "laizhou");
		CITY_PINYIN_MAP.put("\ufffd\u0237\ufffd", "langfang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "lanzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "lasa");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "leshan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\u01b8\ufffd", "lianyungang");
		CITY_PINYIN_MAP.put("\ufffd\u0133\ufffd", "liaocheng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "liaoyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0534", "liaoyuan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "lijiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "liling");
		CITY_PINYIN_MAP.put("\ufffd\u0670\ufffd", "linan");
		CITY_PINYIN_MAP.put("\ufffd\u0672\ufffd", "lincang");
		CITY_PINYIN_MAP.put("\ufffd\u0677\ufffd", "linfen");
		CITY_PINYIN_MAP.put("\ufffd\u9c66", "lingbao");
		CITY_PINYIN_MAP.put("\ufffd\u067a\ufffd", "linhe");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "linxia");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "linyi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u02ee", "lishui");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "liuan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\u02ee", "liupanshui");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "liuzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "liyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "longhai");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "longyan");
		CITY_PINYIN_MAP.put("\u00a6\ufffd\ufffd", "loudi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "luohe");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "luoyang");
		CITY_PINYIN_MAP.put("\u00ba\ufffd\ufffd", "luxi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "luzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "lvliang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u02f3", "lvshun");
		CITY_PINYIN_MAP.put("\ufffd\udc30\u027d", "maanshan");
		CITY_PINYIN_MAP.put("\u00ef\ufffd\ufffd", "maoming");
		CITY_PINYIN_MAP.put("\u00f7\ufffd\u04ff\ufffd", "meihekou");
		CITY_PINYIN_MAP.put("\u00fc\u027d", "meishan");
		CITY_PINYIN_MAP.put("\u00f7\ufffd\ufffd", "meizhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "mianxian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "mianyang");
		CITY_PINYIN_MAP.put("\u0135\ufffd\ufffd\ufffd\ufffd", "mudanjiang");
		CITY_PINYIN_MAP.put("\ufffd\u03f0\ufffd", "nanan");
		// This key equals city[22]. The next key, nanjing's, differs from it in one middle char,
		// and String equality compares every char, so the two are separate entries: city[22] maps
		// to "nanchang" and city[23] maps to "nanjing".
		CITY_PINYIN_MAP.put("\ufffd\u03f2\ufffd", "nanchang");
		CITY_PINYIN_MAP.put("\ufffd\u03f3\ufffd", "nanchong");
		CITY_PINYIN_MAP.put("\ufffd\u03fe\ufffd", "nanjing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "nanning");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u01bd", "nanping");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0368", "nantong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "nanyang");
		CITY_PINYIN_MAP.put("\ufffd\u06bd\ufffd", "neijiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "ningbo");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "ningde");
		CITY_PINYIN_MAP.put("\ufffd\u033d\ufffd", "panjin");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u05a6\ufffd\ufffd", "panzhihua");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "penglai");
		CITY_PINYIN_MAP.put("\u01bd\ufffd\ufffd\u027d", "pingdingshan");
		CITY_PINYIN_MAP.put("\u01bd\ufffd\ufffd", "pingdu");
		CITY_PINYIN_MAP.put("\u01bd\ufffd\ufffd", "pinghu");
		CITY_PINYIN_MAP.put("\u01bd\ufffd\ufffd", "pingliang");
		CITY_PINYIN_MAP.put("\u01bc\ufffd\ufffd", "pingxiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "pulandian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "puning");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "putian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "puyang");
		CITY_PINYIN_MAP.put("\u01ed\ufffd\ufffd", "qiannan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "qidong");
		// This two-character key matches city[25] and occurs once, so a lookup with that element
		// returns "qingdao".
		CITY_PINYIN_MAP.put("\ufffd\u0d7a", "qingdao");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "qingyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0536", "qingyuan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "qingzhou");
		CITY_PINYIN_MAP.put("\ufffd\u063b\u02b5\ufffd", "qinhuangdao");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "qinzhou");
		CITY_PINYIN_MAP.put("\ufffd\udea3", "qionghai");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "qiqihaer");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0328\ufffd\ufffd", "qitaihe");
		CITY_PINYIN_MAP.put("\u022a\ufffd\ufffd", "quanzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "qujing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "quzhou");
		CITY_PINYIN_MAP.put("\ufffd\u057f\ufffd\ufffd\ufffd", "rikaze");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "rizhao");
		CITY_PINYIN_MAP.put("\ufffd\u0673\ufffd", "rongcheng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "rugao");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "ruian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "rushan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\u03ff", "sanmenxia");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "sanming");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "sanya");
		// This key is the same string as city[1] and is not put again later, so get(city[1])
		// yields "shanghai".
		CITY_PINYIN_MAP.put("\ufffd\u03fa\ufffd", "shanghai");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "shangluo");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "shangqiu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "shangrao");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "shangyu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0377", "shantou");
		CITY_PINYIN_MAP.put("\ufffd\u0639\ufffd", "shaoguan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "shaowu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "shaoxing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "shaoyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "shenyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "shenzhen");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "shexian");
		CITY_PINYIN_MAP.put("\u02af\ufffd\ufffd\ufffd\ufffd", "shihezi");
		// This key matches city[5]. The "shihezi" and "shilin" keys nearby share its first char
		// but differ in length, so they are distinct keys and do not replace this entry.
		CITY_PINYIN_MAP.put("\u02af\ufffd\ufffd\u05ef", "shijiazhuang");
		CITY_PINYIN_MAP.put("\u02af\ufffd\ufffd", "shilin");
		CITY_PINYIN_MAP.put("\u02af\u02a8", "shishi");
		CITY_PINYIN_MAP.put("\u02ae\ufffd\ufffd", "shiyan");
		CITY_PINYIN_MAP.put("\ufffd\u0679\ufffd", "shouguang");
		CITY_PINYIN_MAP.put("\u02eb\u047c\u027d", "shuangyashan");
		CITY_PINYIN_MAP.put("\u02f7\ufffd\ufffd", "shuozhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "shuyang");
		CITY_PINYIN_MAP.put("\u02fc\u00e9", "simao");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u01bd", "siping");
		CITY_PINYIN_MAP.put("\ufffd\u027d\ufffd", "songjiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u052d", "songyuan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "suining");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "suizhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u01e8", "suqian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0525", "suyu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "suzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "suzhou1");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "tacheng");
		CITY_PINYIN_MAP.put("\u0329\ufffd\ufffd", "taian");
		CITY_PINYIN_MAP.put("\u032b\ufffd\ufffd", "taicang");
		CITY_PINYIN_MAP.put("\u0329\ufffd\ufffd", "taixing");
		// This key matches city[28], and since it occurs once, get(city[28]) returns "taiyuan".
		// The neighbouring "taicang", "taian", "taixing" and "taizhou" keys differ from it in
		// length, so none of them replaces this entry.
		CITY_PINYIN_MAP.put("\u032b\u052d", "taiyuan");
		CITY_PINYIN_MAP.put("\u0329\ufffd\ufffd", "taizhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "tangshan");
		CITY_PINYIN_MAP.put("\ufffd\u06b3\ufffd", "tengchong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "tengzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "tianjin");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "tianmen");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u02ee", "tianshui");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "tieling");
		CITY_PINYIN_MAP.put("\u036d\ufffd\ufffd", "tongchuan");
		CITY_PINYIN_MAP.put("\u0368\ufffd\ufffd", "tonghua");
		CITY_PINYIN_MAP.put("\u0368\ufffd\ufffd", "tongliao");
		CITY_PINYIN_MAP.put("\u036d\ufffd\ufffd", "tongling");
		CITY_PINYIN_MAP.put("\u0369\u00ae", "tonglu");
		CITY_PINYIN_MAP.put("\u036d\ufffd\ufffd", "tongren");
		CITY_PINYIN_MAP.put("\u0369\ufffd\ufffd", "tongxiang");
		CITY_PINYIN_MAP.put("\u0368\ufffd\ufffd", "tongzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u00b3\ufffd\ufffd", "tulufan");
		CITY_PINYIN_MAP.put("\ufffd\u07f7\ufffd\ufffd\ufffd", "wafangdian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "wanzhou");
		CITY_PINYIN_MAP.put("\u03ab\ufffd\ufffd", "weifang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "weihai");
		CITY_PINYIN_MAP.put("\u03bc\ufffd\ufffd", "weinan");
		CITY_PINYIN_MAP.put("\ufffd\u0135\ufffd", "wendeng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "wenling");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "wenzhou");
		CITY_PINYIN_MAP.put("\ufffd\u06ba\ufffd", "wuhai");
		// This key matches city[30]. It is the only key with this char pair, so looking up that
		// element gives "wuhan".
		CITY_PINYIN_MAP.put("\ufffd\u4eba", "wuhan");
		CITY_PINYIN_MAP.put("\ufffd\u07fa\ufffd", "wuhu");
		CITY_PINYIN_MAP.put("\ufffd\u2f6d", "wujiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "wulanhaote");
		// This key matches city[29]. The "tulufan" key earlier has the same leading chars but is
		// one char shorter, so it is a separate key, and get(city[29]) returns "wulumuqi".
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u00b3\u013e\ufffd\ufffd", "wulumuqi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "wuwei");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "wuxi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "wuzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xiamen");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "xiangcheng");
		CITY_PINYIN_MAP.put("\ufffd\u5dee", "xiangfan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "xianggelila");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "xiangshan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0336", "xiangtan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xiangxiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xiangyin");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xianning");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xiantao");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xianyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "xiaoshan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xicang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xichang");
		CITY_PINYIN_MAP.put("\ufffd\u02fb\ufffd", "xinghua");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0328", "xingtai");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xingyi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xining");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xinji");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xinxiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xinyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xinyu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xinzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "xuancheng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "xuanhua");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "xuchang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "xuzhou");
		CITY_PINYIN_MAP.put("\ufffd\u0170\ufffd", "yaan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd\u02af", "yakeshi");
		CITY_PINYIN_MAP.put("\ufffd\u04f0\ufffd", "yanan");
		CITY_PINYIN_MAP.put("\ufffd\u04f1\ufffd", "yanbian");
		CITY_PINYIN_MAP.put("\ufffd\u03b3\ufffd", "yancheng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yangjiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u022a", "yangquan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yangzhou");
		CITY_PINYIN_MAP.put("\ufffd\u04fc\ufffd", "yanji");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0328", "yantai");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yanzhou");
		CITY_PINYIN_MAP.put("\ufffd\u02f1\ufffd", "yibin");
		CITY_PINYIN_MAP.put("\ufffd\u02f2\ufffd", "yichang");
		CITY_PINYIN_MAP.put("\ufffd\u02f4\ufffd", "yichun");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yili");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "yinchuan");
		CITY_PINYIN_MAP.put("\u04ea\ufffd\ufffd", "yingkou");
		CITY_PINYIN_MAP.put("\u04e5\u0336", "yingtan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yining");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yiwu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yixing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yiyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yongkang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yongzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yueyang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "yuhuan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "yulin");
		CITY_PINYIN_MAP.put("\ufffd\u02f3\ufffd", "yuncheng");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u03ea", "yuxi");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u04a6", "yuyao");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u05ef", "zaozhuang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "zengcheng");
		CITY_PINYIN_MAP.put("\ufffd\u017c\u04b8\ufffd", "zhangjiagang");
		CITY_PINYIN_MAP.put("\ufffd\u017c\u04bd\ufffd", "zhangjiajie");
		CITY_PINYIN_MAP.put("\ufffd\u017c\u04bf\ufffd", "zhangjiakou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "zhangqiu");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u04b4", "zhangye");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "zhangzhou");
		CITY_PINYIN_MAP.put("\u057f\ufffd\ufffd", "zhanjiang");
		CITY_PINYIN_MAP.put("\ufffd\u0636\ufffd", "zhaodong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "zhaoqing");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u0368", "zhaotong");
		// This key matches city[36], the last element of the array, and is put only once. So a
		// lookup with ConstData.city[36] returns "zhengzhou".
		CITY_PINYIN_MAP.put("\u05a3\ufffd\ufffd", "zhengzhou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd", "zhenjiang");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "zhongshan");
		CITY_PINYIN_MAP.put("\ufffd\u073f\ufffd", "zhoukou");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\u027d", "zhoushan");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd", "zhucheng");
		CITY_PINYIN_MAP.put("\ufffd\u9ea3", "zhuhai");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "zhuji");
		CITY_PINYIN_MAP.put("\u05e4\ufffd\ufffd\ufffd", "zhumadian");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "zhuzhou");
		CITY_PINYIN_MAP.put("\ufffd\u0372\ufffd", "zibo");
		CITY_PINYIN_MAP.put("\ufffd\u0539\ufffd", "zigong");
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "ziyang");
		CITY_PINYIN_MAP.put("\ufffd\u07b3\ufffd", "zoucheng");
		// This is the final call of the initializer. A new put added below it would take
		// precedence over any earlier call with an equal key, because the value from the later put
		// is the one kept.
		CITY_PINYIN_MAP.put("\ufffd\ufffd\ufffd\ufffd", "zunyi");

	}

}
