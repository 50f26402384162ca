/*
 * Shows one staff member's profile and, for editors, lets the hospital, department, ward, title,
 * position and level be changed and posted back. setUpUI reads the viewed userId and calls
 * getNurseData; a successful load fills organizeUserRespDTO, renders it with setViewData and, when
 * role is 1, fetches the organisation tree into organTreeNodeRespDTOList. The pickers and the save
 * button all read and write that one shared DTO, and each selection re-runs setViewData. The tree
 * pickers do nothing until the tree has loaded, and "无" ("none") is written into the name fields
 * to mark levels that have nothing to choose.
 */
package com.evnotra.xiachengwj.personal_center.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.view.RoundImageView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StaticHolder
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.nurse.vo.DataDictionary
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.utils.CommonAdapter
import com.evnotra.xiachengwj.utils.ConstantUrls
import com.evnotra.xiachengwj.utils.HospitalTreeUtils
import com.evnotra.xiachengwj.vo.OrganTreeNodeRespDTO
import com.evnotra.xiachengwj.vo.OrganizeUserRespDTO
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * Hosts the detail screen and handles every click registered in setViewData through one onClick.
 */
class NurseDetailInfoActivity : BaseActivity(), View.OnClickListener {

    private lateinit var rootView: View
    /**
     * Holds the single popup shared by both picker kinds, so opening one picker replaces any popup
     * still showing.
     */
    private var selectPopupWindow: PopupWindow? = null
    /**
     * The id of the person being viewed; it stays "0" when the launching bundle has no "userId"
     * entry.
     */
    private var userId: String = "0"
    /**
     * Assigned only in a successful profile response; the click listeners that read it are
     * registered afterwards by setViewData, so no handler reaches it before it is set.
     */
    private lateinit var organizeUserRespDTO: OrganizeUserRespDTO
    /**
     * Stays null unless the tree request succeeds; onClick checks for null to keep the hospital,
     * dept and ward pickers closed until then.
     */
    private var organTreeNodeRespDTOList: ArrayList<OrganTreeNodeRespDTO>? = null

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_nurse_detail_info, null)
        // Read before getNurseData runs, because that request sends this value as the person to
        // look up.
        userId = bundle.getString("userId", "0")
        setContentView(rootView)
        setTitle("详细资料")
        // Starts the load chain; nothing is shown or clickable until the response arrives.
        getNurseData()
    }

    /**
     * 个人医院获取护士数据
     */
    private fun getNurseData() {
        showLoading2("")
        var params: HashMap<String, String> = HashMap()
        // hospitalId and nurseId describe the logged-in user from the cache, while userId below
        // names the person whose profile is requested.
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["userId"] = userId
        HttpUtil.sendGetRequest(
                this,
                ConstantUrls.GET_PERSONNEL_USER,
                params,
                false,
                object : HttpStringCallback<String>() {
                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            organizeUserRespDTO = result.toObject(OrganizeUserRespDTO::class.java)
                            // Only role 1 loads the tree. Any other role leaves the list null, so
                            // even an editable screen cannot open the three tree pickers.
                            if (organizeUserRespDTO.role == 1) {
                                getHospitalManageTree()
                            }
                            // Runs right after the tree request is sent, not after it completes.
                            // The placeholder names the tree callback writes into the DTO appear
                            // only on the next setViewData call, for example after a picker
                            // selection.
                            setViewData(organizeUserRespDTO)

                        } else {
                            showToast(result.errMsg)
                        }
                    }

                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                        showToast(msg)
                    }
                }
        )
    }

    /**
     * 获取管理医院的树状图
     */
    private fun getHospitalManageTree() {
        // A second loading dialog, shown while the one from getNurseData is already dismissed.
        showLoading2("正在获取医院相关信息")
        var params: HashMap<String, String> = HashMap()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["nurseId"] = CommonCacheUtil.getUserId()
        HttpUtil.sendGetRequest(
                this,
                ConstantUrls.GET_MANAGEMENT_ORGANIZATION,
                params,
                false,
                object : HttpStringCallback<String>() {
                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            // The cast assumes toArray returns an ArrayList. Index 0 is treated as
                            // the root node; an empty result is handled as a root with no children.
                            organTreeNodeRespDTOList = result.toArray(OrganTreeNodeRespDTO::class.java) as ArrayList<OrganTreeNodeRespDTO>
                            // Case one: no nodes or a root without children, so all three levels
                            // are marked "无" and every tree picker stays shut.
                            if (organTreeNodeRespDTOList!!.isEmpty() || organTreeNodeRespDTOList!![0].children == null) {
                                organizeUserRespDTO.branchCourtsName = "无"
                                organizeUserRespDTO.deptName = "无"
                                organizeUserRespDTO.wardName = "无"
                            } else {
                                // 将医院名称对应的sid赋值给护士的医院sid
                                organizeUserRespDTO.branchCourtsSid = HospitalTreeUtils.getNodesSid(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.branchCourtsId.toString())
                                // 将科室名称对应的sid赋值给护士的科室sid
                                organizeUserRespDTO.deptSid = HospitalTreeUtils.getNodesSid(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.branchCourtsSid.toString()), organizeUserRespDTO.deptId.toString())
                                // A sid of "0" skips the check; elsewhere in this file "0" marks
                                // an unset sid.
                                if (organizeUserRespDTO.branchCourtsSid != "0") {
                                    // A branch with no child nodes has no departments or wards to
                                    // choose, so both are set to "无", which keeps their pickers
                                    // from opening.
                                    if (BaseUtil.isEmpty(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.branchCourtsSid.toString()))) {
                                        organizeUserRespDTO.deptName = "无"
                                        organizeUserRespDTO.wardName = "无"
                                    }
                                }
                                if (organizeUserRespDTO.deptSid != "0") {
                                    // In the same way, a department with no child nodes leaves
                                    // only the ward marked "无".
                                    if (BaseUtil.isEmpty(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.deptSid.toString()))) {
                                        organizeUserRespDTO.wardName = "无"
                                    }
                                }
                            }
                        } else {
                            showToast(result.errMsg)
                        }
                    }

                    override fun onFailed(exception: HttpException?, msg: String?) {
                        // A tree failure shows the error. The user still sees the profile, but the
                        // hospital, dept and ward pickers stay closed while the list is null.
                        dismissProgressDialog()
                        showToast(msg)
                    }
                }
        )
    }

    /**
     * 提交护士信息
     *
     * @param organizeUserRespDTO 修改的个人信息
     */
    private fun postOrganizeUser(organizeUserRespDTO: OrganizeUserRespDTO) {
        showLoading2("正在提交修改的用户信息")
        var params: HashMap<String, String> = HashMap()
        // hospitalId comes from the DTO here, unlike the GET requests, which take it from the
        // cache.
        params["hospitalId"] = organizeUserRespDTO.hospitalId
        // Ids are Long values sent as text, so a level reset by a picker is posted as "0".
        params["branchCourtsId"] = organizeUserRespDTO.branchCourtsId.toString()
        params["deptId"] = organizeUserRespDTO.deptId.toString()
        params["wardId"] = organizeUserRespDTO.wardId.toString()
        params["professionalTitleId"] = organizeUserRespDTO.professionalTitleId.toString()
        params["positionId"] = organizeUserRespDTO.positionId.toString()
        // level is sent as the dictionary key stored by the level picker, not as its display text.
        params["level"] = organizeUserRespDTO.level
        params["userId"] = organizeUserRespDTO.userId.toString()
        params["name"] = organizeUserRespDTO.name
        params["nurseId"] = organizeUserRespDTO.nurseId
        params["operationName"] = organizeUserRespDTO.operationName
        params["hospitalName"] = organizeUserRespDTO.hospitalName
        params["branchCourtsName"] = organizeUserRespDTO.branchCourtsName
        params["deptName"] = organizeUserRespDTO.deptName
        params["wardName"] = organizeUserRespDTO.wardName
        // Sends the whole in-memory DTO, including every unsaved picker change made on this screen
        // since the load.
        HttpUtil.sendPostRequest(
                this,
                ConstantUrls.GET_UPDAYEUSER_ORGANIZATION,
                params,
                false,
                object : HttpStringCallback<String>() {
                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            // Nothing is reloaded after success; the screen keeps showing the DTO
                            // as edited.
                            showToast("修改用户信息成功")
                        } else {
                            showToast(result.errMsg)
                        }
                    }

                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                        showToast(msg)
                    }
                }
        )
    }

    /**
     * 设置个人用户UI数据
     */
    private fun setViewData(userDto: OrganizeUserRespDTO) {
        // An empty avatarFileId leaves the view's current image unchanged.
        if (!BaseUtil.isEmpty(userDto.avatarFileId)) {
            // Values starting with "http" are loaded as they are; any other value is treated as a
            // relative path and gets the support image prefix.
            if (userDto.avatarFileId.startsWith("http")) {
                ImageLoader.getInstance().displayImage(
                        userDto.avatarFileId,
                        findViewById<RoundImageView>(
                                R.id.nurse_head
                        )
                )
            } else {
                ImageLoader.getInstance().displayImage(
                        StaticHolder.getSupport().imagePrefix + userDto.avatarFileId,
                        findViewById<RoundImageView>(
                                R.id.nurse_head
                        )
                )
            }
        }

        findViewById<TextView>(R.id.tv_nurse_name).text = userDto.name
        findViewById<TextView>(R.id.tv_nurse_tel).text = userDto.mobile
        findViewById<TextView>(R.id.tv_hospital).text = userDto.branchCourtsName
        findViewById<TextView>(R.id.tv_dept).text = userDto.deptName
        findViewById<TextView>(R.id.tv_ward).text = userDto.wardName
        // The title, position and level TextViews show dictionary text looked up from stored keys;
        // the name fields set by the pickers are not read here.
        findViewById<TextView>(R.id.tv_professional_title_name).text = getTitleValue(userDto.professionalTitleId)
        findViewById<TextView>(R.id.tv_position).text = getPositionValue(userDto.positionId)
        findViewById<TextView>(R.id.tv_level).text = getTierValue(userDto.level)
        // Role 0 gives a read-only view: the save button and every arrow are hidden, no row
        // listeners are registered, and blank values become "无".
        if (userDto.role == 0) {
            findViewById<Button>(R.id.but_save).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_arrow_hospital).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_arrow_dept).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_arrow_ward).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_arrow_professional).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_arrow_position).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_arrow_level).visibility = View.GONE
            if (BaseUtil.isEmpty(userDto.branchCourtsName)) {
                findViewById<TextView>(R.id.tv_hospital).text = "无"
            }
            if (BaseUtil.isEmpty(userDto.deptName)) {
                findViewById<TextView>(R.id.tv_dept).text = "无"
            }
            if (BaseUtil.isEmpty(userDto.wardName)) {
                findViewById<TextView>(R.id.tv_ward).text = "无"
            }
            // The lookup returns "" when a key has no entry in its dictionary, so unknown keys
            // also display "无" in the read-only view.
            if (BaseUtil.isEmpty(getTitleValue(userDto.professionalTitleId))) {
                findViewById<TextView>(R.id.tv_professional_title_name).text = "无"
            }
            if (BaseUtil.isEmpty(getPositionValue(userDto.positionId))) {
                findViewById<TextView>(R.id.tv_position).text = "无"
            }
            if (BaseUtil.isEmpty(getTierValue(userDto.level))) {
                findViewById<TextView>(R.id.tv_level).text = "无"
            }
        } else {
            findViewById<Button>(R.id.but_save).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_arrow_professional).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_arrow_position).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_arrow_level).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_arrow_hospital).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_arrow_dept).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_arrow_ward).visibility = View.VISIBLE
            // Listeners are re-registered on every call; setting them again just replaces the
            // previous listener.
            findViewById<RelativeLayout>(R.id.rl_hospital).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.rl_dept).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.rl_ward).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.rl_professional_title_name).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.rl_position).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.rl_levle).setOnClickListener(this)
            findViewById<Button>(R.id.but_save).setOnClickListener(this)
        }
        // The dial button is wired for every role.
        findViewById<ImageButton>(R.id.btn_tel).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Blocks only the three tree rows while the tree is missing. The dictionary rows, dial and
        // save still work.
        if (organTreeNodeRespDTOList == null && (v?.id == R.id.rl_hospital || v?.id == R.id.rl_dept || v?.id == R.id.rl_ward)) {
            return
        }
        when (v?.id) {
            R.id.rl_hospital -> {
                // "无" means the tree offered no branches, so there is nothing to list.
                if (organizeUserRespDTO.branchCourtsName != "无") {
                    showHospitalDataPopup(v, organTreeNodeRespDTOList!![0].children, 1)
                }
            }
            R.id.rl_dept -> {
                // Example: after choosing a branch that has departments, deptName is "" and this
                // row still opens. After choosing a branch with none, it holds "无" and the popup
                // is skipped.
                if (BaseUtil.isEmpty(organizeUserRespDTO.branchCourtsName)) {
                    showToast("请选择院区")
                } else {
                    if (organizeUserRespDTO.deptName != "无") {
                        showHospitalDataPopup(v, HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.branchCourtsSid.toString()), 2)
                    }
                }
            }
            R.id.rl_ward -> {
                // Example: a freshly picked branch with departments sets wardName and deptName to
                // "", so tapping the ward row shows this toast until a department is chosen.
                if (BaseUtil.isEmpty(organizeUserRespDTO.deptName)) {
                    showToast("请选择科室")
                } else {
                    if (organizeUserRespDTO.wardName != "无") {
                        // Lists the children of the chosen department's sid. This is why a dept
                        // pick must store deptSid, while the ward level needs no sid.
                        showHospitalDataPopup(v, HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.deptSid.toString()), 3)
                    }
                }
            }
            R.id.rl_position -> {
                // The dictionaries come from the cached user info at each click, the same source
                // the get*Value lookups use.
                val userInfo = CommonCacheUtil.getUserInfo()
                showSelectPopupWindow(v, userInfo.positionDict, 1)
            }
            R.id.rl_professional_title_name -> {
                val userInfo = CommonCacheUtil.getUserInfo()
                showSelectPopupWindow(v, userInfo.titleDict, 2)
            }
            R.id.rl_levle -> {
                val userInfo = CommonCacheUtil.getUserInfo()
                showSelectPopupWindow(v, userInfo.tierDict, 3)
            }
            R.id.btn_tel -> {
                val uri = Uri.parse("tel:" + organizeUserRespDTO.mobile)
                val intent = Intent(Intent.ACTION_DIAL, uri)
                startActivity(intent)
            }
            R.id.but_save -> {
                val userInfo = CommonCacheUtil.getUserInfo()
                // When buttFlag is 1 no request is sent, whatever has been edited.
                if (userInfo.buttFlag == 1) {
                    showToast("对接医院无法修改用户信息")
                } else {
                    postOrganizeUser(organizeUserRespDTO)
                }
            }
        }
    }

    /**
     * 显示科室列表数据
     *
     * @param data        列表的数据
     * @param productType 字段类型
     */
    private fun showHospitalDataPopup(v: View?, data: List<OrganTreeNodeRespDTO>?, productType: Int?) {
        // A popup that exists but is not showing is simply replaced by the new one below.
        if (selectPopupWindow != null) {
            if (selectPopupWindow!!.isShowing) {
                selectPopupWindow!!.dismiss()
                selectPopupWindow = null
            }
        }
        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        selectPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = WindowManager.LayoutParams.MATCH_PARENT
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        selectPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Each row shows the node's bizName; the row position is used to index back into data.
        val selectAdapter = object : CommonAdapter<OrganTreeNodeRespDTO>(data, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: OrganTreeNodeRespDTO) {
                holder.setText(R.id.tv_product_name, obj.bizName)
            }
        }
        val lvSelect = popupView.findViewById<ListView>(R.id.lv_select)
        lvSelect.adapter = selectAdapter
        lvSelect.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // productType picks the level: 1 branch, 2 department, 3 ward.
                when (productType) {
                    1 -> {
                        // Choosing a branch always clears the dept and ward ids and the dept sid,
                        // so no department or ward of the old branch is carried into the save.
                        organizeUserRespDTO.branchCourtsName = data!![position].bizName
                        organizeUserRespDTO.branchCourtsId = data[position].bizId
                        organizeUserRespDTO.branchCourtsSid = data[position].sid
                        // A branch without children gets "无" for dept and ward so their pickers
                        // stay closed. Otherwise the names are set to "", which onClick reads as
                        // still to be chosen.
                        if (BaseUtil.isEmpty(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.branchCourtsSid.toString()))) {
                            organizeUserRespDTO.deptName = "无"
                            organizeUserRespDTO.deptId = 0L
                            organizeUserRespDTO.deptSid = "0"
                            organizeUserRespDTO.wardName = "无"
                            organizeUserRespDTO.wardId = 0L
                        } else {
                            organizeUserRespDTO.deptName = ""
                            organizeUserRespDTO.deptId = 0L
                            organizeUserRespDTO.deptSid = "0"
                            organizeUserRespDTO.wardName = ""
                            organizeUserRespDTO.wardId = 0L
                        }
                    }
                    2 -> {
                        organizeUserRespDTO.deptName = data!![position].bizName
                        organizeUserRespDTO.deptId = data[position].bizId
                        // Stores the sid so the ward picker can list this department's children.
                        organizeUserRespDTO.deptSid = data[position].sid
                        // Works like the branch case one level down: a department without wards
                        // gets "无", otherwise the ward is left blank for the user to pick.
                        if (BaseUtil.isEmpty(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, organizeUserRespDTO.deptSid.toString()))) {
                            organizeUserRespDTO.wardName = "无"
                            organizeUserRespDTO.wardId = 0L

                        } else {
                            organizeUserRespDTO.wardName = ""
                            organizeUserRespDTO.wardId = 0L
                        }
                    }
                    // The ward is the last level here, so only its name and id are stored.
                    3 -> {
                        organizeUserRespDTO.wardName = data!![position].bizName
                        organizeUserRespDTO.wardId = data[position].bizId
                    }
                }
                // Redraws the whole profile from the edited DTO before closing the popup.
                setViewData(organizeUserRespDTO)
                selectPopupWindow!!.dismiss()
            }
        }
        val btnCancelSelect = popupView.findViewById<View>(R.id.btn_select_cancel)
        btnCancelSelect.setOnClickListener { selectPopupWindow!!.dismiss() }
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        // Dims the activity window behind the popup to 70% opacity; the dismiss listener sets it
        // back to full opacity.
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        // Fires for a selection, for cancel and for any other dismissal, so the dimming is always
        // removed.
        selectPopupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val lp = window.attributes
                //取消半透明效果
                lp.alpha = 1f
                //重新设置
                window.attributes = lp
            }
        })
    }

    /**
     * 显示下拉列表窗口（字典表）
     *
     * @param data        列表的数据
     * @param productType 字段类型
     */
    private fun showSelectPopupWindow(v: View?, data: List<DataDictionary>?, productType: Int?) {
        // Mirrors showHospitalDataPopup but lists dictionary entries, showing value and storing
        // key.
        if (selectPopupWindow != null) {
            if (selectPopupWindow!!.isShowing) {
                selectPopupWindow!!.dismiss()
                selectPopupWindow = null
            }
        }
        val popupView =
                layoutInflater.inflate(R.layout.popup_window_select, null)
        selectPopupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = WindowManager.LayoutParams.MATCH_PARENT
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        selectPopupWindow!!.softInputMode = (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val selectAdapter = object : CommonAdapter<DataDictionary>(data, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: DataDictionary) {
                holder.setText(R.id.tv_product_name, obj.value)
            }
        }
        val lvSelect = popupView.findViewById<ListView>(R.id.lv_select)
        lvSelect.adapter = selectAdapter
        lvSelect.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // productType selects the field: 1 position, 2 professional title, 3 level.
                when (productType) {
                    1 -> {
                        // Both name and key are stored, but the labels are rendered from the key
                        // through getPositionValue.
                        organizeUserRespDTO.positionName = data!![position].value
                        organizeUserRespDTO.positionId = data[position].key
                    }
                    2 -> {
                        organizeUserRespDTO.professionalTitleName = data!![position].value
                        organizeUserRespDTO.professionalTitleId = data[position].key
                    }
                    3 -> {
                        // Level keeps only the key; its display text is always looked up in
                        // tierDict.
                        organizeUserRespDTO.level = data!![position].key
                    }
                }
                setViewData(organizeUserRespDTO)
                selectPopupWindow!!.dismiss()
            }
        }
        val btnCancelSelect = popupView.findViewById<View>(R.id.btn_select_cancel)
        btnCancelSelect.setOnClickListener { selectPopupWindow!!.dismiss() }
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        selectPopupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val lp = window.attributes
                //取消半透明效果
                lp.alpha = 1f
                //重新设置
                window.attributes = lp
            }
        })
    }


    /**
     * 获取职务的值
     */
    private fun getPositionValue(positionKey: String): String {
        // Does a linear scan of the cached position dictionary and returns the first entry whose
        // key matches, or "" when none does.
        val userInfo = CommonCacheUtil.getUserInfo()
        for (vo in userInfo.positionDict) {
            if (vo.key == positionKey) {
                return vo.value
            }
        }
        return ""
    }

    /**
     * 职称的键值对
     */
    private fun getTitleValue(titleKey: String): String {
        // Same lookup as getPositionValue, using the title dictionary.
        val userInfo = CommonCacheUtil.getUserInfo()
        for (vo in userInfo.titleDict) {
            if (vo.key == titleKey) {
                return vo.value
            }
        }
        return ""
    }

    /**
     * 级别的键值对
     */
    private fun getTierValue(tierKey: String): String {
        // Same lookup again, using the level dictionary, where the key matched is the DTO's level
        // value.
        val userInfo = CommonCacheUtil.getUserInfo()
        for (vo in userInfo.tierDict) {
            if (vo.key == tierKey) {
                return vo.value
            }
        }
        // The "" result is what makes setViewData show "无" in the read-only view.
        return ""
    }

}
