/*
 * Lets a nurse move an in-hospital patient to an empty bed, possibly in another ward. setUpUI
 * reads the patient id, bed and name from the launching intent and takes the current ward from
 * InpatientAreaActivity's static fields. It then starts two GET requests at once: one fills a
 * letter-indexed ward popup, and the other fills the grid with empty beds of the current ward.
 * Picking a ward in the popup changes currentWardId and reloads the beds; tapping switch asks for
 * confirmation, POSTs the change, broadcasts a reload and finishes with RESULT_OK. Grouping the
 * wards sets three static flags, which the IConstChar methods report back to
 * PinnedHeaderListViewAdapter.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.care.R;
import com.evnotra.care.adapter.BedsSwitchAdapter;
import com.evnotra.care.utils.CareCacheUtil;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.BedInfoVO;
import com.evnotra.interact.vo.care.HospitalWardVO;
import com.evnotra.interact.vo.care.HospitalWardVOComparator;
import com.evnotra.interact.vo.care.NewUseWards;
import com.evnotra.interact.vo.care.NurseChangeBedWardsVO;
import com.evnotra.nurse.ui.sortListView.ClusteredData;
import com.evnotra.nurse.ui.sortListView.ClusteredDataList;
import com.evnotra.nurse.ui.sortListView.LetterIndexer;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListView;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListViewAdapter;
import com.evnotra.nurse.ui.sortListView.ViewHolder;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CharacterParser;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.HospitalWard;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the ward label, the switch button and the tip overlay, and
 * supplies the layout flags the pinned-header adapter reads through IConstChar.
 */
public class SwitchBedsActivity extends BaseActivity implements View.OnClickListener, LetterIndexer.IConstChar {

    /**
     * Used only after a successful switch, to send the local reload broadcast.
     */
    private LocalBroadcastManager manager;
    private long patientInhospitalId;
    private String currentBedName;
    private String  patientName;
    private TextView tvWards;
    private GridView gvBeds;
    private TextView tvSwitch;
    private RelativeLayout llWards;

    private PopupWindow wardsPopup;
    private PinnedHeaderListView pinnedHeaderListView;

    /**
     * Copies of InpatientAreaActivity's non-self-defined wards, each name with a trailing space
     * appended.
     */
    private List<HospitalWard> wards = new ArrayList<>();
    /**
     * Replaced wholesale by each successful empty-bed response; the adapter is rebuilt around the
     * new list.
     */
    private List<BedInfoVO> beds = new ArrayList<>();

    /**
     * The three endpoint URLs are built once per instance, when the fields are initialised, from
     * the shared request prefix.
     */
    private String GET_EMPTY_BEDS_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/bedInfo/query/emptyBeds";
    private String SWITCH_BED_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/inhospital/changeBed";
    private String GET_WARDS_SORT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/hospital/ward/list/forChangeBed";

    /**
     * Starts as InpatientAreaActivity.currentWardId and is overwritten when a ward is picked in
     * the popup, so getData always queries the ward shown in tvWards.
     */
    private long currentWardId;
    private BedsSwitchAdapter bedsSwitchAdapter;
    /**
     * currentWardName keeps the patient's original ward for the confirm message, while
     * futureWardName follows the ward picked in the popup.
     */
    private String currentWardName;
    private String futureWardName;
    private RelativeLayout rlSuspensionMsg;
    private PinnedHeaderListViewAdapter wardsNewAdapter;
    /**
     * Flat list of every popup entry, "#" items first and then each letter group in order; an
     * index into it is used as the list position when the letter bar is touched.
     */
    private ArrayList<ClusteredData> clusteredDatas;
    private LinkedHashMap<String, List<ClusteredData>> personMpas;

    /**
     * Filled by filledData: wards with an empty name or a non A-Z first spelled character go to
     * hasNoNameList, all others to hasNameList.
     */
    List<HospitalWardVO>hasNoNameList;
    List<HospitalWardVO>hasNameList;

    /**
     * Static and reassigned by filledData and change2Index; filledData2 reads it without setting
     * it, so it must run after one of those.
     */
    private static CharacterParser characterParser;
    private LetterIndexer letterIndexer;

    List<NewUseWards> newUses = CareCacheUtil.getWardsNewUse();
    /**
     * These flags are static, so they are shared by every instance and hold the result of the last
     * initSortData call.
     */
    private static Boolean isOnlyOneElement = false;

    private static Boolean isElement = false;

    private static Boolean isNormal = false;

