/*
 * Shows the patients filed under one nurse tag as an alphabetical list with pinned section headers
 * and a letter index, and lets the nurse rename the tag, add patients to it or delete it. setUpUI
 * reads the tag id and name from the intent, binds the views and the delete dialog, and then
 * initData fetches the tagged patients. Its success callback hands them to initSortData, which
 * splits them with filledData, sorts and groups the named ones with change2List, collects the rest
 * under "#" with getNoNameList, and builds the adapter. initSortData also sets three static flags
 * that the adapter reads back through the LetterIndexer.IConstChar methods. onPause and onResume
 * use isFirstRequest so the list is reloaded on every return to the screen but not twice on first
 * launch.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.care.R;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.AttentionVO;
import com.evnotra.nurse.ui.sortListView.ClusteredData;
import com.evnotra.nurse.ui.sortListView.ClusteredDataList;
import com.evnotra.nurse.ui.sortListView.LetterIndexer;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListView;
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListViewAdapter;
import com.evnotra.nurse.ui.sortListView.ViewHolder;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CharacterParser;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyRenewTagActivity extends BaseActivity implements View.OnClickListener, LetterIndexer.IConstChar {

    /**
     * 标签ID
     */
    private String tagId;
    /**
     * 标签名字
     */
    private String tagName;

    /**
     * Both URLs are built once per instance from the request prefix held by StaticHolder.
     * GET_TAG_URL lists the tag's patients and DEL_TAG_URL removes the tag.
     */
    private String GET_TAG_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/getListPatientTag";
    private String DEL_TAG_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/tag/delTag";
    /**
     * Replaced wholesale by each successful load in initData, and empty until the first one
     * arrives.
     */
    private List<AttentionVO> attentions = new ArrayList<AttentionVO>();
    @ActionLog(currentId = "311010301")
    private RelativeLayout rlTagRenew;
    @ActionLog(currentId = "311010302")
    private RelativeLayout rlAddInpatient;
    private TextView tvPatientSum;
    private PinnedHeaderListView pinnedHeaderListView;
    /**
     * 字母检索
     */
    private LetterIndexer letterIndexer;
    /**
     * 是否只有一个元素
     */
    private static Boolean isOnlyOneElement = false;
    /**
     * 是否大于一个元素
     */
    private static Boolean isElement = false;
    private PinnedHeaderListViewAdapter adapter;
    /**
     * Maps a section name to its rows, in insertion order: "#" comes first, then the letters in
     * the order change2List produced them. That order is ascending because fixTest sorted the
     * input.
     */
    private LinkedHashMap<String, List<ClusteredData>> personMpas;
    /**
     * The same rows flattened in the same order as personMpas, so index i here matches list
     * position i.
     */
    private ArrayList<ClusteredData> clusteredDatas;
    /**
     * Like the two flags above, this is static, so every instance of this activity shares them and
     * the most recent initSortData call decides what all of them report.
     */
    private static Boolean isNormal = false;

    private TextView tvTagName;
    /**
     * The latest name returned by the rename screen. It stays empty until a rename comes back, and
     * onClick falls back to tagName while it is empty.
     */
    private String renewTag = "";
    /**
     * False until the first onPause; it lets setUpUI do the first load and onResume do every later
     * one.
     */
    private Boolean isFirstRequest = false;
    /**
     * Static, and reassigned by filledData and change2Index each time they run.
     */
    private static CharacterParser characterParser;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View mView = getLayoutInflater().inflate(R.layout.activity_my_renew_tag, null);
        setContentView(mView);
        // The extras "tagname" and "tagid" come from the launching screen. tagName must be set
        // before initView, which copies it into tvTagName.
        tagName = getIntent().getStringExtra("tagname");
        tagId = getIntent().getStringExtra("tagid");
        setTitle(tagName);

        initView();

        // The title bar's right text is the delete action. It logs the tap first, whether or not
        // the nurse then confirms, and only the dialog's positive button calls delTag.
        setRightText("删除标签");
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("browse_in_page_id", "311010304");
                params.put("browse_in_page_type", "click");
                AliyunLogUtil.sendBrowseActionLog(MyRenewTagActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);

                final AlertDialog alertDialog = new AlertDialog(MyRenewTagActivity.this).setDisplayMsg("确认删除标签？", "", false);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                alertDialog.setCancelable(false);
                alertDialog.setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        delTag();
                    }
                });

                alertDialog.setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        // On first creation the flag is still false, so the load happens here; onResume skips it
        // until a pause has occurred.
        if(!isFirstRequest){
            initData();
        }
        // Runs after initView, so the @ActionLog-annotated layout fields already hold their views.
        AnnotationScanner.inject(this);
    }

    /**
     * @category 删除标签
     */
    private void delTag() {
        // Both callback paths call dismissProgressDialog to close the loading view opened here.
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("tagId", tagId);
        HttpUtil.sendPostRequest(this, DEL_TAG_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                // On success the screen closes, since the tag it shows no longer exists. A server
                // refusal keeps the screen open and shows its message, while a transport failure
                // only closes the loading view.
                if (result.isSuccess()) {
                    showToast("删除成功");
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    private void initView() {
        pinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.pinnedheader_listview);
        // Inflated against the list without attaching it, then handed to the list as the header
        // view it keeps pinned.
        View vg = getLayoutInflater().inflate(R.layout.pinnedheaderlistview_header_layout, pinnedHeaderListView, false);
        pinnedHeaderListView.setPinnedHeaderView(vg);
        letterIndexer = (LetterIndexer) findViewById(R.id.letter_index);

        tvTagName = (TextView) findViewById(R.id.tv_tag_name);
        rlTagRenew = (RelativeLayout) findViewById(R.id.rl_tag_renew);
        rlAddInpatient = (RelativeLayout) findViewById(R.id.rl_add_inpatient);
        tvPatientSum = (TextView) findViewById(R.id.tv_patient_sum);
        tvTagName.setText(tagName);

        rlTagRenew.setOnClickListener(this);
        rlAddInpatient.setOnClickListener(this);
    }

    private void lister() {
        // 字母索引条点击事件
        letterIndexer.setOnTouchLetterChangedListener(new LetterIndexer.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String letter, int postion) {
                for (int i = 0; i < clusteredDatas.size(); i++) {
                    ClusteredData clusteredData = clusteredDatas.get(i);
                    String le = clusteredData.getLetter();
                    if (TextUtils.equals(le, letter)) {
                        LogUtils.e(le + "==" + letter);
                        pinnedHeaderListView.setSelection(i);
                        break;
                    }
                }
            }

            @Override
            public void onTouchActionUp(String num) {
            }
        });

    }

    /**
     * @category 获取标签的该病人数据
     */
    protected void initData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        // The request is scoped to the logged-in nurse's id from CommonCacheUtil and to this tag.
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("tagId", tagId);
        HttpUtil.sendGetRequest(this, GET_TAG_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                // A failed request or an unsuccessful result leaves the previous list and count on
                // screen.
                if (result.isSuccess()) {
                    attentions = result.toArray(AttentionVO.class);
                    // The count uses the full list before filtering, so it includes patients that
                    // end up under "#".
                    tvPatientSum.setText("标签患者（" + attentions.size() + "人）");
                    initSortData(attentions);
                }
            }
        });
    }

    /**
     * Builds the "#" section in the server's order. Every row gets the letter "#", an empty name
     * when the patient has none, and no id. An empty input yields an empty list, which
     * initSortData still registers under "#".
     */
    private List<ClusteredData> getNoNameList(List<AttentionVO> hasNoNameList) {
        List<ClusteredData> list1 = new ArrayList<>();
        ClusteredDataList bean = new ClusteredDataList();
        for (AttentionVO vo : hasNoNameList) {
            ClusteredData clusteredData = new ClusteredData();
            clusteredData.setImgId(vo.getImgId());
            clusteredData.setLetter("#");
            if (BaseUtil.isEmpty(vo.getName())) {
                clusteredData.setName("");
            } else {
                clusteredData.setName(vo.getName());
            }
            list1.add(clusteredData);
        }
        bean.setClusteredDatas(list1);
        return list1;
    }

    List<AttentionVO> hasNameList;
    List<AttentionVO> hasNoNameList;

    /**
     * Groups patients with and without a letter-indexable name and builds the list adapter.
     */
    private void initSortData(List<AttentionVO> dateList) {
        LogUtils.e(dateList.size() + "================");

        // Must run first: it fills hasNameList and hasNoNameList, which the next two calls read.
        filledData(dateList);

        // change2List sorts hasNameList in place before grouping it.
        List<ClusteredDataList> clusteredDataList = change2List(hasNameList);
        List<ClusteredData> specialChar = getNoNameList(hasNoNameList);

        // Example: patients only under A give one group and no "#" rows, so isOnlyOneElement is
        // true and the other two flags are false. Groups A and B with no "#" rows set isElement.
        // Any "#" row sets isNormal and clears the other two. An empty list leaves all three
        // false.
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
        clusteredDatas = new ArrayList<ClusteredData>();
        personMpas = new LinkedHashMap<String, List<ClusteredData>>();
        // The "#" entry is put first even when specialChar is empty, so it always leads the map's
        // insertion order.
        personMpas.put("#", specialChar);
        clusteredDatas.addAll(specialChar);
        // personMpas holds only "#" at this point, so the array has one slot per letter group plus
        // one; for example, groups A and C give ["#", "A", "C"].
        String[] constChar = new String[clusteredDataList.size() + personMpas.size()];
        constChar[0] = "#";
        for (int i = 0; i < clusteredDataList.size(); i++) {
            List<ClusteredData> bandItems = clusteredDataList.get(i).getClusteredDatas();
            clusteredDatas.addAll(bandItems);
            personMpas.put(clusteredDataList.get(i).getIndex(), bandItems);
            constChar[i + 1] = clusteredDataList.get(i).getIndex();
        }
        // The letter index is hidden only when the tag has no patients at all.
        if (dateList.size() == 0) {
            letterIndexer.setVisibility(View.GONE);
        } else {
            letterIndexer.setVisibility(View.VISIBLE);
        }
        // 实现按字母排序
        sequenceLetter(constChar);
        LogUtils.e(constChar);
        LogUtils.e(personMpas);
        // The adapter gets the sections, the pinned list, the index bar and the header letters. It
        // also gets this activity as the IConstChar source of the three flags.
        adapter = new PinnedHeaderListViewAdapter(this, personMpas, pinnedHeaderListView, letterIndexer, constChar, 20, 20, this,
                new PinnedHeaderListViewAdapter.HandleViewHolder() {
                    @Override
                    public PinnedHeaderListViewAdapter.PinnedHeaderObject initViewHolder(PinnedHeaderListViewAdapter.PinnedHeaderObject object, LayoutInflater inflater, View convertView, ViewHolder viewHolder) {
                        // A fresh row is inflated each time this hook is called, and its three
                        // views are stored in the supplied holder for setViewHolder to fill.
                        View view = inflater.inflate(R.layout.person_item, null);
                        viewHolder.header = (TextView) view.findViewById(R.id.pinnedheaderlistview_header);
                        viewHolder.brandName = (TextView) view.findViewById(R.id.brand_name);
                        viewHolder.tvAttentionImg = (ImageView) view.findViewById(R.id.tv_attention_img);
                        object.view = view;
                        object.viewHolder = viewHolder;
                        return object;
                    }

                    @Override
                    public void setViewHolder(View convertView, ViewHolder viewHolder, final ClusteredData brandItem) {
                        String brandName = brandItem.getName();
                        if (brandName != null) {
                            viewHolder.brandName.setText(brandName);
                            // With no image id, any pending load into the reused image view is
                            // cancelled and the picture cleared, so a recycled row does not keep
                            // another patient's photo.
                            if (!brandItem.getImgId().isEmpty()) {
                                ImageLoader.getInstance().displayImage(brandItem.getImgId(), viewHolder.tvAttentionImg);
                            } else {
                                ImageLoader.getInstance().cancelDisplayTask(viewHolder.tvAttentionImg);
                                viewHolder.tvAttentionImg.setImageDrawable(null);
                            }
                            // Only rows with an id open the patient screen, and the else branch
                            // removes a listener left from an earlier binding of the same view.
                            if (brandItem.getId() != null) {
                                convertView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        // The id is parsed as a long. getNoNameList never sets an
                                        // id, so those rows get no click handler (a recycled row's
                                        // handler is cleared) unless ClusteredData sets one itself.
                                        bundle.putLong("patientinhospitalId", Long.parseLong(brandItem.getId()));
                                        bundle.putInt("source", 3);
                                        TransitionUtil.startActivity(MyRenewTagActivity.this, PatientMyAttentionActivity.class, bundle);
                                    }
                                });
                            } else {
                                convertView.setOnClickListener(null);
                            }
                        }
                    }
                });
        // The adapter receives the list's scroll events as well as supplying its rows.
        pinnedHeaderListView.setOnScrollListener(adapter);
        pinnedHeaderListView.setAdapter(adapter);
    }

    /**
     * Sorts the groups by the first character of their index letter.
     *
     * @param clusteredDataList the grouped list
     * @return the same list, sorted
     */
    private List<ClusteredDataList> sequenceList(List<ClusteredDataList> clusteredDataList) {
        int length = clusteredDataList.size();
        for (int i = length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (Integer.valueOf(clusteredDataList.get(j + 1).getIndex().charAt(0)) < Integer.valueOf(clusteredDataList.get(j).getIndex().charAt(0))) {
                    ClusteredDataList person = clusteredDataList.get(j);
                    clusteredDataList.set(j, clusteredDataList.get(j + 1));
                    clusteredDataList.set(j + 1, person);
                }
            }
        }
        return clusteredDataList;
    }

    /**
     * Splits the patients into those whose name starts with a letter A-Z (in pinyin) and the rest.
     *
     * @param dateList all patients
     */
    private void filledData(List<AttentionVO> dateList) {
        // Fresh lists are made on every call, so a reload does not add to the previous split.
        hasNameList = new ArrayList<>();
        hasNoNameList = new ArrayList<>();
        characterParser = CharacterParser.getInstance();
        LogUtils.e(dateList);
        for (int i = 0; i < dateList.size(); i++) {
            // An empty name goes to hasNoNameList. A name whose first converted character
            // upper-cases to a letter A-Z goes to hasNameList. Any other leading character also
            // sends the patient to hasNoNameList.
            if (TextUtils.isEmpty(dateList.get(i).getName())) {
                hasNoNameList.add(dateList.get(i));
            } else if (characterParser.getSelling(dateList.get(i).getName()).substring(0, 1).toUpperCase().matches("[A-Z]")) {
                hasNameList.add(dateList.get(i));
            } else {
                hasNoNameList.add(dateList.get(i));
            }
        }
    }

    private static List<ClusteredDataList> change2List(List<AttentionVO> data) {
        // fixTest sorts data in place by first letter, which the grouping below depends on: a new
        // group starts whenever a name's letter differs from the previous name's.
        fixTest(data);
        List<ClusteredDataList> result = new ArrayList<ClusteredDataList>();
        ClusteredDataList clusteredDataList = new ClusteredDataList();
        List<ClusteredData> listClusteredData = new ArrayList<ClusteredData>();
        int size = data.size();
        int beforeI = 0;
        // Trace for sorted letters A, A, B: i=0 and i=1 add to the running list. At i=2 the letter
        // changes, so the two A rows are copied out as group "A" with rowNum 2 - 0 = 2, beforeI
        // becomes 2 and the list is cleared. B is then added and, being last, becomes group "B"
        // with rowNum 2 - 2 + 1 = 1.
        for (int i = 0; i < size; i++) {
            AttentionVO attentionVO = data.get(i);
            if (!attentionVO.getName().isEmpty()) {
                ClusteredData clusteredData;
                String letter = change2Index(attentionVO.getName());
                if (i == 0) {
                    clusteredData = new ClusteredData();
                    clusteredData.setImgId(attentionVO.getImgId());
                    clusteredData.setLetter(change2Index(attentionVO.getName()));
                    clusteredData.setName(attentionVO.getName());
                    clusteredData.setId(attentionVO.getId());
                    listClusteredData.add(clusteredData);
                    List<ClusteredData> listClusteredDataAdd = new ArrayList<>();
                    listClusteredDataAdd.addAll(listClusteredData);
                    clusteredDataList.setClusteredDatas(listClusteredDataAdd);
                } else {
                    if (!change2Index(data.get(i - 1).getName()).equals(letter)) {
                        ClusteredDataList clusteredDataListAdd = new ClusteredDataList();
                        // The rows are copied before listClusteredData is cleared and reused;
                        // without the copy the stored group would be emptied.
                        List<ClusteredData> listClusteredDataAdd = new ArrayList<>();
                        listClusteredDataAdd.addAll(listClusteredData);
                        clusteredDataListAdd.setClusteredDatas(listClusteredDataAdd);
                        clusteredDataListAdd.setIndex(change2Index(data.get(i - 1).getName()));
                        clusteredDataListAdd.setRowNum(i - beforeI);
                        result.add(clusteredDataListAdd);
                        beforeI = i;
                        listClusteredData.clear();
                    }
                    clusteredData = new ClusteredData();
                    clusteredData.setImgId(attentionVO.getImgId());
                    clusteredData.setLetter(letter);
                    clusteredData.setName(attentionVO.getName());
                    clusteredData.setId(attentionVO.getId());
                    listClusteredData.add(clusteredData);
                }
                // The final group takes listClusteredData itself rather than a copy, which holds
                // because the loop ends here. A one-element input makes a single group with rowNum
                // 1, and an empty input returns an empty list.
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

    /**
     * Bubble sort in place on the upper-cased first character from getFirst. It swaps only on
     * strictly smaller codes, so patients sharing a letter keep the server's order.
     */
    private static List<AttentionVO> fixTest(List<AttentionVO> data) {
        int length = data.size();
        for (int i = length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (Integer.valueOf(getFirst(data.get(j + 1))) < Integer.valueOf(getFirst(data.get(j)))) {
                    AttentionVO vo = data.get(j);
                    data.set(j, data.get(j + 1));
                    data.set(j + 1, vo);
                }
            }
        }
        return data;
    }

    /**
     * Gives the same key as change2Index for the A-Z names that reach here, taken as a char so
     * fixTest can compare code values.
     */
    private static char getFirst(AttentionVO attentionVO) {
        return Character.toUpperCase(CharacterParser.getInstance().getSelling(attentionVO.getName()).charAt(0));
    }

    /**
     * The three IConstChar answers return the static flags set in initSortData. Before any load
     * completes, they hold false or whatever an earlier instance left.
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

    /**
     * Returns the upper-cased first character of the CharacterParser conversion of the name; for
     * example, a conversion starting with "z" gives "Z". The result serves both as the row letter
     * and as the group index.
     */
    private static String change2Index(String name) {
        characterParser = CharacterParser.getInstance();
        return characterParser.getSelling(name).substring(0, 1).toUpperCase();
    }
    /**
     * Bubble sort in place by the first character's code, returning the same array. "#" (code 35)
     * sorts before "A" (65), so it stays at index 0; for example, ["#", "C", "A"] becomes ["#",
     * "A", "C"].
     */
    public static String[] sequenceLetter(String[] letters) {
        int length = letters.length;
        for (int i = length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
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
     * @category 修改完标签回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 paired with request 100, which onClick uses for the rename screen,
        // is handled here. The new name updates the header, the title and renewTag. The
        // add-patient request (200) needs nothing here because onResume, which follows this
        // callback, reloads the list.
        switch (resultCode) {
            case 100:
                if (requestCode == 100 && data.getExtras().get("tagname") != null) {
                    tvTagName.setText(data.getExtras().get("tagname").toString());
                    setTitle(data.getExtras().get("tagname").toString());
                    renewTag = data.getExtras().get("tagname").toString();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Rename passes the most recent name (renewTag if set, else the launch name) and waits on
        // request 100. Add-patient always passes the launch name and uses request 200.
        int id = v.getId();
        if (id == R.id.rl_tag_renew) {
            // 修改标签
            Bundle bundle = new Bundle();
            bundle.putString("type", "update");
            if ("".equals(renewTag)) {
                bundle.putString("tagname", tagName);
            } else {
                bundle.putString("tagname", renewTag);
            }
            bundle.putString("tagid", tagId);
            TransitionUtil.startActivityForResult(this, MyNewTagActivity.class, bundle, 100);
        } else if (id == R.id.rl_add_inpatient) {
            // 添加病人
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", "update");
            bundle1.putString("tagname", tagName);
            bundle1.putString("tagid", tagId);
            TransitionUtil.startActivityForResult(this, MyAddPatientActivity.class, bundle1, 200);
        }
    }

    @Override
    protected void onPause() {
        // Set before super, so every later onResume reloads and picks up changes made on the
        // screens opened from here.
        isFirstRequest = true;
        super.onPause();
    }


    @Override
    protected void onResume() {
        // Skipped on first launch because setUpUI already loaded the list.
        if(isFirstRequest){
            initData();
        }
        super.onResume();
    }
}
