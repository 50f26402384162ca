/*
 * Runs a nurse's inpatient-ward home screen. The screen has a one-page ViewPager of patients, a
 * title that opens a full-screen ward picker, a right-hand menu and a bar that counts pending
 * admission applications. The ward list is kept in the static wards field: setUpUI fills it from
 * the cached account and every onResume refreshes it from the server. The chosen ward is kept in
 * the static currentWardId. Each ward switch saves it through CareCacheUtil, rebuilds the pager,
 * sends a RELOAD_NURSE_DUTY_BEDS local broadcast and checks admissions again. The picker groups
 * wards by the upper-cased first character that getSelling yields for each name, puts anything
 * outside A–Z under "#", and feeds a pinned-header list and a letter index.
 */
package com.evnotra.care.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.care.R;
import com.evnotra.care.adapter.PopupRightAdapter;
import com.evnotra.care.fragment.MinePatientFragment;
import com.evnotra.care.fragment.PatientBaseFragment;
import com.evnotra.care.socketprocess.PushClassStatusProcess;
import com.evnotra.care.utils.CareCacheUtil;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.GuideViewVO;
import com.evnotra.core.base.BaseFragmentActivity;
import com.evnotra.core.base.FragmentPagerBaseAdapter;
import com.evnotra.core.socket.SocketService;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.HospitalWardComparator;
import com.evnotra.interact.vo.care.NewUseWards;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.interact.vo.care.RightPopupVO;
import com.evnotra.nurse.ui.sortListView.ClusteredData;
import com.evnotra.nurse.ui.sortListView.ClusteredDataList;
import com.evnotra.nurse.ui.sortListView.LetterIndexer;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListView;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListViewAdapter;
import com.evnotra.nurse.ui.sortListView.ViewHolder;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CharacterParser;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.HospitalWard;
import com.evnotra.nurse.vo.WebAccountVO;
import com.google.android.flexbox.FlexboxLayout;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the LetterIndexer.IConstChar source: its three boolean getters report the
 * shape of the last grouping built by initSortData.
 */
@ActionLog(currentId = "1")
public class InpatientAreaActivity extends BaseFragmentActivity implements OnClickListener, LetterIndexer.IConstChar {
	/**
	 * Static, so it is shared by every instance. setWardsInfo and resetWardsInfo clear and refill
	 * it in place, while the onResume success path replaces it with a new list. It holds non-null
	 * wards, or one self-defined placeholder with id 0 when the cached account has none.
	 */
	public static List<HospitalWard> wards = new ArrayList<HospitalWard>();
	/**
	 * 0 means no real ward; getInPatientInfo and getInHospitalApply send nothing unless this is
	 * positive.
	 */
	public static long currentWardId = 0;

	/**
	 * Uses the nurse-care prefix, unlike the two URLs below, which use the general HTTP prefix.
	 */
	private final String GET_NURSE_WARDS_URL = StaticHolder.getSupport().getNurseCareRequestPrefix()
			+ "/nurse/account/getHospitalWardByNurseId";
	private String GET_PATIENTS_IN_HOSPITAL_LISTTOVERIFY = StaticHolder.getSupport().getHttpRequestPrefix()
			+ "/care-nurse/patient/inhospital/listToVerify";
	private final String GET_PATIENT_INFO = StaticHolder.getSupport().getHttpRequestPrefix()
			+ "/care-nurse/hospital/ward/systemDockingFlag";
	private PopupWindow rightPopupWindow;
	private PopupRightAdapter rightPopupAdapter;

	@ActionLog(currentId = "103")
	private TextView tvCompoundTitleName; // 标题病区名字
	@ActionLog(currentId = "104")
	private ImageView ivRight;// 右侧弹窗
	@ActionLog(currentId = "105")
	private ImageView ivLineBlockSwitcher;// 线状转块状
	/**
	 * Static, reassigned by findViews of each new instance and handed out by the static
	 * getTextViewApplyNumber.
	 */
	private static TextView tvPatientApplyNumber;

	private LinearLayout llNewIn;
	private TextView tvNewIn;
	private List<PatientInhospitalInfoVO> infoList;
	private ViewPager vpHomePatient;
	private PopupWindow typePopupWindowNew;
	/**
	 * Index of the shown page; it stays 0 in this class, and the pager adapter holds only one
	 * fragment.
	 */
	private int currIndex = 0;
	private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
	private LocalBroadcastManager manager;
	private ReloadNewApplyBroadcastReceiver receiver = new ReloadNewApplyBroadcastReceiver();
	private MinePatientFragment minePatientFragment;
	private View rootView;
	private PinnedHeaderListViewAdapter wardsNewAdapter;
	private PinnedHeaderListView pinnedHeaderListView;
	private LetterIndexer letterIndexer;
	/**
	 * Flat list of all picker entries in the same order as personMpas; the letter-index touch
	 * handler scans it to find a list position.
	 */
	private ArrayList<ClusteredData> clusteredDatas;
	/**
	 * Insertion order is the display order: "#" first, then each letter group in the order
	 * change2List produced.
	 */
	private LinkedHashMap<String, List<ClusteredData>> personMpas;
	private static CharacterParser characterParser;

