package jp.co.zalsario.shoppinglist.core2.dialog;

public class StringUtils {

    private static final char IDEOGRAPHIC_SPACE = '\u3000';

    public static String trim(String text) {
        if (text == null) return "";

        int len = text.length();
        int st = 0;
        char[] text_char = text.toCharArray();

        while ((st < len) &&
               ((text_char[st] <= ' ') || (text_char[st] == IDEOGRAPHIC_SPACE))) {
            st++;
        }
        while ((st < len) &&
               ((text_char[len - 1] <= ' ') || (text_char[len - 1] == IDEOGRAPHIC_SPACE))) {
            len--;
        }

        // Returns the same instance when nothing was trimmed.
        return ((st > 0) || (len < text.length())) ? text.substring(st, len) : text;
    }

}