    /**
     * True when there are several letter groups and no "#" entries.
     */
    @Override
    public boolean isElement() {
        return isElement;
    }

    /**
     * True when there is exactly one letter group and no "#" entries.
     */
    @Override
    public boolean isOnlyOneElement() {
        return isOnlyOneElement;
    }

    /**
     * True when at least one ward falls into the "#" group.
     */
    @Override
    public boolean isNormal() {
        return isNormal;
    }


    /**
     * Inflates the layout and wires the three click targets, then reads the patient from the
     * intent extras; the launching intent must carry an extras bundle.
     */
    @Override
    public void setUpUI(Bundle arg0) {
        View view = getLayoutInflater().inflate(R.layout.activity_switch_beds, null);
        setContentView(view);

        manager = LocalBroadcastManager.getInstance(this);

        llWards = (RelativeLayout) findViewById(R.id.ll_wards);
        tvWards = (TextView) findViewById(R.id.tv_wards);
        gvBeds = (GridView) findViewById(R.id.gv_beds);
        tvSwitch = (TextView) findViewById(R.id.tv_switch);
        rlSuspensionMsg = (RelativeLayout) findViewById(R.id.rl_suspension_msg);
        rlSuspensionMsg.setOnClickListener(this);
        tvWards.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);

        patientInhospitalId = getIntent().getExtras().getLong("patientInhospitalId", 0L);
        currentBedName = getIntent().getExtras().getString("currentBedName", "");
        patientName = getIntent().getExtras().getString("patientName","");

        // Drops the last character when the bed name contains the bed suffix, so "12床" becomes
        // "12" and the title and confirm text can append the suffix once.
        if (currentBedName.contains("床")) {
            currentBedName = currentBedName.substring(0, currentBedName.length() - 1);
        }

        setTitle("换床-" + currentBedName + "床 " + patientName);
        // The starting ward comes from InpatientAreaActivity's static state rather than from the
        // intent.
        currentWardId = InpatientAreaActivity.currentWardId;

        if (!BaseUtil.isEmpty(InpatientAreaActivity.wards)) {
            for (HospitalWard ward : InpatientAreaActivity.wards) {
                // Self-defined wards are skipped; only the matching ward also sets the label and
                // both ward names used in the confirm message.
                if (!ward.isSelfDef()) {
                    HospitalWard wardCopy = new HospitalWard();
                    wardCopy.setId(ward.getId());
                    wardCopy.setName(ward.getName() + " ");
                    wards.add(wardCopy);
                    if (currentWardId == wardCopy.getId()) {
                        tvWards.setText(ward.getName() + " ");
                        currentWardName = ward.getName();
                        futureWardName = ward.getName();
                    }
                }
            }
        }
        // Both requests run independently; the popup stays null until getSortList succeeds, and
        // the switch button does nothing until getData succeeds.
        getSortList();
        getData();

        AnnotationScanner.inject(this);

        AbstractGuideViewHandler.ViewHelper.show(this);

