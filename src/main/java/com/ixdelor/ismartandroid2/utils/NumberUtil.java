/*
 * Tests whether a whole string, at least one character long, consists only of ASCII digits and the
 * other characters listed in the pattern.
 */
package com.ixdelor.ismartandroid2.utils;

import java.util.regex.Pattern;

public class NumberUtil {
	public static boolean isNumber(String data){
		Pattern pattern = Pattern.compile("^[0-9\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396\u5341\u767e\u5343\u62fe\u4f70\u4edf\u4e07\u4ebf\u25cb\uff2f\u96f6]+$");
		return pattern.matcher(data).matches();
	}
}
