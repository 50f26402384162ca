/*
 * Shows one patient tag, named by the launching intent's "tagname" and "tagid" extras. It loads
 * the tag's patients, groups them under A–Z index letters plus a leading "#" group, and feeds them
 * to a pinned-header list with a side letter index. initData fetches the list, and its success
 * path runs initSortData: filledData splits entries by the first letter of their converted
 * spelling, change2List sorts and groups the lettered ones, and getNoNameList builds the "#"
 * group. The layout flags it derives reach the adapter through the IConstChar methods. The title
 * action deletes the tag after confirmation, two rows open the rename and add-patient screens, and
 * a resume that follows a pause reloads the data.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.AttentionVO;
import com.evnotra.nurse.ui.sortListView.LetterIndexer;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListView;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CharacterParser;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.Person;
import com.evnotra.nurse.vo.PersonList;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.adapter.PinnedHeaderListViewAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 修改标签名称
 */
public class MyRenewTagActivity extends BaseActivity implements View.OnClickListener, LetterIndexer.IConstChar {

    @ActionLog(currentId = "311010301")
	private RelativeLayout rlTagRenew;
	private TextView tvTagName;
	@ActionLog(currentId = "311010302")
	private RelativeLayout rlAddInpatient;
	private TextView tvPatientSum;
	private PinnedHeaderListView pinnedHeaderListView;
	private LetterIndexer letterIndexer;
	/**
	 * Static, so it is shared by every instance; filledData and change2Index both reassign it from
	 * CharacterParser.getInstance() before use.
	 */
	private static CharacterParser characterParser;
	/**
	 * Maps each index key to its people in insertion order, "#" first and then each letter group
	 * in sorted order, and is handed to the adapter.
	 */
	private LinkedHashMap<String, List<Person>> personMpas;
	/**
	 * Flat list in the same order as the adapter's sections, so a position here is a list position
	 * for setSelection.
	 */
	private ArrayList<Person> persons;
	private PinnedHeaderListViewAdapter<Person> adapter;
	private String GET_TAG_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/getListPatientTag";
	private String DEL_TAG_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/tag/delTag";
	private  List<AttentionVO> attentions = new ArrayList<AttentionVO>();
	/**
	 * Filled by filledData: entries whose spelling does not start with A–Z, or whose name is
	 * empty.
	 */
	List<AttentionVO> hasNoNameList;
	/**
	 * Filled by filledData with entries whose spelling starts with A–Z; change2List later sorts
	 * this list in place.
	 */
	List<AttentionVO> hasNameList;
	private String tagName;
	private String tagId;
	/**
	 * Stays empty until the rename screen returns a name; onClick prefers it over tagName when
	 * reopening that screen.
	 */
	private String renewTag = "";
	/**
	 * These three flags are static, so all instances share them, and each initSortData call
	 * recomputes them.
	 */
	private static Boolean isOnlyOneElement = false;// 字母表中只有一个元素
	private static Boolean isElement = false;// 字母表中按次序的字母元素大于一个
	private static Boolean isNormal = false;// 字母表中排前面的是特殊符号
	/**
	 * False until the first onPause; it decides whether setUpUI or onResume issues the load.
	 */
	private Boolean isFirstRequest = false;
	
