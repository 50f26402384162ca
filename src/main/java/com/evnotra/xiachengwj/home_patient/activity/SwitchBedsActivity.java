/*
 * Lets a nurse move an in-hospital patient to an empty bed, possibly in another ward. On setup it
 * reads the patient and the current bed from the launching intent and takes the current ward from
 * InpatientAreaActivity's static state. It then sends two GET requests. One loads the ward list
 * into a full-screen popup grouped under letter headers; the other loads the chosen ward's empty
 * beds into a grid. Picking a ward in the popup changes currentWardId and reloads the grid, and
 * the switch button confirms the selected bed in a dialog, posts the change, broadcasts a reload
 * action and finishes with RESULT_OK.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.BedInfoVO;
import com.evnotra.interact.vo.care.HospitalWardVO;
import com.evnotra.interact.vo.care.NewUseWards;
import com.evnotra.interact.vo.care.NurseChangeBedWardsVO;
import com.evnotra.nurse.ui.sortListView.LetterIndexer;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListView;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CharacterParser;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.HospitalWard;
import com.evnotra.nurse.vo.Person;
import com.evnotra.nurse.vo.PersonList;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.BedsSwitchAdapter;
import com.evnotra.xiachengwj.personal_center.adapter.PinnedHeaderListViewAdapter;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.HospitalWardVoComparator;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements LetterIndexer.IConstChar so the PinnedHeaderListViewAdapter, which is given this
 * activity as its last constructor argument, can read the three layout flags computed in
 * initSortData.
 */
public class SwitchBedsActivity extends BaseActivity implements View.OnClickListener ,LetterIndexer.IConstChar {

    /**
     * Empty-bed query, sent with a wardId parameter; every response rebuilds the bed grid.
     */
    private String GET_EMPTY_BEDS_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/bedInfo/query/emptyBeds";
    /**
     * Bed change endpoint, posted with patientInhospitalId, bedId and nurseId once the dialog is
     * confirmed.
     */
    private String SWITCH_BED_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/changeBed";
    /**
     * Ward list for the selection popup; a successful response is what creates wardsPopup.
     */
    private String GET_WARDS_SORT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/hospital/ward/list/forChangeBed";

    private RelativeLayout llWards;
    private GridView gvBeds;

    private List<HospitalWard> wards = new ArrayList<>();
    private List<BedInfoVO> beds = new ArrayList<>();
    private BedsSwitchAdapter bedsSwitchAdapter;

    private TextView tvWards;
    private TextView tvSwitch;

    /**
     * Null until the ward-list request succeeds, so tapping the ward label before then does
     * nothing.
     */
    private PopupWindow wardsPopup;
    private PinnedHeaderListView pinnedHeaderListView;
    private LetterIndexer letterIndexer;

    /**
     * Ward whose empty beds are listed; starts from InpatientAreaActivity.currentWardId and is
     * replaced when a ward is picked in the popup.
     */
    private long currentWardId;
    private long patientInhospitalId;
    private String patientName;
    /**
     * Ward the patient is in now, shown on the left of the confirmation text and not changed after
     * setup.
     */
    private String currentWardName;
    /**
     * Target ward name for the confirmation text; starts equal to the current ward and follows
     * popup picks, which append a trailing space.
     */
    private String futureWardName;
    /**
     * Bed label from the intent with its trailing 床 removed, reused in the title and in the
     * confirmation text.
     */
    private String currentBedName;
    private LocalBroadcastManager manager;

    private RelativeLayout rlSuspensionMsg;

    private PinnedHeaderListViewAdapter<Person> wardsNewAdapter;
    List<NewUseWards> newUses = CacheUtil.getWardsNewUse();
    /**
     * Filled by filledData with wards whose converted first character is a letter A to Z.
     */
    List<HospitalWardVO> hasNameList;// 名字中有可声的
    /**
     * Filled by filledData with wards whose name is empty or whose converted first character is
     * not A to Z; they are listed under the # header.
     */
    List<HospitalWardVO> hasNoNameList;// 名字中没有可声的

