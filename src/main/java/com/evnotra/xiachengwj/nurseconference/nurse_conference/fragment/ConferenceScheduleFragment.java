/*
 * Shows two lists of conference slide decks in switchable tabs and lets the user get each deck's
 * slide images, either one deck at a time or all at once as a single zip. onCreate prepares the
 * storage folder and calls getData, which fetches the deck list, splits it by type into two raw
 * lists, and has generateFormData turn them into grouped display lists with header rows that are
 * also cached; when the request fails or returns nothing, the cached lists are shown instead.
 * Tapping a tab label slides an underline image and swaps the visible list, with currIndex holding
 * the chosen tab. Tapping a deck looks for its unpacked image folder, first inside the unpacked
 * full bundle and otherwise in its own folder, downloading and unzipping its zip when absent, then
 * opens an image viewer with the files found. GET_ALL_PPT_URL, set from the server reply or the
 * cache, is the source for the full bundle download.
 */
package com.evnotra.xiachengwj.nurseconference.nurse_conference.fragment;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.utils.CoreConstants;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpFileCallback;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.ZipUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.fragment.BaseFragment;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.activity.HomeNurseConferenceActivity;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.activity.PowerPointImageShowActivity;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.adapter.PowerPointInfoAdapter;
import com.evnotra.xiachengwj.nurseconference.utils.BaseUtil;
import com.evnotra.xiachengwj.nurseconference.utils.CacheUtil;
import com.evnotra.xiachengwj.nurseconference.vo.BitmapShowListVO;
import com.evnotra.xiachengwj.nurseconference.vo.BitmapShowVO;
import com.evnotra.xiachengwj.nurseconference.vo.PPTVO;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the inflated view, both raw and display list pairs, the two adapters and the bundle URL as
 * instance state shared by the lifecycle methods, the click handler and the network callbacks.
 */
