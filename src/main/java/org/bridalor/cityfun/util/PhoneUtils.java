/*
 * Thin wrappers: both phone checks delegate to StringUtils.isMobileNum, and getTargetName passes a
 * share target code to UMShareAgent.getPlatformString.
 */
package org.bridalor.cityfun.util;

import org.bridalor.cityfun.share.UMShareAgent;
import org.bridalor.cityfun.utils.StringUtils;

/** Phone number check and share target names. */
public final class PhoneUtils {
    private PhoneUtils() {
    }

    public static boolean isPhoneNumber(String phone) {
        return StringUtils.isMobileNum(phone);
    }

    public static boolean isValidPhone(String phone) {
        // Gives the same result as isPhoneNumber, so either name can be called.
        return isPhoneNumber(phone);
    }

    public static String getTargetName(int target) {
        return UMShareAgent.getPlatformString(target);
    }
}