	FlexboxLayout fblNew;
	LinearLayout laFrequently;
	/**
	 * Static and recomputed on every initSortData call; the IConstChar getters at the end of the
	 * class return them.
	 */
	private static Boolean isOnlyOneElement = false;
	private static Boolean isElement = false;
	private static Boolean isNormal = false;
	int screenW; // 屏幕宽度，用于计算弹窗偏移

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// Inflated by hand so that findViews can look up content views in rootView.
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_inpatient_area, null);
		manager = LocalBroadcastManager.getInstance(this);
		// Both receivers must be unregistered in onDestroy. reloadAllReceiver is a field
		// initializer declared further down, so it already exists when this runs.
		manager.registerReceiver(receiver, new IntentFilter("IN_PATIENT_RELOAD_NEW_IN"));
		manager.registerReceiver(reloadAllReceiver, new IntentFilter("IN_PATIENT_RELOAD_ALL"));
		setContentView(rootView);
		disableSlideBack();// 关闭侧滑
		setTitle(" ");// 把原来的title给干掉
		// findViews must run first: initNewPatientWardPopup writes the chosen ward into
		// tvCompoundTitleName, and later steps use ivRight.
		findViews();
		// wards must be filled before the picker is built, because initNewPatientWardPopup returns
		// without creating a popup when wards is empty.
		setWardsInfo();
		initNewPatientWardPopup();// 头部选择病区的筛选弹窗
		initRightPopup();
		initInPatientView();

		GuideViewVO guideViewVO = new GuideViewVO();
		guideViewVO.setDrawable(R.drawable.guide19);
		guideViewVO.setWithBottomNavigator(true);
		AnnotationScanner.injectWithGuideViewVO(this, guideViewVO);
		AbstractGuideViewHandler.ViewHelper.show(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume; connectSocket starts the service only when it is not already
		// running.
		connectSocket();
		ImmutableMap<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId());
		// The ward list is refreshed on every resume. A failed request is ignored, which leaves
		// the cached list in place.
		HttpUtil.sendGetRequest(this, GET_NURSE_WARDS_URL, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					// On success the server list becomes wards and is written back into the cached
					// account. resetWardsInfo then rebuilds wards from that account, and
					// reinitNewPatientWardPopup regroups the picker if it already exists.
					wards = result.toArray(HospitalWard.class);
					WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
					webAccountVO.setWardList(wards);
					CommonCacheUtil.saveUserInfo(webAccountVO);
					resetWardsInfo();
					reinitNewPatientWardPopup();// 更新筛选病区
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
		// Sent right after the ward request rather than after its reply, so it uses the
		// currentWardId chosen earlier in initNewPatientWardPopup.
		getInPatientInfo();
	}

	@Override
	protected void onDestroy() {
		manager.unregisterReceiver(receiver);
		manager.unregisterReceiver(reloadAllReceiver);
		super.onDestroy();
	}

	/**
	 * Rebuilds wards from the cached account and drops null entries. With no cached wards it adds
	 * one self-defined placeholder with id 0 and sets currentWardId to 0, so requests that need a
	 * positive ward id are skipped.
	 */
	private void setWardsInfo() {
		WebAccountVO accountVO = CommonCacheUtil.getUserInfo();
		wards.clear();
		if (!BaseUtil.isEmpty(accountVO.getWardList())) {
			for (HospitalWard ward : accountVO.getWardList()) {
				if(ward!=null) {
					wards.add(ward);
				}
			}
		} else {
			HospitalWard selfDef = new HospitalWard();
			selfDef.setName("出院患者");
			selfDef.setSelfDef(true);
			selfDef.setId(0L);
			wards.add(selfDef);
			currentWardId = wards.get(0).getId();
		}
	}

	private void findViews() {
		// Title-bar views come from the base activity and content views come from rootView. The
		// new-admission bar starts hidden until getInHospitalApply finds pending applications.
		getCompoundTitleLayout().setVisibility(View.VISIBLE);
		tvCompoundTitleName = getCompoundTitleNameTxt();// 标题
		ivRight = getRightImageView();
		ivRight.setVisibility(View.VISIBLE);// 显示更多
		tvPatientApplyNumber = (TextView) rootView.findViewById(R.id.tv_patient_apply_number);

		ivRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// rightPopupWindow is created by initRightPopup during setUpUI, before any click
				// can arrive.
				rightPopupWindow.showAsDropDown(ivRight);
			}
		});
		llNewIn = (LinearLayout) rootView.findViewById(R.id.ll_new_in);
		tvNewIn = (TextView) rootView.findViewById(R.id.tv_new_in);
		llNewIn.setOnClickListener(this);
		llNewIn.setVisibility(View.GONE);
		vpHomePatient = (ViewPager) findViewById(R.id.vp_home_patient);
	}

	private void initInPatientView() {
		// Called at setup and after every ward switch. It keeps the single MinePatientFragment
		// instance but builds a fresh adapter, then applies the title-bar setup again through
		// setPatientLeftAndRight.
		List<Fragment> allFragments = new ArrayList<>();
		if (minePatientFragment == null) {
			minePatientFragment = new MinePatientFragment();
		}
		allFragments.clear();
		allFragments.add(minePatientFragment);

		fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);
		vpHomePatient.setAdapter(fragmentPagerBaseAdapter);
		vpHomePatient.setCurrentItem(currIndex, true);
		setPatientLeftAndRight();
	}

	private void initOutPatientView() {
		TransitionUtil.startActivity(this, DischargedPatientActivity.class);
	}

	/** 重新设置visibility */
	private void setPatientLeftAndRight() {
		// The intent's "sign" extra decides the title bar. Any value other than "1", including no
		// extras at all, hides the back view and shows the line/block switcher.
		Bundle bundle=getIntent().getExtras();
		String sign="";
		if(bundle!=null){
			sign=bundle.getString("sign","");
		}
		if(!"1".equals(sign)){
			setBackViewGone();
			ivLineBlockSwitcher = getBtnImage();
		// The switcher icon follows the cached layout preference: ic_block when the line layout is
		// set, ic_line otherwise. A click hands the actual switch to minePatientFragment.
		if (CareCacheUtil.getHomePatientIsLine()) {
			getBtnImage().setImageResource(R.drawable.ic_block);
		} else {
			getBtnImage().setImageResource(R.drawable.ic_line);
		}
		getBtnImage().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				minePatientFragment.clickSwitchBlockOrLine();
			}
		});
		getBackView().setVisibility(View.INVISIBLE);
		}
		
		// The "选择" button is hidden but still wired. A click calls selectOrCancel on the fragment
		// at currIndex, which must be a PatientBaseFragment.
		getLeftTextAfterImg().setText("选择");
		getLeftTextAfterImg().setVisibility(View.GONE);
		getLeftTextAfterImg().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				TextView textView = (TextView) view;
				PatientBaseFragment fragment = (PatientBaseFragment) fragmentPagerBaseAdapter.getItem(currIndex);
				fragment.selectOrCancel();
			}
		});
		Drawable right = getResources().getDrawable(R.drawable.arrow_down_patient_select);
		right.setBounds(0, 0, right.getMinimumWidth() , right.getMinimumHeight() );
		// Both the title text and the image beside it open the ward picker.
		setCompoundTextImageListener(new View[]{getCompoundTitleNameTxt(), getCompoundImage()});
	}

	/**
	 * 设置复合控件内的文字和图片的监听
	 */
	private void setCompoundTextImageListener(View[] views) {
		if (views != null) {
			for (View view : views) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// The picker is shown only to users whose type id is not 3 and who have
						// more than one ward. The frequently used tags below are rebuilt for every
						// user on every click.
						if (CommonCacheUtil.getUserInfo().getUserTypeId() != 3 ) {
							if (wards.size() > 1){
								int offset =(screenW-BaseUtil.dip2px(InpatientAreaActivity.this, 220.0F))/2;//动态设置pop的位置
							typePopupWindowNew.showAsDropDown(getCompoundTitleLayout(),offset,0);
						//showAsDropDown第二和第三个参数的值，是相对于锚点控件的偏移。
						}
						}
						// newUses is replaced by a fresh read of the cache, not merged with it, so
						// recent switches show up. An empty list hides the frequently used
						// section.
						newUses.clear();
						newUses = CareCacheUtil.getWardsNewUse();
						if(newUses.size()>0){
							laFrequently.setVisibility(View.VISIBLE);
							fblNew.removeAllViews();
							// Each tag switches ward the same way a list pick does: it saves the
							// last ward, records the use, rebuilds the pager, broadcasts and
							// refreshes the admission bar.
							for (final NewUseWards vo : newUses) {
								View tagView = getLayoutInflater().inflate(R.layout.item_new_inpatient_area_tag, null);
								TextView tv = (TextView) tagView.findViewById(R.id.tv_inpatient_area_content);
								tv.setText(vo.getName());
								tv.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										typePopupWindowNew.dismiss();
										tvCompoundTitleName.setText(vo.getName() + " ");
										currentWardId = vo.getId();
										CareCacheUtil.saveMemoryLastWard(currentWardId);
										CareCacheUtil.saveWardsNewUse(currentWardId);
										initInPatientView();
										ivRight.setVisibility(View.VISIBLE);
										// 通知护工的病区切换
										Intent broadcastIntent = new Intent();
										broadcastIntent.setAction("RELOAD_NURSE_DUTY_BEDS");
										manager.sendBroadcast(broadcastIntent);
										getInPatientInfo();
									}
								});
								fblNew.addView(tagView);
							}
						}else {
							laFrequently.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	}
	/**
	 * A field initializer, so it is read from the cache once at construction, before
	 * initNewPatientWardPopup builds the first tags.
	 */
	List<NewUseWards> newUses = CareCacheUtil.getWardsNewUse();
	private void getInHospitalApply() {
		// Skipped for ward id 0. On success an empty result hides the bar; otherwise the bar shows
		// the count in red before the label, so 3 pending applications shows a red "3". Failures
		// are ignored.
		if (currentWardId > 0){
			Map<String, String> params = new HashMap<String, String>();
			params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
			params.put("wardId", String.valueOf(currentWardId));
			LogUtils.e("=======nurseId===="+CommonCacheUtil.getUserId()+"======wardId===="+currentWardId);
			HttpUtil.sendGetRequest(InpatientAreaActivity.this, GET_PATIENTS_IN_HOSPITAL_LISTTOVERIFY, params, false, new HttpStringCallback<String>() {
				@Override
				public void onFailed(HttpException error, String msg) {
				}

				@Override
				public void onSucceed(BaseResult result) {
					if (result.isSuccess()) {
						infoList = result.toArray(PatientInhospitalInfoVO.class);
						LogUtils.e("===="+"首页申请入院"+"========"+result.getData().toString());
						if (BaseUtil.isEmpty(infoList)) {
							llNewIn.setVisibility(View.GONE);
						} else {
							llNewIn.setVisibility(View.VISIBLE);
							tvNewIn.setText(Html.fromHtml("<font color=\"#FF7C7A\">" + infoList.size() + "</font>" + "个待处理入院申请"));
						}
					}
				}
			});
		}
	}

	// 根据对接状态 隐藏入院申请
	private void getInPatientInfo() {
		// Asks whether the ward is docked to an external system. A true flag hides the admission
		// bar; otherwise getInHospitalApply fetches the pending count. A failed request leaves the
		// bar as it was.
		if(currentWardId > 0){
			Map<String, String> params = new HashMap<String, String>();
			params.put("hospitalId", String.valueOf(CommonCacheUtil.getHospitalId()));
			params.put("wardId", String.valueOf(currentWardId));
			HttpUtil.sendGetRequest(InpatientAreaActivity.this, GET_PATIENT_INFO, params, false, new HttpStringCallback<String>() {
				@Override
				public void onFailed(HttpException error, String msg) {
				}

				@Override
				public void onSucceed(BaseResult result) {
					if (result.isSuccess()) {
						boolean  systemDockingFlag = result.getAsJsonObject().getBooleanValue("systemDockingFlag");
						if(systemDockingFlag){
							llNewIn.setVisibility(View.GONE);
						}else{
							getInHospitalApply();  //申请入院
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the new-admission bar uses this listener. It passes the current ward id to
		// PatientApplyActivity as a string extra.
		if (id == R.id.ll_new_in) {
			Bundle bundle = new Bundle();
			bundle.putString("currentWardId", String.valueOf(currentWardId));
			TransitionUtil.startActivity(InpatientAreaActivity.this, PatientApplyActivity.class, bundle);
		}
	}

	/**
	 * Handles IN_PATIENT_RELOAD_NEW_IN by running the docking check and the application count
	 * again for the current ward.
	 */
	class ReloadNewApplyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.e("我接收到了入院申请的通知");
			getInPatientInfo();
		}
	}

	/**
	 * Handles IN_PATIENT_RELOAD_ALL. It rebuilds wards from the cache, rebuilds the picker, and
	 * tells listeners to reload the patient list and the duty beds.
	 */
	class ReloadPatientAllReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			setWardsInfo();
			// Must be nulled first, because initNewPatientWardPopup does nothing while a popup
			// already exists.
			typePopupWindowNew = null;
			initNewPatientWardPopup();
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("IN_PATIENT_RELOAD_MINE");
			manager.sendBroadcast(broadcastIntent);
			// 通知护工的病区切换
			Intent broadcastIntent2 = new Intent();
			broadcastIntent2.setAction("RELOAD_NURSE_DUTY_BEDS");
			manager.sendBroadcast(broadcastIntent2);
		}
	}

	private BroadcastReceiver reloadAllReceiver = new ReloadPatientAllReceiver();


	private void reinitNewPatientWardPopup() {
			LogUtils.e("=========================================================   " +"更新数据");
			// Does nothing until the picker has been built, since wardsNewAdapter is created only
			// by initSortData.
			if (!BaseUtil.isEmpty(wards) ) {
				if(wardsNewAdapter!=null){
					initSortData(wards);
				}
			}
	}
	private void initNewPatientWardPopup() {
		// Builds the full-screen ward picker once. Later calls return at once until
		// typePopupWindowNew is nulled.
		if (typePopupWindowNew == null) {
			if(BaseUtil.isEmpty(wards)){ return;} //为空就不实例化，防止闪退
			// 默认为第一个
			if (CareCacheUtil.getMemoryLastWard() > 0) {
				// A remembered ward id is looked up in wards. getLastViewWard falls back to the
				// first ward when the id is not found and caches the id it actually used. Without
				// a remembered id the first ward is chosen, and every title update keeps the
				// trailing space after the name.
				currentWardId = CareCacheUtil.getMemoryLastWard();
				HospitalWard selectedWard = getLastViewWard(currentWardId);
				currentWardId = selectedWard.getId();
				tvCompoundTitleName.setText(selectedWard.getName() + " ");
			} else {
				currentWardId = wards.get(0).getId();
				tvCompoundTitleName.setText(wards.get(0).getName() + " ");
			}
			View typePopView = getLayoutInflater().inflate(R.layout.popup_patient_ward_type_new, null);
			laFrequently = (LinearLayout)typePopView.findViewById(R.id.la_frequently);
			fblNew = (FlexboxLayout)typePopView.findViewById(R.id.fbl_new);
			TextView tvDismiss = (TextView) typePopView.findViewById(R.id.tv_dismiss);
			if(newUses.size()>0){
				laFrequently.setVisibility(View.VISIBLE);
				fblNew.removeAllViews();
				for (final NewUseWards vo : newUses) {
					View tagView = getLayoutInflater().inflate(R.layout.item_new_inpatient_area_tag, null);
					TextView tv = (TextView) tagView.findViewById(R.id.tv_inpatient_area_content);
					tv.setText(vo.getName());
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							typePopupWindowNew.dismiss();
							tvCompoundTitleName.setText(vo.getName() + " ");
							currentWardId = vo.getId();
							CareCacheUtil.saveMemoryLastWard(currentWardId);
							CareCacheUtil.saveWardsNewUse(currentWardId);
							initInPatientView();
							ivRight.setVisibility(View.VISIBLE);
							// 通知护工的病区切换
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("RELOAD_NURSE_DUTY_BEDS");
							manager.sendBroadcast(broadcastIntent);
							getInPatientInfo();
						}
					});
					fblNew.addView(tagView);
				}
			}else {
				laFrequently.setVisibility(View.GONE);
			}
			tvDismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					typePopupWindowNew.dismiss();
				}
			});

			// 这里的listView要用PinnedHeaderListView，因为后面需要把它做成ItemView滑动悬停的样式
			pinnedHeaderListView = (PinnedHeaderListView) typePopView.findViewById(R.id.pinnedheader_listview);
			// 在顶部的包含title的View
			pinnedHeaderListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.pinnedheaderlistview_header_layout,
					pinnedHeaderListView, false));
			// listview右侧的indexer
			letterIndexer = (LetterIndexer) typePopView.findViewById(R.id.letter_index);
			// initSortData passes pinnedHeaderListView and letterIndexer to the adapter, so both
			// are looked up before it runs.
			lister();
			initSortData(wards);
			// ListView组件设置点击事件
			pinnedHeaderListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// 隐藏弹窗
					typePopupWindowNew.dismiss();
					// Position i indexes the adapter's data. A self-defined entry sets the ward to
					// 0 and opens discharged patients. Any other entry switches ward as the tags
					// do, parsing back the id that was stored as a string.
					if (wardsNewAdapter.getData().get(i).isSelfDef()) {
						currentWardId = 0;
						CareCacheUtil.saveMemoryLastWard(currentWardId);
						initOutPatientView();
					} else {
						tvCompoundTitleName.setText(wardsNewAdapter.getData().get(i).getName() + " ");
						currentWardId = Long.parseLong(wardsNewAdapter.getData().get(i).getId());
						CareCacheUtil.saveMemoryLastWard(currentWardId);
						CareCacheUtil.saveWardsNewUse(currentWardId);
						initInPatientView();
						ivRight.setVisibility(View.VISIBLE);
						// 通知护工的病区切换
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction("RELOAD_NURSE_DUTY_BEDS");
						manager.sendBroadcast(broadcastIntent);
						getInPatientInfo();
					}
				}
			});
			// Full-screen and focusable; the background is black with alpha 0xb0 (176 of 255),
			// which dims the screen behind the picker.
			typePopupWindowNew = new PopupWindow(typePopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// 宽，高

			typePopupWindowNew.setFocusable(true);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			typePopupWindowNew.setBackgroundDrawable(dw);
		}
	}

	private void lister() {
		// 实现letterIndexer的自定义接口,防止和pinnedHeaderListView的手势触摸事件发生冲突
		letterIndexer.setOnTouchLetterChangedListener(new LetterIndexer.OnTouchLetterChangedListener() {
			@Override
			public void onTouchLetterChanged(String s, int i) {
				for (int j = 0; j < clusteredDatas.size(); j++) {
					ClusteredData clusteredData = clusteredDatas.get(j);
					String letter = clusteredData.getLetter();
					if (TextUtils.equals(letter, s)) {
						LogUtils.e(letter + "==" + s);
						pinnedHeaderListView.setSelection(j);
						break;
					}
				}
			}

			@Override
			public void onTouchActionUp(String letter) {
			}
		});
	}

	/**
	 * Splits wards with filledData, groups the A–Z wards with change2List and the rest with
	 * getNoNameList, then sets the flags. One letter group and no "#" entries gives
	 * isOnlyOneElement, several groups and no "#" gives isElement, and any "#" entry gives
	 * isNormal.
	 */
	private void initSortData(List<HospitalWard> wardsList) {
		LogUtils.e(wardsList.size() + "================");
		filledData(wardsList);
		List<ClusteredDataList> clusteredDataList = change2List(hasNameList);
		List<ClusteredData> specialChar = getNoNameList(hasNoNameList);
		if (clusteredDataList.size() == 1 && specialChar.size() == 0) {
			isOnlyOneElement = true;
		} else {
			isOnlyOneElement = false;
		}
		if (clusteredDataList.size() > 1 && specialChar.size() == 0) {
			isElement = true;
		} else {
			isElement = false;
		}
		if (specialChar.size() >= 1) {
			isNormal = true;
		} else {
			isNormal = false;
		}
		clusteredDatas = new ArrayList<>();// 把所有条目都保存起来，滑动监听要用
		personMpas = new LinkedHashMap<>();// 按分组保存所有条目，顺序不能乱
		// The "#" key is added every time, even when its list is empty.
		personMpas.put("#", specialChar);// 先把替换的符号放进去吧
		// 把特殊字符放在第一个吧
		clusteredDatas.addAll(specialChar);
		// personMpas holds only "#" at this point, so the array has one slot per letter group plus
		// one for "#". Groups A and C give ["#","A","C"].
		int letterLength = clusteredDataList.size() + personMpas.size();
		String[] constChar = new String[letterLength];
		constChar[0] = "#";
		for (int i = 0; i < clusteredDataList.size(); i++) {
			List<ClusteredData> bandItems = clusteredDataList.get(i).getClusteredDatas();
			clusteredDatas.addAll(bandItems);
			personMpas.put(clusteredDataList.get(i).getIndex(), bandItems);
			constChar[i + 1] = clusteredDataList.get(i).getIndex();
		}
		// 重新排序
		sequenceLetter(constChar);
		LogUtils.e(constChar);
		LogUtils.e(personMpas);
		// An empty ward list hides the letter index.
		if (wardsList.size() == 0) {
			letterIndexer.setVisibility(View.GONE);
		} else {
			letterIndexer.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on each call, with this activity as its IConstChar source. It is
		// also set as the list's scroll listener, and rows use item_patient_area with the name
		// filled only when it is non-null.
		wardsNewAdapter = new PinnedHeaderListViewAdapter(this, personMpas, pinnedHeaderListView, letterIndexer, constChar, 20, 20, this,
				new PinnedHeaderListViewAdapter.HandleViewHolder() {
					@Override
					public PinnedHeaderListViewAdapter.PinnedHeaderObject initViewHolder(PinnedHeaderListViewAdapter.PinnedHeaderObject object,
																						 LayoutInflater inflater, View convertView,
																						 ViewHolder viewHolder) {
						View view = inflater.inflate(R.layout.item_patient_area, null);
						viewHolder.header = (TextView) view.findViewById(R.id.pinnedheaderlistview_header);
						viewHolder.brandName = (TextView) view.findViewById(R.id.tv_name);

						object.view = view;
						object.viewHolder = viewHolder;

						return object;
					}

					@Override
					public void setViewHolder(View convertView, ViewHolder viewHolder, ClusteredData brandItem) {
						String brandName = brandItem.getName();
						if (brandName != null) {
							viewHolder.brandName.setText(brandName);
						}
					}
				});
		pinnedHeaderListView.setOnScrollListener(wardsNewAdapter);
		pinnedHeaderListView.setAdapter(wardsNewAdapter);
	}

	public static String[] sequenceLetter(String letter[]) {
		// Bubble sort on the first character code of each entry, done in place, and the same array
		// is returned. ["#","N","B"] becomes ["#","B","N"]. Every entry must be non-empty.
		for (int i = letter.length - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				// 如果前面字母ASC码大于后面字母，则前后交换
				if (Integer.valueOf(letter[j + 1].charAt(0)) < Integer.valueOf(letter[j].charAt(0))) {
					String lel = letter[j];
					letter[j] = letter[j + 1];
					letter[j + 1] = lel;
				}
			}
		}
		return letter;
	}

	// 获得按首字母排序并分组后的数据
	private static List<ClusteredDataList> change2List(List<HospitalWard> data) {
		// Sorts through fixTest, then walks the wards once and closes a group whenever the index
		// letter differs from the previous ward's. With letters A, A, B, the A group closes at i=2
		// with rowNum 2-0=2, and the last ward closes B with rowNum 2-2+1=1. Wards with empty
		// names are skipped.
		fixTest(data);
		List<ClusteredDataList> result = new ArrayList<>();
		ClusteredDataList clusteredDataList = new ClusteredDataList();
		List<ClusteredData> listClusteredData = new ArrayList<>();
		int i = 0;
		int size = data.size();
		int beforeI = 0;
		for (i = 0; i < size; i++) {
			HospitalWard attentionVO = data.get(i);
			if (!attentionVO.getName().isEmpty()) {
				String letter = change2Index(attentionVO.getName());
				if (i == 0) {
					ClusteredData clusteredData = new ClusteredData();
					clusteredData.setLetter(change2Index(attentionVO.getName()));
					clusteredData.setName(attentionVO.getName());
					clusteredData.setId(String.valueOf(attentionVO.getId()));
					listClusteredData.add(clusteredData);
					List<ClusteredData> listClusteredDataAdd = new ArrayList<>();
					listClusteredDataAdd.addAll(listClusteredData);
					clusteredDataList.setClusteredDatas(listClusteredDataAdd);
				} else {
					if (!change2Index(data.get(i - 1).getName()).equals(letter)) {
						ClusteredDataList clusteredDataListAdd = new ClusteredDataList();
						List<ClusteredData> listClusteredDataAdd = new ArrayList<>();
						// A copy is needed because listClusteredData is cleared just below and
						// reused for the next group.
						listClusteredDataAdd.addAll(listClusteredData);
						clusteredDataListAdd.setClusteredDatas(listClusteredDataAdd);
						clusteredDataListAdd.setIndex(change2Index(data.get(i - 1).getName()));
						clusteredDataListAdd.setRowNum(i - beforeI);
						result.add(clusteredDataListAdd);
						beforeI = i;
						listClusteredData.clear();
					}
					ClusteredData clusteredData = new ClusteredData();
					clusteredData.setLetter(letter);
					clusteredData.setName(attentionVO.getName());
					clusteredData.setId(String.valueOf(attentionVO.getId()));
					listClusteredData.add(clusteredData);
				}
				if (i == size - 1) {
					ClusteredDataList clusteredDataListAdd = new ClusteredDataList();
					// The last group keeps the live list, since nothing clears it afterwards.
					clusteredDataListAdd.setClusteredDatas(listClusteredData);
					clusteredDataListAdd.setIndex(letter);
					clusteredDataListAdd.setRowNum(i - beforeI + 1);
					result.add(clusteredDataListAdd);
				}
			}
		}
		LogUtils.e(result.size() + "=========");
		return result;
	}

	/** key为“#”号的数据 */
	private List<ClusteredData> getNoNameList(List<HospitalWard> hasNoNameList) {
		// Sorts the "#" wards the same way, then maps each one to an entry with letter "#". An
		// empty name becomes "" and the id is carried as a string.
		fixTest(hasNoNameList);
		List<ClusteredData> list1 = new ArrayList<>();
		ClusteredDataList bean = new ClusteredDataList();
		for (HospitalWard vo : hasNoNameList) {
			ClusteredData clusteredData = new ClusteredData();
			clusteredData.setLetter("#");
			LogUtils.e(clusteredData.getName()+"===");
			if (BaseUtil.isEmpty(vo.getName())) {
				clusteredData.setName("");
			} else {
				clusteredData.setName(vo.getName());
			}
			clusteredData.setId(String.valueOf(vo.getId()));
			list1.add(clusteredData);
		}
		bean.setClusteredDatas(list1);
		return list1;
	}
	// 筛选一次数据，把首字母为英文字母的单独拿出来
	List<HospitalWard> hasNameList;
	List<HospitalWard> hasNoNameList;

	private void filledData(List<HospitalWard> wardsList) {
		// Splits the list into wards whose upper-cased first getSelling character is A–Z and all
		// the rest, empty names included. It also sets the static characterParser that filledData2
		// uses, so it must run before change2List and getNoNameList.
		hasNameList = new ArrayList<>();
		hasNoNameList = new ArrayList<>();
		characterParser = CharacterParser.getInstance();
		String sortString;
		LogUtils.e(wardsList);
		for (int i = 0; i < wardsList.size(); i++) {
			if (wardsList.get(i).getName().isEmpty()) {
				hasNoNameList.add(wardsList.get(i));
			} else {
				sortString = characterParser.getSelling(wardsList.get(i).getName()).substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					hasNameList.add(wardsList.get(i));
				} else {
					hasNoNameList.add(wardsList.get(i));
				}
			}
		}
	}

	private static List<HospitalWard> fixTest(List<HospitalWard> data) {
		// filledData2 stamps each ward's name letter, then the given list is sorted in place; the
		// returned list is that same object.
		Collections.sort(filledData2(data), new HospitalWardComparator());
		return data;
	}

	/** 为每个病区设置首字母 */
	private static List<HospitalWard> filledData2(List<HospitalWard> date) {
		// Sets nameLetters to the upper-cased first character, or to "#" for empty names and
		// anything outside A–Z. It uses the static characterParser without setting it.
		for (int i = 0; i < date.size(); i++) {
			String sortString;
			if (date.get(i).getName().isEmpty()) {
				sortString = "#";
			} else {
				sortString = characterParser.getSelling(date.get(i).getName()).substring(0, 1).toUpperCase();
			}
			if (sortString.matches("[A-Z]")) {
				date.get(i).setNameLetters(sortString.toUpperCase());
			} else {
				date.get(i).setNameLetters("#");
			}
		}
		return date;
	}

	// 获取名称拼音的首字母大写
	private static char getFirst(HospitalWard data) {
		return Character.toUpperCase(CharacterParser.getInstance().getSelling(data.getName()).charAt(0));
	}

	// 获取所属的分组
	private static String change2Index(String name) {
		// Also sets the static characterParser to the singleton again.
		characterParser = CharacterParser.getInstance();
		return characterParser.getSelling(name).substring(0, 1).toUpperCase();
	}

	@Override
	public boolean isElement() {
		return isElement;
	}

	@Override
	public boolean isOnlyOneElement() {
		return isOnlyOneElement;
	}

	@Override
	public boolean isNormal() {
		return isNormal;
	}

	private void connectSocket() {
		// On Samsung devices at API 21 or 22 the socket service is not started here. Elsewhere it
		// is started only when not already running, with PushClassStatusProcess as the process
		// class name.
		if ("samsung".equalsIgnoreCase(Build.BRAND)
				&& (21 == Build.VERSION.SDK_INT || 22 == Build.VERSION.SDK_INT)) {
			// do nothing.
		} else if (!CommonUtil.isServiceWork(this, SocketService.class.getCanonicalName())) {
			Intent serviceIntent = new Intent(this, SocketService.class);
			serviceIntent.putExtra("concreteProcess", PushClassStatusProcess.class.getCanonicalName());
			startService(serviceIntent);
			LogUtils.e("其服务");
		}
	}

	/** 获取上次点击过的病区 */
	private HospitalWard getLastViewWard(long wardId) {
		// Returns the ward with the given id, or else the first ward, and caches that ward's id as
		// the last one. With an empty wards list it returns a new HospitalWard and caches nothing.
		HospitalWard ward = new HospitalWard();
		if (!BaseUtil.isEmpty(wards)) {
			ward = wards.get(0);
			for (HospitalWard vo : wards) {
				if (vo.getId() == wardId) {
					ward = vo;
					break;
				}
			}
			CareCacheUtil.saveMemoryLastWard(ward.getId());
			return ward;
		}
		return ward;
	}


	private void initRightPopup() {
		// Built once. Entries keep the order they are added, so positions 0, 1 and 2 open
		// ManageBedsActivity, DischargedPatientActivity and BatchPushActivity. When is3175() is
		// true, any pick shows its warning instead.
		if (rightPopupWindow == null) {
			View popupView = getLayoutInflater().inflate(R.layout.popup_right_layout, null);
			ListView listView = (ListView) popupView.findViewById(R.id.list_view);

			final List<RightPopupVO> rights = new ArrayList<RightPopupVO>();
			RightPopupVO right1 = new RightPopupVO();
			right1.setContent("管理床位");
			right1.setDrawable(R.drawable.right_setting_icon);
			right1.setIntentClazz(ManageBedsActivity.class);
			rights.add(right1);
			RightPopupVO right3 = new RightPopupVO();
			right3.setContent("出院患者");
			right3.setDrawable(R.drawable.right_out_icon);
			right3.setIntentClazz(DischargedPatientActivity.class);
			rights.add(right3);
			RightPopupVO right2 = new RightPopupVO();
			right2.setContent("批量推送");
			right2.setDrawable(R.drawable.right_book_icon);
			right2.setIntentClazz(BatchPushActivity.class);
			rights.add(right2);
			rightPopupAdapter = new PopupRightAdapter(this, rights);
			listView.setAdapter(rightPopupAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					rightPopupWindow.dismiss();
					if(is3175()){
						show3175Warn();
					}else{
						TransitionUtil.startActivity(InpatientAreaActivity.this, rights.get(i).getIntentClazz());
					}
				}
			});
			rightPopupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);// 宽，高
			rightPopupWindow.setFocusable(true);
			rightPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	private void resetWardsInfo() {
		// Same as setWardsInfo, except that the placeholder case leaves currentWardId unchanged.
		WebAccountVO accountVO = CommonCacheUtil.getUserInfo();
		wards.clear();
		if (!BaseUtil.isEmpty(accountVO.getWardList())) {
			for (HospitalWard ward : accountVO.getWardList()) {
				if(ward!=null) {
					wards.add(ward);
				}
			}
		} else {
			HospitalWard selfDef = new HospitalWard();
			selfDef.setName("出院患者");
			selfDef.setSelfDef(true);
			selfDef.setId(0L);
			wards.add(selfDef);
		}
	}

	public ImageView getLineBlockSwitcher() {
		return ivLineBlockSwitcher;
	}

	public static TextView getTextViewApplyNumber() {
		return tvPatientApplyNumber;
	}

	public long getCurrentWardId() {
		return currentWardId;
	}

}
