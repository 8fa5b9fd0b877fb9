/*
 * Static helpers that validate input strings (phone number, WeChat id, password and code length),
 * pick a login platform tag, compare dotted version strings, and build SpannableStrings that style
 * parts of combined labels. Each styling method first joins its pieces into one string. It then
 * places spans at offsets computed from the lengths of those pieces, so the span ranges depend on
 * the exact separators used in the join. The class holds no state.
 */
package org.bridalor.cityfun.utils;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.application.App;

/**
 * 字符串相关的工具类
 */

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * 设置历史文章日期和标题的显示样式
     *
     * @param dayHistoryBlog
     * @param day
     * @param title
     */
    public static void historyBlogDayTitle(TextView dayHistoryBlog, String day, String title) {
        // When day is null or empty, the view's text is not changed at all, and the title is not
        // shown on its own.
        if (!TextUtils.isEmpty(day)) {
            // The text is the day, a "|" separator, a space, then the title; a null title shows up
            // as the word "null".
            SpannableString spannableString = new SpannableString(day + "| " + title);
            // This range covers only the separator character. For day "12" the text is "12| t",
            // and the span covers index 2, the "|".
            spannableString.setSpan(new RelativeSizeSpan(1.8f), day.length(), day.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(dayHistoryBlog.getContext(), R.color.colorHistoryBlogDay)), day.length(), day.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The day text itself, from index 0 up to the separator, is drawn 1.35x larger.
            spannableString.setSpan(new RelativeSizeSpan(1.35f), 0, day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dayHistoryBlog.setText(spannableString);
        }
    }

    /**
     * 验证手机号的方法
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNum(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // The pattern allows eleven characters: a "1", one of 3, 4, 5, 7 or 8, then nine digits.
        // String.matches needs the whole string to match, so a leading plus sign or a trailing
        // space fails.
        String regex = "[1][34578]\\d{9}";
        return mobiles.matches(regex);
    }

    /**
     * WeChat id: 6 to 20 characters, a letter first, then letters, digits, "_" or "-".
     */
    public static boolean isWeiXin(String weixin) {
        // The leading letter plus the 5 to 19 tail gives 6 to 20 characters. The null check comes
        // first because calling matches on null would throw.
        return weixin != null && weixin.matches("[a-zA-Z][a-zA-Z0-9_-]{5,19}");
    }

    /**
     * 验证密码
     *
     * @param pwd
     * @return
     */
    public static boolean isPassword(String pwd) {
        // Only the length is checked, 6 to 18 inclusive, so any characters pass, even six spaces;
        // isEmpty handles null before length() is called.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 18)
            return false;

        return true;
    }

    /**
     * 验证验证码
     *
     * @param code
     * @return
     */
    public static boolean isAuthCode(String code) {
        // Any six characters pass, digits or not.
        if (TextUtils.isEmpty(code) || code.length() != 6)
            return false;

        return true;
    }

    /**
     * 格式化评论者和回复者的名字
     */
    public static SpannableString formatCommentReplyName(String fromNick, String toNick) {
        SpannableString stringBuilder = null;
        if (TextUtils.isEmpty(toNick)) {
            stringBuilder = new SpannableString(fromNick);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#12B5B0")),
                    0, fromNick.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String textTo = fromNick + " 回复 " + toNick;
            stringBuilder = new SpannableString(textTo);
            // The end is fromNick.length() + 1, so the span also colors the space after the name.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#12B5B0")),
                    0, fromNick.length() + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The start, textTo.length() - toNick.length(), is where toNick begins. For "ab 回复 cd"
            // (length 8) the spans are 0..3 and 6..8.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#12B5B0")),
                    textTo.length() - toNick.length(), textTo.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * 返回pf
     *
     * @return
     */
    public static String getPf(String pf) {
        // The three third-party platforms pass through unchanged; anything else, including null,
        // becomes "cf".
        return isAuthPf(pf) ? pf : "cf";
    }

    /**
     * 是否是第三方登录
     *
     * @param pf
     * @return
     */
    public static boolean isAuthPf(String pf) {
        // equals is called on the literals, so a null pf returns false instead of throwing.
        return ("qq".equals(pf) || "sina".equals(pf) || "weixin".equals(pf));
    }

    /**
     * 对文章和订阅数进行格式化返回
     *
     * @param orderNum
     * @param articleNum
     * @return
     */
    public static SpannableString formatOrderNumAndArticleNum(long orderNum, long articleNum) {
        String orderNumString = String.valueOf(orderNum);
        String articleNumString = String.valueOf(articleNum);
        SpannableString numSpannableString = new SpannableString(orderNumString + " 文章 " + articleNumString + " 订阅");
        // Needs App's instance to exist, since the color is resolved through the application
        // context.
        numSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        App.getInstance().getApplicationContext(), R.color.colorTextGreen)), 0,
                orderNumString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span skips the four-character " 文章 " separator. For 12 and 345 the text is
        // "12 文章 345 订阅", colored at 0..2 and 6..9.
        numSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        App.getInstance().getApplicationContext(), R.color.colorTextGreen)), orderNumString.length() + " 文章 ".length(),
                orderNumString.length() + " 文章 ".length() + articleNumString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return numSpannableString;
    }

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     *
     * @param version1
     * @param version2
     * @return
     * @throws Exception
     */
    public static int compareVersion(String version1, String version2) throws Exception {
        // Null input throws a checked Exception, so every caller must catch or declare it.
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArr1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);//取最小长度值
        int diff = 0;
        // Segments are compared by length first, then character by character. For digit-only
        // segments without leading zeros this gives numeric order: "9" vs "10" yields -1. The loop
        // stops at the first segment that differs, with diff holding that difference.
        while (idx < minLength
                && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0//先比较长度
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {//再比较字符
            ++idx;
        }
        //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }

    /**
     * Name and the following space keep normal size while the gender text shrinks to 0.7x. For
     * name "abc" and gender "x" the spans are 0..4 and 4..5.
     */
    public static SpannableString formatNameAndGender(String name, String gender) {
        SpannableString formatString = new SpannableString(name + " " + gender);
        formatString.setSpan(new RelativeSizeSpan(1f), 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        formatString.setSpan(new RelativeSizeSpan(0.7f), name.length() + 1, formatString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return formatString;
    }
}
