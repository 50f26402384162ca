/*
 * Shows the user's professional licence list, lets it enter and leave an edit state, deletes
 * entries on the server, and hands the list back to the screen that opened it. The list arrives as
 * a Serializable intent extra and is bound to QualificationCertificateListAdapter. It stays the
 * same list object for the activity's life: onActivityResult clears and refills it rather than
 * replacing it. Both the title-bar back view and the hardware back key return it as JSON text
 * under the same "arrayLicenseList" key, with result code PROFESSIONAL.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.adapter.QualificationCertificateListAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ProfessionalLicenseVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualificationCertificateListActivity extends BaseActivity {
    private View rootView;
    private ListView lvQualification;
    private QualificationCertificateListAdapter adapter;
    public String complete;
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";
    private List<ProfessionalLicenseVO> arrayLicense = new ArrayList<ProfessionalLicenseVO>();

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate, null);
        }
        setContentView(rootView);
        // If the extra is missing, getSerializableExtra returns null and arrayLicense becomes
        // null, replacing the empty list from the field initializer; whatever object is here backs
        // the adapter built in initData.
        arrayLicense = (List<ProfessionalLicenseVO>) getIntent().getSerializableExtra("arrayLicenseList");
        complete = getBundle().getString("complete", "");
        setTitle("专业资格证");
        setRightText("编辑");
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself holds the mode. "编辑" means not editing, so a tap turns on
                // every item's check state and shows "取消"; any other label turns them all off and
                // restores "编辑".
                if (getRightText().equals("编辑")) {
                    setRightText("取消");
                    adapter.checkAllTrue();
                    adapter.notifyDataSetChanged();

                } else {
                    adapter.checkAllFalse();
                    adapter.notifyDataSetChanged();
                    setRightText("编辑");


                }
            }
        });

        // The title-bar back view is overridden so it sends the list back before finishing, just
        // as onKeyDown does for the back key.
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
                setResult(TrainCompletePersonalInfoActivity.Const.PROFESSIONAL, intent);
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        lvQualification = (ListView) findViewById(R.id.lv_qualification);
        initData();
    }

    // 初始化适配器的数据
    private void initData() {
        adapter = new QualificationCertificateListAdapter(this, arrayLicense);
        lvQualification.setAdapter(adapter);
    }

    /**
     * Removes the entry at position from the given list and clears each remaining entry's
     * long-click flag, all before the request, then posts the whole remaining list as the new
     * licence set. The removal is not undone if the request fails or the server reports an error;
     * the adapter is refreshed only on success.
     */
    public void UpdateUserCenterInfo(final List<ProfessionalLicenseVO> listLicense, int position) {
        listLicense.remove(position);
        for(int i=0;i<listLicense.size();i++)
        {
            listLicense.get(i).setOnLongClick(false);
        }
        String professionalLicense;
        // An empty list is sent as the text "0" instead of a JSON array. For example, deleting the
        // only licence posts professionalLicense="0", while deleting one of three posts the JSON
        // array of the two left.
        if (listLicense.size() == 0) {
            professionalLicense = "0";
        } else {
            professionalLicense = JSON.toJSON(listLicense).toString();
        }
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("professionalLicense", professionalLicense);
        HttpUtil.sendPostRequest(this, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String content) {
                dismissProgressDialog();
                showToast("获取失败");
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    adapter.notifyDataSetChanged();
                    showToast("删除成功");
                } else {
                    showToast(baseResult.getErrMsg());
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is taken; any other result leaves the list unchanged.
        if (resultCode == 100 && data.getExtras().get("arrayLicenseList").toString() != null) {
            BaseResult baseResult = new BaseResult();
            // clear and addAll keep the same list object the adapter was built with, so
            // notifyDataSetChanged shows the new entries.
            arrayLicense.clear();
            arrayLicense.addAll(baseResult.jsonToArray(data.getExtras().get("arrayLicenseList").toString(), ProfessionalLicenseVO.class));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is handled here instead of by the default behaviour so the result is set
        // before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("arrayLicenseList",JSON.toJSON(arrayLicense).toString());
            setResult(TrainCompletePersonalInfoActivity.Const.PROFESSIONAL, intent);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
