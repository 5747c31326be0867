/*
 * Static string helpers for regex checks, URL path extraction, clamped substrings, joining and
 * splitting, digit and whitespace handling, blank normalisation, ID-number masking and validation,
 * and truncation. Several helpers treat null, the empty string and one decoded placeholder text
 * the same way. Splitting comes in two forms: splitString splits on a whole delimiter string, and
 * splitTokens splits on any single character from a set. No state is kept between calls.
 */
package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.StringDecoder;

public class StringUtils {
    public static final String defaultText = StringDecoder.decode(new byte[]{}, new byte[]{});
	
	public static final String maskSymbol=StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Checks whether the value fully matches the built-in pattern.
     *
     * @return true/false
     */
    public static boolean matchesPattern(String value) {
        // The pattern is compiled on each call. matches() requires the whole input to fit, unlike
        // find() in containsPattern, which accepts a match anywhere. A null value throws
        // NullPointerException.
        Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));

        return p.matcher(value).matches();
    }
    
    public static boolean containsPattern(String value) {
    	  Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
          return p.matcher(value).find();
    }

    public static String extractPath(String url) {

        String temp = url;
        // The hard-coded lengths 7 and 8 must equal the lengths of the two decoded prefixes. After
        // any prefix is removed, a remainder such as "h/a/b" gives "/a/b"; a remainder with no '/'
        // is returned whole.
        if (temp.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            temp = temp.substring(7);
        } else if (temp.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            temp = temp.substring(8);
        }

        for (int i = 0; i < temp.length(); i++) {
            if (temp.charAt(i) == '/') {
                temp = temp.substring(i);
                break;
            }
        }

        return temp;
    }

    /**
     * Substring the string between the begin and end,
     * with begin clamped to 0 and end clamped to the length of the string.
     */
    public static String safeSubstring(String string, int begin, int end) {
        // Only begin is raised to 0 and only end is lowered to the length; ("abc", -2, 10) gives
        // "abc", but begin > end still throws.
        int b1 = begin < 0 ? 0 : begin;
        int e1 = end > string.length() ? string.length() : end;
        return string.substring(b1, e1);
    }

    /**
     * 合并字符串
     *
     * @param delimiter      分隔符
     * @param ignoreNullable things为null时是否返回空字符串
     */
    public static String joinStrings(List<String> things, char delimiter, boolean ignoreNullable) {
        // A null list gives "" when ignoreNullable is true and null otherwise. For ["a","b","c"]
        // with ',' the result is "a,b,c"; a null element appears as the text "null".
        if (things == null && ignoreNullable) {
            return "";
        }

        if (things == null && !ignoreNullable) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < things.size(); ++i) {
            sb.append(things.get(i));

            if (i < things.size() - 1) {
                sb.append(delimiter);
            }
        }
        return sb.toString();
    }

    /**
     * 提取字符串中的数字部分
     */
    public static String extractDigits(String origin) {
        // Keeps only ASCII '0' to '9', so "a1b2" gives "12".
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < origin.length(); ++i) {
            char c = origin.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /**
     * 移除所有的回车符号
     */
    public static String stripCarriageReturns(String origin) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < origin.length(); ++i) {
            char c = origin.charAt(i);
            if (c != '\r') {
                sb.append(c);
            }
        }
        // trim() also strips leading and trailing spaces and other characters up to ' ', not only
        // the removed '\r'.
        return sb.toString().trim();
    }

    /**
     * 去掉指定符号后面的字符串
     *
     * @param cutter 分隔字符
     */
    public static String cutAtAnyOf(String origin, String cutter) {
        // cutter is a set of characters, and the first match of any of them ends the result. For
        // example, "key=v;x" with "=;" gives "key", and a match at index 0 gives "".
        for (int i = 0; i < origin.length(); ++i) {
            char c = origin.charAt(i);
            if (cutter.indexOf(c) != -1) {
                return origin.substring(0, i);
            }
        }
        return origin;
    }

    /**
     * 判断一个字符是否是空格等非显示字符
     */
    public static boolean isWhitespace(char c) {
        // Only these four characters count; other Unicode spaces are treated as visible.
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    /**
     * 从start开始跳过空白字符
     *
     * @return 第一个非空白字符的位置
     */
    public static int skipWhitespace(String input, int start) {
        // Returns input.length() when the rest is all whitespace or start is already at or past
        // the end.
        for (int i = start; i < input.length(); ++i) {
            if (!isWhitespace(input.charAt(i))) {
                return i;
            }
        }
        return input.length();
    }

    public static int leadingWhitespaceLength(String input) {
        return skipWhitespace(input, 0);
    }

    /**
     * 按分隔字符串切分字符串
     */
    public static List<String> splitString(String input, String delimiter, boolean pushNullable) {
        // For "a,,b" with "," the result is [a, b], or [a, "", b] when pushNullable is true. A
        // trailing delimiter adds no empty piece, because the loop ends once cursor reaches the
        // length.
        List<String> pieces = new ArrayList<String>();
        for (int cursor = 0; cursor < input.length(); ) {
            int to = input.indexOf(delimiter, cursor);
            if (to == -1) {
                // can't find more
                pieces.add(input.substring(cursor));
                break;
            } else {
                // find
                if (pushNullable || (to > cursor)) {
                    pieces.add(input.substring(cursor, to));
                }

            }
            cursor = to + delimiter.length();
        }
        return pieces;
    }

    /**
     * 按delimiter中的任意一个字符切分字符串
     */
    public static List<String> splitTokens(String input, String delimiter, boolean pushNullable) {
        // delimiter is a set of characters. With pushNullable true, ",a" and "," gives ["", "a"];
        // with false it gives ["a"].
        List<String> tokens = new ArrayList<String>();

        int cursor = 0;
        while (cursor < input.length()) {
            int to = cursor;
            while (to < input.length()) {
                if (delimiter.indexOf(input.charAt(to)) != -1) {
                    break;
                }
                ++to;
            }

            if (pushNullable || to > cursor) {
                tokens.add(input.substring(cursor, to));
            }

            // Skips exactly one delimiter character. At the end of the input, to equals the
            // length, so cursor moves past it and the loop ends.
            cursor = to + 1;

        }
        return tokens;
    }

    public static String firstWord(String input) {
        input = input.trim();
        // The input is trimmed first and only ' ' splits words, so "  foo bar" gives "foo" but
        // "a\tb" is returned whole.
        int firstSpace = input.indexOf(' ');
        if (firstSpace == -1) {
            return input;
        } else {
            return input.substring(0, firstSpace);
        }
    }

    /**
     * 统计子串在字符串中的个数
     */
    public static int countOccurrences(String source, String target) {
        // Matches are counted without overlap, so "aaaa" with "aa" gives 2. An empty or null
        // target gives 0.
        if (target == null || target.length() == 0) {
            return 0;
        }

        int count = 0;
        String s = source;
        while (true) {
            int index = s.indexOf(target);
            if (index == -1) {
                break;
            } else {
                ++count;
                s = s.substring(index + target.length());
            }
        }
        return count;
    }

    /**
     * 若str为空或者空字符串，则返回字符串toAppend
     */
    public static String defaultIfBlank(String str, String toAppend) {
        if (TextUtils.isEmpty(str)) {
            return toAppend;
        }

        // The comparison is exact and case-sensitive, so only this placeholder, null and "" count
        // as blank.
        if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return toAppend;
        }

        return str;
    }

    /**
     * 将null或者空字符串变为""
     *
     * @return ""
     */
    public static String blankToEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Uses the same blank rule as defaultIfBlank, always returning "" in place of a blank
        // value.
        if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return "";
        }
        return str;
    }

    /**
     * 将字符串的第一个字符变为大写（小写变为大写）
     * 若应该字符串非字母开头则返回原字符串
     */
    public static String capitalize(String str) {
        // A null or empty input gives "", not null. Character.toUpperCase leaves non-letters as
        // they are, so "1abc" comes back unchanged.
        if (str == null || str.length() == 0) {
            return "";
        }

        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    /**
     * 字符串是否为空或者null
     */
    public static boolean isBlankOrNull(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        // Uses the same three-way blank rule as defaultIfBlank and blankToEmpty.
        if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }

        return false;
    }

    public static String maskIdCard(String idCard) {
        // Only 18-character inputs are masked: the first 6 and last 3 characters are kept
        // (substring(15) covers indexes 15 to 17) and the 9 in between are replaced. Other inputs,
        // including null, are returned as given.
        if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
            return idCard;
        }
        return idCard.substring(0, 6) + StringDecoder.decode(new byte[]{}, new byte[]{}) + idCard.substring(15);
    }
    
    public static boolean isValidIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
            return false;
        }
        // Only the first 17 characters are checked against the pattern; the 18th is not.
        if(!matchesPattern(idCard.substring(0, 17))) {
        	return false;
        }
        return true;
    }


    public static String removeExtension(String filePath) {
        // Uses the last '.' anywhere in the string: "a.tar.gz" gives "a.tar", ".bashrc" gives ""
        // and "dir.v2/file" gives "dir".
        int i = filePath.lastIndexOf('.');
        if (i < 0) {
            return filePath;
        }

        return filePath.substring(0, i);
    }
    
    public static String truncateWithSuffix(String str, int maxLength) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // The suffix is added after maxLength characters, so the result is longer than maxLength:
        // "abcdef" with 3 gives "abc" plus the suffix.
        if (str.length() > maxLength) {
            return str.substring(0, maxLength)+StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return str;
    }
    
    public static String placeholderToEmpty(String str) {
        // Calling equals on the constant is null-safe, so a null input returns null.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str)) {
            return "";
        }
        return str;
    }
}