@SuppressLint("ValidFragment")
public class ConferenceScheduleFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Kept after the first inflate so later onCreateView calls return the same tree and the view
     * fields and adapters set up there stay valid.
     */
    private View rootView;

    //（一键）下载课件的控件
    private TextView tvDownload;

    //下划线
    private ImageView cursor;
    /**
     * Selected tab, 0 for the first list and 1 for the second; multiplied by one to get the
     * underline's x offset.
     */
    private int currIndex;
    private int screenW;
    /**
     * Half the screen width, the x distance between the two tab positions; with a width of 1080 it
     * is 540, so the underline for tab 1 sits at x = 540.
     */
    private int one;

    private TextView tvGuide1;
    private TextView tvGuide2;

    /**
     * Set by a cast in onCreate, so the fragment must be attached to a HomeNurseConferenceActivity
     * or that cast throws.
     */
    private HomeNurseConferenceActivity activity;

    /**
     * Type values matched against PPTVO.getType in getData; items whose type is neither value go
     * into no list.
     */
    public static final String NUMBER_ONE = "1";
    public static final String NUMBER_TWO = "2";

    //第一个列表
    private ReboundListView listView1;
    /**
     * Each adapter is created only once; later loads reuse it, so it shows new rows only through
     * changes to the list object it was built with.
     */
    private PowerPointInfoAdapter adapter1;

    //第二个列表
    private ReboundListView listView2;
    private PowerPointInfoAdapter adapter2;

    //2017年的课件存储路径
    private static final String STORE_PPT_FOLDER_2017 = CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/2017";

    //获取课程信息的接口地址
    private String GET_PPT_INFO_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/system/config/ppt";

    //所有课件压缩包的下载地址
    private String GET_ALL_PPT_URL = "";

    //PPTVO列表1
    private List<PPTVO> pptvos1 = new ArrayList<>();
    //PPTVO列表1  用来显示UI的数据
    private List<PPTVO> pptvos1Form = new ArrayList<>();

    //PPTVO列表2
    private List<PPTVO> pptvos2 = new ArrayList<>();
    //PPTVO列表2  用来显示UI的数据
    private List<PPTVO> pptvos2Form = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (HomeNurseConferenceActivity) getActivity();

        // 获取屏幕的宽度
        screenW = BaseUtil.getScreenWidth(activity);
        one = screenW / 2;

        // Makes sure the storage folder exists before any download writes under it; mkdirs also
        // creates missing parent folders.
        File folder2017 = new File(STORE_PPT_FOLDER_2017);
        if(!folder2017.exists()) {
            folder2017.mkdirs();
        }else if(!folder2017.isDirectory()) {
            folder2017.delete();
        }
        if(folder2017.isDirectory()) {
            System.out.println("111");
        }else {
            try {
                folder2017.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Starts the request here, before onCreateView; its callbacks touch listView1 and
        // listView2, so they depend on the view having been inflated by the time the reply
        // arrives.
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the view only on the first call; later calls skip straight to
        // returning the kept tree.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_conference_schedule, null);

            tvDownload = (TextView) rootView.findViewById(R.id.tv_download);

            cursor = (ImageView) rootView.findViewById(R.id.cursor);
            tvGuide1 = (TextView) rootView.findViewById(R.id.tv_guide1);
            tvGuide2 = (TextView) rootView.findViewById(R.id.tv_guide2);
            listView1 = (ReboundListView) rootView.findViewById(R.id.list_view1);
            listView2 = (ReboundListView) rootView.findViewById(R.id.list_view2);

            tvDownload.setOnClickListener(this);
            tvGuide1.setOnClickListener(this);
            tvGuide2.setOnClickListener(this);

            //设置下划线的位置
            Matrix matrix = new Matrix();
            matrix.postTranslate(0, 0);
            cursor.setImageMatrix(matrix);// 设置动画初始位置

            // Fills the lists from the cache at once so something is shown while the request from
            // onCreate is still pending.
            loadLocalData();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        //已下划线的绘制位置计算
        Animation animation1 = new TranslateAnimation(currIndex*one, currIndex*one, 0, 0);
        animation1.setFillAfter(true);// true表示图片停在动画结束位置
        animation1.setDuration(200);
        cursor.startAnimation(animation1);

        // Brings list visibility back in line with the stored tab, since onStart can run again
        // after the fragment was hidden.
        if(currIndex == 0) {
            listView1.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
        }else {
            listView1.setVisibility(View.GONE);
            listView2.setVisibility(View.VISIBLE);
        }

        // Only sets the download label: the unpacked ppt folder existing counts as a finished
        // bundle. When offline the label text changes but its clickable state is left as it was.
        if(BaseUtil.isNetworkOpened()) {
            String totalPPTWrapperFolderName = STORE_PPT_FOLDER_2017 + "/totalPPT";
            String totalPPTFolderName = totalPPTWrapperFolderName + "/ppt";
            File totalPPTFolder = new File(totalPPTFolderName);
            if(totalPPTFolder.exists()) {
                tvDownload.setText("下载完成");
            }else {
                tvDownload.setText("一键下载");
            }

            tvDownload.setClickable(true);
        }else {
            tvDownload.setText("无法下载，请检查网络");
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_download: {
                // The full bundle is refused when CommonUtil.getTotalRam returns less than 2, and
                // the user is pointed to single-deck downloads instead.
                if(CommonUtil.getTotalRam(activity) < 2){
                    activity.showToast("由于您手机内存较小，为了更好的体验，请您点击单个PPT进行下载观看");
                    return ;
                }
                //课件压缩包的存放目录
                final String totalPPTWrapperFolderName =  STORE_PPT_FOLDER_2017 + "/totalPPT";

                //解压后的课件目录
                final String totalPPTFolderName = totalPPTWrapperFolderName + "/ppt";
                File totalPPTFolder = new File(totalPPTFolderName);
                // An existing unpacked folder means the bundle is already in place, so no download
                // starts and the label is set to finished.
                if(totalPPTFolder.exists()){
                    activity.showToast("课件已经存在，您可以放心浏览课件了");
                    tvDownload.setText("下载完成");
                    return;
                }

                // Only when online is the label made unclickable, which keeps further taps from
                // starting a second bundle download while this one runs.
                if(!BaseUtil.isNetworkOpened()) {
                    tvDownload.setText("无法下载，请检查网络");
                }else {
                    tvDownload.setClickable(false);
                }

                // Saves the zip as ppt.zip in the wrapper folder; success is later judged by the
                // ppt subfolder existing, so the zip's own entries decide whether the bundle
                // counts as done.
                HttpUtil.downloadFile(activity, GET_ALL_PPT_URL, totalPPTWrapperFolderName + "/ppt.zip", false, new HttpFileCallback<File>() {

                    @Override
                    public void onFailed(HttpException e, String s) {
                        // HTTP 416 (range not satisfiable) is treated as the file already being
                        // present; in that case the label text and clickable state are left
                        // unchanged.
                        if(e.getExceptionCode() == 416) {
                            activity.showToast("课件已经存在，您可以放心浏览课件了");
                        }else {
                            tvDownload.setText("一键下载");
                            tvDownload.setClickable(true);
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Multiplies in long before dividing, so large byte counts don't overflow;
                        // 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
                        int progress = (int) (100 * current / total);
                        tvDownload.setText("正在下载  "+ progress + "%");

                        // At 100% the label switches to a processing message, because unzipping
                        // still follows in onSucceed.
                        if(progress == 100){
                            tvDownload.setText("文件正在处理中，请稍后…");

                        }
                    }

                    @Override
                    public void onSucceed(File file) {
                        // Unzips into the wrapper folder; on failure the partly unpacked ppt
                        // folder and the zip are removed so the existence check can't mistake a
                        // partial unpack for a finished one, and the label is reset so the user
                        // can retry.
                        try {
                            ZipUtil.upZipFile(file, totalPPTWrapperFolderName);
                        } catch (IOException e) {
                            e.printStackTrace();
                            deleteRecursively(new File(totalPPTFolderName));
                            file.delete();
                            tvDownload.setText("一键下载");
                            tvDownload.setClickable(true);
                            return;
                        }

                        tvDownload.setText("下载完成");
                        tvDownload.setClickable(true);
                    }
                });
            }
                break;

            case R.id.tv_guide1: {
                // The start x uses the old currIndex, so the index is updated only after the
                // animation is built; from tab 1 with one 540 the underline slides from 540 to 0.
                Animation animation1 = new TranslateAnimation(currIndex * one, 0 + one * 0, 0, 0);
                currIndex = 0;
                animation1.setFillAfter(true);//true表示图片停在动画结束的位置
                animation1.setDuration(200);
                cursor.startAnimation(animation1);

                // The selected tab label gets the highlight color and the other gets the
                // unselected color.
                tvGuide1.setTextColor(getResources().getColor(R.color.home_selectcolor_conference));
                tvGuide2.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                listView1.setVisibility(View.VISIBLE);
                listView2.setVisibility(View.GONE);
            }
                break;

            case R.id.tv_guide2: {
                // Same as the first tab but ending at one; from tab 0 with one 540 the underline
                // slides from 0 to 540.
                Animation animation1 = new TranslateAnimation(currIndex * one, 0 + one * 1, 0, 0);
                currIndex = 1;
                animation1.setFillAfter(true);//true表示图片停在动画结束的位置
                animation1.setDuration(200);
                cursor.startAnimation(animation1);

                tvGuide1.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                tvGuide2.setTextColor(getResources().getColor(R.color.home_selectcolor_conference));
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.VISIBLE);
            }
                break;
        }
    }

    /**
     * Shows the cached display lists. Because the adapters are only built when still null, on
     * later calls they keep the lists they were first given even though the fields are reassigned;
     * item listeners are replaced on every call.
     */
    private void loadLocalData() {
        //获取本地缓存的ppt数据
        pptvos1Form = CacheUtil.getNursingConferencePpt1();
        pptvos2Form = CacheUtil.getNursingConferencePpt2();
        // This reads the zip URL from index 1 of the cached list when the cache holds at least
        // two rows. Index 0 is normally a header row built in generateFormData.
        if(pptvos1Form != null && pptvos1Form.size() > 1) {
            GET_ALL_PPT_URL = pptvos1Form.get(1).getAllPPTUrl();
        }

        if(adapter1 == null) {
            adapter1 = new PowerPointInfoAdapter(activity, pptvos1Form);
        }

        if(adapter2 == null) {
            adapter2 = new PowerPointInfoAdapter(activity, pptvos2Form);
        }

        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);

        listView1.setOnItemClickListener(new MyOnItemClickListener(adapter1));
        listView2.setOnItemClickListener(new MyOnItemClickListener(adapter2));
    }

    /**
     * Shows a loading dialog that each callback dismisses; on failure, an error result or an empty
     * list, the cached lists are shown instead of server data.
     */
    private void getData(){
        activity.showLoading2("");

        HttpUtil.sendGetRequest(activity, GET_PPT_INFO_URL, null, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // Repeats the steps of loadLocalData inline: reload the cache, take the bundle URL
                // from the first real row, build missing adapters and rebind.
                activity.dismissProgressDialog();
                //获取本地缓存的ppt数据
                pptvos1Form = CacheUtil.getNursingConferencePpt1();
                pptvos2Form = CacheUtil.getNursingConferencePpt2();
                if (pptvos1Form != null && pptvos1Form.size() > 1) {
                    GET_ALL_PPT_URL = pptvos1Form.get(1).getAllPPTUrl();
                }

                if (adapter1 == null) {
                    adapter1 = new PowerPointInfoAdapter(activity, pptvos1Form);
                }

                if (adapter2 == null) {
                    adapter2 = new PowerPointInfoAdapter(activity, pptvos2Form);
                }

                listView1.setAdapter(adapter1);
                listView2.setAdapter(adapter2);

                listView1.setOnItemClickListener(new MyOnItemClickListener(adapter1));
                listView2.setOnItemClickListener(new MyOnItemClickListener(adapter2));
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // The bundle URL comes from the first raw item of the reply, where no header
                    // rows exist, unlike the cached lists where index 0 is a header.
                    List<PPTVO> pptvos = result.toArray(PPTVO.class);
                    if (!BaseUtil.isEmpty(pptvos)) {
                        //设置获取ppt压缩包的url
                        GET_ALL_PPT_URL = pptvos.get(0).getAllPPTUrl();

                        // Clearing first keeps repeated successful loads from piling up duplicate
                        // items.
                        pptvos1.clear();
                        pptvos2.clear();

                        for (PPTVO vo : pptvos) {
                            if (NUMBER_ONE.equals(vo.getType())) {
                                pptvos1.add(vo);
                            } else if (NUMBER_TWO.equals(vo.getType())) {
                                pptvos2.add(vo);
                            }
                        }

                        //生成相应的用于展示UI的filldata的数据
                        generateFormData();

                        // An adapter built earlier by loadLocalData holds the same list object
                        // that generateFormData just cleared and refilled, so rebinding it shows
                        // the new rows.
                        if (adapter1 == null) {
                            adapter1 = new PowerPointInfoAdapter(activity, pptvos1Form);
                        }

                        if (adapter2 == null) {
                            adapter2 = new PowerPointInfoAdapter(activity, pptvos2Form);
                        }

                        listView1.setAdapter(adapter1);
                        listView2.setAdapter(adapter2);

                        listView1.setOnItemClickListener(new MyOnItemClickListener(adapter1));
                        listView2.setOnItemClickListener(new MyOnItemClickListener(adapter2));
                    }else {
                        // An empty reply falls back to the cached lists.
                        loadLocalData();
                    }


                } else {
                    // Shows the server's error message, then the cached lists.
                    activity.showToast(result.getErrMsg());

                    //获取本地缓存的ppt数据
                    loadLocalData();
                }
            }
        });
    }

    /**
     * Rebuilds each display list only when its raw list has items; otherwise that display list and
     * its cache stay untouched. The first list is grouped by date string: items A and B on one day
     * and C on another give [header, A, B] and [header, C], each header taking the time of its
     * group's first item.
     */
    private void generateFormData() {
        if(!BaseUtil.isEmpty(pptvos1)) {
            pptvos1Form.clear();

            Map<String ,List<PPTVO>> sortMap = new HashMap<>();

            for(PPTVO vo: pptvos1) {
                //设置layout的布局类型
                vo.setLayoutType(1);

                //这边pptvo把同一天的ppt的存储在一个list中，然后生成相应的pptvos1Form
                //如果已经存在该日期的list 则直接得到该list，否则创建一个新的pptvo列表，并且在前面添加一个虚假的pptvo（它自己对应的日期）
                //用于显示每天展示页面中的大标题
                if(sortMap.containsKey(vo.getDateStr())) {
                    List<PPTVO> list = sortMap.get(vo.getDateStr());
                    list.add(vo);
                }else {
                    List<PPTVO> list = new ArrayList<>();
                    PPTVO inner = new PPTVO();
                    inner.setLayoutType(0);
                    inner.setTime(vo.getTime());
                    list.add(inner);

                    list.add(vo);
                    sortMap.put(vo.getDateStr(), list);
                }
            }

            // Day groups are appended in the HashMap's key iteration order, not the order the
            // items arrived in.
            Iterator<String> iterators = sortMap.keySet().iterator();
            while(iterators.hasNext()) {
                String key = iterators.next();
                pptvos1Form.addAll(sortMap.get(key));
            }

            //缓存到本地
            CacheUtil.saveNursingConferencePpt1(pptvos1Form);
        }

        if(!BaseUtil.isEmpty(pptvos2)) {
            pptvos2Form.clear();

            Map<String ,List<PPTVO>> sortMap = new HashMap<>();

            for(PPTVO vo: pptvos2) {
                vo.setLayoutType(1);

                // Groups for the second list are keyed by the date string joined with the
                // sub-conference name, and each header also copies the key of the group's first
                // item.
                if(sortMap.containsKey(vo.getDateStr() + vo.getSubConference())) {
                    List<PPTVO> list = sortMap.get(vo.getDateStr() + vo.getSubConference());
                    list.add(vo);
                }else {
                    List<PPTVO> list = new ArrayList<>();
                    PPTVO inner = new PPTVO();
                    inner.setLayoutType(0);
                    inner.setTime(vo.getTime());
                    inner.setKey(vo.getKey());
                    list.add(inner);

                    list.add(vo);
                    sortMap.put(vo.getDateStr() + vo.getSubConference(), list);
                }
            }

            //按照特定的分会顺序组装数据
            pptvos2Form.addAll(takeGroup(sortMap, "2017-4-28 管理改革"));
            pptvos2Form.addAll(takeGroup(sortMap, "2017-4-28 科技创新"));
            pptvos2Form.addAll(takeGroup(sortMap, "2017-4-28 专科发展"));
            pptvos2Form.addAll(takeGroup(sortMap, "2017-4-28 职业成长"));
            // Four fixed group keys are taken out of the map first, in the order listed, and
            // takeGroup removes each, so this loop only adds the remaining groups, in HashMap
            // order; a fixed key with no group adds nothing.
            for(List<PPTVO> rest : sortMap.values()) {
                pptvos2Form.addAll(rest);
            }

            //缓存到本地
            CacheUtil.saveNursingConferencePpt2(pptvos2Form);
        }
    }

    /**
     * Removing the group from the map, rather than just reading it, keeps it from being added a
     * second time by the loop over the remaining values; an absent key gives an empty list so
     * addAll never gets null.
     */
    private static List<PPTVO> takeGroup(Map<String, List<PPTVO>> map, String key) {
        List<PPTVO> group = map.remove(key);
        return group != null ? group : new ArrayList<PPTVO>();
    }

    /**
     * Deletes depth first because File.delete fails on a non-empty directory; listFiles returns
     * null for a plain file or a missing path, so those go straight to delete.
     */
    private static void deleteRecursively(File f) {
        File[] children = f.listFiles();
        if(children != null) {
            for(File child : children) {
                deleteRecursively(child);
            }
        }
        f.delete();
    }

    /**
     * Each list gets its own listener bound to its own adapter, so a click position is looked up
     * in the rows of the list that was tapped.
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        private PowerPointInfoAdapter currentAdapter;

        public MyOnItemClickListener(PowerPointInfoAdapter currentAdapter){
            this.currentAdapter = currentAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final PPTVO currentItem = currentAdapter.getItem(position);
            if(currentItem.getLayoutType() == 1) {
                // A size of zero in any of these three spellings means the deck has no slides, so
                // only a message is shown and nothing is downloaded.
                if (TextUtils.equals("0M", currentItem.getSize())
                        || TextUtils.equals("0.0M", currentItem.getSize())
                        || TextUtils.equals("0.00M", currentItem.getSize())) {
                    activity.showToast("当前PPT暂无内容，请参加相应会议时观看大屏幕");
                    return;
                }

                activity.showLoading2("课件加载中……");
                final String url = currentItem.getDownLoadUrl();
                final String key = currentItem.getKey();

                //课件压缩包的存放目录
                final String totalPPTWrapperFolderName =  STORE_PPT_FOLDER_2017 + "/totalPPT";

                //总体压缩包解压后的目录
                final String totalPPTFolderName = totalPPTWrapperFolderName + "/ppt";
                File totalPPTFolder = new File(totalPPTFolderName);
                // When the full bundle is unpacked, the deck's images are looked for inside it in
                // a folder named ppt plus the item key; key 12 gives totalPPT/ppt/ppt12.
                if(totalPPTFolder.exists()) {

                    //单个PPT文件夹名的路径
                    String singlePPTFolderName = totalPPTFolderName + "/ppt" + key;
                    File singlePPTFolder = new File(singlePPTFolderName);

                    //构建点击后ImageShow页面所需要的数据
                    List<BitmapShowVO> data = new ArrayList<>();

                    File totalZip = new File(totalPPTWrapperFolderName + "/ppt.zip");
                    //解压目录中只有一项时重新解压总压缩包
                    if(totalZip.exists() && totalPPTFolder.list()!= null && totalPPTFolder.list().length == 1) {
                        try {
                            ZipUtil.upZipFile(totalZip, totalPPTWrapperFolderName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // If the deck folder isn't found inside the bundle, no viewer opens and
                    // nothing is downloaded for it.
                    if(singlePPTFolder.exists()) {
                        File[] pngs = singlePPTFolder.listFiles();
                        // One viewer entry per file in the deck folder, in the order listFiles
                        // returns them.
                        for(File png: pngs) {
                            BitmapShowVO vo = new BitmapShowVO();
                            vo.setFilePath(png.getAbsolutePath());
                            vo.setFileName(png.getName());

                            data.add(vo);
                        }
                        BitmapShowListVO listVO = new BitmapShowListVO();
                        listVO.setVos(data);
                        Bundle bundle4ImageShow = new Bundle();
                        // The whole list goes to the viewer activity as one Serializable extra
                        // under the "listVO" key.
                        bundle4ImageShow.putSerializable("listVO", listVO);
                        TransitionUtil.startActivity(activity, PowerPointImageShowActivity.class, bundle4ImageShow);
                    }

                }else {
                    // Without the bundle, each deck has its own folder pptKEY directly under the
                    // storage root, and its zip is saved next to it as pptKEY.zip.
                    final String folderName = STORE_PPT_FOLDER_2017 + "/ppt" + key;
                    String zipName = folderName + ".zip";
                    File pptFolder = new File(folderName);

                    // An already unpacked deck opens straight away without any download.
                    if(pptFolder.exists()){
                        activity.dismissProgressDialog();
                        //构建点击后ImageShow页面所需要的数据
                        List<BitmapShowVO> data = new ArrayList<>();

                        File[] pngs = pptFolder.listFiles();
                        for(File png: pngs) {
                            BitmapShowVO vo = new BitmapShowVO();
                            vo.setFilePath(png.getAbsolutePath());
                            vo.setFileName(png.getName());

                            data.add(vo);
                        }
                        BitmapShowListVO listVO = new BitmapShowListVO();
                        listVO.setVos(data);
                        Bundle bundle4ImageShow = new Bundle();
                        bundle4ImageShow.putSerializable("listVO", listVO);
                        TransitionUtil.startActivity(activity, PowerPointImageShowActivity.class, bundle4ImageShow);
                    }else {

                        HttpUtil.downloadFile(activity, url, zipName, false, new HttpFileCallback<File>() {

                            @Override
                            public void onFailed(HttpException e, String s) {
                                activity.dismissProgressDialog();
                                if(e.getExceptionCode() == 416) {
                                }
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                // Progress is stored on the row itself, and both adapters are
                                // refreshed because the callback doesn't track which list holds
                                // this item.
                                currentItem.setIsDownloading(true);
                                currentItem.setProgress((100 * current / total) + "%");
                                adapter1.notifyDataSetChanged();
                                adapter2.notifyDataSetChanged();
                            }

                            @Override
                            public void onSucceed(File file) {

                                // Clears the row's download state once the file arrives, before
                                // unzipping starts.
                                currentItem.setIsDownloading(false);
                                currentItem.setProgress("0%");
                                adapter1.notifyDataSetChanged();
                                adapter2.notifyDataSetChanged();

                                String filePath = file.getAbsolutePath();
                                File f = new File(filePath);
                                if(f.exists() && file.exists()) {
                                    //解压放在相应的存储器中
                                    activity.showToast("课件加载完毕");
                                    try {
                                        // Unzips into the storage root and then lists folderName,
                                        // so the zip's entries must create the pptKEY folder there
                                        // for the viewer to receive any files.
                                        ZipUtil.upZipFile(file, STORE_PPT_FOLDER_2017 + "/");
                                        //构建点击后ImageShow页面所需要的数据
                                        File folder = new File(folderName);
                                        List<BitmapShowVO> data = new ArrayList<>();

                                        File[] pngs = folder.listFiles();
                                        for(File png: pngs) {
                                            BitmapShowVO vo = new BitmapShowVO();
                                            vo.setFilePath(png.getAbsolutePath());
                                            vo.setFileName(png.getName());

                                            data.add(vo);
                                        }
                                        BitmapShowListVO listVO = new BitmapShowListVO();
                                        listVO.setVos(data);

                                        //启动pptImageShow的Activity
                                        activity.dismissProgressDialog();
                                        Bundle bundle4ImageShow = new Bundle();
                                        bundle4ImageShow.putSerializable("listVO", listVO);
                                        TransitionUtil.startActivity(activity, PowerPointImageShowActivity.class, bundle4ImageShow);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
                    }
                }
                activity.dismissProgressDialog();
            }
        }
    }
}