        // Once the tip has been dismissed on an earlier visit, the saved flag hides it at once.
        if(CareCacheUtil.getSwitchBedFirst()){
            rlSuspensionMsg.setVisibility(View.GONE);
        }


    }

    /**
     * Requests the wards available for a bed change for this hospital and nurse, and builds the
     * popup from the hospitalWards part of the response.
     */
    private void getSortList() {
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", String.valueOf(CommonCacheUtil.getUserInfo().getHospital().getId()));
        params.put("nurseId", CommonCacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, GET_WARDS_SORT, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    NurseChangeBedWardsVO nurseChangeBedWardsVO = result.toObject(NurseChangeBedWardsVO.class);
                    initSortWadrPopup(nurseChangeBedWardsVO.getHospitalWards(),nurseChangeBedWardsVO.getTopicUseWards());
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Shows the loading dialog and fetches empty beds for currentWardId; on success a new
     * BedsSwitchAdapter replaces the grid's adapter, which also clears any earlier selection.
     */
    private void getData() {
        showLoading("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("wardId", String.valueOf(currentWardId));
        HttpUtil.sendGetRequest(this, GET_EMPTY_BEDS_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    beds = result.toArray(BedInfoVO.class);
                    bedsSwitchAdapter = new BedsSwitchAdapter(SwitchBedsActivity.this, beds);
                    gvBeds.setAdapter(bedsSwitchAdapter);
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Any click first hides the tip overlay and saves the flag, so the tip is shown only until the
     * user's first tap.
     */
    @Override
    public void onClick(View v) {
        if(!CareCacheUtil.getSwitchBedFirst()){
            rlSuspensionMsg.setVisibility(View.GONE);
            CareCacheUtil.saveSwitchBedFirst(true);
        }
        int id = v.getId();
        if (id == R.id.tv_wards) {
            // Centers a popup offset: with a 1080 px screen and 120 dp at density 3 (360 px), x2 =
            // (1080 - 360) / 2 = 360.
            int x = BaseUtil.getScreenWidth(this);
            int x2 = (x - BaseUtil.dip2px(this, 120)) / 2;
            // Before the ward list has loaded the popup is null and the tap is ignored.
            if (wardsPopup != null) {
                wardsPopup.showAsDropDown(llWards, x2, 0);
            }
        } else if (id == R.id.tv_switch) {
            // The selected bed comes from the adapter; with no adapter yet the tap does nothing,
            // and with no selection a toast asks the user to pick a bed.
            if (bedsSwitchAdapter != null) {
                final BedInfoVO vo = bedsSwitchAdapter.getSelectBed();
                if (vo == null) {
                    showToast("您尚未选中要更换的床位");
                } else {
                    final AlertDialog confirm = new AlertDialog(this);
                    // The message reads as original ward and bed, then an arrow, then the target
                    // ward and the chosen bed.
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
                            // The POST sends the patient stay id, the chosen bed id and the
                            // current nurse id.
                            showLoading2("");
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
                            params.put("bedId", String.valueOf(vo.getId()));
                            params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
                            HttpUtil.sendPostRequest(SwitchBedsActivity.this, SWITCH_BED_URL, params, false, new HttpStringCallback<String>() {

                                @Override
                                public void onFailed(HttpException error, String msg) {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onSucceed(BaseResult result) {
                                    dismissProgressDialog();
                                    // On success the in-patient screens are told to reload via a
                                    // local broadcast before this screen returns RESULT_OK and
                                    // closes.
                                    if (result.isSuccess()) {
                                        Intent intent = new Intent();
                                        intent.setAction("IN_PATIENT_RELOAD_MINE");
                                        manager.sendBroadcast(intent);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        showToast(result.getErrMsg());
                                    }
                                }
                            });
                        }
                    });
                    confirm.getBtnPositive().setTextColor(Color.WHITE);
                    confirm.getBtnPositive().setBackgroundResource(R.drawable.bg_dialog_button_dark);
                    confirm.show();
                }
            }
        }
    }

    /**
     * Builds the full-screen ward picker: a pinned-header list fed from dateList with a letter bar
     * beside it, whose touch handler is attached by lister.
     */
    private void initSortWadrPopup(List<HospitalWardVO>dateList ,List<HospitalWardVO>newDateList) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_patient_ward_type_new, null);
        TextView tvDismiss = (TextView) popupView.findViewById(R.id.tv_dismiss);
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wardsPopup.dismiss();
            }
        });
        pinnedHeaderListView = (PinnedHeaderListView)popupView.findViewById(R.id.pinnedheader_listview);
        pinnedHeaderListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.pinnedheaderlistview_header_layout, pinnedHeaderListView, false));
        letterIndexer = (LetterIndexer)popupView.findViewById(R.id.letter_index);
        // lister must run before initSortData, so the letter bar handler exists when the adapter
        // is attached.
        lister();
        initSortData(dateList);
        pinnedHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a ward closes the popup, shows the ward and stores its id, parsed back
                // from the string id, then reloads the empty beds for that ward.
                wardsPopup.dismiss();

                tvWards.setText(wardsNewAdapter.getData().get(position).getName() + " ");
                currentWardId = Long.parseLong(wardsNewAdapter.getData().get(position).getId());
                futureWardName = wardsNewAdapter.getData().get(position).getName() + " ";
                getData();
            }
        });

        // The popup fills the screen with a semi-transparent dark background; being focusable lets
        // it take touches and key events while shown.
        wardsPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        wardsPopup.setFocusable(true);
        wardsPopup.setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    /**
     * Splits the wards, groups the named ones by letter, sets the three layout flags and builds
     * the adapter map and letter array.
     */
    private void initSortData(List<HospitalWardVO> wardsList) {
        LogUtils.e(wardsList.size() + "================");
        filledData(wardsList);

        List<ClusteredDataList> clusteredDataList = change2List(hasNameList);
        List<ClusteredData> specialChar = getNoNameList(hasNoNameList);

        // Example: wards whose names spell to N and W give two groups and no "#" items, so
        // isElement is true and the other two flags are false.
        if(clusteredDataList.size() == 1 && specialChar.size() == 0){
            isOnlyOneElement = true;
        }else{
            isOnlyOneElement = false;
        }

        if(clusteredDataList.size() > 1 && specialChar.size() == 0){
            isElement =true;
        }else{
            isElement = false;
        }
        if(specialChar.size()>= 1){
            isNormal =true;

        }else{
            isNormal = false;
        }




        clusteredDatas = new ArrayList<>();
        personMpas = new LinkedHashMap<>();

        // The "#" key is always inserted first, even with an empty list, so constChar always has a
        // "#" slot at index 0.
        personMpas.put("#", specialChar);
        clusteredDatas.addAll(specialChar);

        // personMpas holds only "#" at this point, so the array length is the group count plus
        // one.
        int letterLength = clusteredDataList.size() + personMpas.size();
        String[] constChar = new String[letterLength];
        constChar[0] = "#";
        for (int i = 0; i < clusteredDataList.size(); i++) {
            List<ClusteredData> bandItems = clusteredDataList.get(i).getClusteredDatas();
            clusteredDatas.addAll(bandItems);
            personMpas.put(clusteredDataList.get(i).getIndex(), bandItems);
            constChar[i + 1] = clusteredDataList.get(i).getIndex();
        }
        // Sorts the array in place; '#' has a lower character code than any letter A-Z, so it
        // stays at index 0.
        sequenceLetter(constChar);
        LogUtils.e(constChar);
        LogUtils.e(personMpas);
        // The letter bar is hidden only when the server returned no wards at all.
        if (wardsList.size() == 0) {
            letterIndexer.setVisibility(View.GONE);
        } else {
            letterIndexer.setVisibility(View.VISIBLE);
        }
        // Each row shows the ward name from its ClusteredData; a null name leaves the recycled
        // text unchanged.
        wardsNewAdapter = new PinnedHeaderListViewAdapter(this, personMpas, pinnedHeaderListView, letterIndexer, constChar, 20, 20, this, new PinnedHeaderListViewAdapter.HandleViewHolder() {
            @Override
            public PinnedHeaderListViewAdapter.PinnedHeaderObject initViewHolder(PinnedHeaderListViewAdapter.PinnedHeaderObject pinnedHeaderObject, LayoutInflater layoutInflater, View convertView, ViewHolder viewHolder) {
                View view = layoutInflater.inflate(R.layout.item_patient_area, null);
                viewHolder.header = (TextView) view.findViewById(R.id.pinnedheaderlistview_header);
                viewHolder.brandName = (TextView) view.findViewById(R.id.tv_name);
                pinnedHeaderObject.view = view;
                pinnedHeaderObject.viewHolder = viewHolder;
                return pinnedHeaderObject;
            }

            @Override
            public void setViewHolder(View convertView, ViewHolder viewHolder, ClusteredData brandItem) {
                String brandName = brandItem.getName();

                if (brandName != null) {
                    viewHolder.brandName.setText(brandName);
                }

            }
        });

        // The adapter is also the scroll listener, so the header can follow the list as it
        // scrolls.
        pinnedHeaderListView.setOnScrollListener(wardsNewAdapter);
        pinnedHeaderListView.setAdapter(wardsNewAdapter);
    }

    // Groups wards by the first letter of their pinyin name
    private static List<ClusteredDataList> change2List(List<HospitalWardVO> data) {
        // Walks the wards sorted by fixTest and starts a new group whenever the first letter
        // differs from the previous ward's letter. Each closed group gets a copy of the items and
        // a rowNum equal to its size. Example with letters A, A, B: at i=2 the A group closes with
        // rowNum 2 and beforeI becomes 2; B is added, and since i is last, the B group gets rowNum
        // 2 - 2 + 1 = 1.
        data = fixTest(data);
        ClusteredDataList clusteredDataList;
        List<ClusteredDataList> result = new ArrayList<>();
        clusteredDataList = new ClusteredDataList();
        List<ClusteredData> listClusteredData = new ArrayList<>();
        int size = data.size();
        int beforeI = 0;
        for (int i = 0; i < size; i++) {
            HospitalWardVO attentionVO = data.get(i);
            if (!attentionVO.getName().isEmpty()) {
                String letter = change2Index(attentionVO.getName());
                // The first ward only seeds listClusteredData; the copy stored on the first
                // clusteredDataList never reaches the result list.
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
                // The last ward closes the open group, reusing listClusteredData itself instead of
                // a copy; with a single ward this yields one group of rowNum 1.
                if (i == size - 1) {
                    ClusteredDataList clusteredDataListAdd = new ClusteredDataList();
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
    // Bubble sort of the index letters by their first character
    public static String[] sequenceLetter(String []letters){
        String le;
        for (int i =letters.length-1;i>0;i--){
            for (int j =0;j<i;j++){
                if(Integer.valueOf(letters[j+1].charAt(0)) < Integer.valueOf(letters[j].charAt(0))){
                    le = letters[j];
                    letters[j] = letters[j+1];
                    letters[j+1] = le;
                }
            }
        }
        return letters;
    }
    /**
     * Returns the upper-cased first character of CharacterParser's spelling of the name, which is
     * the group key.
     */
    private static String change2Index(String name) {
        characterParser = CharacterParser.getInstance();
        return characterParser.getSelling(name).substring(0, 1).toUpperCase();
    }


    /**
     * Sorts the "#" wards like the named ones and wraps each one as a ClusteredData with letter
     * "#", an empty name in place of an empty one, and its id as a string.
     */
    private List<ClusteredData> getNoNameList(List<HospitalWardVO>hasNoNameList){
        hasNoNameList = fixTest(hasNoNameList);
        List<ClusteredData> list1 = new ArrayList<>();
        ClusteredDataList bean = new ClusteredDataList();
        for (HospitalWardVO vo:hasNoNameList){
            ClusteredData clusteredData = new ClusteredData();
            clusteredData.setLetter("#");
            LogUtils.e(clusteredData.getName()+"===");
            if(BaseUtil.isEmpty(vo.getName())){
                clusteredData.setName("");
            }else{
                clusteredData.setName(vo.getName());
            }
            clusteredData.setId(String.valueOf(vo.getId()));
            list1.add(clusteredData);
        }
        bean.setClusteredDatas(list1);
        return  list1;

    }

    // Splits wards into those whose name starts with a letter A-Z and the rest
    private void filledData(List<HospitalWardVO> wardsList ) {
      hasNameList = new ArrayList<>();
        hasNoNameList = new ArrayList<>();
        characterParser = CharacterParser.getInstance();
     LogUtils.e(wardsList);
        for (int i = 0; i < wardsList.size(); i++) {
            // Empty names are checked first, because taking substring(0, 1) of an empty spelling
            // would throw.
            if (wardsList.get(i).getName().isEmpty()) {
                hasNoNameList.add(wardsList.get(i));
            } else if (characterParser.getSelling(wardsList.get(i).getName()).substring(0, 1).toUpperCase().matches("[A-Z]")) {
                hasNameList.add(wardsList.get(i));
            } else {
                hasNoNameList.add(wardsList.get(i));
            }
        }
    }
    /**
     * Sorts the list in place with HospitalWardVOComparator after filledData2 has stored each
     * ward's letter, and returns the same list.
     */
    private static List<HospitalWardVO> fixTest(List<HospitalWardVO> data) {
        data = filledData2(data);
        Collections.sort(data, new HospitalWardVOComparator());
        return data;
    }
    /**
     * Stores each ward's sort letter: the upper-cased first spelled character when it is A-Z,
     * otherwise "#", with empty names going straight to "#".
     */
    private static List<HospitalWardVO> filledData2(List<HospitalWardVO> date) {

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

    /**
     * Upper-cases the first character of the name's spelling; an empty spelling would make
     * charAt(0) throw.
     */
    private static char getFirst(HospitalWardVO data) {
        return Character.toUpperCase(CharacterParser.getInstance().getSelling(data.getName()).charAt(0));
    }
    /**
     * Connects the letter bar to the list: touching a letter jumps to the first entry in
     * clusteredDatas with that letter, and a letter with no entries leaves the list where it is.
     */
    private void lister() {
        letterIndexer.setOnTouchLetterChangedListener(new LetterIndexer.OnTouchLetterChangedListener() {
            @Override
            public void onTouchActionUp(String s) {

            }

            @Override
            public void onTouchLetterChanged(String s, int position) {
                for (int i = 0; i < clusteredDatas.size(); i++) {

                    ClusteredData clusteredData = clusteredDatas.get(i);
                    String s1 = clusteredData.getLetter();
                    if (TextUtils.equals(s1, s)) {
                        LogUtils.e(s1 + "==" + s);
                        pinnedHeaderListView.setSelection(i);

                        break;
                    }
                }

            }
        });

    }
}
