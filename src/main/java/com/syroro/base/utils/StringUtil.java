/*
 * Static string helpers for the UI. They format money from digit strings or doubles with a yuan
 * sign prefix, and build SpannableStrings that enlarge the integer part of a price. They also run
 * regex checks for phone numbers, passwords, card numbers, Chinese characters and e-mail
 * addresses, and edit semicolon-joined lists. The methods share no state; the choice of sign
 * depends only on Build.MODEL and uses the same switch in three places.
 */
package com.syroro.base.utils;

import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public StringUtil() {
    }

    public static String xmlToJson(String xml) {
        // Strips a fixed XML declaration plus the opening string element, trying the LF form
        // before the CRLF form, then removes any closing string tags.
        if (xml.contains("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">")) {
            xml = xml.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">", "");
        } else if (xml.contains("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">")) {
            xml = xml.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">", "");
        } else {
            // Without the XML wrapper the input is returned untouched
            return xml;
        }

        if (xml.contains("</string>")) {
            xml = xml.replace("</string>", "");
        }

        return xml;
    }

    public static SpannableString changTVsize(String str, boolean start) {
        SpannableString ss = new SpannableString(str);
        if (str.contains(".")) {
            // With start true, enlarges from index 1 up to the dot, so "¥12.50" grows only "12".
            // With start false, the whole string grows. Without a dot, nothing is styled.
            ss.setSpan(new RelativeSizeSpan(1.5F), start ? 1 : 0, start ? str.indexOf(".") : str.length(), 33);
        }

        return ss;
    }

    public static SpannableString changTVsize(String str) {
        SpannableString ss = new SpannableString(str);
        if (str.contains(".")) {
            ss.setSpan(new RelativeSizeSpan(1.5F), 1, str.indexOf("."), 33);
        }

        return ss;
    }

    public static SpannableString changTVsizeMoney(String str) {
        SpannableString ss = new SpannableString(str);
        // Enlarges everything after the first character whether or not there is a dot. The string
        // must hold at least one character, or setSpan throws.
        ss.setSpan(new RelativeSizeSpan(1.5F), 1, str.length(), 33);
        return ss;
    }

    public static SpannableString changTVsize(String str, String temp) {
        SpannableString ss = new SpannableString(str);
        if (str.contains(".")) {
            ss.setSpan(new RelativeSizeSpan(1.5F), 1, str.indexOf("."), 33);
            // When 起 appears, the last character also gets a fixed colour.
            if (str.contains("起")) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), str.length() - 1, str.length(), 33);
            }
        }

        return ss;
    }

    public static SpannableString changTVsize(String str, boolean start, String temp) {
        SpannableString ss = new SpannableString(str);
        if (str.contains(".")) {
            // With start false, the enlarged range stops before the last character, so a
            // one-character suffix stays at normal size.
            ss.setSpan(new RelativeSizeSpan(1.5F), start ? 1 : 0, start ? str.indexOf(".") : str.length() - 1, 33);
            if (str.contains("起")) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), str.length() - 1, str.length(), 33);
            }
        }

        return ss;
    }

    public static String dateToTimestamp(String str) {
        // Keeps the characters between the first six and the last two, so a 10-character input
        // yields its 7th and 8th. Non-empty input must be at least eight characters long.
        return !str.equals("") ? str.substring(6, str.length() - 2) : "";
    }

    public static String doubleFormat2(String str) {
        double d = Double.valueOf(str);
        return doubleFormat2(d);
    }

    public static String intToDoubleFormat2(String str, boolean money) {
        return intToDoubleFormat2(str, money, false);
    }

    public static String intToDoubleFormat2(String str, boolean money, boolean qi) {
        String temp = "";
        // Treats the digits as hundredths: "12345" becomes "123.45", "12" becomes "0.12", "5"
        // becomes "0.05", and null or empty gives "0.00".
        if (str == null || str.length() < 3) {
            if (str != null && str.length() >= 1) {
                temp = str.length() == 1 ? "0.0" : "0.";
                temp = temp + str;
            } else {
                temp = "0.00";
            }
        } else {
            StringBuilder sb = new StringBuilder(str);
            sb.insert(str.length() - 2, ".");
            temp = sb.toString();
            // Each check adds a comma three digits left of the previous one, counted on the
            // already-grown string. "1234567" becomes "12345.67", which has 8 characters, so a
            // comma goes at index 2, giving "12,345.67". Lengths of 11 and 15 trigger the second
            // and third commas.
            if (temp.length() >= 7) {
                sb = new StringBuilder(temp);
                sb.insert(temp.length() - 6, ",");
                temp = sb.toString();
            }

            if (temp.length() >= 11) {
                sb = new StringBuilder(temp);
                sb.insert(temp.length() - 10, ",");
                temp = sb.toString();
            }

            if (temp.length() >= 15) {
                sb = new StringBuilder(temp);
                sb.insert(temp.length() - 14, ",");
                temp = sb.toString();
            }
        }

        if (money) {
            // The vivo V3 gets the full-width yuan sign
            byte symbolIndex = -1;
            // The outer case always falls through to default. symbolIndex becomes 0 only when the
            // model string equals the one checked, which picks the full-width sign; otherwise the
            // half-width sign is used.
            switch(Build.MODEL.hashCode()) {
                case 469628561:
                    if (Build.MODEL.equals("vivo V3")) {
                        symbolIndex = 0;
                    }
                default:
                    switch(symbolIndex) {
                        case 0:
                            temp = "￥" + temp;
                            break;
                        default:
                            temp = "¥" + temp;
                    }
            }
        }

        if (qi) {
            temp = temp + "起";
        }

        return temp;
    }

    public static String intToDoubleFormat(String str) {
        String temp = "";
        if (str != null && str.length() >= 3) {
            StringBuilder sb = new StringBuilder(str);
            sb.insert(str.length() - 2, ".");
            temp = sb.toString();
        } else if (str != null && str.length() >= 1) {
            temp = str.length() == 1 ? "0.0" : "0.";
            temp = temp + str;
        } else {
            temp = "0.00";
        }

        return temp;
    }

    public static String intToDoubleFormat2(String str) {
        String temp = "";
        if (str != null && str.length() >= 3) {
            StringBuilder sb = new StringBuilder(str);
            sb.insert(str.length() - 2, ".");
            temp = sb.toString();
        } else if (str != null && str.length() >= 1) {
            temp = str.length() == 1 ? "0.0" : "0.";
            temp = temp + str;
        } else {
            temp = "0.00";
        }

        // Unlike intToDoubleFormat, the split string is parsed again and passed to doubleFormat2,
        // which adds the sign and fixes two decimals without commas, so "5" gives the sign
        // followed by "0.05".
        double d = Double.valueOf(temp);
        return doubleFormat2(d);
    }

    public static String doubleFormat2(double d) {
        // "#0.00" keeps at least one integer digit and exactly two decimals, rounding half-even:
        // 3.456 gives "3.46" and 0.5 gives "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        String temp = "";
        byte symbolIndex = -1;
        switch(Build.MODEL.hashCode()) {
            case 469628561:
                if (Build.MODEL.equals("vivo V3")) {
                    symbolIndex = 0;
                }
            default:
                switch(symbolIndex) {
                    case 0:
                        temp = "￥";
                        break;
                    default:
                        temp = "¥";
                }
        }
        temp = temp + df.format(d);
        return temp;
    }

    public static String getMoney() {
        String temp = "";
        byte symbolIndex = -1;
        switch(Build.MODEL.hashCode()) {
            case 469628561:
                if (Build.MODEL.equals("vivo V3")) {
                    symbolIndex = 0;
                }
            default:
                switch(symbolIndex) {
                    case 0:
                        temp = "￥";
                        break;
                    default:
                        temp = "¥";
                }
        }

        return temp;
    }

    public static String doubleFormat2(double d, String temp) {
        DecimalFormat df = new DecimalFormat("#0.00");
        temp = temp + df.format(d);
        return temp;
    }

    public static String floatFormat2(float d) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format((double)d);
    }

    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a 1, then a digit from 1 to 9, then nine more digits.
        // "13812345678" passes and "10812345678" fails.
        Pattern p = Pattern.compile("^((13[0-9])|(12[0-9])|(11[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isPassword(String password) {
        // Needs at least eight ASCII letters or digits, including at least one letter and one
        // digit; any other character rejects the input.
        Pattern p = Pattern.compile("^(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{8,}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    public static boolean isCard(String card) {
        // matches() needs the whole string: 14 digits plus one word character (15 in total) or 17
        // digits plus one (18 in total). The last character may be a letter, digit or underscore.
        Pattern p = Pattern.compile("(\\d{14}\\w)|\\d{17}\\w");
        Matcher m = p.matcher(card);
        return m.matches();
    }

    public static boolean isChinese(String str) {
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher m = p.matcher(str);
        // find() returns true if any one character between U+4E00 and U+9FA5 appears, not only
        // when all characters do.
        return m.find();
    }

    public static String isString(String str) {
        return str != null && !str.isEmpty() ? str : "";
    }

    public static String add(String in, String add) {
        if (in != null && !in.isEmpty()) {
            // Joins with a semicolon, so "a;b" and "c" give "a;b;c"; a null or empty in returns
            // add alone.
            add = in + ";" + add;
        }

        return add;
    }

    public static String remove(String in, String remove) {
        // A list with no semicolon always collapses to "", whatever is removed. Otherwise a
        // leading item is dropped with its trailing semicolon and any other item with its leading
        // one. Removing "b" from "a;b;c" gives "a;c", and removing "a" gives "b;c".
        if (in.contains(";")) {
            if (in.indexOf(remove) == 0) {
                remove = in.replace(remove + ";", "");
            } else {
                remove = in.replace(";" + remove, "");
            }
        } else {
            remove = "";
        }

        return remove;
    }

    public static String removeEnd(String str) {
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        } else {
            str = "";
        }

        return str;
    }

    public static boolean isValidEmail(String email) {
        Pattern p = Pattern.compile("^[A-Za-z0-9][\\w\\._]*[a-zA-Z0-9]+@[A-Za-z0-9-_]+\\.([A-Za-z]{2,4})");
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
