/*
 * Shows a nurse's inpatient home screen for one selected ward: a title-bar ward picker, a
 * single-page pager holding the patient list fragment, a bar counting pending admission
 * applications, and a top-right menu. The selected ward lives in the static currentWardId and the
 * ward list in the static wards, so any code reading them through this class sees the same values.
 * Wards come from the cached account at setup and from the server on every resume. The picker
 * groups them under pinyin initials, and names whose initial is not A–Z go under "#". Choosing a
 * ward saves it as last viewed and frequently used, rebuilds the pager, broadcasts a bed reload
 * and refreshes the application count, while two local broadcasts let other screens ask for an
 * application refresh or a full ward reload.
 */
package com.evnotra.xiachengwj.home_patient.activity;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.GuideView;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.NewUseWards;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.interact.vo.care.RightPopupVO;
import com.evnotra.nurse.ui.sortListView.LetterIndexer;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CharacterParser;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.HospitalWard;
import com.evnotra.nurse.vo.Person;
import com.evnotra.nurse.vo.PersonList;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.BaseFragmentActivity;
import com.evnotra.xiachengwj.adapter.FragmentPagerBaseAdapter;
import com.evnotra.xiachengwj.adapter.PopupRightAdapter;
import com.evnotra.xiachengwj.home_patient.fragment.MinePatientFragment;
import com.evnotra.xiachengwj.home_patient.fragment.PatientBaseFragment;
import com.evnotra.xiachengwj.personal_center.adapter.PinnedHeaderListViewAdapter;
import com.evnotra.xiachengwj.service.socket.SocketService;
import com.evnotra.xiachengwj.service.socket.impl.PushClassStatusProcess;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.HospitalWardComparator;
import com.google.android.flexbox.FlexboxLayout;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@ActionLog(currentId = "1")
@GuideView( drawables = R.drawable.guide19, withBottomNavigator = true)
public class InpatientAreaActivity extends BaseFragmentActivity implements OnClickListener, LetterIndexer.IConstChar {
	/**
	 * Static, so the list outlives this activity. onResume replaces the reference with the server
	 * response, while setWardsInfo and resetWardsInfo clear and refill it in place.
	 */
	public static List<HospitalWard> wards = new ArrayList<HospitalWard>();
	private final String GET_NURSE_WARDS_URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/account/getHospitalWardByNurseId";
	private String GET_PATIENTS_IN_HOSPITAL_LISTTOVERIFY = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/listToVerify";
	private final String GET_PATIENT_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/hospital/ward/systemDockingFlag";
	/**
	 * Zero means no real ward: either the self-defined discharged entry or nothing chosen yet.
	 * Both request methods skip the server while it is zero.
	 */
	public static long currentWardId = 0L;

