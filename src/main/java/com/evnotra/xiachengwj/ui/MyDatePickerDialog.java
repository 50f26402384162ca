/*
 * Seeds the picker from the text already in the box, so reopening it starts at the last choice.
 * The single sdf both parses that text and formats the pick, so the two stay in the same form.
 */
package com.evnotra.xiachengwj.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期选择：把选中的日期（yyyy-MM-dd）写入给定的文本框；生日、参加工作时间选中后即保存到个人信息
 */
public class MyDatePickerDialog {

    /**
     * DATE only fills the text box; DATA_BIRTHDAY saves as birthday and DATA_HOSPITAL as
     * firstWorkDay, and both cap the picker at the current moment.
     */
    public enum TYPE { DATE, DATA_BIRTHDAY, DATA_HOSPITAL }

    private String UPDATE_ACCOUNT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/account/update/external";
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private Activity activity;

    public MyDatePickerDialog(Activity activity) {
        this.activity = activity;
    }

    public DatePickerDialog dateTimePicKDialog(final TextView textView, final TYPE type) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(textView.getText().toString()));
        } catch (ParseException e) {
            // 文本不是日期时从今天开始
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar's, so month passes through
                // unchanged; the time of day left over from now is dropped by the date-only
                // format.
                picked.set(year, month, day);
                String date = sdf.format(picked.getTime());
                textView.setText(date);
                if (type != TYPE.DATE) {
                    // The text box already shows the new date before this request goes out, and it
                    // keeps that date whether the save succeeds or fails.
                    save(type == TYPE.DATA_BIRTHDAY ? "birthday" : "firstWorkDay", date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (type != TYPE.DATE) {
            // Profile dates cannot be later than the current moment; plain DATE pickers have no
            // limit.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        dialog.show();
        return dialog;
    }

    private void save(String field, String date) {
        Map<String, String> params = new HashMap<>();
        params.put("webAccountId", CommonCacheUtil.getUserId());
        params.put(field, date);
        HttpUtil.sendPostRequest(activity, UPDATE_ACCOUNT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                // Either way the server's or the HTTP layer's message is toasted, with no other
                // change to the screen.
                Toast.makeText(activity, result.getErrMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(HttpException e, String errMsg) {
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
