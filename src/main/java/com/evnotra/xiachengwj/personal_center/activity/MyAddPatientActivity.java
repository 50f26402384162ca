/*
 * Loads the patients a nurse can add to a tag, groups them under initial-letter headers for a
 * pinned-header list with a side letter index, and posts the checked ones back to the server.
 * setUpUI reads the tag id and wires the confirm button, then runs initView, lister and initData
 * in that order, because the listener and the data callback use the views initView finds. On a
 * successful fetch, initSortData splits records by whether the name's pinyin starts with A–Z,
 * builds a "#" group and the letter groups, fills persons and personMpas, and creates the adapter.
 * The confirm button joins the adapter's checked ids with commas and sends them with the nurse and
 * tag ids.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.AttentionVO;
import com.evnotra.nurse.ui.sortListView.LetterIndexer;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CharacterParser;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.Person;
import com.evnotra.nurse.vo.PersonList;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.adapter.AddPatientListViewAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加患者
 */
public class MyAddPatientActivity extends BaseActivity implements View.OnClickListener, LetterIndexer.IConstChar {

	private PinnedHeaderListView pinnedHeaderListView;
	private LetterIndexer letterIndexer;

	private AddPatientListViewAdapter<Person> adapter;
	/**
	 * Flat list in display order with the "#" group first; the letter index scans it to find the
	 * first row of a touched letter.
	 */
	private ArrayList<Person> persons;
	/**
	 * Maps each header string to the persons under it; insertion order is kept, so "#" comes first
	 * and the letter groups follow in the order change2List built them.
	 */
	private LinkedHashMap<String, List<Person>> personMpas;
	/**
	 * Static and reassigned to CharacterParser.getInstance() by filledData and change2Index before
	 * each use.
	 */
	private static CharacterParser characterParser;
	
	
	private String tagId;
	private String GET_PATIENT_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/getListPatientNoTag";
	private String ADD_PATIENT_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/tag/tagAddPatient";
	private List<AttentionVO> attentions = new ArrayList<>();

