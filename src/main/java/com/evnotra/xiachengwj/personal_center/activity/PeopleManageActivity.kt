/*
 * Shows the staff of the current hospital, filtered by branch court, department and ward, as a
 * list grouped by each name's first letter, with pinned group headers and a letter index. setUpUI
 * seeds the filter from cached user info and requests the organisation tree, which in turn
 * triggers the user-detail request. onResume loads the people list. Each load splits people into
 * letter groups and a "#" group, then builds a new PinnedHeaderListViewAdapter. Choosing a level
 * in the popup changes personalHospitalDTO and reloads the list. The grouping flags live in the
 * process-wide StaticVariate object, and the activity hands them to the adapter through its
 * LetterIndexer.IConstChar overrides.
 */
package com.evnotra.xiachengwj.personal_center.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.sortListView.ClusteredData
import com.evnotra.nurse.ui.sortListView.ClusteredDataList
import com.evnotra.nurse.ui.sortListView.LetterIndexer
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListView
import com.evnotra.nurse.ui.sortListView.PinnedHeaderListViewAdapter
import com.evnotra.nurse.ui.sortListView.ViewHolder
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CharacterParser
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StaticHolder
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.nurse.vo.DataDictionary
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.utils.CacheUtil
import com.evnotra.xiachengwj.utils.CommonAdapter
import com.evnotra.xiachengwj.utils.ConstantUrls
import com.evnotra.xiachengwj.utils.HospitalTreeUtils
import com.evnotra.xiachengwj.utils.PeopleComparator
import com.evnotra.xiachengwj.vo.OrganTreeNodeRespDTO
import com.evnotra.xiachengwj.vo.PeopleManageDTO
import com.evnotra.xiachengwj.vo.PersonalHospitalDTO
import com.evnotra.xiachengwj.vo.WebUserCenterInfo
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

import java.util.Collections

/**
 * 文件描述  人员管理
 */
class PeopleManageActivity : BaseActivity(), View.OnClickListener,LetterIndexer.IConstChar {

    /**
     * 人员列表
     */
    private var peopleList: ArrayList<PeopleManageDTO>? = null
    /**
     * 没有姓名的集合
     */
    private lateinit var hasNoNameList: ArrayList<PeopleManageDTO>
    /**
     * 有姓名的集合
     */
    private lateinit var hasNameList: ArrayList<PeopleManageDTO>
    /**
     * 存放经过解析的人名
     */
    private lateinit var persons: ArrayList<ClusteredData>
    /**
     * 将人名转化成拼音
     */
    private lateinit var characterParser: CharacterParser


    private lateinit var rootView: View

    /**
     * Rebuilt by initSortData on every successful load. The list's item-click handler reads rows
     * from it by position, so it must be assigned before any row can be tapped.
     */
    private lateinit var wardsNewAdapter: PinnedHeaderListViewAdapter

    /**
     * Holds at most one popup. showHospitalDataPopup dismisses a visible one and replaces it with
     * a new instance.
     */
    private var selectPopupWindow: PopupWindow? = null

    /**
     * Holds the current filter. Its ids become query parameters of the people request. Its Sid
     * values are keys into the organisation tree, used to find the child nodes of the chosen
     * branch court or department.
     */
    private lateinit var personalHospitalDTO: PersonalHospitalDTO

    /**
     * Maps each group letter to its entries, with "#" inserted first. Being a LinkedHashMap, it
     * keeps that insertion order rather than sorting the keys.
     */
    private lateinit var personMpas: LinkedHashMap<String, List<ClusteredData>>

    private val positionList = ArrayList<DataDictionary>()
    private val officeList = ArrayList<DataDictionary>()
    private val levelList = ArrayList<DataDictionary>()
    /**
     * Built from the support prefix when the activity instance is created, not on each request.
     */
    private val GET_USER_CENTER_INFO = StaticHolder.getSupport().httpRequestPrefix + "/care-nurse/nurse/account/getNurseDetail"

    /**
     * Stays null until the tree request succeeds. Only the children of element 0 are used, as the
     * branch-court level; every use checks for emptiness first.
     */
    private var organTreeNodeRespDTOList: ArrayList<com.evnotra.xiachengwj.vo.OrganTreeNodeRespDTO>? = null

