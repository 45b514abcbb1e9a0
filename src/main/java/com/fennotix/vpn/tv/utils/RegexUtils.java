package com.fennotix.vpn.tv.utils;

import java.util.regex.Pattern;

/**
 * The rules the login and register forms check their input against.
 */
public final class RegexUtils {
    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    /**
     * An account name: 4 to 20 letters, digits or underscores.
     */
    private static final Pattern ACCOUNT_NAME = Pattern.compile("^\\w{4,20}$");
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;

    private RegexUtils() {
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && EMAIL.matcher(input).matches();
    }

    public static boolean isAccountName(CharSequence input) {
        return input != null && ACCOUNT_NAME.matcher(input).matches();
    }

    /**
     * Only the length is checked: 6 to 16 characters.
     */
    public static boolean isPassword(CharSequence input) {
        // length() counts UTF-16 units, so a character outside the BMP counts as two.
        return input != null && input.length() >= PASSWORD_MIN_LENGTH && input.length() <= PASSWORD_MAX_LENGTH;
    }
}