    @Override
    public void setUpUI(Bundle arg0) {//初始化方法
        View view = getLayoutInflater().inflate(R.layout.activity_switch_beds, null);
        setContentView(view);

        // Kept for the local broadcast sent after a successful bed change.
        manager = LocalBroadcastManager.getInstance(this);

        llWards = ((RelativeLayout) findViewById(R.id.ll_wards));
        tvWards = ((TextView) findViewById(R.id.tv_wards));
        gvBeds = ((GridView) findViewById(R.id.gv_beds));
        tvSwitch = ((TextView) findViewById(R.id.tv_switch));
        rlSuspensionMsg = ((RelativeLayout) findViewById(R.id.rl_suspension_msg));
        rlSuspensionMsg.setOnClickListener(this);

        tvWards.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);

        // Missing keys fall back to 0 or an empty string.
        patientInhospitalId = getIntent().getExtras().getLong("patientInhospitalId", 0);
        currentBedName = getIntent().getExtras().getString("currentBedName", "");
        patientName = getIntent().getExtras().getString("patientName", "");
        // Drops the last character whenever the label contains 床 anywhere, e.g. "12床" becomes
        // "12", so the title and dialog can append 床 without doubling it.
        if (currentBedName.contains("床")) {
            currentBedName = currentBedName.substring(0, currentBedName.length() - 1);
        }
        setTitle("换床-"+currentBedName + "床 " + patientName);

