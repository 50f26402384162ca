/*
 * Each check is a single full-string regular expression and returns false for null.
 */
package com.evnotra.nurse.utils;

/**
 * Input checks of the account screens.
 */
public class RegexUtil {

    /** an 11-digit mainland mobile number */
    public static boolean checkPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /** 6 to 20 letters and digits, at least one of each (the callers' "must contain letters and digits") */
    public static boolean checkPasswd(String pwd) {
        // The two lookaheads demand a letter and a digit anywhere in the text.
        return pwd != null && pwd.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{6,20}$");
    }
}
