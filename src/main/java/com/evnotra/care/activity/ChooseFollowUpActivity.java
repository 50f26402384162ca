/*
 * Lets the user choose disease follow-up rules for their department and hospital, then returns the
 * choices to the caller as JSON. setUpUI first loads the caller's earlier choices from the intent
 * into the adapter's static checkedVo list. It then fetches the rule list, groups it by department
 * and shows it, copying each earlier isCheck flag onto the fetched rule with the same ruleId. On
 * finish, whatever ChooseFollowUpAdapter.checkedVo holds is sent back under "checkedVoJsonStr"
 * with RESULT_OK, and the static list is emptied.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.care.R;
import com.evnotra.care.adapter.ChooseFollowUpAdapter;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccount;
import com.evnotra.nurse.vo.WebAccountVO;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseFollowUpActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;

    private ReboundListView mListView;
    private TextView tvSureChooseFollowup;

    /**
     * Holds the fetched rules. It is replaced by the response and then reordered in place by
     * sortDataByDepart before the adapter is built on it.
     */
    private ArrayList<DiseaseRuleVO> data = new ArrayList<>();
    /**
     * The rules the caller had already chosen, parsed from the "datelist" extra. It is used only
     * to restore isCheck flags on the fetched rules.
     */
    private ArrayList<DiseaseRuleVO> lastList = new ArrayList<>();
    private String lastListStr;
    private ChooseFollowUpAdapter adapter;
    private WebAccount webAccount;


    private static final String URL = StaticHolder.getSupport().getNurseCareRequestPrefix()
            + "/followup/getRuleAndDiseases";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_choose_follow_up, null);
        setContentView(rootView);
        setTitle("添加疾病随访");
        findViews();
        // getData must run first because the network callback reads lastList to restore the
        // earlier flags.
        getData();
        getNetWorkData();
    }

    private void findViews() {
        mListView = (ReboundListView) findViewById(R.id.lv_choose_followup);
        tvSureChooseFollowup = (TextView) findViewById(R.id.tv_sure_choose_followup);
        tvSureChooseFollowup.setOnClickListener(this);
    }


    private void getData() {
        // The caller must pass the earlier choices as a JSON array string under "datelist". If the
        // intent has no extras, getExtras() returns null and this line throws.
        lastListStr = (String) getIntent().getExtras().getSerializable("datelist");
        LogUtils.e(lastListStr.toString());
        lastList = (ArrayList<DiseaseRuleVO>) JSON.parseArray(lastListStr, DiseaseRuleVO.class);
        // checkedVo is static and outlives any one screen. It is cleared before being seeded, so
        // it starts out holding exactly the caller's earlier choices.
        ChooseFollowUpAdapter.checkedVo.clear();
        ChooseFollowUpAdapter.checkedVo.addAll(lastList);
    }

    private void getNetWorkData() {
        Map<String, String> params = new HashMap<>();
        WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
        Long deptId = webAccountVO.getDept().getId();
        LogUtils.e(String.valueOf(deptId));
        Long hsptId = webAccountVO.getHospital().getId();
        LogUtils.e(String.valueOf(hsptId));
        int level = webAccountVO.getLevel();
        LogUtils.e(String.valueOf(level));
        params.put("deptId", String.valueOf(deptId));
        params.put("hsptId", String.valueOf(hsptId));
        params.put("role", String.valueOf(level));

        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        showLoading2("");
        HttpUtil.sendGetRequest(this, URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                LogUtils.e("network error! " + msg);
                showToast(msg);



            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                LogUtils.e(result);//测试
                if (result.isSuccess()) {

                    data = result.toArray(DiseaseRuleVO.class);
                    // The list is grouped before the adapter is created, so the adapter sees the
                    // final order and the department-header flags.
                    sortDataByDepart();
                    adapter = new ChooseFollowUpAdapter(ChooseFollowUpActivity.this, data);
                    mListView.setAdapter(adapter);

                    LogUtils.e(data.size() + "");
                    // Nested match on ruleId. Each fetched rule whose ruleId equals that of an
                    // earlier choice takes that choice's isCheck value. Fetched rules with no
                    // match keep the value they arrived with.
                    for (DiseaseRuleVO v : lastList) {
                        for (DiseaseRuleVO v1 : data) {
                            if (v.getRuleId().equals(v1.getRuleId())) {
                                v1.isCheck = v.isCheck;
                            }
                        }
                    }
                } else {
                    LogUtils.e("success is false");
                    showToast(result.getErrMsg());
                }


            }
        });
    }

    /**
     * Reorders data so rules sharing a deptId sit next to each other, keeping their original order
     * inside each group. For example, depts A, B, A become A, A, B. ArrayListMultimap keeps keys
     * in a hash map, so the order of the groups is not guaranteed to follow first appearance.
     */
    private void sortDataByDepart() {
        Multimap<String, DiseaseRuleVO> map = ArrayListMultimap.create();
        for (DiseaseRuleVO diseaseRuleVO : data) {
            map.put(diseaseRuleVO.getDeptId(), diseaseRuleVO);
        }

        // Clearing is safe here because the multimap already holds its own references to every
        // rule.
        data.clear();

        Set<String> keys = map.keySet();
        for (String deptId :
                keys) {
            Collection<DiseaseRuleVO> deptList = map.get(deptId);
            // The copy holds the same objects, so this marks the real first rule of each
            // department group. The adapter can then show the department name once per group.
            new ArrayList<DiseaseRuleVO>(deptList).get(0).isShowDeptName = true;

            data.addAll(deptList);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure_choose_followup) {
            finish();
        }

    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // This serializes the shared static list, not the data list, so the result contains
        // exactly the entries that checkedVo holds at this moment.
        List<DiseaseRuleVO> checkedVo = ChooseFollowUpAdapter.checkedVo;
        String checkedVoJsonStr = JSON.toJSONString(checkedVo);
        LogUtils.e(checkedVoJsonStr);
        intent.putExtra("checkedVoJsonStr", checkedVoJsonStr);
        setResult(RESULT_OK, intent);
        // Cleared only after serializing, so the next time the screen opens it does not start with
        // stale choices.
        ChooseFollowUpAdapter.checkedVo.clear();
        super.finish();

    }
}