        // 处理科室选择
        currentWardId = InpatientAreaActivity.currentWardId;
        // Copies only wards that are not self-defined, appending a space to each name; the one
        // matching currentWardId also sets the ward label and both ward-name fields, which keep
        // the name without the space.
        if (!BaseUtil.isEmpty(InpatientAreaActivity.wards)) {
            for (HospitalWard ward : InpatientAreaActivity.wards) {
                if (!ward.isSelfDef()) {
                    HospitalWard item = new HospitalWard();
                    item.setId(ward.getId());
                    item.setName(ward.getName() + " ");
                    wards.add(item);
                    if (currentWardId == item.getId()) {
                        tvWards.setText(ward.getName() + " ");
                        currentWardName = ward.getName();
                        futureWardName = ward.getName();
                    }
                }
            }
        }
        // Both requests run independently; the popup and the bed grid are filled in whatever order
        // their responses arrive.
        getSortList();
        getData();
        AnnotationScanner.inject(this);
        AbstractGuideViewHandler.ViewHelper.show(this);
        // The hint stays hidden once onClick has stored the flag on an earlier visit.
        if (CacheUtil.getSwitchBedFirst()){
            rlSuspensionMsg.setVisibility(View.GONE);
        }
    }


    /*
    *获取排序列表
    */
    private void getSortList() {
        Map<String, String> params = new HashMap<>();
        // Scopes the ward list to the logged-in user's hospital and nurse id.
        params.put("hospitalId", String.valueOf(CommonCacheUtil.getUserInfo().getHospital().getId()));
        params.put("nurseId", CommonCacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, GET_WARDS_SORT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                if (baseResult.isSuccess()) {
                    NurseChangeBedWardsVO nurseChangeBedWardsVO = baseResult.toObject(NurseChangeBedWardsVO.class);
                    // Both ward lists go to initSortWadrPopup, which builds the popup and its
                    // grouped list.
                    initSortWadrPopup(nurseChangeBedWardsVO.getHospitalWards(), nurseChangeBedWardsVO.getTopicUseWards());
                } else {
                    showToast(baseResult.getErrMsg());
                }
            }
        });
    }

    private void getData() {
        // The loading dialog is dismissed in both callbacks.
        showLoading("");
        Map<String, String> params = new HashMap<>();
        params.put("wardId", String.valueOf(currentWardId));
        HttpUtil.sendGetRequest(this, GET_EMPTY_BEDS_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    // Replaces the bed list and the adapter together, so a bed selected in the
                    // previously shown ward is no longer returned by getSelectBed.
                    beds = baseResult.toArray(BedInfoVO.class);
                    bedsSwitchAdapter = new BedsSwitchAdapter(SwitchBedsActivity.this, beds);
                    gvBeds.setAdapter(bedsSwitchAdapter);
                } else {
                    showToast(baseResult.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The first tap on any listened view hides the hint and persists the flag so setUpUI hides
        // it on later visits.
        if (!CacheUtil.getSwitchBedFirst()){
            rlSuspensionMsg.setVisibility(View.GONE);
            CacheUtil.saveSwitchBedFirst(true);
        }
        switch (v.getId()) {
            case R.id.tv_wards:
                int w = BaseUtil.getScreenWidth(this);
                // Horizontal offset that centres a 120dp span, e.g. a 1080px screen with dip2px
                // returning 360 gives x = (1080 - 360) / 2 = 360.
                int x = (w - BaseUtil.dip2px(this, 120)) / 2;
                if (wardsPopup != null) {
                    wardsPopup.showAsDropDown(llWards, x, 0);
                }
                break;
            case R.id.tv_switch:
                // Nothing happens until the first empty-bed response has created the adapter.
                if (bedsSwitchAdapter != null) {
                    final BedInfoVO vo = bedsSwitchAdapter.getSelectBed();
                    if (vo == null) {
                        showToast("您尚未选中要更换的床位");
                        return;
                    }
                    final AlertDialog confirm = new AlertDialog(this);
                    // Reads as current ward and bed, then an arrow, then target ward and the
                    // selected bed.
                    confirm.setDisplayMsg("确认换床", currentWardName + " " + currentBedName + "床——>" + futureWardName + " " + vo.getBedName() + "床", false);
                    confirm.setNegative("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirm.dismiss();
                        }
                    });

                    confirm.setPositive("确认换床", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirm.dismiss();
                            showLoading2("");
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
                            params.put("bedId", String.valueOf(vo.getId()));
                            params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
                            // The change is posted only from the positive button, after the dialog
                            // is dismissed and a loading dialog shown.
                            HttpUtil.sendPostRequest(SwitchBedsActivity.this, SWITCH_BED_URL, params, false, new HttpStringCallback<String>() {
                                @Override
                                public void onFailed(HttpException e, String s) {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onSucceed(BaseResult baseResult) {
                                    dismissProgressDialog();
                                    if (baseResult.isSuccess()) {
                                        Intent intent = new Intent();
                                        // Sends the IN_PATIENT_RELOAD_MINE action through the
                                        // local broadcast manager, then returns RESULT_OK to the
                                        // caller and closes.
                                        intent.setAction("IN_PATIENT_RELOAD_MINE");
                                        manager.sendBroadcast(intent);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        showToast(baseResult.getErrMsg());
                                    }

                                }
                            });

                        }
                    });
                    // The positive button is restyled before show().
                    confirm.getBtnPositive().setTextColor(Color.WHITE);
                    confirm.getBtnPositive().setBackgroundResource(R.drawable.bg_dialog_button_dark);
                    confirm.show();
                }
                break;
        }
    }

    /**
     * 初始化科室列表
     */
    private void initSortWadrPopup(List<HospitalWardVO> data,  List<HospitalWardVO>data1) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_patient_ward_type_new, null);
        final TextView tvDismiss = (TextView) popupView.findViewById(R.id.tv_dismiss);

        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wardsPopup.dismiss();
            }
        });


        // The pinned header view is inflated against the list but not attached, so the list
        // controls where it is drawn.
        pinnedHeaderListView = (PinnedHeaderListView) popupView.findViewById(R.id.pinnedListView_wards);

        pinnedHeaderListView.setPinnedHeaderView(getLayoutInflater().inflate(
                R.layout.pinnedheaderlistview_header_layout, pinnedHeaderListView, false));

        letterIndexer = (LetterIndexer) popupView.findViewById(R.id.indexer);
        // Installs the indexer touch handler; it reads persons, which initSortData fills right
        // after.
        lister();
        initSortData(data);  //初始化数据

        pinnedHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into the adapter's data; the chosen
                // Person's string id is parsed back into the ward id, then the grid reloads for
                // that ward.
                wardsPopup.dismiss();
                tvWards.setText(wardsNewAdapter.getData().get(position).getName() + " ");
                currentWardId = Long.parseLong(wardsNewAdapter.getData().get(position).getId());
                futureWardName = wardsNewAdapter.getData().get(position).getName() + " ";
                getData();
            }
        });


        // Full-screen and focusable, drawn over a translucent black backdrop.
        wardsPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wardsPopup.setFocusable(true);
        wardsPopup.setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }


    /**
     * Splits wards into letter groups and a # group, sets the three IConstChar flags, then builds
     * the header map, the flat row list and the header letters for a new adapter.
     */
    private void initSortData(List<HospitalWardVO> data ) {
        LogUtils.e(data.size()+"================");
        // Must run first: besides splitting the lists it assigns the static characterParser that
        // fixTest relies on.
        filledData(data);
        List<PersonList> listPerson = change2List(hasNameList);
        List<Person> listPerson1 = getNoNameList(hasNoNameList);
        // One letter group and no # entries sets isOnlyOneElement; several letter groups and no #
        // entries sets isElement; any # entry sets isNormal. E.g. wards under A and B only give
        // isElement true and the other two false.
        if (listPerson.size()==1&&listPerson1.size()==0){
            isOnlyOneElement = true;
        }else {
            isOnlyOneElement = false;
        }
        if (listPerson.size()>1&&listPerson1.size()==0){
            isElement = true;
        }else {
            isElement = false;
        }
        if (listPerson1.size()>=1){
            isNormal = true;
        }else {
            isNormal = false;
        }
        persons = new ArrayList<>();
        // The # key is inserted first even when it has no entries, and LinkedHashMap keeps
        // insertion order, so map and header array both begin with #.
        personMpas = new LinkedHashMap<>();
        personMpas.put("#", listPerson1);
        persons.addAll(listPerson1);
        int size = listPerson.size();
        // One header slot for # plus one per letter group, e.g. groups A and C give three slots:
        // #, A, C.
        int sumRowNum = personMpas.size() + size;

        String[] constChar = new String[sumRowNum];
        constChar[0] = "#";
        for (int i = 0; i < size; i++) {
            List<Person> bandItems = listPerson.get(i).getPersons();
            // persons grows in the same order as the map, which lets the touch handler map a
            // letter to a row index.
            persons.addAll(bandItems);
            personMpas.put(listPerson.get(i).getIndex(),bandItems);
            constChar[i + 1] = listPerson.get(i).getIndex();

        }
        // Sorts the header array in place by first character code; '#' (35) is below 'A' (65), so
        // # stays at index 0.
        sequenceLetter(constChar);
        LogUtils.e(constChar);
        LogUtils.e(personMpas);
        // The indexer is hidden when the server returned no wards.
        if (data.size() == 0) {
            letterIndexer.setVisibility(View.GONE);
        } else {
            letterIndexer.setVisibility(View.VISIBLE);
        }
        wardsNewAdapter = new PinnedHeaderListViewAdapter<Person>(SwitchBedsActivity.this, personMpas, pinnedHeaderListView, letterIndexer, constChar, 20, 20, this);
        pinnedHeaderListView.setOnScrollListener(wardsNewAdapter);
        pinnedHeaderListView.setAdapter(wardsNewAdapter);
    }

    /**
     * 摘要：排序后按首字母分组，放在一个集合中
     *
     * @param data
     * @return
     */
    private static List<PersonList> change2List(List<HospitalWardVO> data) {
        // fixTest sorts data in place with HospitalWardVoComparator; the loop below starts a new
        // group whenever consecutive letters differ, so a letter forms a single group only if its
        // wards end up adjacent.
        fixTest(data);
        List<PersonList> result = new ArrayList<>();
        PersonList personList = new PersonList();
        List<Person> listPerson = new ArrayList<>();
        int size = data.size();
        int beforeI = 0;
        // Trace with letters A, A, B: i=1 extends the A list; i=2 sees A differ from B, stores A
        // with rowNum 2 - 0 = 2 and sets beforeI to 2; as the last item it then stores B with
        // rowNum 2 - 2 + 1 = 1.
        for (int i = 0; i < size; i++) {
            HospitalWardVO attentionVO = data.get(i);
            // Wards with empty names are skipped entirely.
            if (!attentionVO.getName().isEmpty()) {
                String letter = change2Index(attentionVO.getName());
                if (i == 0) {
                    Person person = new Person();
                    person.setLetter(change2Index(attentionVO.getName()));
                    person.setName(attentionVO.getName());
                    person.setId(String.valueOf(attentionVO.getId()));
                    listPerson.add(person);
                    List<Person> listPersonAdd = new ArrayList<>();
                    listPersonAdd.addAll(listPerson);
                    personList.setPersons(listPersonAdd);
                } else {
                    String indexStart = change2Index(data.get(i - 1).getName());
                    if (!indexStart.equals(letter)) {
                        PersonList personListAdd = new PersonList();
                        // A copy is stored because listPerson is cleared and reused for the next
                        // group.
                        List<Person> listPersonAdd = new ArrayList<>();
                        listPersonAdd.addAll(listPerson);
                        personListAdd.setPersons(listPersonAdd);
                        personListAdd.setIndex(change2Index(data.get(i - 1).getName()));
                        personListAdd.setRowNum(i - beforeI);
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
                // The last group stores listPerson itself since nothing changes it afterwards; a
                // one-ward list yields a single group with rowNum 1.
                if (i == size - 1) {
                    PersonList personListAdd = new PersonList();
                    personListAdd.setPersons(listPerson);
                    personListAdd.setIndex(letter);
                    personListAdd.setRowNum(i - beforeI + 1);
                    result.add(personListAdd);
                }
            }
        }
        LogUtils.e(result.size() + "=========");
        return result;
    }

    /*
    * 按首字符从小到大排序数组
    * */
    public static String[] sequenceLetter(String[] letter) {
        // Bubble sort comparing only the first character of each string; each pass moves the
        // largest remaining one to the end, and the passed array is modified and returned.
        for (int i = letter.length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (Integer.valueOf(letter[j + 1].charAt(0)) < Integer.valueOf(letter[j].charAt(0))) {
                    String le = letter[j];
                    letter[j] = letter[j + 1];
                    letter[j + 1] = le;
                }
            }
        }
        return letter;
    }


    /**
     * Reassigns the static characterParser, then returns the uppercased first character of
     * getSelling's result for the name.
     */
    private static String change2Index(String name) {
        characterParser = CharacterParser.getInstance();
        return characterParser.getSelling(name).substring(0, 1).toUpperCase();
    }
    /*
    * 思路：过滤数据，得到以“#”的list
    * */

    private List<Person> getNoNameList(List<HospitalWardVO> dataList) {
        // Sorts dataList in place first, so # entries appear in comparator order; each entry gets
        // letter #, and an empty name is stored as "".
        fixTest(dataList);
        List<Person> list1 = new ArrayList<>();
        PersonList bean = new PersonList();
        for (HospitalWardVO wardsBeanInter : dataList) {
            Person person = new Person();
            person.setLetter("#");
            LogUtils.e(person.getName() + "===");
            if (BaseUtil.isEmpty(wardsBeanInter.getName())) {
                person.setName("");
            } else {
                person.setName(wardsBeanInter.getName());
            }
            person.setId(String.valueOf(wardsBeanInter.getId()));
            list1.add(person);
        }
        bean.setPersons(list1);
        return list1;
    }


    /*
    * 按名字拼音首字母是否为字母拆分列表
    * */
    private void filledData(List<HospitalWardVO> data) {

        /* hasNoNameList 存储首字母本身为非字母字符串*/
        hasNameList = new ArrayList<>();
        hasNoNameList = new ArrayList<>();
        // Sets the static parser that filledData2 reads later through fixTest.
        characterParser = CharacterParser.getInstance();
        LogUtils.e(data);
        for (int i = 0; i < data.size(); i++) {
            // Empty names, and names whose converted first character is not A to Z, go to the #
            // list.
            if (data.get(i).getName().isEmpty()) {
                hasNoNameList.add(data.get(i));
            } else {
                String pinyin = characterParser.getSelling(data.get(i).getName());
                String firstLetter = pinyin.substring(0, 1).toUpperCase();
                if (firstLetter.matches("[A-Z]")) {
                    hasNameList.add(data.get(i));
                } else {
                    hasNoNameList.add(data.get(i));
                }
            }
        }
    }


    /**
     * filledData2 hands back the same list it was given, so the sort reorders the caller's list;
     * callers ignore the return value and rely on that side effect.
     */
    private static List<HospitalWardVO> fixTest(List<HospitalWardVO> list) {
        List<HospitalWardVO> res = filledData2(list);
        Collections.sort(res, new HospitalWardVoComparator());
        return res;
    }


    private static List<HospitalWardVO> filledData2(List<HospitalWardVO> date) {
        // Writes each ward's index letter into nameLetters, with # for an empty name or a
        // non-letter first character; reads the static characterParser without assigning it, so
        // filledData or change2Index must have run before.
        for (int i = 0; i < date.size(); i++) {

            String sortString;
            if (date.get(i).getName().isEmpty()) {
                sortString = "#";
            } else {
                String pinyin = characterParser.getSelling(date.get(i).getName());
                sortString = pinyin.substring(0, 1).toUpperCase();
            }

            if (sortString.matches("[A-Z]")) {
                date.get(i).setNameLetters(sortString.toUpperCase());
            } else {
                date.get(i).setNameLetters("#");
            }
        }
        return date;

    }

    /**
     * Uppercased first character of getSelling's result for the ward name, using a local parser
     * instance.
     */
    private static char getFirst(HospitalWardVO attentionVO) {
        CharacterParser characterParser = CharacterParser.getInstance();
        return Character.toUpperCase(characterParser.getSelling(attentionVO.getName()).charAt(0));
    }

    /**
     * Shared by the static helpers; assigned in filledData and change2Index.
     */
    private static CharacterParser characterParser;
    /**
     * Flat rows in display order, searched by the indexer touch handler.
     */
    private ArrayList<Person> persons;
    /**
     * Header letter to its wards, # first and then the letter groups; handed to the adapter.
     */
    private LinkedHashMap<String, List<Person>> personMpas;
    /**
     * Static flags, reset on each initSortData and exposed through the IConstChar methods below.
     */
    private static Boolean isOnlyOneElement = false;
    private static Boolean isElement = false;
    private static Boolean isNormal = false;

    private void lister() {
        letterIndexer.setOnTouchLetterChangedListener(new LetterIndexer.OnTouchLetterChangedListener() {
            @Override
            public void onTouchActionUp(String s) {
            }

            @Override
            public void onTouchLetterChanged(String letter, int position) {
                // Jumps to the first row whose letter matches the touched one; a letter with no
                // ward leaves the list where it is.
                for (int i = 0; i < persons.size(); i++) {
                    Person person = persons.get(i);
                    String indexLetter = person.getLetter();

                    if (TextUtils.equals(indexLetter, letter)) {
                        LogUtils.e( indexLetter+"=="+letter);
                        pinnedHeaderListView.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Like the two methods after it, returns a flag from the last initSortData run, so it reflects
     * the most recently built ward list.
     */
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
}