	@Override
	public void setUpUI(Bundle arg0) {
		// The steps run in a fixed order. Views must be found before the ward picker writes the
		// title and before the pager is built, and wards must be loaded before the picker is built
		// from them. Both receivers registered here are unregistered in onDestroy.
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_inpatient_area, null);
		manager = LocalBroadcastManager.getInstance(this);
		manager.registerReceiver(reloadReceiver,new IntentFilter("IN_PATIENT_RELOAD_NEW_IN"));
		manager.registerReceiver(reloadAllReceiver,new IntentFilter("IN_PATIENT_RELOAD_ALL"));
		setContentView(rootView);
		disableSlideBack();
		setTitle(" ");
		findViews();
		setWardsInfo();
		initNewPatientWardPopup();
		initRightPopup();
		initInPatientView();
		AnnotationScanner.inject(this);
		AbstractGuideViewHandler.ViewHelper.show(this);
	}

	/**
	 * 页面resume的时候重新获取这些信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//开启socket
		connectSocket();
		//获取病区数据
		Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId());
		// The ward request runs on every resume. On success the response replaces the static list
		// and is written back into the cached account, and resetWardsInfo then rebuilds the
		// in-memory list from that saved account. A failed request is ignored and the previous
		// wards stay.
		HttpUtil.sendGetRequest(this, GET_NURSE_WARDS_URL, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {

			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					wards = result.toArray(HospitalWard.class);
					WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
					webAccountVO.setWardList(wards);
					CommonCacheUtil.saveUserInfo(webAccountVO);
					// 刷新病区信息
					resetWardsInfo();
					// Rebuilds the picker's letter groups from the new wards once the popup
					// exists.
					reinitNewPatientWardPopup();
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
		//获取入院申请信息
		getInPatientInfo();
	}

	/**
	 * 初始化配置护士的病区信息
	 */
	private void setWardsInfo() {
		// Unlike resetWardsInfo, this also sets currentWardId to zero when the account has no
		// wards. The discharged entry is then selected and both server requests are skipped. With
		// wards present, currentWardId is left for initNewPatientWardPopup to choose.
		WebAccountVO accountVO = CommonCacheUtil.getUserInfo();
		wards.clear();
		if (!BaseUtil.isEmpty(accountVO.getWardList())) {
			for (HospitalWard ward : accountVO.getWardList()) {
				if (ward != null) {
					wards.add(ward);
				}
			}
		} else {
			// 用户未配置病区则使用自定义固定值
			HospitalWard selfDef = new HospitalWard();
			selfDef.setName("出院患者");
			selfDef.setSelfDef(true);
			selfDef.setId(0L);
			wards.add(selfDef);
			currentWardId = wards.get(0).getId();
		}
	}

	private View rootView;

	@ActionLog(currentId = "103")
	private TextView tvCompoundTitleName;
	@ActionLog(currentId = "104")
	private ImageView ivRight;
	/**
	 * Static so getTextViewApplyNumber can return it without an instance. It is reassigned each
	 * time findViews runs.
	 */
	private static TextView tvPatientApplyNumber;
	private PopupWindow typePopupWindowNew; // 类型筛选新的popup框
	private LocalBroadcastManager manager;

	/**
	 * Looks up the title-bar and body views and wires the top-right icon. The menu popup that the
	 * icon opens is created by initRightPopup, which setUpUI calls before returning.
	 */
	private void findViews() {
		getCompoundTitleLayout().setVisibility(View.VISIBLE);
		tvCompoundTitleName = getCompoundTitleNameTxt();
		ivRight = getRightImageView();
		ivRight.setVisibility(View.VISIBLE);
		tvPatientApplyNumber = (TextView) rootView.findViewById(R.id.tv_patient_apply_number);

		ivRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rightPopupWindow.showAsDropDown(ivRight);
			}
		});
		llNewIn = (LinearLayout) rootView.findViewById(R.id.ll_new_in);
		tvNewIn = (TextView) rootView.findViewById(R.id.tv_new_in);
		llNewIn.setOnClickListener(this);
		// The pending-application bar starts hidden and is shown only by getInHospitalApply when
		// its list is non-empty.
		llNewIn.setVisibility(View.GONE);
		vpHomePatient = (ViewPager) findViewById(R.id.vp_home_patient);
	}

	private PopupRightAdapter rightPopupAdapter; // 右上角的弹框adapter
	private PopupWindow rightPopupWindow; // 右上角弹框

	private ViewPager vpHomePatient;
	private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
	private MinePatientFragment minePatientFragment;
	private int currIndex = 0;
	private LinearLayout llNewIn;
	private TextView tvNewIn;

	/**
	 * Each call builds a new pager adapter around the same single fragment instance, so a ward
	 * change resets the pager without recreating the fragment. currIndex is only ever 0 in this
	 * class.
	 */
	private void initInPatientView() {
		List<Fragment> allFragments = new ArrayList<Fragment>();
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

	@ActionLog(currentId = "105")
	private ImageView ivLineBlockSwitcher;

	/**
	 * Used for the self-defined fallback ward, which opens the discharged list instead of a
	 * patient list on this screen.
	 */
	private void initOutPatientView() { // 跳转到出院患者页面
		TransitionUtil.startActivity(this, DischargedPatientActivity.class);
	}

	/**
	 * An intent extra "sign" equal to "1" keeps the back arrow. Any other value, or no extras,
	 * hides it and turns the title-bar button into the line/block switcher. That switcher's icon
	 * follows the cached display mode, and its taps are forwarded to the fragment.
	 */
	private void setPatientLeftAndRight() {
		Bundle bundle = getIntent().getExtras();
		String sign = "";
		if (bundle != null) {
			sign = bundle.getString("sign", "");
		}
		if (!"1".equals(sign)) {
			setBackViewGone();
			ivLineBlockSwitcher = getBtnImage();
			// 根据缓存的显示模式设置切换图标
			if (CacheUtil.getHomePatientIsLine()) {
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
		getLeftTextAfterImg().setText("选择");
		getLeftTextAfterImg().setVisibility(View.GONE);
		// The select text is hidden here. When it is shown, a tap asks the fragment on the current
		// page to toggle its selection state.
		getLeftTextAfterImg().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { // 当前页的fragment切换选择状态
				TextView view1 = (TextView) view;
				PatientBaseFragment fragment = (PatientBaseFragment) fragmentPagerBaseAdapter.getItem(currIndex);
				fragment.selectOrCancel();
			}
		});
		Drawable right = getResources().getDrawable(R.drawable.arrow_down_patient_select);
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		setCompoundTextImageListener(new View[] { getCompoundTitleNameTxt(), getCompoundImage() });

	}

	int screenW;
	/**
	 * Read once when the activity is constructed and used for the first build of the picker. Each
	 * title tap reads it again from the cache.
	 */
	List<NewUseWards> newUses = CacheUtil.getWardsNewUse();
	LinearLayout laFrequently;
	FlexboxLayout fblNew;

	/**
	 * 绑定复合控件点击事件
	 * 
	 * @param views
	 *            要绑定的控件对象们
	 */
	private void setCompoundTextImageListener(View[] views) {
		if (views != null) {
			for (View view : views) {
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// 非3类用户且病区多于一个时才弹出病区选择
						if (CommonCacheUtil.getUserInfo().getUserTypeId() != 3 && InpatientAreaActivity.wards.size() > 1) {
							int offset = (screenW - BaseUtil.dip2px(InpatientAreaActivity.this, 220)) / 2;
							typePopupWindowNew.showAsDropDown(getCompoundTitleLayout(),offset,0); // 显示在复合控件的下方
						}
						// 刷新常用病区
						newUses.clear();
						newUses = CacheUtil.getWardsNewUse();
						if (newUses.size() > 0) {
							laFrequently.setVisibility(View.VISIBLE);
							fblNew.removeAllViews();
							for (final NewUseWards vo : newUses) {
								View view1 = getLayoutInflater().inflate(R.layout.item_new_inpatient_area_tag, null);
								TextView tv = (TextView) view1.findViewById(R.id.tv_inpatient_area_content);
								tv.setText(vo.getName());
								// A chip tap repeats the same sequence as a list pick in
								// initNewPatientWardPopup. It dismisses the picker, retitles,
								// stores the id as last viewed and frequently used, and rebuilds
								// the pager. It then asks bed views to reload and refreshes the
								// application bar.
								tv.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View view) {
										typePopupWindowNew.dismiss();
										tvCompoundTitleName.setText(vo.getName() + " ");
										currentWardId = vo.getId();
										CacheUtil.saveMemoryLastWard(currentWardId);
										CacheUtil.saveWardsNewUse(currentWardId);
										initInPatientView();
										ivRight.setVisibility(View.VISIBLE);
										Intent b1 = new Intent();
										b1.setAction("RELOAD_NURSE_DUTY_BEDS");
										manager.sendBroadcast(b1);
										getInPatientInfo();
									}
								});
								fblNew.addView(view1);
							}
						} else {
							laFrequently.setVisibility(View.GONE);
						}

					}
				});
			}
		}

	}

	List<HospitalWard> hasNameList;
	List<HospitalWard> hasNoNameList;
	/**
	 * Second step of the application check, reached only from getInPatientInfo when the ward is
	 * not docked. It lists the admission applications awaiting verification for this nurse and
	 * ward. An empty result hides the bar; otherwise the count goes in a coloured font tag, e.g.
	 * three items show a tinted 3 before the pending text. A failed or unsuccessful response
	 * leaves the bar as it was.
	 */
	private void getInHospitalApply() {
		if (currentWardId > 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
			params.put("wardId", String.valueOf(currentWardId));
			LogUtils.e("=======nurseId====" + CommonCacheUtil.getUserId() + "======wardId====" + currentWardId);
			HttpUtil.sendGetRequest(this, GET_PATIENTS_IN_HOSPITAL_LISTTOVERIFY, params, false,
					new HttpStringCallback<String>() {

						@Override
						public void onFailed(HttpException exception, String msg) {
						}

						@Override
						public void onSucceed(BaseResult result) {
							if (result.isSuccess()) {
								infoList = result.toArray(PatientInhospitalInfoVO.class);
								LogUtils.e("====首页申请入院========" + result.getData().toString());
								if (BaseUtil.isEmpty(infoList)) {
									llNewIn.setVisibility(View.GONE);
								} else {
									llNewIn.setVisibility(View.VISIBLE);
									tvNewIn.setText(Html.fromHtml("<font color=\"#FF7C7A\">" + infoList.size()
											+ "</font>个待处理入院申请"));
								}
							}
						}
					});

		}
	}

	/**
	 * Asks the server whether the ward has systemDockingFlag set. When it does, the
	 * pending-application bar is hidden and no list is fetched; otherwise getInHospitalApply runs.
	 * Errors and unsuccessful results change nothing.
	 */
	private void getInPatientInfo() {
		// 病区id为0时不请求
		if (currentWardId > 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("hospitalId", String.valueOf(CommonCacheUtil.getHospitalId()));
			params.put("wardId", String.valueOf(currentWardId));
			HttpUtil.sendGetRequest(this, GET_PATIENT_INFO, params, false, new HttpStringCallback<String>() {

				@Override
				public void onFailed(HttpException exception, String msg) {

				}

				@Override
				public void onSucceed(BaseResult result) {
					if (result.isSuccess()) {
						boolean systemDockingFlag = result.getAsJsonObject().getBooleanValue("systemDockingFlag");
						if (systemDockingFlag) {
							llNewIn.setVisibility(View.GONE);
						} else {
							getInHospitalApply();
						}

					}

				}
			});
		}
	}

	private List<PatientInhospitalInfoVO> infoList;

	// 界面单击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_new_in:
			Bundle bundle = new Bundle();
			bundle.putString("currentWardId", String.valueOf(currentWardId));
			TransitionUtil.startActivity(this, PatientApplyActivity.class, bundle);
			break;

		default:
			break;
		}
	}


	/**
	 * 刷新复合控件的病区弹框数据
	 */
	private void reinitNewPatientWardPopup() {
		LogUtils.e("=========================================================   更新数据");
		
		if (!BaseUtil.isEmpty(wards) && wardsNewAdapter != null) {
			initSortData(wards);
		}
	}

	private PinnedHeaderListView pinnedHeaderListView;
	/**
	 * Static, and set by filledData and change2Index. The static helper filledData2 reads it, so
	 * filledData must run before fixTest, which initSortData's order ensures.
	 */
	private static CharacterParser characterParser;
	/**
	 * Ordered letter-to-rows map handed to the adapter, with "#" always inserted first.
	 */
	private LinkedHashMap<String, List<Person>> personMpas;
	private LetterIndexer letterIndexer;
	/**
	 * Flat list of every picker row in map order. The indexer uses it to turn a letter into a list
	 * position.
	 */
	private ArrayList<Person>  persons;
	private PinnedHeaderListViewAdapter<Person> wardsNewAdapter;
	
	/**
	 * Built only once, while the popup is null and wards exist; ReloadPatientAllReceiver nulls the
	 * popup to force a rebuild. The current ward is chosen first: the cached last-viewed id when
	 * it is positive, resolved by getLastViewWard, otherwise the first ward.
	 */
	private void initNewPatientWardPopup() {
		if (typePopupWindowNew == null && !BaseUtil.isEmpty(wards)) {
			// Example: a cached 12 with wards 5 and 8 resolves to ward 5, and getLastViewWard also
			// caches 5 as last viewed.
			if (CacheUtil.getMemoryLastWard() > 0) {
				currentWardId = CacheUtil.getMemoryLastWard();
				HospitalWard selectedWard = getLastViewWard(currentWardId);
				currentWardId = selectedWard.getId();
				tvCompoundTitleName.setText(selectedWard.getName() + " ");
			} else {
				currentWardId = wards.get(0).getId();
				tvCompoundTitleName.setText(wards.get(0).getName() + " ");
			}
			View popupView = getLayoutInflater().inflate(R.layout.popup_patient_ward_type_new, null);
			laFrequently = (LinearLayout) popupView.findViewById(R.id.la_frequently);
			fblNew = (FlexboxLayout) popupView.findViewById(R.id.fbl_new);
			TextView tvDismiss = (TextView) popupView.findViewById(R.id.tv_dismiss);
			if (newUses.size() > 0) {
				laFrequently.setVisibility(View.VISIBLE);
				fblNew.removeAllViews();
				for (final NewUseWards vo : newUses) {
					View view1 = getLayoutInflater().inflate(R.layout.item_new_inpatient_area_tag, null);
					TextView tv = (TextView) view1.findViewById(R.id.tv_inpatient_area_content);
					tv.setText(vo.getName());
					tv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							typePopupWindowNew.dismiss();
							tvCompoundTitleName.setText(vo.getName() + " ");
							currentWardId = vo.getId();
							CacheUtil.saveMemoryLastWard(currentWardId);
							CacheUtil.saveWardsNewUse(currentWardId);
							initInPatientView();
							ivRight.setVisibility(View.VISIBLE);
							Intent b1 = new Intent();
							b1.setAction("RELOAD_NURSE_DUTY_BEDS");
							manager.sendBroadcast(b1);
							getInPatientInfo();
						}
					});
					fblNew.addView(view1);
				}
			} else {
				laFrequently.setVisibility(View.GONE);
			}
			tvDismiss.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					typePopupWindowNew.dismiss();

				}
			});
			pinnedHeaderListView = (PinnedHeaderListView) popupView.findViewById(R.id.pinnedListView);
			pinnedHeaderListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.pinnedheaderlistview_header_layout, pinnedHeaderListView, false));
			letterIndexer = (LetterIndexer) popupView.findViewById(R.id.indexer);

			// The listener reads persons, which initSortData fills on the next line, before the
			// popup can be shown.
			lister();

			initSortData(wards);
			pinnedHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					typePopupWindowNew.dismiss();
					// The self-defined fallback entry sets the ward to 0 and opens the discharged
					// list. No pager rebuild, broadcast or request follows.
					if (wardsNewAdapter.getData().get(i).isSelfDef()) {
						currentWardId = 0L;
						CacheUtil.saveMemoryLastWard(currentWardId);
						initOutPatientView();
					}else{
						tvCompoundTitleName.setText(wardsNewAdapter.getData().get(i).getName() + " ");
						// Row ids are stored as strings in Person, so they are parsed back to long
						// here.
						currentWardId = Long.parseLong(wardsNewAdapter.getData().get(i).getId());
						CacheUtil.saveMemoryLastWard(currentWardId);
						CacheUtil.saveWardsNewUse(currentWardId);
						initInPatientView();
						ivRight.setVisibility(View.VISIBLE);
						Intent b1 = new Intent();
						b1.setAction("RELOAD_NURSE_DUTY_BEDS");
						manager.sendBroadcast(b1);
						getInPatientInfo();
					}
				}
			});

			// Full-screen, focusable popup over a translucent dark backdrop.
			typePopupWindowNew = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			typePopupWindowNew.setFocusable(true);
			typePopupWindowNew.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		}
	}
	
	//绑定listener
	private void lister (){
		// Scrolls the picker to the first row whose letter matches the touched letter, using that
		// row's index in persons. A letter with no rows leaves the list where it is.
		letterIndexer.setOnTouchLetterChangedListener(new LetterIndexer.OnTouchLetterChangedListener() {

            @Override
            public void onTouchLetterChanged(String s, int i) {

                for (int j = 0; j < persons.size(); j++) {
                    Person person = persons.get(j);
                    String s1 = person.getLetter();
                    if(TextUtils.equals(s1, s)){
                    	LogUtils.e(s1+"=="+s);
                        //关联对应的Item，即吸顶效果的那个Item
                        pinnedHeaderListView.setSelection(j);
                        break;
                    }
                }
            }

            @Override
            public void onTouchActionUp(String s) {

            }
        });
	}
	//初始化排序数据
	private void initSortData(List<HospitalWard> wardsList) {
		LogUtils.e(wardsList.size()+"================");
		filledData(wardsList);
		List<PersonList> personList = change2List(hasNameList);
		List<Person> specialChar = getNoNameList(hasNoNameList);
		//处理跟字符不相关的
		if (personList.size()==1 && specialChar.size()==0) {
			isOnlyOneElement = true;
		}else{
			isOnlyOneElement = false;
		}
		if(personList.size()>1 && specialChar.size()==0){
			isElement = true;
		}else{
			isElement = false;
		}
		if (specialChar.size()>=1) {
			isNormal = true;
		}else{
			isNormal = false;
		}
	    persons = new ArrayList<Person>();
		personMpas = new LinkedHashMap<String,List<Person>>();
		//"#"放到最上面
		personMpas.put("#", specialChar);
		persons.addAll(specialChar);
		//组装Map
		int letterLength = personList.size()+personMpas.size();
		String [] constChar = new String[letterLength];
		//"#"放到最上面
		constChar[0] = "#";
		for (int i = 0; i < personList.size(); i++) {
			List<Person> bandItems = personList.get(i).getPersons();
			persons.addAll(bandItems);
			personMpas.put(personList.get(i).getIndex(), bandItems);
			constChar[i+1] = personList.get(i).getIndex();
		}
		// Sorts by first character code. "#" sorts below A–Z and stays first, e.g. {"#","H","B"}
		// becomes {"#","B","H"}, while persons and the map keep the group order from change2List.
		sequenceLetter(constChar);
		LogUtils.e(constChar);
		LogUtils.e(personMpas);
		if (wardsList.size()==0) {
			letterIndexer.setVisibility(View.GONE);
		}else{
			letterIndexer.setVisibility(View.VISIBLE);
		}
		// The activity is passed as the LetterIndexer.IConstChar whose flags were just set. The
		// adapter is also the list's scroll listener.
		wardsNewAdapter = new PinnedHeaderListViewAdapter<Person>(this, personMpas, pinnedHeaderListView,letterIndexer,constChar, 20, 20,this);
		// 设置adapter
		pinnedHeaderListView.setOnScrollListener(wardsNewAdapter);
		pinnedHeaderListView.setAdapter(wardsNewAdapter);
	}
	
		/**
		 * 按首字符排序字母
		 */
		public static String [] sequenceLetter(String[] letters){
			for (int i = letters.length-1; i > 0; --i) {
				for (int j = 0; j < i; ++j) {
					if (Integer.valueOf(letters[j + 1].charAt(0)) < Integer.valueOf(letters[j].charAt(0))) {
						String le = letters[j];
						letters[j] = letters[j + 1];
						letters[j + 1] = le;
					}
				}
			}
			return letters;
		}

	/**
	 * Sorts the wards, then walks them and groups consecutive wards with the same pinyin initial
	 * into PersonList entries holding the letter and a row count. A group is emitted whenever the
	 * initial changes, and once more at the last ward. Example: initials A, A, B emit group A with
	 * rowNum 2 - 0 = 2 at i = 2, then group B with rowNum 2 - 2 + 1 = 1. Empty input gives an
	 * empty result.
	 */
	private static List<PersonList> change2List(List<HospitalWard> data){
		fixTest(data);
		List<PersonList> result = new ArrayList<PersonList>();
		PersonList personList = new PersonList();
		List<Person> listPerson = new ArrayList<Person>();
		int size = data.size();
		int beforeI = 0;
		for (int i = 0; i < size; i++) {
			HospitalWard attentionVO = data.get(i);
			// Empty names are skipped here; filledData already sends them to the "#" list.
			if(!attentionVO.getName().isEmpty()){
				String letter = change2Index(attentionVO.getName());
				if (i == 0) {
					Person person = new Person();
					person.setLetter(change2Index(attentionVO.getName()));
					person.setName(attentionVO.getName());
					person.setId(String.valueOf(attentionVO.getId()));
					listPerson.add(person);
					List<Person> listPersonAdd = new ArrayList<Person>();
					listPersonAdd.addAll(listPerson);
					personList.setPersons(listPersonAdd);
				} else {
					if (!change2Index(data.get(i - 1).getName()).equals(letter)) {
						//拼封list
						PersonList personListAdd = new PersonList();
						List<Person> listPersonAdd = new ArrayList<Person>();
						listPersonAdd.addAll(listPerson);
						personListAdd.setPersons(listPersonAdd);
						personListAdd.setIndex(change2Index(data.get(i - 1).getName()));
						personListAdd.setRowNum(i - beforeI);
						//每个分组基础字母名称
						result.add(personListAdd);
						beforeI = i;
						listPerson.clear();
					}
					Person person = new Person();
					person.setLetter(letter);
					person.setName(attentionVO.getName());
					person.setId(String.valueOf(attentionVO.getId()));
					listPerson.add(person);
				}
				//添加最后一个
				if (i == size - 1) {
					PersonList personListAdd = new PersonList();
					personListAdd.setPersons(listPerson);
					personListAdd.setIndex(letter);
					personListAdd.setRowNum(i - beforeI + 1);
					result.add(personListAdd);
				}
			}
		}
		LogUtils.e(result.size()+"=========");
		return result;
	}

	/**
	 * Every ward given here becomes a "#" row, and an empty name is kept as "". The input list is
	 * sorted in place first.
	 */
	private List<Person> getNoNameList(List<HospitalWard> hasNoNameList) {
		fixTest(hasNoNameList);
		List<Person> list1 = new ArrayList<Person>();
		PersonList bean = new PersonList();
		for (HospitalWard vo : hasNoNameList) {
			Person person = new Person();
			person.setLetter("#");
			LogUtils.e(person.getName()+"===");
			if(BaseUtil.isEmpty(vo.getName())){
				person.setName("");
			}else{
				person.setName(vo.getName());
			}
			person.setId(String.valueOf(vo.getId()));
			list1.add(person);
		}
		bean.setPersons(list1);
		return list1;
	}

	/**
	 * Splits wards by the uppercased first pinyin character: A–Z goes to hasNameList, and anything
	 * else, including an empty name, goes to hasNoNameList. Both lists are replaced on each call.
	 * It also sets the static parser that the later static helpers use.
	 */
	private void filledData(List<HospitalWard> wardsList) {
		hasNameList = new ArrayList<HospitalWard>();
		hasNoNameList = new ArrayList<HospitalWard>();
		//实例化汉字转拼音转换器
		characterParser = CharacterParser.getInstance();
		LogUtils.e(wardsList);
		int size = wardsList.size();
		for (int i = 0; i < size; i++) {
			if(wardsList.get(i).getName().isEmpty()){
				hasNoNameList.add(wardsList.get(i));
			}else{
				//汉字转换成拼音
				String pinyin = characterParser.getSelling(wardsList.get(i).getName());
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if(sortString.matches("[A-Z]")){
					hasNameList.add(wardsList.get(i));
				}else{
					hasNoNameList.add(wardsList.get(i));
				}
			}
		}
	}

	//排序
	private static List<HospitalWard> fixTest(List<HospitalWard> data) {
		Collections.sort(filledData2(data), new HospitalWardComparator());
		return data;
	}

	/**
	 * Sets each ward's nameLetters to its uppercased pinyin initial, or to "#" for an empty name
	 * or an initial outside A–Z. For example, a name whose pinyin starts with "z" gets "Z".
	 */
	private static List<HospitalWard> filledData2(List<HospitalWard> date) {
		int size = date.size();
		for (int i = 0; i < size; i++) {
			String sortString;
			if(date.get(i).getName().isEmpty()){
				sortString = "#";
			}else{
				//汉字转换成拼音
				String pinyin = characterParser.getSelling(date.get(i).getName());
				sortString = pinyin.substring(0, 1).toUpperCase();
			}
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				date.get(i).setNameLetters(sortString.toUpperCase());
			}else{
				date.get(i).setNameLetters("#");
			}
		}
		return date;
	}
	
	private static char getFirst(HospitalWard data) {
		return Character.toUpperCase(CharacterParser.getInstance()
                .getSelling(data.getName()).charAt(0));
	}

	/**
	 * Returns the uppercased first character of the name's pinyin. The name must be non-empty, or
	 * substring fails.
	 */
	private static String change2Index(String name) {
		//实例化汉字转拼音转换器
		characterParser = CharacterParser.getInstance();
		String pinyin = characterParser.getSelling(name);
		return pinyin.substring(0, 1).toUpperCase();
	}

	/**
	 * Static flags behind the IConstChar answers. Each initSortData call overwrites them, and all
	 * instances share them.
	 */
	private static Boolean isOnlyOneElement=false;
	private static Boolean isElement=false;
	private static Boolean isNormal=false;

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



	//启动socket
	private void connectSocket() {
		if (!("samsung".equalsIgnoreCase(Build.BRAND) && (21 == Build.VERSION.SDK_INT || 22 == Build.VERSION.SDK_INT))) {
			if (!CommonUtil.isServiceWork(this, SocketService.class.getCanonicalName())) {
				Intent serviceIntent = new Intent(this, SocketService.class);
				serviceIntent.putExtra("concreteProcess",PushClassStatusProcess.class.getCanonicalName());
				startService(serviceIntent);
				LogUtils.e("其服务");
			}
		}
	}

	/**
	 * 获取上次查看的病区
	 */
	private HospitalWard getLastViewWard(long wardId) {
		HospitalWard ward = new HospitalWard();
		if (!BaseUtil.isEmpty(wards)) {
			ward = wards.get(0);
			for (HospitalWard vo : wards) {
				if (vo.getId()==wardId) {
					ward = vo;
					break;
				}
			}
			CacheUtil.saveMemoryLastWard(ward.getId());
			return ward;
		}
		return ward;
	}

	/**
	 * 初始化右上角的点击弹框
	 */
	private void initRightPopup() {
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
			right2.setIntentClazz(BatchPushActivityNew.class);

			rights.add(right2);

			rightPopupAdapter = new PopupRightAdapter(this, rights);
			listView.setAdapter(rightPopupAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					rightPopupWindow.dismiss();
					// When is3175() holds, a warning is shown instead of opening any entry.
					if (is3175()) {
						show3175Warn();
					}else{
						TransitionUtil.startActivity(InpatientAreaActivity.this, rights.get(i).getIntentClazz());
					}
				}
			});

			rightPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rightPopupWindow.setFocusable(true);
			rightPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * 根据WebAccountVO重新设置病区列表信息
	 */
	private void resetWardsInfo() {
		WebAccountVO accountVO = CommonCacheUtil.getUserInfo();
		wards.clear();
		if (!BaseUtil.isEmpty(accountVO.getWardList())) {
			for (HospitalWard ward : accountVO.getWardList()) {
				if (ward != null) {
					wards.add(ward);
				}
			}
		} else {
			// 用户未配置病区则使用自定义固定值
			HospitalWard selfDef = new HospitalWard();
			selfDef.setName("出院患者");
			selfDef.setSelfDef(true);
			selfDef.setId(0L);
			wards.add(selfDef);
		}
	}



	/** 获取列表/块状切换按钮 */
	public ImageView getLineBlockSwitcher() {
		return ivLineBlockSwitcher;
	}

	public static TextView getTextViewApplyNumber() {
		return tvPatientApplyNumber;
	}

	public long getCurrentWardId() {
		return currentWardId;
	}

	@Override
	protected void onDestroy() {
		// manager is null only if setUpUI never ran, in which case there is nothing to unregister.
		if (manager != null) {
			manager.unregisterReceiver(reloadReceiver);
			manager.unregisterReceiver(reloadAllReceiver);
		}
		super.onDestroy();
	}

	private ReloadNewApplyBroadcastReceiver reloadReceiver = new ReloadNewApplyBroadcastReceiver();

	/**
	 * Handles "IN_PATIENT_RELOAD_NEW_IN" by rechecking docking and pending applications for the
	 * current ward.
	 */
	class ReloadNewApplyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.e("我接收到了入院申请的通知");
			getInPatientInfo();
		}

	}

	private ReloadPatientAllReceiver reloadAllReceiver = new ReloadPatientAllReceiver();

	/**
	 * Handles "IN_PATIENT_RELOAD_ALL". It reloads wards from the cached account and rebuilds the
	 * picker, which reselects the last-viewed ward. It then broadcasts "IN_PATIENT_RELOAD_MINE"
	 * and "RELOAD_NURSE_DUTY_BEDS".
	 */
	class ReloadPatientAllReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			setWardsInfo();
			// Without clearing this reference, initNewPatientWardPopup would return at once and
			// keep the old picker and its rows.
			typePopupWindowNew = null;
			initNewPatientWardPopup();
			Intent intent1 = new Intent();
			intent1.setAction("IN_PATIENT_RELOAD_MINE");
			manager.sendBroadcast(intent1);
			Intent intent2 = new Intent();
			intent2.setAction("RELOAD_NURSE_DUTY_BEDS");
			manager.sendBroadcast(intent2);
		}
	}
}