	@SuppressLint("InflateParams")
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view =  getLayoutInflater().inflate(R.layout.activity_my_renew_tag, null);
		setContentView(view);
		tagName = getIntent().getStringExtra("tagname");
		tagId = getIntent().getStringExtra("tagid");
		setTitle(tagName);
		initView();
		setRightText("删除标签");
		setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("browse_in_page_id", "311010304");
				params.put("browse_in_page_type", "click");
				AliyunLogUtil.sendBrowseActionLog(MyRenewTagActivity.this, "317hu_android_browse_action",
						"bz_317hu_prod_app_browse_action", params);
				// The dialog cannot be cancelled, so only its two buttons close it, and only "确定"
				// goes on to delTag.
				final AlertDialog alertDialog = new AlertDialog(MyRenewTagActivity.this).setDisplayMsg("确认删除标签？", "", false);
				alertDialog.setCancelable(false);
				alertDialog.setPositive("确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						delTag();
					}
				});
				alertDialog.setNegative("取消", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
		});
		// The flag is still false during setup, so the first load happens here. onResume loads
		// only after onPause has set the flag, which keeps the first resume from loading twice.
		if(!isFirstRequest){
			initData();
		}
		AnnotationScanner.inject(this);
	}
	private void delTag() {
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("tagId", tagId);
		// Posts only tagId. A transport failure just closes the progress dialog, and a server
		// refusal shows the server's error text.
		HttpUtil.sendPostRequest(this, DEL_TAG_URL, params ,false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException ex, String errorMsg) {
				dismissProgressDialog();
			}
			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if(result.isSuccess()){
					MyRenewTagActivity.this.showToast("删除成功");
					// After a successful delete the screen closes, because there is no tag left to
					// show.
					MyRenewTagActivity.this.finish();
				}else {
					MyRenewTagActivity.this.showToast(result.getErrMsg());
				}
			}

		});
	}
	private void initView() {
		pinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.pinnedheaderlistview);
		pinnedHeaderListView.setPinnedHeaderView(getLayoutInflater().inflate(
				R.layout.pinnedheaderlistview_header_layout,
				pinnedHeaderListView, false));
		letterIndexer = (LetterIndexer) findViewById(R.id.letterindexer);
		tvTagName = (TextView)findViewById(R.id.tv_tag_name);
		rlTagRenew = (RelativeLayout)findViewById(R.id.rl_tag_renew);
		rlAddInpatient = (RelativeLayout)findViewById(R.id.rl_add_inpatient);
		tvPatientSum = (TextView)findViewById(R.id.tv_patient_sum);
		tvTagName.setText(tagName);
		rlTagRenew.setOnClickListener(this);
		rlAddInpatient.setOnClickListener(this);
	}
	/*
	 * 根据索引来找到需要滚动到的listvie的位置
	 */
	private void lister() {
		// Does a linear scan for the first person whose letter equals the touched letter. Because
		// persons is in section order, that match is the first row of the section.
		letterIndexer.setOnTouchLetterChangedListener(
				new LetterIndexer.OnTouchLetterChangedListener() {
					@Override
					public void onTouchLetterChanged(String letter,int selectPositon) {
						for (int i = 0; i < persons.size(); i++) {
							Person person = persons.get(i);
							String str = person.getLetter();
							if (TextUtils.equals(str, letter)){
								LogUtils.e(str+"=="+letter);
								pinnedHeaderListView.setSelection(i);
								break;
							}
						}
			}
			@Override
			public void onTouchActionUp(String letter) {}});
	};
	/*
	 * 初始化数据
	 */
	protected void initData() {
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", CommonCacheUtil.getUserId());
		params.put("tagId", tagId);
		HttpUtil.sendGetRequest(this, GET_TAG_URL, params ,false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException ex, String errorMsg) {
				dismissProgressDialog();
			}
			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if(result.isSuccess()){

					// The count shown includes every returned entry, the "#" group as well as the
					// lettered ones.
					attentions= result.toArray(AttentionVO.class);
					tvPatientSum.setText("标签患者（"+attentions.size()+"人）");
					// Rebuilds the maps, the flat list and a new adapter on every successful load.
					initSortData(attentions);
				}
			}
		});
	}
		
	/**
	 * Labels every entry "#" and turns a blank name into "". Unlike change2List, it sets no id on
	 * these people.
	 */
	private List<Person> getNoNameList(List<AttentionVO> hasNoNameList) {
		List<Person> list = new ArrayList<Person>();
		Person person;
		PersonList bean = new PersonList();
		for (AttentionVO attentionVO : hasNoNameList) {
			person = new Person();
			person.setImgId(attentionVO.getImgId());
			person.setLetter("#");
			if(BaseUtil.isEmpty(attentionVO.getName())){
				person.setName("");
			}else{
				person.setName(attentionVO.getName());
			}
			list.add(person);
		}
		bean.setPersons(list);
		return list;
	}

	private void initSortData(List<AttentionVO> dateList) {//按照A-z 的顺序把集合中的数据取出放入一个新的集合中
		LogUtils.e(dateList.size()+"================");
		// filledData has to run first, because change2List and getNoNameList read the two lists it
		// fills.
		filledData(dateList);
		List<PersonList> personList = change2List(hasNameList);
		List<Person> specialChar = getNoNameList(hasNoNameList);
		// For groups [A, C] with no "#" entries, only isElement is true. For [A] alone, only
		// isOnlyOneElement is true. Any "#" entry makes only isNormal true. Empty data leaves all
		// three false.
		if (personList.size() == 1 && specialChar.size() == 0) {// 字母表中只有一个元素
			isOnlyOneElement = true;
		} else {
			isOnlyOneElement = false;
		}

		if (personList.size() > 1 && specialChar.size() == 0) {// 字母表中按次序的字母元素大于一个
			isElement = true;
		} else {
			isElement = false;
		}

		if (specialChar.size() >= 1) {// 字母表中排前面的是特殊符号
			isNormal = true;
		} else {
			isNormal = false;
		}
		persons = new ArrayList<Person>();// 获取所有的联系人
		personMpas = new LinkedHashMap<String, List<Person>>();
		personMpas.put("#", specialChar);
		persons.addAll(specialChar);
		// At this point personMpas holds only "#", so the array has room for the group count plus
		// one. For groups A and C it becomes ["#", "A", "C"]; slot 0 is always "#".
		String[] constChar = new String[personList.size() + personMpas.size()];
		constChar[0] = "#";
		for (int i = 0; i < personList.size(); i++) {
			List<Person> bandItems = personList.get(i).getPersons();
			persons.addAll(bandItems);
			personMpas.put(personList.get(i).getIndex(), bandItems);
			constChar[i + 1] = personList.get(i).getIndex();
		}
		// Only the side index is hidden when nothing is returned. The "#" key stays in the map
		// with an empty list.
		if (dateList.size() == 0) {
			letterIndexer.setVisibility(View.GONE);
		} else {
			letterIndexer.setVisibility(View.VISIBLE);
		}
		// Sorts in place by character code. '#' (35) is below 'A'–'Z' (65–90), so it stays in slot
		// 0, and the letters are already ascending after fixTest.
		sequenceLetter(constChar);// 对letter进行排序
		LogUtils.e(constChar);
		LogUtils.e(personMpas);
		adapter = new PinnedHeaderListViewAdapter<Person>(this,personMpas, pinnedHeaderListView, letterIndexer, constChar, 20,20, this); // 传递数据
		// The same adapter object both receives scroll events and supplies the rows.
		pinnedHeaderListView.setOnScrollListener(adapter);
		pinnedHeaderListView.setAdapter(adapter);
	}
	private List<PersonList> sequenceList(List<PersonList> personList){
		// Bubble-sorts the groups in place by the first character of their index, swapping only
		// when the later one is strictly smaller.
		for(int i=personList.size()-1;i>0;i--){
			for(int j=0;j<i;j++){
				if(Integer.valueOf(personList.get(j+1).getIndex().charAt(0))<Integer.valueOf(personList.get(j).getIndex().charAt(0))){
					PersonList le = personList.get(j);
					personList.set(j, personList.get(j+1));
					personList.set(j+1, le);
				}
			}
		}
		return personList;
	}
	/**
	 * 挑选出两种数据，一种是标签名字为中文的放入一个集合中，其他的放入另一个集合
	 * @param dateList
	 */
	private void filledData(List<AttentionVO> dateList) {
		// Both lists are recreated on each call, so a reload never keeps entries from an earlier
		// response.
		hasNameList = new ArrayList<AttentionVO>();
		hasNoNameList = new ArrayList<AttentionVO>();
		characterParser = CharacterParser.getInstance();
		LogUtils.e(dateList);
		for (int i = 0; i < dateList.size(); i++) {
			// An empty name goes straight to the "#" group without being converted.
			if (dateList.get(i).getName().isEmpty()) {
				hasNoNameList.add(dateList.get(i));
			} else {
				String pinyin = characterParser.getSelling(dateList.get(i).getName());
				// Uppercases the first character of the spelling. A spelling that starts with a
				// digit or symbol fails the [A-Z] test and joins the "#" group.
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					hasNameList.add(dateList.get(i));
				} else {
					hasNoNameList.add(dateList.get(i));
				}
			}
		}
	}

	/*
	 * 把集合中的数据按字母归类，放入一个新的集合中
	 */
	@SuppressWarnings("unused")
	private static List<PersonList> change2List(List<AttentionVO> data) {
		// fixTest reorders the caller's list in place, so hasNameList itself ends up sorted.
		fixTest(data);
		List<PersonList> result = new ArrayList<PersonList>();
		PersonList personList = new PersonList();
		List<Person> listPerson = new ArrayList<Person>();
		AttentionVO attentionVO;
		int size = data.size();
		int beforeI = 0;
		// Groups runs of equal letters in sorted input. For letters A, A, C: at i=2 the previous
		// letter A differs, so group A closes with 2 people; the last element then closes group C
		// with 1.
		for (int i = 0; i < size; i++) {
			attentionVO = data.get(i);
			if(attentionVO.getName().isEmpty()){

			}else{
				String letter = change2Index(attentionVO.getName());
				if (i == 0) {
					Person person = new Person();
					person.setImgId(attentionVO.getImgId());
					person.setLetter(change2Index(attentionVO.getName()));
					person.setName(attentionVO.getName());
					person.setId(attentionVO.getId());
					listPerson.add(person);
					List<Person> listPersonAdd = new ArrayList<Person>();
					listPersonAdd.addAll(listPerson);
					personList.setPersons(listPersonAdd);
				} else {
					// A change of letter from the previous entry closes the current run. A copy of
					// the run is stored before listPerson is cleared for the next letter.
					if (!change2Index(data.get(i - 1).getName()).equals(letter)) {
						PersonList personListAdd = new PersonList();
						List<Person> listPersonAdd = new ArrayList<Person>();
						listPersonAdd.addAll(listPerson);
						personListAdd.setPersons(listPersonAdd);
						personListAdd.setIndex(change2Index(data.get(i - 1)
								.getName()));
						// rowNum is the size of the closed run: the current index minus the index
						// where that run began.
						personListAdd.setRowNum(i - beforeI);
						result.add(personListAdd);
						beforeI = i;
						listPerson.clear();
					} 
					Person person = new Person();
					person.setImgId(attentionVO.getImgId());
					person.setLetter(letter);
					person.setName(attentionVO.getName());
					person.setId(attentionVO.getId());
					listPerson.add(person);
				}
				// The final element closes the last run, with rowNum i - beforeI + 1. A single
				// entry therefore yields one group with rowNum 1.
				if ((i == size - 1)) {
					PersonList personListAdd = new PersonList();
					personListAdd.setPersons(listPerson);
					personListAdd.setIndex(letter);
					personListAdd.setRowNum(i-beforeI+1);
					result.add(personListAdd);
				}
			}
		}
		LogUtils.e(result.size()+"=========");
		return result;
	}
	/**
	 * 按名字拼音首字母排序
	 * 
	 * @return 排序后的同一集合
	 */
	private static List<AttentionVO> fixTest(List<AttentionVO> data) {
		int size = data.size();
		// Bubble sort on the uppercased first letter of each spelling. It swaps only on a strictly
		// smaller code, so names sharing a letter keep their incoming order.
		for (int i = size - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (Integer.valueOf(getFirst(data.get(j + 1))) < Integer
						.valueOf(getFirst(data.get(j)))) {
					AttentionVO bandVO = data.get(j);
					data.set(j, data.get(j + 1));
					data.set(j + 1, bandVO);
				}
			}
		}
		return data;
	}
	/**
	 * Compares the same first letter that change2Index produces, as a char code.
	 */
	private static char getFirst(AttentionVO attentionVO) {
		return Character.toUpperCase(CharacterParser.getInstance()
				.getSelling(attentionVO.getName()).charAt(0));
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
	/**
	 * 转成索引
	 * 
	 * @param name
	 * @return String
	 */
	private static String change2Index(String name) {
		// Uses the same rule as filledData: the first character of the converted spelling,
		// uppercased.
		characterParser = CharacterParser.getInstance();
		String pinyin = characterParser.getSelling(name);
		return pinyin.substring(0, 1).toUpperCase();
	}
	/*
	 * 对所有的字母进行排序
	 */
	public static String[] sequenceLetter(String[] letters) {
		// Sorts the array in place by each entry's first character code and returns that same
		// array.
		for(int i=letters.length-1;i>0;i--){
			for(int j=0;j<i;j++){
				if(Integer.valueOf(letters[j+1].charAt(0))<Integer.valueOf(letters[j].charAt(0))){
					String le = letters[j];
					letters[j] = letters[j+1];
					letters[j+1] = le;
				}
			}
		}
		return letters;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the rename screen opened from rl_tag_renew. It updates the label, the
		// title and renewTag, but it does not reload the patient list.
		if (resultCode == 100  && requestCode == 100) {
			if(data.getExtras().get("tagname")!= null){
				tvTagName.setText(data.getExtras().get("tagname").toString());
				setTitle(data.getExtras().get("tagname")+"");
				renewTag = data.getExtras().get("tagname").toString();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_tag_renew:
				Bundle bundle = new Bundle();
				bundle.putString("type", "update");
				// After a rename in this session, the rename screen receives the latest name
				// rather than the one this activity was started with.
				if("".equals(renewTag)){
					bundle.putString("tagname", tagName);
				}else{
					bundle.putString("tagname", renewTag);
				}
				bundle.putString("tagid", tagId);
				TransitionUtil.startActivityForResult(this,MyNewTagActivity.class, bundle, 100);
				break;
			case R.id.rl_add_inpatient:
				bundle = new Bundle();
				bundle.putString("type", "update");
				// Sends the name from the launching intent. The add-patient result is not handled
				// in onActivityResult; the resume reload brings in its changes.
				bundle.putString("tagname", tagName);
				bundle.putString("tagid", tagId);
				TransitionUtil.startActivityForResult(this,MyAddPatientActivity.class,bundle, 200);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		// Set before super.onPause, so the next onResume reloads the data, for example after
		// returning from either child screen.
		isFirstRequest = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(isFirstRequest){
			initData();
		}
		super.onResume();
	}

}