    /**
     * The filter must be filled from cached user info before initData, because setViewData reads
     * it right away. The people list is not requested here; onResume does that, and it runs after
     * creation.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_people_manage, null)
        setContentView(rootView)
        title = "人员管理"
        personalHospitalDTO = PersonalHospitalDTO()
        personalHospitalDTO.branchCourtsId = CommonCacheUtil.getUserInfo().branchCourtsId
        personalHospitalDTO.branchCourtsName = CommonCacheUtil.getUserInfo().branchCourtsName
        personalHospitalDTO.deptId = CommonCacheUtil.getUserInfo().dept.id
        personalHospitalDTO.deptName = CommonCacheUtil.getUserInfo().dept.name
        personalHospitalDTO.wardId = CommonCacheUtil.getUserInfo().orgWardId
        personalHospitalDTO.wardName = CommonCacheUtil.getUserInfo().orgWardName


        initClicks()

        initData()
    }

    private fun initClicks() {
        findViewById<RelativeLayout>(R.id.rl_add_colleague).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_select_branchcourts).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_select_dept).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_select_ward).setOnClickListener(this)
    }

    /**
     * The tree request is asynchronous, so setViewData first shows the cached names, and the Sid
     * values are filled in later by the callback.
     */
    private fun initData() {
        getHospitalTreeData()
        setViewData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, so the list reflects changes made on screens
        // opened from here.
        getPeopleListData()
    }

    private fun setViewData() {
        findViewById<TextView>(R.id.tv_branchcourts_name).text = personalHospitalDTO.branchCourtsName
        findViewById<TextView>(R.id.tv_dept_name).text = personalHospitalDTO.deptName
        findViewById<TextView>(R.id.tv_ward_name).text = personalHospitalDTO.wardName
    }

