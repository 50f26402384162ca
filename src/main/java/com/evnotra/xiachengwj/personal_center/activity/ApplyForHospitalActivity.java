package com.evnotra.xiachengwj.personal_center.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.timewheel.Util;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.DataDictionary;
import com.evnotra.nurse.vo.Hospital;
import com.evnotra.nurse.vo.WebAccount;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.SwitchHsptUtil;
import com.evnotra.xiachengwj.vo.InviteDeptVO;
import com.evnotra.xiachengwj.vo.InviteWardVO;
import com.lidroid.xutils.exception.HttpException;
import com.lvfq.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请加入医院（applyType 1）或修改审核中的申请（applyType 2）：姓名、医院、科室、病区、职称、职务、层级和到院时间，
 * 即管理员在员工审核（StaffAuditDetailActivity）里看到的内容。科室病区树同邀请同事，职称职务层级同新增同事，都按所选医院取。
 */
public class ApplyForHospitalActivity extends BaseActivity implements View.OnClickListener {

	private String GET_DEPARTMENT_WARD_URL = Constants.USER_CENTER_HOST + "/userCentral-web/user/eduManagerRest/newGetuExtUpdTree";
	private String GET_HOSPITAL_DICTS_URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/data/dic/getHospitalDicts";

	private int applyType;
	private EditText etUserName;
	private TextView tvHospital, tvDept, tvWard, tvProfessionalTitle, tvPosition, tvLevel, tvJoinDate;
	private List<Hospital> hospitals = new ArrayList<>();
	private List<InviteDeptVO> depts = new ArrayList<>();
	private WebAccount dicts = new WebAccount();
	private Hospital selHospital;
	private InviteDeptVO selDept;
	private InviteWardVO selWard;
	private DataDictionary selTitle, selPosition, selLevel;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		setContentView(LayoutInflater.from(this).inflate(R.layout.activity_apply_for_hospital, null));
		applyType = getBundle().getInt("applyType", 1);//1:申请加入新医院， 2：修改申请信息
		setTitle(applyType == 2 ? "修改申请信息" : "申请加入医院");
		etUserName = (EditText) findViewById(R.id.et_user_name);
		etUserName.setText(CommonCacheUtil.getUserInfo().getName());
		tvHospital = (TextView) findViewById(R.id.tv_hospital);
		tvDept = (TextView) findViewById(R.id.tv_dept);
		tvWard = (TextView) findViewById(R.id.tv_ward);
		tvProfessionalTitle = (TextView) findViewById(R.id.tv_professional_title);
		tvPosition = (TextView) findViewById(R.id.tv_position);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvJoinDate = (TextView) findViewById(R.id.tv_join_date);
		for (int id : new int[]{R.id.ll_hospital, R.id.ll_dept, R.id.ll_ward, R.id.ll_professional_title,
				R.id.ll_position, R.id.ll_level, R.id.ll_join_date, R.id.btn_submit}) {
			findViewById(id).setOnClickListener(this);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospitalName", "");
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_HOSPITALS_LIST, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				hospitals = result.toArray(Hospital.class);
			}
		});
	}

	/** 所选医院的科室病区树和职称、职务、层级 */
	private void getHospitalData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginUserId", CommonCacheUtil.getUserId());
		params.put("hospitalId", String.valueOf(selHospital.getId()));
		HttpUtil.sendGetRequest(this, GET_DEPARTMENT_WARD_URL, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				depts = result.toArray(InviteDeptVO.class);
			}
		});
		HttpUtil.sendGetRequest(this, GET_HOSPITAL_DICTS_URL, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dicts = result.toObject(WebAccount.class);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_hospital:
			List<String> hospitalNames = new ArrayList<String>();
			for (Hospital h : hospitals) {
				hospitalNames.add(h.getName());
			}
			choose("医院", hospitalNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 换医院时清空按医院选的项
					selHospital = hospitals.get(which);
					selDept = null;
					selWard = null;
					selTitle = selPosition = selLevel = null;
					tvHospital.setText(selHospital.getName());
					for (TextView tv : new TextView[]{tvDept, tvWard, tvProfessionalTitle, tvPosition, tvLevel}) {
						tv.setText("");
					}
					getHospitalData();
				}
			});
			break;
		case R.id.ll_dept:
			List<String> deptNames = new ArrayList<String>();
			for (InviteDeptVO dept : depts) {
				deptNames.add(dept.getDeptName());
			}
			choose("科室", deptNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selDept = depts.get(which);
					selWard = null;
					tvDept.setText(selDept.getDeptName());
					tvWard.setText(BaseUtil.isEmpty(selDept.getChildren()) ? "无病区" : "");
				}
			});
			break;
		case R.id.ll_ward:
			if (selHospital != null && selDept == null) {
				showToast("请先选择科室");
				break;
			}
			final List<InviteWardVO> wards = selDept == null || selDept.getChildren() == null ? new ArrayList<InviteWardVO>() : selDept.getChildren();
			List<String> wardNames = new ArrayList<String>();
			for (InviteWardVO ward : wards) {
				wardNames.add(ward.getWardName());
			}
			choose("病区", wardNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selWard = wards.get(which);
					tvWard.setText(selWard.getWardName());
				}
			});
			break;
		case R.id.ll_professional_title:
			chooseDict("职称", dicts.getTitleDict(), tvProfessionalTitle);
			break;
		case R.id.ll_position:
			chooseDict("职务", dicts.getPositionDict(), tvPosition);
			break;
		case R.id.ll_level:
			chooseDict("层级", dicts.getTierDict(), tvLevel);
			break;
		case R.id.ll_join_date:
			Util.alertTimerPicker(this, "", "", TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
				@Override
				public void onTimeSelect(String date) {
					tvJoinDate.setText(date);
				}
			});
			break;
		case R.id.btn_submit:
			String missing = missing();
			if (missing != null) {
				showToast(missing);
			} else {
				postApply();
			}
			break;
		default:
			break;
		}
	}

	/** 列出可选项；医院未选、尚无数据时提示 */
	private void choose(String what, List<String> names, DialogInterface.OnClickListener listener) {
		if (names.isEmpty()) {
			showToast(selHospital == null && !"医院".equals(what) ? "请先选择医院" : "暂无" + what);
			return;
		}
		new android.app.AlertDialog.Builder(this).setTitle("选择" + what)
				.setItems(names.toArray(new String[0]), listener).show();
	}

	private void chooseDict(String what, final List<DataDictionary> dict, final TextView tv) {
		List<String> values = new ArrayList<String>();
		for (DataDictionary d : dict) {
			values.add(d.getValue());
		}
		choose(what, values, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (tv == tvProfessionalTitle) {
					selTitle = dict.get(which);
				} else if (tv == tvPosition) {
					selPosition = dict.get(which);
				} else {
					selLevel = dict.get(which);
				}
				tv.setText(dict.get(which).getValue());
			}
		});
	}

	/** 第一项未填的提示，都填了为null；科室没有病区时不要病区 */
	private String missing() {
		if (BaseUtil.isEmptyTrim(etUserName.getText().toString())) {
			return "请输入姓名";
		} else if (selHospital == null) {
			return "请选择医院";
		} else if (selDept == null) {
			return "请选择科室";
		} else if (selWard == null && !BaseUtil.isEmpty(selDept.getChildren())) {
			return "请选择病区";
		} else if (selTitle == null) {
			return "请选择职称";
		} else if (selPosition == null) {
			return "请选择职务";
		} else if (selLevel == null) {
			return "请选择层级";
		} else if (BaseUtil.isEmpty(tvJoinDate.getText().toString())) {
			return "请选择到院时间";
		}
		return null;
	}

	private void postApply() {
		showLoading2("正在提交申请");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", CommonCacheUtil.getUserId());
		params.put("applyType", String.valueOf(applyType));
		params.put("userName", etUserName.getText().toString().trim());
		params.put("hospitalId", String.valueOf(selHospital.getId()));
		params.put("deptId", selDept.getDeptId());
		params.put("wardId", selWard == null ? "" : selWard.getWardId());
		params.put("professionalTitleId", selTitle.getKey());
		params.put("positionId", selPosition.getKey());
		params.put("level", selLevel.getKey());
		params.put("joinDate", tvJoinDate.getText().toString());
		HttpUtil.sendPostRequest(this, ConstantUrls.REGISTRATION_REGISTER_UPDATEMESSAGE, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					// 审核中：未关联医院的提示页返回后显示审核中，MainActivity的轮询取审核结果
					SwitchHsptUtil.updateUserInfoForAuditing();
					showToast("申请已提交，请等待审核");
					finish();
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}
}
