/*
 * Shows the course list pushed to one discharged patient and lets staff undo the discharge.
 * setUpUI reads the patient id and name from the intent, sets the title bar and confirmation
 * dialog, then loads the list through getData. getData fetches the records, sortData groups them
 * by their time string, and a new adapter is set on the list view. The activity listens on
 * LocalBroadcastManager for a reload action from the moment it is created until onDestroy, and
 * each message runs getData again. A successful undo broadcasts three reload actions and then
 * closes the screen.
 */
package com.evnotra.xiachengwj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.translucent.TranslucentLeaveHsptTimeActivity;
import com.evnotra.xiachengwj.adapter.NursePushClassDetailAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.NursePushClassDetailVO;
import com.google.common.collect.ArrayListMultimap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

@ActionLog(currentId = "1040301")
public class AlreadyOutPatientActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gets a new adapter on every successful load; the old one is simply replaced.
     */
    private ReboundListView listView;
    private NursePushClassDetailAdapter adapter;
    private PopupWindow searchCoursePopup;
    /**
     * Falls back to 0 when the intent has no "patientInhospitalId" extra, and that 0 is still sent
     * to the server as the id.
     */
    private long patientInhospitalId;
    private String patientName;
    private String bedName;
    private View view;
    private String GET_NURSE_PUSH_CLASS_LIST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class/detail";
    private String GET_NURSE_PUSH_CLASS_LIST_136 = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class/detail_136";
    private String REIN_PATIENT_HOSPITAL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/reInhospital";
    /**
     * Picks which title-bar setup setUpUI builds: "OUT" gives the undo-discharge flow, and any
     * other value gives the discharge flow.
     */
    private String from = "OUT";
    private AlertDialog cancelConfirmDialog;
    /**
     * Created with the activity so that the same instance is registered in setUpUI and
     * unregistered in onDestroy.
     */
    private ReloadOutPatientClasses reloadOutPatientClasses = new ReloadOutPatientClasses();
    private LocalBroadcastManager manager;

    @Override
    public void setUpUI(Bundle bundle) {
        view = getLayoutInflater().inflate(R.layout.activity_patient_already_out, null);
        setContentView(view);
        //----------------------广播相关-------------------------
        manager = LocalBroadcastManager.getInstance(this);
        // Registration has to happen before any other screen sends "RELOAD_OUT_PATIENT_CLASSES".
        // It is paired with the unregister call in onDestroy, so the receiver never outlives this
        // activity.
        manager.registerReceiver(reloadOutPatientClasses, new IntentFilter("RELOAD_OUT_PATIENT_CLASSES"));
        //-------------------------------------------------------

        patientInhospitalId = getIntent().getLongExtra("patientInhospitalId", 0);
        LogUtils.e(patientInhospitalId + "");
        patientName = getIntent().getStringExtra("patientName");
        LogUtils.e(patientName);

        //判断是否已出院
        if ("OUT".equals(from)) {
            //病人已出院
            setTitle("已出院 - " + patientName);
            setRightText("撤销出院");
            // This listener reads cancelConfirmDialog only when tapped. The dialog is assigned a
            // few lines below, which is early enough because no tap can arrive while setUpUI is
            // still running.
            setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击 撤销出院
                    cancelConfirmDialog.show();
                }
            });
            cancelConfirmDialog = new AlertDialog(this).setDisplayMsg("请确认", "确认要对 " + patientName +
                    " 撤销出院吗？", false);
            cancelConfirmDialog.setNegative("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelConfirmDialog.dismiss();
                }
            });
            cancelConfirmDialog.setPositive("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The server finds the stay to re-admit using only patientInhospitalId, sent
                    // as its decimal string.
                    Map<String, String> param = new HashMap<>();
                    param.put("patientInhospitalId", patientInhospitalId + "");
                    HttpUtil.sendPostRequest(AlreadyOutPatientActivity.this,
                            REIN_PATIENT_HOSPITAL, param, false, new HttpStringCallback<String>() {
                                @Override
                                public void onFailed(HttpException e, String s) {
                                    showToast(s);
                                    cancelConfirmDialog.dismiss();
                                }

                                @Override
                                public void onSucceed(BaseResult baseResult) {
                                    // isSuccess separates a business failure from a transport
                                    // failure. Transport failures go to onFailed, and both paths
                                    // dismiss the dialog and show the message.
                                    if (baseResult.isSuccess()) {

                                        // Each of the three actions is sent as its own broadcast,
                                        // so a receiver registered for any one of them is told to
                                        // refresh. The dialog is dismissed and the activity
                                        // finished only after all three are sent.
                                        Intent reloadWeekIntent = new Intent();
                                        reloadWeekIntent.setAction("OUT_PATIENT_RELOAD_WEEK");
                                        manager.sendBroadcast(reloadWeekIntent);
                                        Intent reloadMonthIntent = new Intent();
                                        reloadMonthIntent.setAction("OUT_PATIENT_RELOAD_MONTH");
                                        manager.sendBroadcast(reloadMonthIntent);
                                        Intent reloadAllIntent = new Intent();
                                        reloadAllIntent.setAction("OUT_PATIENT_RELOAD_ALL");
                                        manager.sendBroadcast(reloadAllIntent);

                                        cancelConfirmDialog.dismiss();
                                        finish();
                                    } else {
                                        cancelConfirmDialog.dismiss();
                                        showToast(baseResult.getErrMsg());
                                    }
                                }
                            });
                }
            });
        } else {
            //病人未出院
            setTitle(patientName);
            setRightText("出院");
            // Opens the leave-time picker and nothing more. This activity handles no result or
            // broadcast from it.
            setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击出院，选择出院日期和时间
                    TransitionUtil.startActivity(AlreadyOutPatientActivity.this, TranslucentLeaveHsptTimeActivity.class);
                }
            });
        }
        listView = (ReboundListView) findViewById(R.id.list_view);
        // getData needs listView already found, because its success callback sets the adapter on
        // it.
        getData();
        initSearchPopup();
        AnnotationScanner.inject(this);
    }

    /**
     * 初始化筛选弹窗
     */
    private void initSearchPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_search_course, null);

        EditText searchEdit = (EditText) popupView.findViewById(R.id.search_edit);
        // The listener returns true, consuming the key, only for a search or unspecified action
        // that comes with a non-null KeyEvent. A soft keyboard action that arrives with a null
        // event is passed on unhandled, and the keyboard stays up.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDone = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (event != null) {
                        BaseUtil.hideSoftInput(AlreadyOutPatientActivity.this, v);
                        isDone = true;
                    }
                }
                return isDone;
            }
        });

        popupView.findViewById(R.id.cancel_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCoursePopup.dismiss();
            }
        });

        // The popup covers the whole window. Because it is focusable, the EditText inside can take
        // input.
        searchCoursePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchCoursePopup.setFocusable(true);
        searchCoursePopup.setOutsideTouchable(true);
        // A background drawable, even a transparent one, lets PopupWindow dismiss on outside
        // touches and on the back key on older Android versions.
        searchCoursePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        searchCoursePopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
    }

    /**
     * 获取数据
     */
    private void getData() {
        showLoading2("正在获取课程信息");
        Map<String, String> param = new HashMap<>();
        // "inOrOut" is always sent as "0" here, together with the stay id.
        param.put("inOrOut", "0");
        param.put("patientInhospitalId", patientInhospitalId + "");

        Log.e("=====", patientInhospitalId + "");
        showLoading2("");
        // This call uses the _136 endpoint. GET_NURSE_PUSH_CLASS_LIST is not used anywhere in this
        // class.
        HttpUtil.sendGetRequest(this, GET_NURSE_PUSH_CLASS_LIST_136, param, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                dismissProgressDialog();
                showToast(s);
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                LogUtils.e(baseResult);
                dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    // Records are regrouped before the adapter sees them, so the adapter gets them
                    // in display order and already carries the date-header flags.
                    List<NursePushClassDetailVO> nursePushClassDetailVOs = baseResult.toArray(NursePushClassDetailVO.class);
                    nursePushClassDetailVOs = sortData(nursePushClassDetailVOs);

                    adapter = new NursePushClassDetailAdapter(AlreadyOutPatientActivity.this,
                            nursePushClassDetailVOs, String.valueOf(patientInhospitalId), patientName);
                    listView.setAdapter(adapter);
                } else {
                    showToast(baseResult.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * 列表数据的展示，以日期的形式
     *
     * @param nursePushClassDetailVOs
     */
    private List<NursePushClassDetailVO> sortData(List<NursePushClassDetailVO> nursePushClassDetailVOs) {
        // When BaseUtil.isEmpty reports the list as empty, it is returned unchanged and no item
        // gets a date flag.
        if (!BaseUtil.isEmpty(nursePushClassDetailVOs)) {
            List<NursePushClassDetailVO> tempVOs = new ArrayList<>();
            // ArrayListMultimap keeps each key's values in arrival order, so records that share a
            // time string stay in their server order.
            ArrayListMultimap<String, NursePushClassDetailVO> multimap
                    = ArrayListMultimap.create();
            for (NursePushClassDetailVO detailVO : nursePushClassDetailVOs) {
                multimap.put(detailVO.getTimeStr(), detailVO);
            }
            //retrieve keySet a set view of the keys contained in this multimap, with one element for each key.
            Set<String> keySet = multimap.keySet();
            //sorted order
            SortedMap<String, String> sortedMap = new TreeMap<String, String>().descendingMap();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                sortedMap.put(key, key);
            }
            //descendingOrder by key
            Set<String> sortedKeySet = sortedMap.keySet();
            Iterator<String> iterator1 = sortedKeySet.iterator();
            while (iterator1.hasNext()) {
                String key = iterator1.next();
                // Example: input records A(x), B(y), C(x) give groups y:[B] and x:[A, C], so the
                // result is B, A, C with showDate set on B and A. setShowDate changes the records
                // themselves, so the objects passed in are marked too.
                List<NursePushClassDetailVO> classDetailVOs = multimap.get(key);
                classDetailVOs.get(0).setShowDate(true);
                tempVOs.addAll(classDetailVOs);
            }
            return tempVOs;
        }
        return nursePushClassDetailVOs;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and stops reload broadcasts from reaching a destroyed
        // activity.
        manager.unregisterReceiver(reloadOutPatientClasses);
    }

    private class ReloadOutPatientClasses extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the whole list whatever the intent holds. Each reload shows the loading
            // dialog and builds a new adapter.
            getData();
        }
    }
}