    /**
     * 获取人员列表
     */
    private fun getPeopleListData() {
        // Sends the hospital id plus the three filter ids as strings. A level reset to 0 is sent
        // as "0".
        showLoading2("正在获取人员列表")
        val params = HashMap<String, String>()
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        params.put("branchCourtsId", personalHospitalDTO.branchCourtsId.toString())
        params.put("deptId", personalHospitalDTO.deptId.toString())
        params.put("wardId", personalHospitalDTO.wardId.toString())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_PERSONNEL_LIST, params, false,
                object : HttpStringCallback<String>() {
                    // On failure only the dialog is closed, and the previously shown list stays on
                    // screen.
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            peopleList = result.toArray(PeopleManageDTO().javaClass)
                            // An empty result shows the empty view and hides both the list and the
                            // letter index. initSortData makes the index visible again on the next
                            // non-empty load.
                            if (BaseUtil.isEmpty(peopleList)) {
                                findViewById<LinearLayout>(R.id.ll_empty_list).visibility = View.VISIBLE
                                findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview).visibility = View.GONE
                                findViewById<LetterIndexer>(R.id.letter_index).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_empty_list).visibility = View.GONE
                                findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview).visibility = View.VISIBLE
                                initListData(peopleList!!)
                            }
                        } else {
                            // On a non-success result the old list and views are left unchanged.
                            showToast(result.errMsg)
                        }
                    }
                })
    }

    /**
     * 初始化数据
     */
    private fun initListData(peopleList: ArrayList<PeopleManageDTO>) {
        // The header view is inflated and set again on every load, with the list as parent but not
        // attached.
        findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview).setPinnedHeaderView(layoutInflater.inflate(
                R.layout.pinnedheaderlistview_header_layout, findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview), false))
        initSortData(peopleList)

        //点击导航中字母显示该列表
        findViewById<LetterIndexer>(R.id.letter_index).setOnTouchLetterChangedListener(object : LetterIndexer.OnTouchLetterChangedListener {
            override fun onTouchActionUp(letter: String) {
            }

            // Scrolls to the first entry in persons whose letter matches the touched one. persons
            // holds the "#" entries first and then each letter group in order. If no entry
            // matches, the list does not move.
            override fun onTouchLetterChanged(letter: String, index: Int) {
                val size = persons.size
                for (i in 0 until size) {
                    if (TextUtils.equals(persons[i].letter, letter)) {
                        findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview).setSelection(i)
                        break
                    }
                }
            }
        })
        findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview).setOnItemClickListener { parent, view, pos, id ->
            val bundle = Bundle()
            // The row object is cast to ClusteredData, and its id, which is the user id as a
            // string, is passed to the detail screen under "userId".
            val clusteredData = wardsNewAdapter.getData()[pos] as ClusteredData
            bundle.putString("userId", clusteredData.id)
            TransitionUtil.startActivity(this@PeopleManageActivity, NurseDetailInfoActivity::class.java, bundle)
        }
    }

    /**
     * 获取区、科室、楼层数据
     */
    private fun getHospitalTreeData() {
        // This dialog is closed by initListConstant, which is chained from the success callback,
        // or by onFailed.
        showLoading2("正在获取医院相关信息")
        val params = HashMap<String, String>()
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_HOSPITALS_ORAGANIZATION, params, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                    }

                    // onSucceed does not close the dialog itself; it leaves that to
                    // initListConstant, which it calls whether or not the result was successful.
                    override fun onSucceed(result: BaseResult) {
                        if (result.isSuccess) {
                            organTreeNodeRespDTOList = result.toArray(OrganTreeNodeRespDTO().javaClass)
                            if (!BaseUtil.isEmpty(organTreeNodeRespDTOList)) {
                                // Finds the Sid of the cached branch court among the root's
                                // children, then looks up the department's Sid among that branch's
                                // children. The department lookup therefore depends on the branch
                                // Sid being set first.
                                personalHospitalDTO.branchCourtsSid =
                                        HospitalTreeUtils.getNodesSid(organTreeNodeRespDTOList!![0].getChildren(),
                                                personalHospitalDTO.branchCourtsId.toString())
                                personalHospitalDTO.deptSid =
                                        HospitalTreeUtils.getNodesSid(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].getChildren(),
                                                personalHospitalDTO.branchCourtsSid.toString()),
                                                personalHospitalDTO.deptId.toString())
                            }
                        } else {
                            showToast(result.errMsg)
                        }
                        initListConstant()
                    }
                })
    }

    /**
     * 获取用户所有状态数据
     *
     */
    private fun initListConstant() {
        val params = HashMap<String, String>()
        val userId: String = CommonCacheUtil.getUserId()
        params.put("nurseId", userId)
        val hospitalId: String = CommonCacheUtil.getHospitalId()
        params.put("hospitalId", hospitalId)
        HttpUtil.sendGetRequest(this, GET_USER_CENTER_INFO, params,
                false, object : HttpStringCallback<String>() {
            // Unlike the other callbacks, this one shows the failure message as a toast.
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()

                if (result.isSuccess) {
                    dismissProgressDialog()
                    val vo = result.toObject(WebUserCenterInfo::class.java)
                    CacheUtil.saveUserCenterInfo(vo)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        //点击添加同事
            R.id.rl_add_colleague -> {
                // User type 3 is refused with a "not an administrator" toast; every other type can
                // open the add-colleague screen.
                if (CommonCacheUtil.getUserInfo().userTypeId == 3L) {
                    showToast("您不是管理员，无权限操作！")
                } else {
                    TransitionUtil.startActivity(this, NewAddColleagueActivity::class.java)
                }
            }
        //选择院区
            R.id.rl_select_branchcourts -> {
                if (!BaseUtil.isEmpty(organTreeNodeRespDTOList))
                    // Type 1 lists the root's children, which are the branch courts.
                    showHospitalDataPopup(v, organTreeNodeRespDTOList!![0].getChildren(), 1)
            }
        //选择科室
            R.id.rl_select_dept ->
                if (BaseUtil.isEmpty(personalHospitalDTO.branchCourtsName)) {
                    showToast("请选择院区")
                } else if ("无" != personalHospitalDTO.deptName) {
                    if (!BaseUtil.isEmpty(organTreeNodeRespDTOList))
                        // Lists the children of the chosen branch, found by branchCourtsSid.
                        showHospitalDataPopup(v,
                                HospitalTreeUtils.getChildNodes(
                                        organTreeNodeRespDTOList!![0].getChildren(), personalHospitalDTO.branchCourtsSid.toString()),
                                2)
                }
        //选择楼区
            R.id.rl_select_ward -> {
                // Same rule one level down: the ward list needs a department name, and "无" means
                // the department has no wards. The list is taken from the children of deptSid.
                if (BaseUtil.isEmpty(personalHospitalDTO.deptName)) {
                    showToast("请选择科室")
                } else if ("无" != personalHospitalDTO.wardName) {
                    if (!BaseUtil.isEmpty(organTreeNodeRespDTOList))
                        showHospitalDataPopup(v, HospitalTreeUtils.
                                getChildNodes(organTreeNodeRespDTOList!![0].getChildren(), personalHospitalDTO.deptSid.toString()),
                                3)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 选择好医院相关信息的弹窗
     *
     * @param v
     */
    private fun showHospitalDataPopup(v: View?, list: List<OrganTreeNodeRespDTO>, productType: Int?) {
        // A still-visible popup is dismissed first, so two popups never stack.
        if (selectPopupWindow != null && selectPopupWindow!!.isShowing) {
            selectPopupWindow!!.dismiss()
            selectPopupWindow = null
        }
        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        // Both width and height match the parent. Together with showAtLocation at the bottom, the
        // popup covers the screen.
        selectPopupWindow = PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = WindowManager.LayoutParams.MATCH_PARENT
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        selectPopupWindow!!.softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val lvSelect = popupView.findViewById<ListView>(R.id.lv_select)
        val selectAdapter = object : CommonAdapter<OrganTreeNodeRespDTO>(list, R.layout.item_product_attribute) {
            override fun bindView(holder: CommonAdapter.ViewHolder, obj: OrganTreeNodeRespDTO) {
                holder.setText(R.id.tv_product_name, obj.getBizName())
            }
        }
        lvSelect.adapter = selectAdapter
        // productType selects the level being edited: 1 for branch court, 2 for department, 3 for
        // ward. Picking a node writes its name, id and Sid into the filter and resets the levels
        // below it.
        lvSelect.setOnItemClickListener { parent, view, position, id ->
            when (productType) {
            //选择院区
                1 -> {
                    personalHospitalDTO.branchCourtsName = list[position].getBizName()
                    personalHospitalDTO.branchCourtsId = list[position].getBizId()
                    personalHospitalDTO.branchCourtsSid = list[position].getSid()
                    // If the new branch has child nodes, the lower levels are cleared to "" and 0
                    // so the user must choose them again. Otherwise they become "无", which blocks
                    // opening their popups in onClick. Example: picking a branch with no
                    // departments gives deptId 0 and wardId 0, and the following request sends "0"
                    // for both.
                    if (!BaseUtil.isEmpty(organTreeNodeRespDTOList) && !BaseUtil.isEmpty(
                            HospitalTreeUtils.getChildNodes(
                                    organTreeNodeRespDTOList!![0].getChildren(), personalHospitalDTO.branchCourtsSid.toString())))
                    {
                        personalHospitalDTO.deptName = ""
                        personalHospitalDTO.deptId = 0
                        // In case 1 only deptSid is reset; the ward level keeps no Sid.
                        personalHospitalDTO.deptSid = "0"
                        personalHospitalDTO.wardName = ""
                        personalHospitalDTO.wardId = 0
                    } else {
                        personalHospitalDTO.deptName = "无"
                        personalHospitalDTO.deptId = 0
                        personalHospitalDTO.deptSid = "0"
                        personalHospitalDTO.wardName = "无"
                        personalHospitalDTO.wardId = 0
                    }
                }
            //选择科室
                2 -> {
                    personalHospitalDTO.deptName = list[position].getBizName()
                    personalHospitalDTO.deptId = list[position].getBizId()
                    personalHospitalDTO.deptSid = list[position].getSid()
                    // Same rule for the ward level, judged by the children of the newly chosen
                    // deptSid.
                    if (!BaseUtil.isEmpty(organTreeNodeRespDTOList) &&
                            !BaseUtil.isEmpty(
                                    HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].getChildren(),
                                            personalHospitalDTO.deptSid.toString()))) {
                        personalHospitalDTO.wardName = ""
                        personalHospitalDTO.wardId = 0
                    } else {
                        personalHospitalDTO.wardName = "无"
                        personalHospitalDTO.wardId = 0
                    }
                }
            //选择楼区
                3 -> {
                    personalHospitalDTO.wardName = list[position].getBizName()
                    personalHospitalDTO.wardId = list[position].getBizId()
                }
            }
            // Every choice refreshes the labels, closes the popup and reloads the people list with
            // the new filter.
            setViewData()
            selectPopupWindow!!.dismiss()
            getPeopleListData()
        }

        // Cancelling only dismisses the popup, so the filter and the list stay as they were.
        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener { selectPopupWindow!!.dismiss() }
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        val lp = window.attributes
        // The window is dimmed to 0.7 while the popup shows. The dismiss listener restores full
        // opacity, so every dismissal path, including the cancel button and item clicks, undoes
        // the dimming.
        lp.alpha = 0.7f
        window.attributes = lp
        selectPopupWindow!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    /**
     * Because this is an object, these flags are shared by the whole process, not per activity.
     * Each initSortData call overwrites them, and the IConstChar overrides below return them.
     */
    object StaticVariate {
        var IS_ONLY_ONEELEMENT = false
        var IS_ELEMENT = false
        var IS_NORMAL = false
    }

    /**
     * 初始化人员数据
     */
    private fun initSortData(peopleList: ArrayList<PeopleManageDTO>) {
        filledData(peopleList)
        val personList = change2List(hasNameList)
        val specialChar = getNoNameList(hasNoNameList)

        // The sizes count groups, not people. Example: two names with initial L and one with W,
        // and no "#" entries, give 2 groups. IS_ONLY_ONEELEMENT is then false, IS_ELEMENT is true
        // and IS_NORMAL is false. Any "#" entry makes IS_NORMAL true and the other two false.
        if (personList.size == 1 && specialChar.size == 0) {
            StaticVariate.IS_ONLY_ONEELEMENT = true
        } else {
            StaticVariate.IS_ONLY_ONEELEMENT = false
        }

        if (personList.size > 1 && specialChar.size == 0) {
            StaticVariate.IS_ELEMENT = true
        } else {
            StaticVariate.IS_ELEMENT = false
        }

        if (specialChar.size >= 1) {
            StaticVariate.IS_NORMAL = true
        } else {
            StaticVariate.IS_NORMAL = false
        }


        persons = ArrayList()
        personMpas = LinkedHashMap<String, List<ClusteredData>>()
        // The "#" key is always added first, even when specialChar is empty, so the map and
        // constChar both start with "#".
        personMpas.put("#", specialChar)
        persons.addAll(specialChar)
        // At this point personMpas holds only "#", so the array length is groups + 1. Slot 0 is
        // "#" and each following slot is filled with one group's letter.
        val constChar = Array<String>(personList.size + personMpas.size, { i -> ""})
        constChar[0] = "#"
        for (i in 0 until personList.size) {
            val tempList = personList[i].clusteredDatas
            persons.addAll(tempList)
            personMpas.put(personList[i].index, tempList)
            constChar[i+1] = personList[i].index
        }
        // Sorts constChar in place; the returned array is the same object. "#" sorts below every
        // letter A to Z, so it stays first. Example: ["#", "W", "L"] becomes ["#", "L", "W"].
        sequenceLetter(constChar)

        if (BaseUtil.isEmpty(peopleList)) {
            findViewById<LetterIndexer>(R.id.letter_index).visibility = View.GONE
        } else {
            // This call only runs for non-empty lists, so it shows the index again after an empty
            // load hid it.
            findViewById<LetterIndexer>(R.id.letter_index).visibility = View.VISIBLE
        }
        LogUtils.e("====constChar:" + JSON.toJSONString(constChar))

        // Avatars show the default drawable while loading, for an empty URI and on failure. They
        // are cached on disk but not in memory.
        val options = DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_nurse_avatar)   //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_nurse_avatar)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_nurse_avatar)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build()//构建完成

        // The activity is passed in as the LetterIndexer.IConstChar, so the adapter reads the
        // three flags through the overrides below.
        wardsNewAdapter = PinnedHeaderListViewAdapter(this,
                personMpas,
                findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview),
                findViewById<LetterIndexer>(R.id.letter_index),
                constChar,
                20, 20, this,
                object : PinnedHeaderListViewAdapter.HandleViewHolder {
                    override fun setViewHolder(convertView: View?, viewHolder: ViewHolder?, brandItem: ClusteredData?) {
                        val name = brandItem?.name
                        if (name != null && viewHolder != null){
                            viewHolder.brandName?.let {
                                it.text = name
                            }
                        }
                        // imgId must not be null here, since the !! would throw. A value starting
                        // with "http" is used as is; any other value gets the support image
                        // prefix.
                        val imgId = brandItem?.imgId!!

                        if (imgId.startsWith("http")){
                            ImageLoader.getInstance().displayImage(brandItem!!.imgId, viewHolder?.tvAttentionImg, options)
                        } else {

                            ImageLoader.getInstance().displayImage( StaticHolder.getSupport().getImagePrefix() + brandItem!!.imgId, viewHolder?.tvAttentionImg, options)
                        }

                    }

                    // Inflates the row layout, stores its header, name and avatar views in the
                    // holder, then attaches the view and holder to the given object and returns
                    // it. The casts throw if the layout lacks these views.
                    override fun initViewHolder(`object`: PinnedHeaderListViewAdapter.PinnedHeaderObject?, inflater: LayoutInflater?, convertView: View?, viewHolder: ViewHolder?): PinnedHeaderListViewAdapter.PinnedHeaderObject? {
                        val view = inflater?.inflate(R.layout.item_list_people, null)
                        viewHolder?.header = view?.findViewById<View>(R.id.pinnedheaderlistview_header) as TextView
                        viewHolder?.brandName = view?.findViewById(R.id.tv_brand_name) as TextView
                        viewHolder?.tvAttentionImg = view?.findViewById(R.id.img_avatar) as ImageView

                        `object`?.view = view
                        `object`?.viewHolder = viewHolder

                        return `object`
                    }
                })
        // The same adapter is both the scroll listener and the data source, so pinned headers
        // follow scrolling.
        findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview).setOnScrollListener(wardsNewAdapter)
        findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview).adapter = wardsNewAdapter
    }

    /**
     * 得到所有数据
     * @param date
     */
    private fun filledData2(date: List<PeopleManageDTO>): List<PeopleManageDTO> {
        for (i in 0 until date.size) {
            val pinyin: String
            val sortString: String
            //汉字转换成拼音
            if (BaseUtil.isEmpty(date[i].userName)) {
                pinyin = "#"
                sortString = pinyin
            } else {
                pinyin = characterParser.getSelling(date[i].userName)
                // For a non-empty name, getSelling must return a non-empty string; otherwise !! or
                // substring throws.
                sortString = pinyin?.substring(0, 1)!!.toUpperCase()
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]".toRegex())) {
                date[i].nameLetters = sortString.toUpperCase()
            } else {
                date[i].nameLetters = "#"
            }
        }
        return date
    }

    /**
     * 获取不是字母的人员
     * @param hasnoNameList
     * @return
     */
    private fun getNoNameList(hasnoNameList: List<PeopleManageDTO>): List<ClusteredData> {
        val hasnoNameList = fixTest(hasnoNameList)
        val listPerson = ArrayList<ClusteredData>()
        val personList = ClusteredDataList()
        for (he in hasnoNameList) {
            val person = ClusteredData()
            person.letter = "#"
            if (BaseUtil.isEmpty(he.userName)) {
                person.name = ""
            } else {
                person.name = he.userName
            }
            person.id = he.userId.toString()
            person.imgId = he.avatarFileId
            listPerson.add(person)
        }

        personList.setClusteredDatas(listPerson)
        return listPerson
    }

    /**
     * 将人员数据转化成组
     * @param date
     * @return
     */
    private fun change2List(date: List<PeopleManageDTO>): List<ClusteredDataList> {
        val date = fixTest(date)
        val result = ArrayList<ClusteredDataList>()
        val personList = ClusteredDataList()
        val listPerson = ArrayList<ClusteredData>()
        var beforeI = 0// 记录上个开始位置
        val sizeDate = date.size
        // Grouping depends on sorting having placed equal initials next to each other. If they are
        // split apart, the same letter produces several groups.
        for (i in date.indices) {// 按照指数顺序
            val dto = date[i]
            if (dto.userName.isEmpty())
                continue
            val index = change2Index(dto.userName)// 按照拼音得到的指数

            if (i == 0) {// 首次列表还未加数据就不需要添加了
                val person = ClusteredData()
                person.letter = change2Index(dto.userName)
                person.name = dto.userName
                person.id = dto.userId.toString()
                person.imgId = dto.avatarFileId
                listPerson.add(person)

                val listPersonAdd = ArrayList<ClusteredData>()
                listPersonAdd.addAll(listPerson)
                personList.setClusteredDatas(listPersonAdd)
            } else {
                val lastIndex = change2Index(date[i - 1].userName)// 上次指数
                if (lastIndex != index) {// 当前与上一个不是同一指数
                    val personListAdd = ClusteredDataList()
                    val listPersonAdd = ArrayList<ClusteredData>()
                    listPersonAdd.addAll(listPerson)
                    personListAdd.setClusteredDatas(listPersonAdd)

                    personListAdd.index = change2Index(date[i - 1].userName)
                    personListAdd.rowNum = i - beforeI
                    result.add(personListAdd)

                    listPerson.clear()
                    beforeI = i
                }

                val person = ClusteredData()
                person.letter = index
                person.name = dto.userName
                person.id = dto.userId.toString()
                person.imgId = dto.avatarFileId
                listPerson.add(person)
            }
            if (i == sizeDate - 1) {// 最后一个
                val personListAdd = ClusteredDataList()
                // The final group takes listPerson itself rather than a copy. This is the last use
                // of listPerson, so nothing changes it afterwards.
                personListAdd.clusteredDatas = listPerson
                personListAdd.index = index
                personListAdd.rowNum = i - beforeI + 1
                result.add(personListAdd)
            }
        }
        return result
    }

    /**
     * 为PersonList填充数据
     * @param hospitalList
     */
    private fun filledData(hospitalList: ArrayList<PeopleManageDTO>) {
        hasNameList = ArrayList()
        hasNoNameList = ArrayList()
        characterParser = CharacterParser.getInstance()

        for (i in 0 until hospitalList.size) {
            if (hospitalList[i].userName.isEmpty()) {
                hasNoNameList.add(hospitalList[i])
            } else {

                val pinyin = characterParser.getSelling(hospitalList[i].userName)
                val sortString = pinyin?.substring(0, 1)!!.toUpperCase()

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]".toRegex())) {
                    hasNameList.add(hospitalList[i])
                } else {
                    hasNoNameList.add(hospitalList[i])
                }
            }

        }
    }

    /**
     * 排序（升序）
     *
     * @param data
     */
    private fun fixTest(data: List<PeopleManageDTO>): List<PeopleManageDTO> {
        // filledData2 returns the same list it receives, so Collections.sort reorders data in
        // place, and returning data yields the sorted order. The order itself is set by
        // PeopleComparator.
        val lists = filledData2(data)

        // 根据a-z进行排序源数据
        Collections.sort(lists, PeopleComparator())
        return data
    }

    /**
     * 汉字转换成拼音（提取首字母）
     * @param str
     * @return
     */
    private fun change2Index(str: String): String {
        // Applies the same first-character rule as filledData but without the A to Z check. It is
        // only called on hasNameList entries, whose initials already passed that check.
        characterParser = CharacterParser.getInstance()

        val pinyin = characterParser.getSelling(str)
        return pinyin?.substring(0, 1)!!.toUpperCase()
    }

    /**
     * Returns the value set by the latest initSortData in any instance, since StaticVariate is
     * shared.
     */
    override fun isOnlyOneElement(): Boolean {
        return StaticVariate.IS_ONLY_ONEELEMENT
    }

    override fun isElement(): Boolean {
        return StaticVariate.IS_ELEMENT
    }

    override fun isNormal(): Boolean {
        return StaticVariate.IS_NORMAL
    }

    /**
     * 按大小顺序排列字母
     */
    fun sequenceLetter(letters: Array<String>): Array<String> {
        for (j in letters.size - 1 downTo 1) {
            for (i in 0 until j) {
                if (letters[i + 1][0] < letters[i][0]) {
                    val le = letters[i]
                    letters[i] = letters[i + 1]
                    letters[i + 1] = le
                }
            }
        }

        return letters
    }

}