    /**
     * Filled by filledData by appending; these lists are not cleared before being filled.
     */
    List<AttentionVO> hasNameList = new ArrayList<>();
    List<AttentionVO> hasNoNameList = new ArrayList<>();
	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.activity_add_patient, null);
		setContentView(view);
		setTitle("添加患者");
		setRightText("确定");
		
		// Both the load request and the add request send this tag id.
		tagId = getIntent().getStringExtra("tagid");
		setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// adapter is only set after the patient list loads; a tap before that does nothing.
				if (adapter == null) {
					return;
				}
				showLoading2("");
				StringBuilder sb = new StringBuilder();
				// Joins the checked ids with commas, so ids 12 and 15 become "12,15".
				String paperIds = Joiner.on(",").appendTo(sb ,adapter.getCheckids()).toString();
				Map<String, String> params = new HashMap<>();
				params.put("nurseId", CommonCacheUtil.getUserId());
				params.put("patientinhospitalId", paperIds);
				params.put("tagId", tagId);
				HttpUtil.sendPostRequest(MyAddPatientActivity.this, ADD_PATIENT_URL, params, false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							showToast("添加成功");
							finish();
						}else {
							showToast(result.getErrMsg());
						}
					}
				});
			}
		});
		initView();
		lister();
		initData();
	}

	private void initView() {
		pinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.pinnedheaderlistview);
		pinnedHeaderListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.pinnedheaderlistview_header_layout, pinnedHeaderListView, false));
		letterIndexer = (LetterIndexer) findViewById(R.id.letterindexer);
	}	

	private void lister() {
		letterIndexer.setOnTouchLetterChangedListener(new LetterIndexer.OnTouchLetterChangedListener() {
			@Override
			public void onTouchLetterChanged(String letter, int position) {
				// Linear scan that stops at the first match, so the list jumps to the first row
				// carrying the touched letter; no match leaves the list where it is.
				for (int i = 0; i < persons.size(); i++) {
					Person person = persons.get(i);
					String s = person.getLetter();
					if (TextUtils.equals(s, letter)) {
						LogUtils.e(s + "==" + letter);
						pinnedHeaderListView.setSelection(i);
						break;
					}
				}
			}
			@Override
			public void onTouchActionUp(String letter) {

			}
		});
	}

	protected void initData() {
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CommonCacheUtil.getUserId());
		params.put("tagId", tagId);
		HttpUtil.sendPostRequest(this, GET_PATIENT_URL, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					// Parses the result into AttentionVO records.
					attentions = result.toArray(AttentionVO.class);
					initSortData(attentions);
				}
			}
			
		});
	}
	
	/**
	 * Sorts the data with fixTest, then walks it and closes a PersonList whenever a record's index
	 * letter differs from the previous record's, with rowNum set to the group size. For pinyin
	 * initials A, A, B: at i=2 the letter changes, so group A gets rowNum 2-0=2 and beforI becomes
	 * 2; since i is also the last index, group B gets rowNum 2-2+1=1.
	 */
	private static List<PersonList> change2List(List<AttentionVO>data){
		data = fixTest(data);
		List<PersonList> result = new ArrayList<>();
		PersonList personList = new PersonList();
		List<Person> personList2 = new ArrayList<>();
		int beforI = 0;
		int size = data.size();
		for (int i = 0; i <size; i++) {
			AttentionVO attentionVO = data.get(i);
			
			// Records with empty names add nothing here; initSortData passes only hasNameList,
			// whose names are non-empty.
			if (!attentionVO.getName().isEmpty()) {
			String letter = change2Index(attentionVO.getName());
			
			//第一个
			if (i==0) {
				Person person = new Person();
				person.setImgId(attentionVO.getImgId());
				person.setLetter(change2Index(attentionVO.getName()));
				person.setId(attentionVO.getId());
				person.setName(attentionVO.getName());
				person.setCheck(attentionVO.isCheck);
				person.setTagStatus(attentionVO.getTagStatus());
				personList2.add(person);
				
				// The group is copied, so the later clear of personList2 does not empty lists
				// already handed out.
				List<Person> PersonList2Add = new ArrayList<>();
				PersonList2Add.addAll(personList2);
				personList.setPersons(PersonList2Add);
			//除了第一个
			}else {
				
				//与前一个index不一样时
				if (!change2Index(data.get(i-1).getName()).equals(letter)) {
					
				 PersonList personListAdd = new PersonList();
				 List<Person> personList2Add = new ArrayList<>();
				 personList2Add.addAll(personList2);
				 personListAdd.setPersons(personList2Add);
				 personListAdd.setIndex(change2Index(data.get(i-1).getName()));
				 personListAdd.setRowNum(i-beforI);
				 result.add(personListAdd);
				 beforI = i;
				 personList2.clear();
				}
				Person person = new Person();
				person.setImgId(attentionVO.getImgId());
				person.setLetter(letter);
				person.setId(attentionVO.getId());
				person.setName(attentionVO.getName());
				person.setCheck(attentionVO.isCheck);
				person.setTagStatus(attentionVO.getTagStatus());
				personList2.add(person);
			}
			
			// The last record closes the open group; personList2 is handed over directly because
			// nothing clears it afterwards.
			if (i==size-1) {
				PersonList personListAdd = new PersonList();
				personListAdd.setPersons(personList2);
				personListAdd.setIndex(letter);
				personListAdd.setRowNum(i-beforI+1);
				result.add(personListAdd);
			}
			}
			
				
		}
		LogUtils.e(result.size()+"=========");
		return result;
	}

	/**
	 * Bubble sort in place by the uppercased first pinyin character's code. Swaps happen only on a
	 * strict less-than, so records with the same initial keep their server order; the same list is
	 * returned.
	 */
	private static List<AttentionVO> fixTest(List<AttentionVO> date) {
		int size = date.size();
		for (int i = size - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (Integer.valueOf(getFirst(date.get(j + 1))) < Integer.valueOf(getFirst(date.get(j)))) {
					AttentionVO date1 = date.get(j);
					date.set(j, date.get(j + 1));
					date.set(j+1, date1);
				}
			}
		}
		return date;
	}

	private static char getFirst(AttentionVO attentionVO) {
		// charAt(0) needs a non-empty pinyin string; only records with names reach this.
		return Character.toUpperCase(CharacterParser.getInstance().getSelling(attentionVO.getName()).charAt(0));
	}
	
	private void initSortData(List<AttentionVO> dateList) {
		LogUtils.e(dateList.size() + "================");
        filledData(dateList);

        List<PersonList> personList = change2List(hasNameList);
        List<Person> specialChar = getNoNameList(hasNoNameList);
        
        // Flags read through LetterIndexer.IConstChar: one letter group and no "#" persons sets
        // isOnlyOneElement; several groups and no "#" persons sets isElement; any "#" person sets
        // isNormal. For groups A and B with no "#" persons, only isElement is true.
        if (personList.size()==1&&specialChar.size()==0) {
        	isOnlyOneElement = true;
		}else{
			isOnlyOneElement = false;
		}
        if (personList.size()>1&&specialChar.size()==0) {
        	isElement = true;
		}else{
			isElement = false;
		}
        if (specialChar.size()>=1) {
        	isNormal = true;
		}else{
			isNormal = false;
		}
        persons = new ArrayList<>();
		personMpas = new LinkedHashMap<>();
		
		// "#" is put even when empty, so letters always holds "#" at index 0 and its length is the
		// group count plus one.
		personMpas.put("#", specialChar);
		persons.addAll(specialChar);
		
		int letterLenght = personList.size() + personMpas.size();
		String[] letters = new String[letterLenght];
		letters[0] = "#";
		for (int i = 0; i < personList.size(); i++) {
			List<Person> personList2 = personList.get(i).getPersons();
			persons.addAll(personList2);
			personMpas.put(personList.get(i).getIndex(), personList2);
			letters[i + 1] = personList.get(i).getIndex();
		}
		
		// '#' (code 35) sorts before 'A' (65), so "#" stays first after sorting.
		letters = sequenceLetter(letters);
		LogUtils.e(letters);
		LogUtils.e(personMpas);
		
        // The letter index is hidden when the server returned no records.
        if (dateList.size()==0) {
			letterIndexer.setVisibility(View.GONE);
		}else {
			letterIndexer.setVisibility(View.VISIBLE);
		}
		
		adapter = new AddPatientListViewAdapter<Person>(this, personMpas, pinnedHeaderListView, letterIndexer, letters, 20, 20, this);
		pinnedHeaderListView.setOnScrollListener(adapter);
		pinnedHeaderListView.setAdapter(adapter);
	}

	/**
	 * Same bubble sort as fixTest, applied to group headers by the first character of each index.
	 */
	private List<PersonList> sequenceList(List<PersonList> date) {
		int size = date.size();
		for (int i = size - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (Integer.valueOf(date.get(j + 1).getIndex().charAt(0)) < Integer.valueOf(date.get(j).getIndex().charAt(0))) {
					PersonList date1 = date.get(j);
					date.set(j, date.get(j + 1));
					date.set(j+1, date1);
				}
			}
		}
		return date;
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param dateList
	 */
	private void filledData(List<AttentionVO> dateList) {
		
		// An empty name goes straight to the "#" bucket; otherwise the first pinyin character is
		// uppercased and tested against A–Z, so a name whose pinyin starts with a digit also lands
		// in "#".
		characterParser = CharacterParser.getInstance();
        LogUtils.e(dateList);
		for (int i = 0; i < dateList.size(); i++) {
			if (dateList.get(i).getName().isEmpty()) {
				hasNoNameList.add(dateList.get(i));
			}else {
				String firstLetter = characterParser.getSelling(dateList.get(i).getName())
						.substring(0, 1).toUpperCase();
				if (firstLetter.matches("[A-Z]")) {
					hasNameList.add(dateList.get(i));
				}else {
					hasNoNameList.add(dateList.get(i));
				}
			}
		}
	}
	
	/**
	 * Turns each record into a Person with letter "#"; a name that BaseUtil.isEmpty reports as
	 * empty is stored as "".
	 */
	private List<Person> getNoNameList(List<AttentionVO> hasNoNameList) {
		
		List<Person> personlist2 = new ArrayList<>();
		PersonList personList = new PersonList();
		
		for (AttentionVO attentionVO : hasNoNameList) {
			Person person = new Person();
			person.setImgId(attentionVO.getImgId());
			person.setLetter("#");
			if (BaseUtil.isEmpty(attentionVO.getName())) {
				person.setName("");
			}else {
				person.setName(attentionVO.getName());
			}
			person.setId(attentionVO.getId());
			person.setCheck(attentionVO.isCheck);
			person.setTagStatus(attentionVO.getTagStatus());
			personlist2.add(person);
		}
		personList.setPersons(personlist2);
		return  personlist2;
	}
	
	/**
	 * Returns the uppercased first pinyin character as a one-character string; change2List uses it
	 * both for the group index and for comparing neighbouring records.
	 */
	private static String change2Index(String name) {
		characterParser = CharacterParser.getInstance();
		return characterParser.getSelling(name).substring(0, 1).toUpperCase();
	}
	
	/**
	 * Sorts the array in place by each entry's first character code and returns the same array.
	 */
	public static String[] sequenceLetter(String[] letters) {
		for (int i = letters.length - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (Integer.valueOf(letters[j + 1].charAt(0)) < Integer.valueOf(letters[j].charAt(0))) {
					String s = letters[j];
					letters[j] = letters[j + 1];
					letters[j+1] = s;
				}
			}
		}
		return letters;
	}
	
	/**
	 * Static, so every instance shares them; initSortData sets all three each time data loads.
	 */
	private static Boolean isOnlyOneElement = false;
	private static Boolean isElement = false;
	private static Boolean isNormal = false;
	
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
	
	@Override
	public void onClick(View v) {
		// Tapping a view with id rl_tag opens MyTagActivity; other ids are ignored.
		switch (v.getId()) {
		case R.id.rl_tag:
		TransitionUtil.startActivity(this, MyTagActivity.class);
			break;
		default:
			break;
		}
	}
}
