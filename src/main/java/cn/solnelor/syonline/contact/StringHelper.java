/*
 * Works out a contact name's one-letter index from its first character, using pinyin4j in upper
 * case without tones.
 */
package cn.solnelor.syonline.contact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 联系人名字的索引字母
 */
public class StringHelper {

	/**
	 * 名字的首字母(大写)：汉字取拼音首字母, 字母取其大写, 其它为 "#"
	 */
	public static String getHeadChar(String name) {
		if (name == null || name.isEmpty()) {
			return "#";
		}
		char c = name.charAt(0);
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			// For a Han character with several readings the first one is used, e.g. "张" yields
			// "ZHANG" and so "Z"; non-Han characters get no reading and fall through.
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyin != null && pinyin.length > 0) {
				return pinyin[0].substring(0, 1);
			}
		} catch (Exception e) {
			return "#";
		}
		// Example: "alice" gives "A", while "1abc" or "@x" gives "#".
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		return "#";
	}
}
