/*
 * Renders a ward's bed list as rows, one per PatientInhospitalInfoVO, showing either an empty bed
 * that leads to admitting a patient or an occupied bed with stay days, bind state, push and unread
 * counts and a progress ring. In normal mode a row's discharge button opens a single confirm bar,
 * tracked through each VO's showConfirmOut flag by setSingleOutConfirm. Confirming posts a
 * discharge, turns the row into an empty bed through updatePatient and may offer a follow-up
 * survey. Tapping an occupied row asks the server for its bind status and opens the detail, QR
 * code or docking QR screen. setEditMode switches rows to a selection mode whose picks
 * getSelectedPatients returns, and every state change mutates the VOs in place and then calls
 * notifyDataSetChanged.
 */
package com.evnotra.care.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.AddPatientActivity;
import com.evnotra.care.activity.FollowSurveyChooseActivity;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.care.activity.PatientInDetailActivity;
import com.evnotra.care.activity.ShowQrCodeActivity;
import com.evnotra.care.activity.ShowQrCodeDockingActivity;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.standard.UIWireFrameBtn;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.BedNumView2;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinePatientLineAdapter extends BaseAdapter {

	// 埋点日志参数
	private static final String currentId0 = "10102";
	/**
	 * currentId0 is logged on discharge-button taps and currentId1 on confirm taps; the follow-up
	 * dialog appends "01" or "02" to currentId1 for its two buttons.
	 */
	private static final String currentId1 = "1010201";

	/**
	 * Host screen used for inflation, resources, dialogs, toasts and HTTP calls; the follow-up
	 * success path casts it to InpatientAreaActivity, so that path needs that subclass.
	 */
	private BaseActivity activity;
	private LocalBroadcastManager manager;
	/**
	 * Scratch reference to the stay-days badge background of whichever row was bound last; each
	 * bind reassigns it, so it carries nothing between rows.
	 */
	private GradientDrawable gdTvMsgType;

	/**
	 * Queried on a tap on an occupied row; the patientBindStatus it returns picks between the QR
	 * code screens and the detail screen.
	 */
	private final String GET_IS_TO_QRCODE = StaticHolder.getSupport().getHttpRequestPrefix()
			+ "/care-nurse/patient/inhospital/inorout/status";
	/**
	 * POST endpoint that discharges one stay, sent with the stay id, today's date and the nurse
	 * id.
	 */
	private String OUT_PATIENT_URL = StaticHolder.getSupport().getHttpRequestPrefix()// 出院
			+ "/care-nurse/patient/inhospital/outHospital";
	/**
	 * GET endpoint checked before the follow-up survey chooser is opened.
	 */
	private String URL = StaticHolder.getSupport().getHttpRequestPrefix()// 问卷接口
			+ "/care-nurse/followup/getRulerRecords";

	/**
	 * The empty default keeps getCount at 0 for a null constructor argument; otherwise the given
	 * list itself is used, not a copy.
	 */
	private List<PatientInhospitalInfoVO> data = new ArrayList<>();
	/**
	 * Computed once in the constructor and not refreshed afterwards; it fills each row's date
	 * label and the discharge request's date parameter.
	 */
	private String currentDayStr = "";
	/**
	 * Starts as a single space, and the constructor appends the weekday label to it.
	 */
	private String dayOfWeekStr = " ";
	/**
	 * Holds the discharged patient's name after updatePatient clears it from the row, so the
	 * follow-up screen can still receive it.
	 */
	private String lastOutPatientName = "";

	/**
	 * The raw List is stored unchecked; every element is later read as a PatientInhospitalInfoVO.
	 */
	public MinePatientLineAdapter(BaseActivity activity, List data) {
		this.activity = activity;
		this.manager = LocalBroadcastManager.getInstance(activity);
		if (data != null) {
			this.data = data;
		}
		currentDayStr = DateUtil.formatDate(null, new Date());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives 4
		// and appends the fourth case's label after the leading space.
		int w = calendar.get(Calendar.DAY_OF_WEEK);
		switch (w) {
		case 1:
			dayOfWeekStr = dayOfWeekStr + "周日";
			break;
		case 2:
			dayOfWeekStr = dayOfWeekStr + "周一";
			break;
		case 3:
			dayOfWeekStr = dayOfWeekStr + "周二";
			break;
		case 4:
			dayOfWeekStr = dayOfWeekStr + "周三";
			break;
		case 5:
			dayOfWeekStr = dayOfWeekStr + "周四";
			break;
		case 6:
			dayOfWeekStr = dayOfWeekStr + "周五";
			break;
		case 7:
			dayOfWeekStr = dayOfWeekStr + "周六";
			break;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0; rows are addressed by their position i instead.
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// A recycled view keeps the previous row's state, so every visibility and text below is
		// set explicitly for both branches.
		final PatientInhospitalInfoVO vo = data.get(i);
		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in a ViewHolder stored as the
		// view's tag.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_line_minepatient, null);
			holder = new ViewHolder();
			holder.rlUpLayout = (RelativeLayout) view.findViewById(R.id.rl_up_layout);
			holder.llLeftPatientInfo = (LinearLayout) view.findViewById(R.id.ll_left_patient_info);
			holder.llNoEmpty = (LinearLayout) view.findViewById(R.id.ll_no_empty);
			holder.tvBedNumber = (BedNumView2) view.findViewById(R.id.tv_bed_number);
			holder.tvPatientName = (TextView) view.findViewById(R.id.tv_patient_name);
			holder.tvDayNumber = (TextView) view.findViewById(R.id.tv_day_number);
			holder.tvPatientNumber = (TextView) view.findViewById(R.id.tv_patient_number);
			holder.tvEmptyFlag = (TextView) view.findViewById(R.id.tv_empty_flag);
			holder.btnOutHospital = (UIWireFrameBtn) view.findViewById(R.id.btn_out_hospital);
			holder.btnShadow = (Button) view.findViewById(R.id.btn_shadow);
			holder.llConfirmOut = (LinearLayout) view.findViewById(R.id.ll_confirm_out);
			holder.tvDay = (TextView) view.findViewById(R.id.tv_day);
			holder.tvDayOfWeek = (TextView) view.findViewById(R.id.tv_day_of_week);
			holder.tvDoubt = (TextView) view.findViewById(R.id.tv_doubt);
			holder.tvPushCount = (TextView) view.findViewById(R.id.tv_push_count);
			holder.tvNoReadCount = (TextView) view.findViewById(R.id.tv_no_read_count);
			holder.viewPushSplit = view.findViewById(R.id.view_push_split);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Empty beds get setmShader2(1), a zero sweep and the empty-bed text color, and hide the
		// patient info, shadow and confirm bar.
		if (vo.isEmpty()) {
			holder.tvBedNumber.setmShader2(1);
			holder.tvBedNumber.setSweepAngle(0);
			holder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.empty_bed_text_color));
			holder.tvBedNumber.setText(Html.fromHtml("<big>" + vo.getBedName() + "</big>"));
			holder.llNoEmpty.setVisibility(View.GONE);
			holder.tvEmptyFlag.setVisibility(View.VISIBLE);
			holder.btnOutHospital.setVisibility(View.INVISIBLE);// 保留控件位置
			holder.btnShadow.setVisibility(View.GONE);
			holder.llConfirmOut.setVisibility(View.GONE);
			// The listener re-reads data.get(i) at click time, so it acts on whatever row occupies
			// that position when tapped; it closes any open confirm bar and opens
			// AddPatientActivity with the bed id.
			holder.rlUpLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSingleOutConfirm(false, 0);
					if (MinePatientLineAdapter.this.data.get(i).isEmpty()) {
						Bundle bundle = new Bundle();
						bundle.putLong("bedId", MinePatientLineAdapter.this.data.get(i).getBedId());
						TransitionUtil.startActivity(activity, AddPatientActivity.class, bundle);
					}

				}
			});
		} else {
			holder.tvEmptyFlag.setVisibility(View.GONE);
			holder.llNoEmpty.setVisibility(View.VISIBLE);
			holder.btnOutHospital.setVisibility(View.VISIBLE);
			holder.tvPatientName.setText(vo.getName());
			holder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.white));
			// mutate() gives this row's drawable its own state, so recoloring it does not change
			// other views that share the same background resource.
			gdTvMsgType = (GradientDrawable) holder.tvDayNumber.getBackground().mutate();
			// Stay day 1 gets the first badge color and any other count the second; day 3, for
			// example, gets the second color with the text "3天".
			if (vo.getInhospitalDay() == 1) {
				gdTvMsgType.setColor(Color.parseColor("#0ACD9F"));
			} else {
				gdTvMsgType.setColor(Color.parseColor("#C7C7CC"));
			}
			holder.tvDayNumber.setText(Html.fromHtml("<big>" + vo.getInhospitalDay() + "</big>天"));

			// 待绑定
			if ("0".equals(vo.getPatientBindStatus())) {
				// Unbound status "0" overrides the color and text just set, so the badge shows the
				// unbound label instead of the day count.
				gdTvMsgType = (GradientDrawable) holder.tvDayNumber.getBackground().mutate();
				gdTvMsgType.setColor(Color.parseColor("#89FF8C40"));
				holder.tvDayNumber.setText("待绑定");
			}

			// Docking-flagged stays never show the discharge button; otherwise flag value 2 hides
			// it, a status other than "0" shows it, and "0" hides it, replacing the VISIBLE set at
			// the top of this branch.
			if (vo.isSystemDockingFlag()) {
				holder.btnOutHospital.setVisibility(View.GONE);
			} else {
				if (vo.getOutHospitalButtonShowFlag() == 2) {
					holder.btnOutHospital.setVisibility(View.GONE);
					// 已绑定时显示出院按钮
				} else if (!"0".equals(vo.getPatientBindStatus())) {
					holder.btnOutHospital.setVisibility(View.VISIBLE);
				} else {
					holder.btnOutHospital.setVisibility(View.GONE);
				}
			}
			holder.tvBedNumber.setText(Html.fromHtml("<big>" + vo.getBedName() + "</big>"));
			// With nothing pushed, the split, unread and doubt views hide and the push label shows
			// 未推 in the highlight color; the doubt view is only considered once something has been
			// pushed.
			if (vo.getTotalClassCount() == 0) {
				holder.viewPushSplit.setVisibility(View.GONE);
				holder.tvNoReadCount.setVisibility(View.GONE);
				holder.tvDoubt.setVisibility(View.GONE);
				holder.tvPushCount.setText(Html.fromHtml("<font color=\"#FF7C7A\">未推</font>"));
			} else {
				holder.viewPushSplit.setVisibility(View.VISIBLE);
				holder.tvNoReadCount.setVisibility(View.VISIBLE);
				holder.tvPushCount.setText("已推送 " + vo.getTotalClassCount());
				// Unread is pushed minus read: 5 pushed and 3 read gives 2, shown highlighted,
				// while 0 or a negative result shows a plain "未读 0".
				int noReadCount = vo.getTotalClassCount() - vo.getReadCount();
				if (noReadCount > 0) {
					holder.tvNoReadCount.setText(
							Html.fromHtml("未读 <font color=\"#FF7C7A\">" + noReadCount + "</font>"));
				} else {
					holder.tvNoReadCount.setText("未读 0");
				}
				// 问卷异常信息
				if (vo.getInpatientStatus() == 2) {
					holder.tvDoubt.setVisibility(View.VISIBLE);
				} else {
					holder.tvDoubt.setVisibility(View.GONE);
				}
			}

			// getInorout 0 draws the ring like an empty bed; otherwise setmShader2(3) and a sweep
			// of progress times 360, so progress 0.25 gives 90 degrees and the int cast drops any
			// fraction.
			if (vo.getInorout() == 0) {
				holder.tvBedNumber.setmShader2(1);
				holder.tvBedNumber.setSweepAngle(0);
				holder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.empty_bed_text_color));
			} else {
				holder.tvBedNumber.setmShader2(3);
				holder.tvBedNumber.setSweepAngle((int) (vo.getProgress() * 360));
				holder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.black_font4));
			}
		}
		// Empty rows return here, keeping the click listener set above and skipping the discharge
		// and edit-mode wiring below.
		if (vo.isEmpty()) {
			return view;
		}
		if (!vo.isInEditMode()) {
			if (vo.isShowConfirmOut()) {
				holder.llConfirmOut.setVisibility(View.VISIBLE);
			} else {
				holder.llConfirmOut.setVisibility(View.GONE);
			}
			holder.btnShadow.setVisibility(View.GONE);
			// If activity.is3175() is true, only show3175Warn runs; otherwise the tap is logged
			// and setSingleOutConfirm(true, i) makes this row's confirm bar the only open one.
			holder.btnOutHospital.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity.is3175()) {// 出院的监听
						activity.show3175Warn();
					} else {
						// 点击我要出院按钮
						AliyunLogUtil.sendBrowseActionInAdapter(currentId0);
						setSingleOutConfirm(true, i);
					}
				}
			});
			// When any confirm bar is open, a tap only closes it, so the first tap dismisses the
			// bar and a second tap opens the patient.
			holder.rlUpLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (vo.isEmpty()) {
						setSingleOutConfirm(false, 0);
					} else if (hasShowOutLayout()) {
						//如果有打开的出院取消的按钮 需要设置为false
						setSingleOutConfirm(false, 0);
					} else {
						// 点击住院的病人
						Map<String, String> params = new HashMap<>();
						params.put("patientInhospitalInfoId", String.valueOf(vo.getPatientInhospitalId()));
						// 点击了住院中的病人，判断是否是已绑定状态，
						// 已绑定->跳转入院资料
						// 未绑定-->跳转二维码页面
						HttpUtil.sendGetRequest(activity, GET_IS_TO_QRCODE, params, false,
								new HttpStringCallback<String>() {
									@Override
									public void onFailed(HttpException e, String info) {
										// 调用入住资料页面
										Bundle bundle = new Bundle();
										// The whole row list is passed as a Serializable along
										// with the tapped stay's id.
										bundle.putSerializable("data", (Serializable) data);
										bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
										TransitionUtil.startActivity(activity, PatientInDetailActivity.class,
												bundle);
									}

									@Override
									public void onSucceed(BaseResult result) {
										if (result.isSuccess()) {
											int patientBindStatus = result.getAsJsonObject()
													.getIntValue("patientBindStatus");
											// Only patientBindStatus 2 leads to a QR screen:
											// docking-flagged stays get the docking variant with
											// the full list and the id under both keys, and others
											// get the plain QR screen with only inHsptInfoId.
											if (patientBindStatus == 2) {
												if (vo.isSystemDockingFlag()) {// 判断是不是HIS接入
													Bundle bundle = new Bundle();
													bundle.putSerializable("data", (Serializable) data);
													bundle.putLong("patientInhospitalId",
															vo.getPatientInhospitalId());
													bundle.putLong("inHsptInfoId", vo.getPatientInhospitalId());
													TransitionUtil.startActivity(activity,
															ShowQrCodeDockingActivity.class, bundle);
												} else {
													// 调用二维码页面
													Bundle bundle = new Bundle();
													bundle.putLong("inHsptInfoId", vo.getPatientInhospitalId());
													TransitionUtil.startActivity(activity, ShowQrCodeActivity.class,
															bundle);
												}
											} else {// 普通流程
												Bundle bundle = new Bundle();
												bundle.putSerializable("data", (Serializable) data);
												bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
												TransitionUtil.startActivity(activity, PatientInDetailActivity.class,
														bundle);
											}
										} else {
											Bundle bundle = new Bundle();
											bundle.putSerializable("data", (Serializable) data);
											bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
											TransitionUtil.startActivity(activity, PatientInDetailActivity.class,
													bundle);
										}
									}
								});
					}
				}
			});
			// 确认出院按钮

			holder.llConfirmOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 点击确认出院
					AliyunLogUtil.sendBrowseActionInAdapter(currentId1);
					// The loading indicator is dismissed in both callbacks; on success
					// updatePatient turns the row into an empty bed before any follow-up prompt.
					activity.showLoading2("");
					Map<String, String> params = new HashMap<>();
					params.put("patientInhospitalId", String.valueOf(vo.getPatientInhospitalId()));
					params.put("date", currentDayStr);
					params.put("nurseId", CommonCacheUtil.getUserId());
					HttpUtil.sendPostRequest(activity, OUT_PATIENT_URL, params, false,
							new HttpStringCallback<String>() {
								@Override
								public void onFailed(HttpException e, String info) {
									activity.dismissProgressDialog();
								}

								@Override
								public void onSucceed(BaseResult result) {
									activity.dismissProgressDialog();
									if (result.isSuccess()) {
										// 请求成功
										updatePatient(vo.getPatientInhospitalId());

										// 可随访时询问是否添加随访
										if (CommonCacheUtil.getUserInfo().isCanFollowUp()) {
												// The prompt appears only when the cached user info
												// allows follow-up; otherwise the flow ends after
												// updatePatient.
												final AlertDialog alertDialog = new AlertDialog(activity)
														.setDisplayMsg("患者出院成功！", "是否为该患者添加随访？", false);
												alertDialog.getTvTitle().setTextColor(
														activity.getResources().getColor(R.color.blue_text));
												alertDialog.setNegative("否", new View.OnClickListener() {
													@Override
													public void onClick(View view) {
														alertDialog.dismiss();
														// 否点击次数
														AliyunLogUtil
																.sendBrowseActionInAdapter(currentId1 + "01");
														return;
													}
												});
												alertDialog.setPositive("随访", new View.OnClickListener() {
													@Override
													public void onClick(View view) {
														// Checks the survey-records endpoint with the stay
														// id and opens FollowSurveyChooseActivity only on a
														// success result; a failed request shows the error
														// as a toast, and a non-success result does nothing
														// further.
														alertDialog.dismiss();
														// 随访后续预览点击次数
														AliyunLogUtil
																.sendBrowseActionInAdapter(currentId1 + "02");
														activity.showLoading2("");
														Map<String, String> params = new HashMap<>();
														params.put("patientInhospitalId",
																String.valueOf(vo.getPatientInhospitalId()));
														HttpUtil.sendGetRequest(activity, URL, params, false,
																new HttpStringCallback<String>() {

																	@Override
																	public void onFailed(HttpException e, String info) {
																		activity.dismissProgressDialog();
																		activity.showToast(info);
																	}

																	@Override
																	public void onSucceed(BaseResult result) {
																		activity.dismissProgressDialog();
																		if (result.isSuccess()) {
																			((InpatientAreaActivity) activity)
																					.getCurrentWardId();
																			Bundle bundle = new Bundle();
																			bundle.putLong("patientInhospitalId",
																					vo.getPatientInhospitalId());
																			// lastOutPatientName is used because updatePatient
																			// has already cleared vo's name by the time this
																			// runs.
																			bundle.putString("name",
																					lastOutPatientName);
																			bundle.putString("pushType", "1");
																			TransitionUtil.startActivity(activity,
																					FollowSurveyChooseActivity.class,
																					bundle);
																		}
																	}
																});
													}
												});
												alertDialog.show();
										}
									} else {
										// A non-success discharge result shows the server's
										// message and leaves the row unchanged.
										activity.showToast(result.getErrMsg());
									}
								}
							});

				}
			});
			holder.tvDay.setText(currentDayStr);
			holder.tvDayOfWeek.setText(dayOfWeekStr);
		} else {

			// In edit mode any open discharge confirmation is closed (setEditMode clears the
			// flags), so the confirm bar and selection shadow never show together.
			holder.llConfirmOut.setVisibility(View.GONE);

			// The shadow marks a selected row in edit mode.
			if (vo.isSelected()) {
				holder.btnShadow.setVisibility(View.VISIBLE);
			} else {
				holder.btnShadow.setVisibility(View.GONE);
			}

			// Tapping the visible shadow clears this row's selection and rebinds the list.
			holder.btnShadow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MinePatientLineAdapter.this.data.get(i).setSelected(false);
					notifyDataSetChanged();
				}
			});
			// Reads the row by position at click time: an empty bed is refused with a toast, and
			// an occupied one has its selection toggled and the list rebound.
			holder.rlUpLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (MinePatientLineAdapter.this.data.get(i).isEmpty()) {
						activity.showToast("空床不能被选择");
					} else {
						// 点击住院的病人
						if (MinePatientLineAdapter.this.data.get(i).isSelected()) {
							MinePatientLineAdapter.this.data.get(i).setSelected(false);
						} else {
							MinePatientLineAdapter.this.data.get(i).setSelected(true);
						}
						notifyDataSetChanged();
					}

				}
			});
		}
		return view;
	}

	/**
	 * Cached child views of one row; the two ActionLog annotations carry the same ids that the
	 * click handlers log explicitly.
	 */
	class ViewHolder {
		RelativeLayout rlUpLayout;
		LinearLayout llLeftPatientInfo;
		LinearLayout llNoEmpty;
		BedNumView2 tvBedNumber;
		TextView tvPatientName;
		TextView tvDayNumber;
		TextView tvPatientNumber;
		TextView tvEmptyFlag;
		@ActionLog(currentId = currentId0)
		UIWireFrameBtn btnOutHospital;
		Button btnShadow;
		@ActionLog(currentId = currentId1)
		LinearLayout llConfirmOut;
		TextView tvDay;
		TextView tvDayOfWeek;
		View viewPushSplit;
		TextView tvPushCount;
		TextView tvNoReadCount;
		TextView tvDoubt;
	}

	/**
	 * Leaving edit mode clears every selection, and entering it closes every confirm bar; when
	 * BaseUtil.isEmpty reports the list empty, nothing changes and no refresh is triggered.
	 */
	public void setEditMode(boolean inEditMode) {
		if (!BaseUtil.isEmpty(data)) {
			for (PatientInhospitalInfoVO vo : data) {
				vo.setInEditMode(inEditMode);
				if (!inEditMode) {
					vo.setSelected(false);
				} else {
					vo.setShowConfirmOut(false);
				}
			}
			notifyDataSetChanged();
		}
	}


	/**
	 * With flag true, only the row at po is left open; with three rows and po 1, rows 0 and 2
	 * close and row 1 opens. A po outside the list closes every bar, and flag false closes all
	 * rows and ignores po.
	 */
	public void setSingleOutConfirm(boolean flag, int po) {
		if (flag) {
			for (int i = 0; i < data.size(); i++) {
				data.get(i).setShowConfirmOut(false);
				if (i == po) {
					data.get(i).setShowConfirmOut(true);
				}
			}
		} else {
			for (PatientInhospitalInfoVO vo : data) {
				vo.setShowConfirmOut(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list holding the selected VO objects in list order, empty when nothing is
	 * selected.
	 */
	public List<PatientInhospitalInfoVO> getSelectedPatients() {
		List<PatientInhospitalInfoVO> selectedPatients = new ArrayList<>();
		if (!BaseUtil.isEmpty(data)) {
			for (PatientInhospitalInfoVO vo : data) {
				if (vo.isSelected()) {
					selectedPatients.add(vo);
				}
			}
		}
		return selectedPatients;
	}

	/**
	 * True as soon as any row has its confirm bar open; false for an empty list.
	 */
	public boolean hasShowOutLayout() {
		boolean tag = false;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isShowConfirmOut()) {
				tag = true;
				break;
			}
		}
		return tag;
	}

	/**
	 * Every row with a matching id has its name cleared, its bed marked empty and its confirm bar
	 * closed. If several rows match, the last one's name is kept.
	 */
	private void updatePatient(long patientInHospitalId) {
		for (PatientInhospitalInfoVO vo : data) {
			if (vo.getPatientInhospitalId() == patientInHospitalId) {
				lastOutPatientName = vo.getName();
				vo.setName("");// 将该病人的名字置为空
				vo.setIsEmpty(true);
				vo.setShowConfirmOut(false);
			}
		}
		// The refresh rebinds a cleared row through the empty-bed branch of getView.
		notifyDataSetChanged();
	}
}
