/*
 * Compares two dotted version strings segment by segment as integers, returning -1, 0 or 1, or -2
 * when either string is null or empty.
 */
package cn.solnelor.syonline.appinstall;

import cn.obvolor.log.CustomLog;

/**
 * 这个类主要用于比较两个版本号
 *
 */
public class VersionComparison {

    /**
     * Example: "1.2" vs "1.2.3" matches 1 and then 2, after which the first string is used up
     * while the second is not, so the result is -1.
     */
    public static int compare(String vals1, String vals2) {
        int result = -1;
        if (vals1 != null && vals1.length() != 0 && vals2 != null
                && vals2.length() != 0) {
            int v1StartIndex = 0, v2StartIndex = 0;
            while (v1StartIndex < vals1.length()
                    && v2StartIndex < vals2.length()) {
                int[] value1 = getValue(vals1, v1StartIndex);
                int[] value2 = getValue(vals2, v2StartIndex);

                if (value1[0] < value2[0]) {
                    return -1;
                } else if (value1[0] > value2[0]) {
                    return 1;
                }
                v1StartIndex = value1[1] + 1;
                v2StartIndex = value2[1] + 1;
            }
            if (v1StartIndex >= vals1.length() && v2StartIndex >= vals2.length()) {
                return 0;
            }
            // Only the first string has segments left, so it is taken as newer; "1.2.0" vs "1.2"
            // returns 1.
            if (v1StartIndex < vals1.length()) {
                return 1;
            }
            return -1;
        }
        CustomLog.e("VersionComparison", "参数有误");
        return -2;
    }

    public static int[] getValue(String val, int startIndex) {
        int[] valueIndex = new int[2];
        StringBuilder sb = new StringBuilder();
        int index = startIndex;
        while (index < val.length() && val.charAt(index) != '.') {
            sb.append(val.charAt(index));
            index++;
        }
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric segment, such
        // as in "1..2", and compare does not catch it.
        valueIndex[0] = Integer.parseInt(sb.toString());
        valueIndex[1] = index;
        return valueIndex;
    }

}
