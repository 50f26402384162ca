/*
 * Registers an in-hospital patient against a bed from a form with name, medical record number and
 * an optional set of diseases. On start it asks the server for the hospital's accuratePush flag;
 * only when it is 1 are up to nine common diseases loaded. Diseases come from common tags or from
 * a search screen. They are kept in selectList, while each commonList item carries a select flag
 * that sets the tag's colour and click action; updateFbl redraws both tag rows from these lists.
 * Submitting posts the form: error code "101" opens a dialog that can resend with coercionAdd set,
 * and success opens the QR code screen.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.adapter.CoursePushForDiseaseAdapter;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.CoursePushForDiseaseVO;
import com.evnotra.interact.vo.care.DiseaseForSearchVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.android.flexbox.FlexboxLayout;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 添加患者
 */
public class AddPatientActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Endpoint URLs are built once per instance from the shared support prefixes; the hospital
	 * flag URL gets the hospital id appended as a path segment at call time.
	 */
	private final String GET_HOSPITAL_IS_PUSH = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/hospital/infoById";
	private final String GET_COMMON_DISEASE = StaticHolder.getSupport().getDiseaseHost() + "/accurate-web/accurate/disease/read/app/list";
	private final String POST_ADD_PATIENT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/inhospital/addPatient/byNurse";
	private final String GET_PUSH_PLAN = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/accurate/push/course/plan/list";
	private View rootView;
	private EditText edtName;
	private EditText edtInId;
	private LinearLayout llAddDisease;
	private LinearLayout llSetDisease;
	private FlexboxLayout fblSelect;
	private FlexboxLayout fblCommon;
	private ListView lvPatientPushPlan;
	private RelativeLayout rlSubmit;
	private TextView tvSeePlan;
	private CoursePushForDiseaseAdapter coursePushForDiseaseAdapter;

	/**
	 * Diseases chosen for the patient, in the order added; checkSelectDisease keeps their ids
	 * unique, and diseaseIdsToStr joins them for every request.
	 */
	private List<DiseaseForSearchVO> selectList = new ArrayList<>();
	/**
	 * Hot diseases from the server; an item's select flag should match whether its id is in
	 * selectList, because the tag built from it is coloured and wired by that flag.
	 */
	private List<DiseaseForSearchVO> commonList = new ArrayList<>();
	/**
	 * Replaced by a fresh list from the server on each plan request.
	 */
	private List<CoursePushForDiseaseVO> pushList = new ArrayList<>();

	private long bedId;
	private boolean isPush;
	/**
	 * Sent as the coercionAdd form field; false until the user confirms the duplicate dialog, then
	 * true for every later submit from this screen.
	 */
	private boolean coercionAdd = false;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_add_patient2, null);
		setContentView(rootView);
		setTitle("添加患者");
		// Defaults to 0 when the caller passed no bed id, and 0 is then sent to the server as is.
		bedId = getBundle().getLong("bedId", 0);
		initView();
		// Must run after initView, since its callback hides llSetDisease.
		getIsPush();
	}

	private void initView() {
		edtName = (EditText) findViewById(R.id.edt_name);
		edtInId = (EditText) findViewById(R.id.edt_in_id);
		llAddDisease = (LinearLayout) findViewById(R.id.ll_add_disease);
		llAddDisease.setOnClickListener(AddPatientActivity.this);
		llSetDisease = (LinearLayout) findViewById(R.id.ll_set_disease);
		fblSelect = (FlexboxLayout) findViewById(R.id.fbl_select);
		fblCommon = (FlexboxLayout) findViewById(R.id.fbl_common);

		rlSubmit = (RelativeLayout) findViewById(R.id.rl_submit);
		rlSubmit.setOnClickListener(AddPatientActivity.this);

		lvPatientPushPlan = (ListView) findViewById(R.id.lv_patient_push_plan);
		lvPatientPushPlan.setVisibility(View.GONE);
		tvSeePlan = (TextView) findViewById(R.id.tv_see_plan);
		tvSeePlan.setOnClickListener(AddPatientActivity.this);
	}

	/**
	 * Reads accuratePush from the hospital record: 1 sets isPush and loads the common diseases,
	 * any other value hides the disease-setting block. A failed or unsuccessful call only shows a
	 * toast and leaves the block visible but without common tags.
	 */
	private void getIsPush() {
		showLoading2("");
		HttpUtil.sendGetRequest(this, GET_HOSPITAL_IS_PUSH + "/" + CommonCacheUtil.getHospitalId(), null, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					int flag = result.getAsJsonObject().getIntValue("accuratePush");
					if (flag == 1) {
						isPush = true;
						getData();
					} else {
						isPush = false;
						llSetDisease.setVisibility(View.GONE);
					}
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}

	/**
	 * Clears commonList before the request so a repeated call does not duplicate tags, then asks
	 * for page 1 of 9 hot diseases with an empty search text; results are read from the "result"
	 * array and the rows are redrawn.
	 */
	private void getData() {
		showLoading2("");
		commonList.clear();
		Map<String, String> params = new HashMap<>();
		params.put("hotDiseaseFlag", "1");
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("searchContent", "");
		params.put("pageSize", "9");
		params.put("pageNum", "1");
		HttpUtil.sendGetRequest(this, GET_COMMON_DISEASE, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToastLong(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					List<DiseaseForSearchVO> data = result.toArray(DiseaseForSearchVO.class, "result");
					commonList.addAll(data);
					updateFbl();
				} else {
					showToastLong(result.getErrMsg());
				}
			}
		});
	}

	/**
	 * Rebuilds both tag rows from scratch, so it is the way to make the screen reflect any change
	 * to selectList or to a select flag.
	 */
	private void updateFbl() {
		fblSelect.removeAllViews();
		for (DiseaseForSearchVO vo : selectList) {
			fblSelect.addView(generateTextViewForSelect(vo));
		}
		fblCommon.removeAllViews();
		for (final DiseaseForSearchVO vo : commonList) {
			fblCommon.addView(generateTextViewForCommon(vo));
		}
	}

	/**
	 * Builds a grey tag for a common disease. If 15dp converts to 45px, the tag gets 45px side
	 * padding, 15px top and bottom padding, 5dp side margins and a 30px bottom margin.
	 */
	private LinearLayout generateTextViewForCommon(final DiseaseForSearchVO vo) {
		LinearLayout linearLayout = new LinearLayout(this);
		FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(lp);

		int paddingRight = CommonUtil.dip2px(this, 15);
		int marginLeft = CommonUtil.dip2px(this, 5);

		TextView tv = new TextView(AddPatientActivity.this);

		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvLp.leftMargin = marginLeft;
		tvLp.rightMargin = marginLeft;
		tvLp.bottomMargin = paddingRight * 2 / 3;
		tv.setLayoutParams(tvLp);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(paddingRight, paddingRight / 3, paddingRight, paddingRight / 3);
		tv.setText(vo.getDiseaseName());
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setBackground(getResources().getDrawable(R.drawable.bg_gray_follow));

		// The listener is fixed when the tag is built, so after a flag changes the tag must be
		// rebuilt through updateFbl to switch between the toast and checkSelectDisease.
		if (vo.isSelect()) {
			tv.setTextColor(ActivityCompat.getColor(AddPatientActivity.this, R.color.c4_color));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showToast("该疾病已被选择");
				}
			});
		} else {
			tv.setTextColor(ActivityCompat.getColor(AddPatientActivity.this, R.color.c2_color));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkSelectDisease(vo);
				}
			});
		}

		linearLayout.addView(tv);
		return linearLayout;
	}

	/**
	 * Builds a removable chip for a selected disease: the name takes the free width and is cut
	 * with an ellipsis, followed by a delete icon. The right margin is half the 5dp left margin
	 * and the bottom margin is double it.
	 */
	private LinearLayout generateTextViewForSelect(final DiseaseForSearchVO vo) {

		int paddingRight = CommonUtil.dip2px(this, 15);
		int marginLeft = CommonUtil.dip2px(this, 5);

		LinearLayout linearLayout = new LinearLayout(this);
		FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(marginLeft, 0, marginLeft / 2, marginLeft * 2);
		linearLayout.setLayoutParams(lp);
		linearLayout.setPadding(paddingRight / 2, paddingRight / 3, 0, paddingRight / 3);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setBackgroundResource(R.drawable.bg_blue_btn);

		TextView tv = new TextView(this);
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvLp.weight = 1;
		tv.setLayoutParams(tvLp);
		tv.setText(vo.getDiseaseName());
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextColor(ActivityCompat.getColor(AddPatientActivity.this, R.color.c1_color));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		linearLayout.addView(tv);

		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ivLp.gravity = Gravity.CENTER_VERTICAL;
		iv.setLayoutParams(ivLp);
		iv.setPadding(paddingRight / 2, 0, paddingRight / 2, 0);
		iv.setImageResource(R.drawable.icon_del_2x);

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removes the first entry with the same id, then clears the matching common tag's
				// flag; break stops iteration right after the removal.
				for (Iterator<DiseaseForSearchVO> iter = selectList.iterator(); iter.hasNext(); ) {
					DiseaseForSearchVO b = iter.next();
					if (b.getId() == vo.getId()) {
						iter.remove();
						updateStateForCommon(vo);
						// diseases not in the common list are not redrawn by updateStateForCommon
						updateFbl();
						break;
					}
				}
			}
		});
		linearLayout.addView(iv);
		return linearLayout;
	}

	/**
	 * Toggles rather than sets the flag, so it relies on being called exactly once when a disease
	 * is added and once when it is removed. It redraws only when the id is found in commonList.
	 */
	private void updateStateForCommon(DiseaseForSearchVO vo) {
		for (Iterator<DiseaseForSearchVO> iter = commonList.iterator(); iter.hasNext(); ) {
			DiseaseForSearchVO b = iter.next();
			if (b.getId() == vo.getId()) {
				boolean isSel = b.isSelect();
				b.setSelect(!isSel);
				updateFbl();
				break;
			}
		}
	}

	/**
	 * A disease already selected by id is ignored. Otherwise the chip is appended directly. The
	 * common entry is matched by id because a disease returned from the search screen is a
	 * different object from the one in commonList.
	 */
	private void checkSelectDisease(DiseaseForSearchVO vo) {
		for (DiseaseForSearchVO item : selectList) {
			if (item.getId() == vo.getId()) return;
		}
		selectList.add(vo);
		fblSelect.addView(generateTextViewForSelect(vo));
		updateStateForCommon(vo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The search screen must answer with result code 101 and a "selectDisease" extra; any
		// other result is ignored.
		if (requestCode == 101 && resultCode == 101) {
			DiseaseForSearchVO vo = (DiseaseForSearchVO) data.getSerializableExtra("selectDisease");
			if (vo != null) {
				checkSelectDisease(vo);
			}
		}
	}

	/**
	 * Sizes the list to show every row at once: each row is measured with no constraint, the
	 * heights are summed, and one divider is added per gap. For example, 3 rows of 120px with a
	 * 2px divider give 360 + 2 × 2 = 364px.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter listAdapter) {
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Name and record number are sent exactly as typed, and diseaseIds is an empty string when no
	 * disease is chosen.
	 */
	private void sendData() {
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("bedId", String.valueOf(bedId));
		params.put("diseaseIds", diseaseIdsToStr());
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("medicalRecordNumber", edtInId.getText().toString());
		params.put("patientName", edtName.getText().toString());
		params.put("nurseId", CommonCacheUtil.getUserId());
		params.put("coercionAdd", String.valueOf(coercionAdd));
		HttpUtil.sendPostRequest(this, POST_ADD_PATIENT, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					long id = result.getAsJsonObject().getLongValue("patientInhospitalInfoId");
					Bundle b = new Bundle();
					b.putLong("inHsptInfoId", id);
					// Passes the new in-hospital record id to the QR code screen, and finish
					// removes this form from the back stack.
					TransitionUtil.startActivity(AddPatientActivity.this, ShowQrCodeActivity.class, b);
					finish();
				} else if (result.getErrCode().equals("101")) {
					checkRepeat(result.getErrMsg());
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}

	/**
	 * Shows the server message with two choices: "重新填写" only closes the dialog so the form can be
	 * edited. "确认申请" sets coercionAdd and calls sendData again, which rereads the current field
	 * values.
	 */
	private void checkRepeat(String msg) {
		final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("", msg, false);
		alertDialog.getTvTitle().setTextColor(getResources().getColor(R.color.blue_text));
		alertDialog.setNegative("重新填写", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setPositive("确认申请", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				coercionAdd = true;
				sendData();
			}
		});
		alertDialog.show();
	}

	/**
	 * Joins ids with commas and drops the trailing comma: ids 12 and 7 give "12,7," and then
	 * "12,7"; an empty list gives "".
	 */
	public String diseaseIdsToStr() {
		String s = "";
		if (BaseUtil.isEmpty(selectList)) {
			return s;
		} else {
			for (DiseaseForSearchVO vo : selectList) {
				s += vo.getId() + ",";
			}
			s = s.substring(0, s.length() - 1);
			return s;
		}
	}

	/**
	 * Requests the push plan for the current disease ids. On success it shows the list, builds a
	 * new adapter over the new data, then fixes the list height so every row is laid out.
	 */
	private void getPushData() {
		pushList.clear();
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("diseaseIds", diseaseIdsToStr());
		params.put("nurseId", CommonCacheUtil.getUserId());
		HttpUtil.sendGetRequest(this, GET_PUSH_PLAN, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					lvPatientPushPlan.setVisibility(View.VISIBLE);
					pushList = result.toArray(CoursePushForDiseaseVO.class);
					coursePushForDiseaseAdapter = new CoursePushForDiseaseAdapter(AddPatientActivity.this, pushList);
					lvPatientPushPlan.setAdapter(coursePushForDiseaseAdapter);
					setListViewHeightBasedOnChildren(lvPatientPushPlan, coursePushForDiseaseAdapter);
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}

	/**
	 * Submit checks the name before the record number, so only the first missing field is
	 * reported. The disease picker is opened with request code 101. Showing the plan needs at
	 * least one disease, otherwise the plan list is hidden.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_submit) {
			String name = edtName.getText().toString();
			String inId = edtInId.getText().toString();
			if (BaseUtil.isEmpty(name)) {
				showToast("请输入患者姓名");
			} else if (BaseUtil.isEmpty(inId)) {
				showToast("请输入患者住院号");
			} else {
				sendData();
			}
		} else if (id == R.id.ll_add_disease) {
			TransitionUtil.startActivityForResult(AddPatientActivity.this, SearchDiseaseActivity.class, 101);
		} else if (id == R.id.tv_see_plan) {
			if (BaseUtil.isEmpty(selectList)) {
				showToast("请添加患者疾病");
				lvPatientPushPlan.setVisibility(View.GONE);
			} else {
				getPushData();
			}
		}
	}

}
