/*
 * Fetches a patient list from the server for the current nurse and the tag id passed in the
 * intent, shows it grouped under pinyin initial letters with a side letter index, and lets the
 * nurse check patients and add them to that tag. setUpUI reads the tag id, wires the views and the
 * letter listener, then calls initData. Its success callback hands the list to initSortData. That
 * method splits the list with filledData, sorts and groups the named patients with change2List,
 * puts everyone else under "#", and builds the adapter. The static flags set there are what the
 * IConstChar methods at the end report, and tapping the confirm text posts the adapter's checked
 * ids.
 */
package com.evnotra.care.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.care.R;
import com.evnotra.care.adapter.AddPatientListViewAdapter;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.AttentionVO;
import com.evnotra.nurse.ui.sortListView.ClusteredData;
import com.evnotra.nurse.ui.sortListView.ClusteredDataList;
import com.evnotra.nurse.ui.sortListView.LetterIndexer;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CharacterParser;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * 添加患者
 *
 */
public class MyAddPatientActivity extends BaseActivity implements View.OnClickListener, LetterIndexer.IConstChar {

    /**
     * Both URLs are built from the shared request prefix when the activity object is created;
     * GET_PATIENT_URL feeds initData and ADD_PATIENT_URL the confirm tap.
     */
    private String GET_PATIENT_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/getListPatientNoTag";
    private String ADD_PATIENT_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/tag/tagAddPatient";
    private List<AttentionVO> attentions = new ArrayList<AttentionVO>();
    private AddPatientListViewAdapter adapter;
    private PinnedHeaderListView pinnedHeaderListView;
    private LetterIndexer letterIndexer;
    private static CharacterParser characterParser;
    /**
     * Holds the flat row list in display order, "#" rows first and then each letter group in turn;
     * the letter listener passes an item's index here straight to setSelection.
     */
    private ArrayList<ClusteredData> clusteredDatas;// 返回所有数据包括分组栏
    /**
     * The "#" key is always inserted first, even when its list is empty.
     */
    private LinkedHashMap<String, List<ClusteredData>> personMpas;// 映射的分组栏，可以迭代出分组栏的排序，保证与定义的一致;value值也包括分组栏的数据，注意到这是指向上面clusteredDatas中项的引用，不会占用多大的空间
    /**
     * filledData appends to both lists without clearing them; change2List sorts hasNameList in
     * place.
     */
    List<AttentionVO> hasNameList = new ArrayList<AttentionVO>();
    List<AttentionVO> hasNoNameList = new ArrayList<AttentionVO>();
    /**
     * Set in initSortData from the group counts and returned by the IConstChar methods; being
     * static, they are shared by every instance of this activity.
     */
    private static Boolean isOnlyOneElement = false;
    private static Boolean isElement = false;
    private static Boolean isNormal = false;
    private String tagId;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_add_patient, null);
        setContentView(view);
        setTitle("添加患者");
        setRightText("确定");
        // Read before initData runs, since both the fetch and the add request send it.
        tagId = getIntent().getStringExtra("tagid");
        setRightTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected ids are joined with commas into one parameter, e.g. ids 3, 8 and 12
                // become "3,8,12". adapter is only set after the patient list loads, so tapping
                // before that does nothing.
                if (adapter == null) {
                    return;
                }
                showLoading2("");
                StringBuilder sb = new StringBuilder();
                String paperIds = Joiner.on(",").appendTo(sb, adapter.getCheckids()).toString();
                Map<String, String> params = new HashMap<>();
                params.put("nurseId", CommonCacheUtil.getUserId());
                params.put("patientinhospitalId", paperIds);
                params.put("tagId", tagId);
                HttpUtil.sendPostRequest(MyAddPatientActivity.this, ADD_PATIENT_URL, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException he, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            showToast("添加成功");
                            MyAddPatientActivity.this.finish();
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
            }
        });
        // initView has to run before lister, which registers on letterIndexer, and before
        // initData's callback, which uses both views.
        initView();
        lister();
        initData();
    }

    private void initView() {
        pinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.pinnedheader_listview);
        pinnedHeaderListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.pinnedheaderlistview_header_layout, pinnedHeaderListView, false));
        letterIndexer = (LetterIndexer) findViewById(R.id.letter_index);

    }

    /***
     * 右侧字母监听
     */
    private void lister() {
        letterIndexer.setOnTouchLetterChangedListener(new LetterIndexer.OnTouchLetterChangedListener() {

            @Override
            public void onTouchLetterChanged(String s, int position) {
                // Linear scan for the first row whose letter equals the touched one; rows of one
                // letter are contiguous, so this is where its group starts. Example: rows lettered
                // "#", "A", "A", "B" with "B" touched select position 3; if no row carries the
                // letter, nothing moves.
                for (int i = 0; i < clusteredDatas.size(); i++) {
                    ClusteredData clusteredData = clusteredDatas.get(i);
                    String letter = clusteredData.getLetter();
                    if (TextUtils.equals(letter, s)) {
                        LogUtils.e(letter + "==" + s);
                        pinnedHeaderListView.setSelection(i);
                        break;
                    }
                }

            }

            @Override
            public void onTouchActionUp(String s) {

            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /***
     * 获取没有标签的患者
     */
    protected void initData() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("tagId", tagId);
        HttpUtil.sendPostRequest(MyAddPatientActivity.this, GET_PATIENT_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException he, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // The whole list is replaced by the parsed result; on a failed result nothing
                    // is built and the adapter stays null.
                    attentions = result.toArray(AttentionVO.class);
                    initSortData(attentions);
                }
            }
        });
    }

    /**
     * Expects names whose pinyin has an A–Z initial; sorts data in place through fixTest, then
     * walks it once, closing a group whenever an item's initial differs from the previous item's.
     * Each closed group gets the previous initial as index and rowNum = i - flagNum, the count
     * since the last boundary; the last group closes at the final item with i - flagNum + 1.
     * Example: initials A, A, B close A at i=2 with rowNum 2, set flagNum to 2, then close B at
     * i=2 with rowNum 1.
     */
    private static List<ClusteredDataList> change2List(List<AttentionVO> data) {// 按首字母将列表分组
        int flagNum = 0;
        fixTest(data);
        List<ClusteredDataList> result = new ArrayList<ClusteredDataList>();
        ClusteredDataList beanTo = new ClusteredDataList();
        List<ClusteredData> beanList = new ArrayList<ClusteredData>();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            AttentionVO bean = data.get(i);
            if (!bean.getName().isEmpty()) {
                String letter = change2Index(bean.getName());
                // The first item opens the first group; beanTo only receives a copy of it.
                if (i == 0) {
                    ClusteredData c = new ClusteredData();
                    c.setImgId(bean.getImgId());
                    c.setLetter(change2Index(bean.getName()));
                    c.setId(bean.getId());
                    c.setName(bean.getName());
                    c.setCheck(bean.isCheck);
                    c.setTagStatus(bean.getTagStatus());
                    beanList.add(c);
                    List<ClusteredData> beanAdd = new ArrayList<ClusteredData>();
                    beanAdd.addAll(beanList);
                    beanTo.setClusteredDatas(beanAdd);
                } else {
                    // Because the sort leaves equal initials adjacent, comparing with the previous
                    // item is enough to detect a group boundary.
                    if (!change2Index(data.get(i - 1).getName()).equals(letter)) {
                        ClusteredDataList bean2 = new ClusteredDataList();
                        List<ClusteredData> beanAdd = new ArrayList<ClusteredData>();
                        beanAdd.addAll(beanList);
                        bean2.setClusteredDatas(beanAdd);
                        bean2.setIndex(change2Index(data.get(i - 1).getName()));
                        bean2.setRowNum(i - flagNum);
                        result.add(bean2);
                        flagNum = i;
                        // Cleared only after its items were copied into beanAdd, so the closed
                        // group keeps them.
                        beanList.clear();
                    }
                    ClusteredData bean2 = new ClusteredData();
                    bean2.setImgId(bean.getImgId());
                    bean2.setLetter(letter);
                    bean2.setId(bean.getId());
                    bean2.setName(bean.getName());
                    bean2.setCheck(bean.isCheck);
                    bean2.setTagStatus(bean.getTagStatus());
                    beanList.add(bean2);
                }
                // The last group takes beanList itself rather than a copy, since the loop ends
                // here.
                if (i == size - 1) {
                    ClusteredDataList bean3 = new ClusteredDataList();
                    bean3.setClusteredDatas(beanList);
                    bean3.setIndex(letter);
                    bean3.setRowNum(i - flagNum + 1);
                    result.add(bean3);
                }
            }
        }

        LogUtils.e(result.size() + "=========");
        return result;
    }

    /***
     * 排序
     *
     * @param data
     * @return
     */
    private static List<AttentionVO> fixTest(List<AttentionVO> data) {
        int size = data.size();
        for (int i = size - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (Integer.valueOf(getFirst(data.get(j + 1))) >= Integer.valueOf(getFirst(data.get(j)))) {

                } else {
                    // 交换顺序
                    AttentionVO bean = data.get(j);
                    data.set(j, data.get(j + 1));
                    data.set(j + 1, bean);
                }
            }
        }
        return data;
    }

    /**
     * charAt(0) throws on an empty spelling, so call it only for names whose pinyin has at least
     * one character.
     */
    private static char getFirst(AttentionVO bean) {
        return Character.toUpperCase(CharacterParser.getInstance().getSelling(bean.getName()).charAt(0));
    }

    /***
     * 用于排序
     */
    private void initSortData(final List<AttentionVO> dateList) {
        LogUtils.e(dateList.size() + "================");
        filledData(dateList);
        List<ClusteredDataList> exp = change2List(hasNameList);
        List<ClusteredData> exp1 = getNoNameList(hasNoNameList);
        // Example: groups A and B with no "#" rows make isElement true and the other two false;
        // any "#" row makes isNormal true.
        if (exp.size() == 1 && exp1.size() == 0) {
            isOnlyOneElement = true;
        } else {
            isOnlyOneElement = false;
        }
        if (exp.size() > 1 && exp1.size() == 0) {
            isElement = true;
        } else {
            isElement = false;
        }
        if (exp1.size() >= 1) {
            isNormal = true;
        } else {
            isNormal = false;
        }
        clusteredDatas = new ArrayList<ClusteredData>();
        personMpas = new LinkedHashMap<String, List<ClusteredData>>();
        personMpas.put("#", exp1);// 添加特殊的
        clusteredDatas.addAll(exp1);
        // The map holds only "#" at this point, so the array length is the group count plus one;
        // groups A and C give "#", "A", "C".
        int letterLength = exp.size() + personMpas.size();
        String constChar[] = new String[letterLength];
        constChar[0] = "#";
        for (int i = 0; i < exp.size(); i++) {
            List<ClusteredData> clusteredDatas_ = exp.get(i).getClusteredDatas();
            clusteredDatas.addAll(clusteredDatas_);
            personMpas.put(exp.get(i).getIndex(), clusteredDatas_);
            constChar[i + 1] = exp.get(i).getIndex();
        }
        // Sorts by first char code; "#" (35) sorts before "A"–"Z" (65–90), so it stays at index 0,
        // and the letter groups are already ascending from change2List's sort.
        sequenceLetter(constChar);
        LogUtils.e(constChar);
        LogUtils.e(personMpas);
        // Decided by the raw server list, so the index hides only when no patient came back at
        // all.
        if (dateList.size() == 0) {
            letterIndexer.setVisibility(View.GONE);
        } else {
            letterIndexer.setVisibility(View.VISIBLE);
        }
        adapter = new AddPatientListViewAdapter<ClusteredData>(this, personMpas, pinnedHeaderListView, letterIndexer, constChar, 20, 20, this);
        pinnedHeaderListView.setOnScrollListener(adapter);
        pinnedHeaderListView.setAdapter(adapter);
    }

    /***
     * 伸缩列表的排序
     * @param clusteredDataList
     * @return
     */
    private List<ClusteredDataList> sequenceList(List<ClusteredDataList> clusteredDataList) {
        int size = clusteredDataList.size();
        for (int i = size - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (Integer.valueOf(clusteredDataList.get(j + 1).getIndex().charAt(0)) >= Integer.valueOf(clusteredDataList.get(j).getIndex().charAt(0))) {

                } else {
                    // 交换顺序
                    ClusteredDataList list = clusteredDataList.get(j);
                    clusteredDataList.set(j, clusteredDataList.get(j + 1));
                    clusteredDataList.set(j + 1, list);
                }
            }
        }
        return clusteredDataList;
    }

    /***
     * 填充数据
     *
     * @param dateList
     */
    private void filledData(List<AttentionVO> dateList) {
        characterParser = CharacterParser.getInstance();
        LogUtils.e(dateList);
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).getName().isEmpty()) {
                hasNoNameList.add(dateList.get(i));
            } else {
                String pinyin = characterParser.getSelling(dateList.get(i).getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    hasNameList.add(dateList.get(i));
                } else {
                    hasNoNameList.add(dateList.get(i));
                }
            }

        }
    }

    /**
     * Every row gets the letter "#" and a name of "" when BaseUtil.isEmpty holds; the returned
     * list keeps the input order.
     */
    private List<ClusteredData> getNoNameList(List<AttentionVO> hasNoNameList) {
        List<ClusteredData> list = new ArrayList<ClusteredData>();
        ClusteredDataList bean = new ClusteredDataList();
        for (AttentionVO attentionVO : hasNoNameList) {
            ClusteredData clusteredData = new ClusteredData();
            clusteredData.setImgId(attentionVO.getImgId());
            clusteredData.setLetter("#");// 给没有name的一个特殊的标志
            if (BaseUtil.isEmpty(attentionVO.getName())) {
                clusteredData.setName("");
            } else {
                clusteredData.setName(attentionVO.getName());
            }
            clusteredData.setId(attentionVO.getId());
            clusteredData.setCheck(attentionVO.isCheck);
            clusteredData.setTagStatus(attentionVO.getTagStatus());
            list.add(clusteredData);
        }
        bean.setClusteredDatas(list);
        return list;
    }

    /**
     * Returns the first pinyin character, uppercased, as a one-letter string, and reassigns the
     * static parser as a side effect.
     */
    private static String change2Index(String name) {
        characterParser = CharacterParser.getInstance();
        return characterParser.getSelling(name).substring(0, 1).toUpperCase();
    }

    /***
     * 字母排序
     */
    public static String[] sequenceLetter(String[] sStr) {
        for (int i = sStr.length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (Integer.valueOf(sStr[j + 1].charAt(0)) >= Integer.valueOf(sStr[j].charAt(0))) {

                } else {
                    // 交换顺序
                    String bean = sStr[j];
                    sStr[j] = sStr[j + 1];
                    sStr[j + 1] = bean;
                }
            }
        }
        return sStr;
    }

    /**
     * Each of these three reports the flag set by the latest initSortData call.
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
