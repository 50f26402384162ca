/*
 * Adapter that draws each hospital bed as a block and changes its behaviour by state: an empty bed
 * opens the add-patient screen, an occupied bed in normal mode can be opened or discharged, and an
 * occupied bed in edit mode can be selected. Flags on each PatientInhospitalInfoVO
 * (showConfirmOut, inEditMode, selected, isEmpty) are the state shared between getView and the
 * public methods. Each handler changes those flags and then calls notifyDataSetChanged so getView
 * redraws from them. A confirmed discharge posts to the server, marks the bed empty in memory, and
 * can then offer a follow-up that opens the survey chooser.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.BedNumView2;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.AddPatientActivity;
import com.evnotra.xiachengwj.home_patient.activity.FollowSurveyChooseActivity;
import com.evnotra.xiachengwj.home_patient.activity.InpatientAreaActivity;
import com.evnotra.xiachengwj.home_patient.activity.PatientInDetailActivity;
import com.evnotra.xiachengwj.home_patient.activity.ShowQrCodeActivity;
import com.evnotra.xiachengwj.home_patient.activity.ShowQrCodeActivityNew;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinePatientBlockAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so getCount works when the constructor receives null. Otherwise the
	 * constructor keeps the caller's own list object, so every flag change here also changes the
	 * caller's items.
	 */
	private List<PatientInhospitalInfoVO> data = new ArrayList<>();
	private BaseActivity activity;
	/**
	 * Scratch reference reused across rows. It always holds a mutate()d background, so recolouring
	 * one row's day badge does not recolour other rows that share the same drawable state.
	 */
	private GradientDrawable gdTvMsgType;
	/**
	 * Set once in the constructor. It is both the date shown in the discharge panel and the "date"
	 * parameter sent with the discharge request.
	 */
	private String currentDayStr = "";
	/**
	 * Begins with a space so the weekday the constructor appends is shown after a gap, e.g. " 周三".
	 */
	private String dayOfWeekStr = " ";
	/**
	 * Written by updatePatient before it clears the patient's name, then read later when the
	 * follow-up screen is opened.
	 */
	private String lastOutPatientName = "";
	private LocalBroadcastManager manager;

	/**
	 * Returns the patient's bind status. It decides whether tapping an occupied bed opens a QR
	 * code screen or the detail screen.
	 */
	private final String GET_IS_TO_QRCODE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/inorout/status";

	private String OUT_PATIENT_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/outHospital";
	private String URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/followup/getRulerRecords";




	private static final String currentId0 = "10102";//确认出院一级页埋点
	private static final String currentId1 = "1010201";//二级页


	/**
	 * Fixes today's date and weekday text once, so both stay as they were when the adapter was
	 * built.
	 */
	public MinePatientBlockAdapter(BaseActivity activity, List<PatientInhospitalInfoVO> data) {
		this.activity = activity;
		manager = LocalBroadcastManager.getInstance(activity);
		if (data != null) {
			this.data = data;
		}
		currentDayStr = DateUtil.formatDate(null, new Date());

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). Every value has a case, so
		// one weekday is always appended.
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		switch(weekday)
		{
			case Calendar.SUNDAY:
				dayOfWeekStr = dayOfWeekStr + "周日";
				break;
			case Calendar.MONDAY:
				dayOfWeekStr = dayOfWeekStr + "周一";
				break;
			case Calendar.TUESDAY:
				dayOfWeekStr = dayOfWeekStr + "周二";
				break;
			case Calendar.WEDNESDAY:
				dayOfWeekStr = dayOfWeekStr + "周三";
				break;
			case Calendar.THURSDAY:
				dayOfWeekStr = dayOfWeekStr + "周四";
				break;
			case Calendar.FRIDAY:
				dayOfWeekStr = dayOfWeekStr + "周五";
				break;
			case Calendar.SATURDAY:
				dayOfWeekStr = dayOfWeekStr + "周六";
				break;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolderEntity = null;
		final PatientInhospitalInfoVO vo = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_block_minepatient, null);
			viewHolderEntity = new ViewHolder();
			viewHolderEntity.llUpLayout = (LinearLayout) convertView.findViewById(R.id.ll_up_layout);
			viewHolderEntity.llNoBlockEmpty = (LinearLayout) convertView.findViewById(R.id.ll_no_block_empty);
			viewHolderEntity.llBlockEmpty = (LinearLayout) convertView.findViewById(R.id.ll_block_empty);
			viewHolderEntity.tvBedNumber = (BedNumView2) convertView.findViewById(R.id.tv_bed_number);
			viewHolderEntity.tvPatientName = (TextView) convertView.findViewById(R.id.tv_patient_name);
			viewHolderEntity.tvDayNumber = (TextView) convertView.findViewById(R.id.tv_day_number);
			viewHolderEntity.tvPatientNumber = (TextView) convertView.findViewById(R.id.tv_patient_number);
			viewHolderEntity.btnOutHspt = (Button) convertView.findViewById(R.id.btn_out_hspt);
			viewHolderEntity.btnShadow = (Button) convertView.findViewById(R.id.btn_shadow);
			viewHolderEntity.llConfirmOut = (LinearLayout) convertView.findViewById(R.id.ll_confirm_out);
			viewHolderEntity.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
			viewHolderEntity.tvDayOfWeek = (TextView) convertView.findViewById(R.id.tv_day_of_week);
			viewHolderEntity.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);

			convertView.setTag(viewHolderEntity);
		} else {
			viewHolderEntity = (ViewHolder) convertView.getTag();
		}
		// Empty bed: shows the empty layout and hides the shadow, check mark and confirm panel
		// left over from a recycled occupied row.
		if (vo.isEmpty()) {
			viewHolderEntity.llNoBlockEmpty.setVisibility(View.GONE);
			viewHolderEntity.llBlockEmpty.setVisibility(View.VISIBLE);

			viewHolderEntity.tvBedNumber.setText(Html.fromHtml("<big>" + vo.getBedName() + "</big>"));
			viewHolderEntity.tvBedNumber.setmShader2(1);
			viewHolderEntity.tvBedNumber.setSweepAngle(0);
			viewHolderEntity.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.empty_bed_text_color));

			viewHolderEntity.btnShadow.setVisibility(View.GONE);
			viewHolderEntity.ivCheck.setVisibility(View.GONE);
			viewHolderEntity.llConfirmOut.setVisibility(View.GONE);
			// Closes any open discharge panel first. It then reads the item again by position, not
			// through the captured vo, before opening AddPatientActivity with that bed's id.
			viewHolderEntity.llUpLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSingleOutConfirm(false, 0);
					if (data.get(position).isEmpty()) {
						Bundle bundle = new Bundle();
						bundle.putLong("bedId", data.get(position).getBedId());
						TransitionUtil.startActivity(activity, AddPatientActivity.class, bundle);
					}
				}
			});
		} else {
			viewHolderEntity.llBlockEmpty.setVisibility(View.GONE);
			viewHolderEntity.llNoBlockEmpty.setVisibility(View.VISIBLE);

			viewHolderEntity.tvPatientName.setText(vo.getName());//病人姓名
			viewHolderEntity.llConfirmOut.setVisibility(View.GONE);
			// mutate() is needed because the badge colour changes per row. Without it, one colour
			// change could show on every block.
			gdTvMsgType = (GradientDrawable) viewHolderEntity.tvDayNumber.getBackground().mutate();
			// Day 1 gives a green badge and any other day a grey one. For example, inhospitalDay 3
			// gives grey with "<big>3</big>天".
			if (vo.getInhospitalDay() == 1) {
				gdTvMsgType.setColor(Color.parseColor("#0ACD9F"));
			} else {
				gdTvMsgType.setColor(Color.parseColor("#C7C7CC"));
			}
			viewHolderEntity.tvDayNumber.setText(Html.fromHtml("<big>" + vo.getInhospitalDay() + "</big>" + "天"));

			// Unbound status "0" overrides the badge set above: grey background and the text "待绑定"
			// in place of the day count.
			if ("0".equals(vo.getPatientBindStatus())) {
				gdTvMsgType = (GradientDrawable) viewHolderEntity.tvDayNumber.getBackground().mutate();
				gdTvMsgType.setColor(Color.parseColor("#C7C7CC"));
				viewHolderEntity.tvDayNumber.setText("待绑定");
			}

			//出院按钮显示
			if (vo.getOutHospitalButtonShowFlag() == 2) {
				viewHolderEntity.btnOutHspt.setVisibility(View.GONE);
			} else {
				viewHolderEntity.btnOutHspt.setVisibility(View.VISIBLE);
			}
			if (vo.isSystemDockingFlag()) {
				//出院按钮显示
				viewHolderEntity.btnOutHspt.setVisibility(View.GONE);
			} else {
				//出院按钮显示
				viewHolderEntity.btnOutHspt.setVisibility(View.VISIBLE);
			}
			//住院号显示
			if (vo.getMedicalRecordNumber() != null) {
				viewHolderEntity.tvPatientNumber.setText(vo.getMedicalRecordNumber());
			} else {
				viewHolderEntity.tvPatientNumber.setText("");
			}
			viewHolderEntity.tvBedNumber.setText(Html.fromHtml("<big>" + vo.getBedName() + "</big>"));
			// inorout 0 is drawn with the same shader and colour as an empty bed, even though the
			// row stays on the occupied layout.
			if (vo.getInorout() == 0) {
				//无患者色块展示
				viewHolderEntity.tvBedNumber.setmShader2(1);
				viewHolderEntity.tvBedNumber.setSweepAngle(0);
				viewHolderEntity.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.empty_bed_text_color));
			} else {
				// Progress is a fraction scaled to degrees and truncated. For example, 0.25
				// becomes 90 and 0.999 becomes 359.
				viewHolderEntity.tvBedNumber.setSweepAngle((int) (vo.getProgress() * 360f));
				// Order matters: problem status 2 wins first, then day > 1 or unbound is drawn as
				// normal, and only a bound patient on day 1 or less is drawn as newly admitted.
				if (vo.getInpatientStatus() == 2) {
					//有问题
					viewHolderEntity.tvBedNumber.setmShader2(2);
					viewHolderEntity.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.haveProblem_bed_color));
				} else if (vo.getInhospitalDay() > 1 || "0".equals(vo.getPatientBindStatus())) {
					//无问题
					viewHolderEntity.tvBedNumber.setmShader2(3);
					viewHolderEntity.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.job_manage_unpress_text));
				} else {
					//新入院
					viewHolderEntity.tvBedNumber.setmShader2(1);
					viewHolderEntity.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.newPatient_bed_color));
				}
			}
			// Normal mode. Listeners are set again on each bind because the holder may last have
			// been bound to a different item or mode.
			if (!vo.isInEditMode()) {
				if (vo.isShowConfirmOut()) {
					viewHolderEntity.llConfirmOut.setVisibility(View.VISIBLE);
				} else {
					viewHolderEntity.llConfirmOut.setVisibility(View.GONE);
				}
				viewHolderEntity.btnShadow.setVisibility(View.GONE);
				// When activity.is3175() is true, the host's warning is shown and no panel opens.
				// Otherwise this opens the confirm panel for this position only.
				viewHolderEntity.btnOutHspt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (activity.is3175()) {
							activity.show3175Warn();
						} else {
							AliyunLogUtil.sendBrowseActionInAdapter(currentId0);
							setSingleOutConfirm(true, position);
						}
					}
				});
				// While any discharge panel is open, a tap on any occupied block only closes the
				// panels. Navigation happens only when none is open.
				viewHolderEntity.llUpLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (vo.isEmpty()) {//判断是否为无数据床位
							setSingleOutConfirm(false, 0);
						} else {
							if (!hasShowOutLayout()) {//判断有无展示出院按钮的页面
								//无确认出院
								Map<String, String> params = new HashMap<>();
								params.put("patientInhospitalInfoId", String.valueOf(vo.getPatientInhospitalId()));
								// Every outcome leads to a screen: a request failure or a
								// non-success result opens PatientInDetailActivity, and a
								// patientBindStatus of 2 opens a QR code screen.
								HttpUtil.sendGetRequest(activity, GET_IS_TO_QRCODE, params, false, new HttpStringCallback<String>() {

									@Override
									public void onFailed(HttpException e, String msg) {
										Bundle bundle = new Bundle();
										// The cast needs the list handed to the constructor to be
										// Serializable at runtime, or it throws
										// ClassCastException. The default ArrayList meets this.
										bundle.putSerializable("data", (Serializable) data);
										bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
										TransitionUtil.startActivity(activity, PatientInDetailActivity.class, bundle);
									}

									@Override
									public void onSucceed(BaseResult result) {
										if (result.isSuccess()) {
											if (result.getAsJsonObject().getIntValue("patientBindStatus") == 2) {
												//扫过码
												//系统直连的科室跳转ShowQrCodeActivityNew，否则走老流程跳转ShowQrCodeActivity
												if (vo.isSystemDockingFlag()) {
													//系统直连
													Bundle bundle = new Bundle();
													bundle.putSerializable("data", (Serializable) data);
													bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
													// The docking-mode QR screen gets the same id under
													// both keys. The other QR screen gets only
													// "inHsptInfoId".
													bundle.putLong("inHsptInfoId", vo.getPatientInhospitalId());
													TransitionUtil.startActivity(activity, ShowQrCodeActivityNew.class, bundle);
												} else {
													//非系统直连跳转进入老流程
													Bundle bundle = new Bundle();
													bundle.putLong("inHsptInfoId", vo.getPatientInhospitalId());
													TransitionUtil.startActivity(activity, ShowQrCodeActivity.class, bundle);
												}
											} else {
												//未扫过码
												Bundle bundle = new Bundle();
												bundle.putSerializable("data", (Serializable) data);
												bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
												TransitionUtil.startActivity(activity, PatientInDetailActivity.class, bundle);
											}
										} else {
											Bundle bundle = new Bundle();
											bundle.putSerializable("data", (Serializable) data);
											bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
											TransitionUtil.startActivity(activity, PatientInDetailActivity.class, bundle);
										}
									}
								});
							} else {
								//有确认出院
								setSingleOutConfirm(false, 0);
							}
						}
					}


				});


				// Sends the patient id, today's date from construction time and the cached nurse
				// id. The loading dialog is dismissed in both callbacks.
				viewHolderEntity.llConfirmOut.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AliyunLogUtil.sendBrowseActionInAdapter(currentId1);
						activity.showLoading2("");
						Map<String, String> params = new HashMap<>();
						params.put("patientInhospitalId", String.valueOf(vo.getPatientInhospitalId()));
						params.put("date", currentDayStr);
						params.put("nurseId", CommonCacheUtil.getUserId());
						HttpUtil.sendPostRequest(activity, OUT_PATIENT_URL, params, false, new HttpStringCallback<String>() {
							@Override
							public void onSucceed(BaseResult result) {
								activity.dismissProgressDialog();
								if (result.isSuccess()) {
									// Runs before the dialog is built, so the block redraws as an
									// empty bed, and the name is saved before it is cleared.
									updatePatient(vo.getPatientInhospitalId());
									// The follow-up prompt appears only when the cached user info
									// allows follow-up. Otherwise a successful discharge ends
									// here.
									if (CommonCacheUtil.getUserInfo().isCanFollowUp()) {
										final AlertDialog alertDialog = new AlertDialog(activity).setDisplayMsg("患者出院成功！", "是否为该患者添加随访？", false);
										alertDialog.getTvTitle().setTextColor(activity.getResources().getColor(R.color.blue_text));
										alertDialog.setNegative("否", new OnClickListener() {
											@Override
											public void onClick(View v) {
												alertDialog.dismiss();
												AliyunLogUtil.sendBrowseActionInAdapter("101020101");
											}
										});
										alertDialog.setPositive("随访", new OnClickListener() {
											@Override
											public void onClick(View v) {
												alertDialog.dismiss();//关闭
												AliyunLogUtil.sendBrowseActionInAdapter("101020102");//点击出院随访
												activity.showLoading2("");
												Map<String, String> params = new HashMap<>();
												params.put("patientInhospitalId", String.valueOf(vo.getPatientInhospitalId()));
												// Checks the follow-up records first. Only a success
												// result opens the survey chooser, and a request
												// failure shows the message as a toast.
												HttpUtil.sendGetRequest(activity, URL, params, false, new HttpStringCallback<String>() {
													@Override
													public void onFailed(HttpException e, String msg) {
														activity.dismissProgressDialog();
														activity.showToast(msg);
													}

													@Override
													public void onSucceed(BaseResult result) {
														activity.dismissProgressDialog();
														if (result.isSuccess()) {
															((InpatientAreaActivity) activity).getCurrentWardId();
															Bundle bundle = new Bundle();
															bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
															// Reads the field when the callback runs, so it
															// holds the name from the most recent updatePatient
															// call.
															bundle.putString("name", lastOutPatientName);
															bundle.putString("pushType", "1");
															TransitionUtil.startActivity(activity, FollowSurveyChooseActivity.class, bundle);
														}
													}
												});

											}
										});
										alertDialog.show();
									}
								} else {
									activity.showToast(result.getErrMsg());
								}
							}

							@Override
							public void onFailed(HttpException e, String msg) {
								activity.dismissProgressDialog();
							}
						});


					}
				});
				// Fills the date and weekday shown in the confirm panel, whether or not the panel
				// is visible.
				viewHolderEntity.tvDay.setText(currentDayStr);
				viewHolderEntity.tvDayOfWeek.setText(dayOfWeekStr);


			} else {
				// Edit mode: the shadow and check mark show the item's selected flag, and the
				// discharge panel is never opened here.
				if (vo.isSelected()) {
					viewHolderEntity.btnShadow.setVisibility(View.VISIBLE);
					viewHolderEntity.ivCheck.setVisibility(View.VISIBLE);
				} else {
					viewHolderEntity.btnShadow.setVisibility(View.GONE);
					viewHolderEntity.ivCheck.setVisibility(View.GONE);

				}

				// Tapping the shadow always deselects. Tapping the block toggles the selected
				// flag.
				viewHolderEntity.btnShadow.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						vo.setSelected(false);
						notifyDataSetChanged();
					}
				});
				viewHolderEntity.llUpLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (data.get(position).isSelected()) {
							data.get(position).setSelected(false);
						} else {
							data.get(position).setSelected(true);
						}
						notifyDataSetChanged();
					}
				});
			}
		}
		return convertView;
	}


	/**
	 * Entering edit mode closes every discharge panel, and leaving it clears every selection. When
	 * BaseUtil.isEmpty reports the list empty, no flags change and no redraw is requested.
	 */
	public void setEditMode(boolean isEditing) {
		if (!BaseUtil.isEmpty(data)) {
			for (PatientInhospitalInfoVO patientInhospitalInfoVO : data) {
				patientInhospitalInfoVO.setInEditMode(isEditing);
				if (!isEditing) {
					patientInhospitalInfoVO.setSelected(false);
				} else {
					patientInhospitalInfoVO.setShowConfirmOut(false);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Keeps at most one confirm panel open. For example, (true, 2) on five items sets only index
	 * 2. A position outside the list, or isSingle false, closes all panels.
	 */
	public void setSingleOutConfirm(boolean isSingle, int position) {
		if (isSingle) {
			for (int i = 0; i < data.size(); i++) {
				data.get(i).setShowConfirmOut(false);
				if (i == position) {
					data.get(i).setShowConfirmOut(true);
				}
			}
		} else {
			for (PatientInhospitalInfoVO patientInhospitalInfoVO : data) {
				patientInhospitalInfoVO.setShowConfirmOut(false);
			}
		}


		notifyDataSetChanged();
	}

	/**
	 * Returns a new list holding the selected items in list order, which is empty when nothing is
	 * selected.
	 */
	public List<PatientInhospitalInfoVO> getSelectedPatients() {
		List<PatientInhospitalInfoVO> patientInhospitalInfoVOS = new ArrayList<>();
		if (!BaseUtil.isEmpty(data)) {
			for (PatientInhospitalInfoVO patientInhospitalInfoVO : data) {
				if (patientInhospitalInfoVO.isSelected()) {
					patientInhospitalInfoVOS.add(patientInhospitalInfoVO);
				}
			}
		}
		return patientInhospitalInfoVOS;
	}

	/**
	 * Converts each selected item's id to a String, in the same order as getSelectedPatients.
	 */
	public List<String> getSelectedPatientIds() {
		List<String> patientIds = new ArrayList<>();
		for (PatientInhospitalInfoVO patientInhospitalInfoVO : getSelectedPatients()) {
			patientIds.add(String.valueOf(patientInhospitalInfoVO.getPatientInhospitalId()));
		}
		return patientIds;
	}

	/**
	 * Sets the flag without calling notifyDataSetChanged, so the caller must redraw.
	 */
	private void setSelected(int position, boolean isSelected) {
		data.get(position).setSelected(isSelected);
	}

	/**
	 * Returns the live list, not a copy. Callers that change it must call notifyDataSetChanged.
	 */
	public List<PatientInhospitalInfoVO> getData() {
		return data;
	}

	/**
	 * Stops at the first item with an open confirm panel. It returns false for an empty list.
	 */
	public boolean hasShowOutLayout() {
		boolean isshow = false;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isShowConfirmOut()) {
				isshow = true;
				break;
			}
		}
		return isshow;
	}

	/**
	 * 手动确认出院之后，更新内存数据，并记下出院患者姓名以便随访时使用
	 */
	private void updatePatient(long currentPatientInhospitalId) {
		for (PatientInhospitalInfoVO patientInhospitalInfoVO : data) {
			if (patientInhospitalInfoVO.getPatientInhospitalId() == currentPatientInhospitalId) {
				lastOutPatientName = patientInhospitalInfoVO.getName();
				patientInhospitalInfoVO.setName("");
				patientInhospitalInfoVO.setIsEmpty(true);
				patientInhospitalInfoVO.setShowConfirmOut(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 数据缓存类
	 */
	class ViewHolder {
		/**
		 * Each field is looked up once per inflated row. The holder is stored as the row's tag so
		 * recycled rows can reuse it.
		 */
		LinearLayout llUpLayout;
		LinearLayout llNoBlockEmpty;
		LinearLayout llBlockEmpty;
		BedNumView2 tvBedNumber;
		TextView tvPatientName;
		TextView tvDayNumber;
		TextView tvPatientNumber;
		Button btnOutHspt;
		Button btnShadow;
		LinearLayout llConfirmOut;
		TextView tvDay;
		TextView tvDayOfWeek;
		ImageView ivCheck;

	}


}
