/*
 * Lists past-year exam papers and routes taps according to purchase state. Bought papers, and
 * papers whose unlock value is not 0, open DoExaminationActivity with the paper id and exam type
 * 1. An unbought paper with unlock 0 shows a lock, and tapping it opens AlertDialog3 with its
 * points price. Confirming posts a purchase request; on success setBuyExamFlag marks the paper
 * bought and refreshes the list, so the row is rebound through the bought branch.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.exam.DoExaminationActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.ui.view.AlertDialog3;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.vo.AppExperiencePaperRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历年试卷
 */
public class YearsExamPapersAdapter extends BaseAdapter {

	private BaseActivity activity;
	/**
	 * addData appends to this list, so it must be non-null and modifiable.
	 */
	private List<AppExperiencePaperRespDTO> list;

	public YearsExamPapersAdapter(BaseActivity activity, List<AppExperiencePaperRespDTO> list) {
		super();
		this.activity = activity;
		this.list = list;
	}

	/**
	 * 追加数据
	 * 
	 * @param extras
	 */
	public void addData(List<AppExperiencePaperRespDTO> extras) {
		// An empty page leaves the list untouched. No refresh happens here, so the caller must
		// call notifyDataSetChanged.
		if (!BaseUtil.isEmpty(extras)) {
			list.addAll(extras);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final AppExperiencePaperRespDTO vo = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.years_exam_papers_item, null);
			holder.ivLock = (ImageView) convertView.findViewById(R.id.iv_lock);
			holder.tvExamName = (TextView) convertView.findViewById(R.id.tv_exam_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvExamName.setText(vo.getName());
		//判断当前试卷是否已购买
		if(vo.isBuy()){
			// Each branch sets both the lock visibility and a new listener, because a recycled row
			// may still carry the other state.
			holder.ivLock.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putLong("paperId", vo.getId());
					b.putInt("examType", 1);// 从历年试卷过来 1
					TransitionUtil.startActivity(activity,DoExaminationActivity.class,b);
				}
			});
		}
		else if(vo.getUnlock() == 0){
			holder.ivLock.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//提示当前的试卷需要积分购买
					final AlertDialog3 buyDialog = new AlertDialog3(activity, vo.getIntegralPrice());
					buyDialog.setNegative("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							buyDialog.dismiss();
						}
					});
					buyDialog.setPositive("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							buyDialog.dismiss();
							// The dialog closes before the request is sent. The id goes as a
							// string to match the string comparison in setBuyExamFlag.
							buyPaper(String.valueOf(vo.getId()));
						}
					});
					buyDialog.show();
				}
			});
		}else {
			holder.ivLock.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putLong("paperId", vo.getId());
					b.putInt("examType", 1);// 从历年试卷过来 1
					TransitionUtil.startActivity(activity,DoExaminationActivity.class,b);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivLock;
		TextView tvExamName;
	}
	
	/**
	 * 购买试卷
	 * @param paperId
	 */
	private void buyPaper(final String paperId){
		// The account and hospital ids come from the cached login state; buyType "1" marks a
		// past-year paper purchase.
		Map<String, String> params = new HashMap<>();
		params.put("accountId", CommonCacheUtil.getUserId());
		params.put("paperId", paperId);
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("buyType", "1"); // 1 年份试卷

		HttpUtil.sendPostRequest(activity, ConstantUrls.BUY_EXAM_PAPERS, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed( HttpException error, String msg )
            {
                // On failure only a message is shown; the entry stays unbought, so the row stays
                // locked.
                activity.showToast( msg );
            }

            @Override
			public void onSucceed(BaseResult br) {
				// On a failed business result the server's error message is shown and the list is
				// unchanged.
				if (br.isSuccess()) {
					setBuyExamFlag(paperId);
				} else {
					activity.showToast(br.getErrMsg());
				}
			}
		});
	}
	
	/**
	 * 更改试卷的购买状态
	 */
	private void setBuyExamFlag(String paperId){
		for(AppExperiencePaperRespDTO vo:list){
			// Ids are compared in string form, for example id 42 matches "42".
			if(String.valueOf(vo.getId()).equals(paperId)){
				vo.setBuy(true);
			}
		}
		// Rebinding after the flag change hides the lock and attaches the open-exam listener.
		notifyDataSetChanged();
	}
}
