package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.JournalismListAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.NursingInfoListRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 护理资讯列表（点击进入资讯详情）
 */
public class JournalismListActivity extends BaseActivity {

    private String GET_JOURNALISM_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/nursingInfo/v2.6.1.1/list";
    private JournalismListAdapter adapter;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_journalism_list);
        setTitle("护理资讯");
        adapter = new JournalismListAdapter(this, null);
        ((ListView) findViewById(R.id.lv_journalism)).setAdapter(adapter);
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageSize", "50");
        HttpUtil.sendGetRequest(this, GET_JOURNALISM_LIST, params, true, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    adapter.setData(result.toArray(NursingInfoListRespDTO.class));
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(HttpException e, String errMsg) {
                showToast(errMsg);
            }
        });
    }
}
