/*
 * Decides after login whether the user must be pushed to change a password, sent back to the login
 * screen, or left alone. When a PC-update flag string is present it is compared with the boolean
 * password flag: both true prompts a change, both false does nothing, and any other combination
 * clears the cached simple-password mark and restarts login. Without that string, the boolean flag
 * alone prompts a change, or else the password is matched against twelve weak six-digit values.
 * The prompt is a non-cancelable dialog whose button opens the verification screen.
 */
package com.evnotra.xiachengwj.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.view.AlertDialogOnlyOneBtn;
import com.evnotra.xiachengwj.activity.CheckVerificationPwActivity;
import com.evnotra.xiachengwj.activity.LoginMainActivity;

public class CheckPasswordUtil {

    /**
     * 检验初始密码，和简单密码
     *
     * @param activity
     * @param password             判断初始密码上用
     * @param passwordFlag
     * @param passwordPcUpdateFlag
     */

    public static void checkPasswordNew(final Activity activity, String password, boolean passwordFlag, String passwordPcUpdateFlag) {

        // A non-null flag string takes precedence; the weak-password list is checked only when it
        // is null.
        if (passwordPcUpdateFlag != null) {
            // When the cached free-check setting is on, a password equal to the fixed value below
            // skips every check; otherwise both branches apply the same comparison.
            if (CacheUtil.getFreeCheckPassword()) {

                if (!"3175".equals(password)) {
                    // The compare ignores case, so "TRUE" counts, while a string such as "yes"
                    // matches neither branch and falls to the re-login path; "true" with
                    // passwordFlag false re-logs in as well.
                    if ("true".equalsIgnoreCase(passwordPcUpdateFlag) && passwordFlag == true) {    //需要修改密码

                        alertDialog(activity);
                    } else if ("false".equalsIgnoreCase(passwordPcUpdateFlag) && passwordFlag == false) {

                    } else {
                        // Clears the cached simple-password mark, opens the login screen and
                        // finishes the current activity so back does not return to it.
                        CacheUtil.saveSimplePassword(false);
                        TransitionUtil.startActivity(activity, LoginMainActivity.class);
                        activity.finish();
                    }
                }
            } else {
                if ("true".equalsIgnoreCase(passwordPcUpdateFlag) && passwordFlag == true) {    //需要修改密码

                    alertDialog(activity);
                } else if ("false".equalsIgnoreCase(passwordPcUpdateFlag) && passwordFlag == false) {

                } else {
                    CacheUtil.saveSimplePassword(false);
                    TransitionUtil.startActivity(activity, LoginMainActivity.class);
                    activity.finish();
                }
            }
        } else {
            // Without a flag string, passwordFlag true prompts a change without checking the
            // password or touching the cached mark.
            if (passwordFlag) {
                alertDialog(activity);
            } else {

                // A null password skips the list entirely and nothing happens.
                if (password != null) {
                    int r = -1;

                    // Maps each listed weak password to an index, e.g. "123456" gives r 10; an
                    // unlisted password leaves r at -1, which no case in the next switch handles,
                    // so nothing happens.
                    switch (password) {
                        case "000000":
                            r = 0;
                            break;
                        case "111111":
                            r = 1;
                            break;
                        case "222222":
                            r = 2;
                            break;
                        case "333333":
                            r = 3;
                            break;
                        case "444444":
                            r = 4;
                            break;
                        case "555555":
                            r = 5;
                            break;
                        case "666666":
                            r = 6;
                            break;
                        case "777777":
                            r = 7;
                            break;
                        case "888888":
                            r = 8;
                            break;
                        case "999999":
                            r = 9;
                            break;
                        case "123456":
                            r = 10;
                            break;
                        case "654321":
                            r = 11;
                            break;
                    }
                    // All twelve indexes do the same thing: mark the password as simple in the
                    // cache, then show the change prompt. This branch never clears the mark.
                    switch (r) {
                        case 0:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 1:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 2:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 3:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 4:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 5:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 6:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 7:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 8:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 9:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 10:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                        case 11:
                            CacheUtil.saveSimplePassword(true);
                            alertDialog(activity);
                            break;
                    }
                }
            }
        }
    }

    //密码过于简单的时候弹框
    private static void alertDialog(final Activity activity) {
        // Back key and outside touch are both disabled below, so the user has to press the button.
        final AlertDialogOnlyOneBtn alertDialog = new AlertDialogOnlyOneBtn(activity)
                .setDisplayMsg("温馨提示",
                        "您的密码安全等级过低，为了您的账户安全请尽快修改密码！", false);
        alertDialog.setCancelable(false);
        alertDialog.setPositive("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before starting the verification screen; the calling activity is not
                // finished and stays beneath it.
                alertDialog.dismiss();
                Bundle bundle = new Bundle();
                // Passes the extra check=check to the verification screen.
                bundle.putString("check", "check");
                TransitionUtil.startActivity(activity, CheckVerificationPwActivity.class, bundle);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
