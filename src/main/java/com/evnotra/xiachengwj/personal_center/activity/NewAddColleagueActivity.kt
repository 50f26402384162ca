/*
 * Collects a new colleague's name, phone, campus, department, ward, title, position and level into
 * one OrganizeUserRespDTO and posts it to the server. setUpUI creates the DTO, and initData seeds
 * it with the signed-in user's campus, department and ward ids, attaches text watchers, then
 * fetches the organization tree. That fetch's success callback picks default campus, department
 * and ward, then calls setViewData, which renders the DTO and wires every click listener. Each
 * edit (typing, a popup pick or a contact chosen from the contacts screen) writes into userDTO and
 * then reaches sumbitStatus, which recomputes iscanSumbit and the button colour that the submit
 * click checks before postOrganizeUser.
 */
package com.evnotra.xiachengwj.personal_center.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.nurse.vo.DataDictionary
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.utils.CommonAdapter
import com.evnotra.xiachengwj.utils.ConstantUrls
import com.evnotra.xiachengwj.utils.HospitalTreeUtils
import com.evnotra.xiachengwj.vo.ContactsVO
import com.evnotra.xiachengwj.vo.OrganTreeNodeRespDTO
import com.evnotra.xiachengwj.vo.OrganizeUserRespDTO
import com.lidroid.xutils.exception.HttpException

import kotlinx.android.synthetic.main.activity_new_add_colleague.*

class NewAddColleagueActivity : BaseActivity(), View.OnClickListener {
    private lateinit var rootView: View
    // Shared by both picker methods; each opening replaces it, so at most one picker created here
    // is on screen at a time.
    private var selectPopupWindow: PopupWindow? = null
    /**
     * true于false，根据这个去改变提交按钮背景颜色，可以提交更改按钮颜色

     */
    private var iscanSumbit: Boolean = false
    // Null until the tree request succeeds. The campus, department and ward clicks dereference it
    // with !!, but their listeners are only registered in setViewData, which first runs from that
    // success path.
    private var organTreeNodeRespDTOList: ArrayList<OrganTreeNodeRespDTO>? = null
    // The single form state: text watchers, popup picks and the contacts result all write here,
    // and postOrganizeUser reads it back.
    private lateinit var userDTO: OrganizeUserRespDTO
    // Filled from the contacts screen result; only its first entry is ever read.
    private lateinit var listContacts: List<ContactsVO>

    // The DTO must exist before initData runs, because both the id seeding and the text watchers
    // write into it.
    override fun setUpUI(arg0: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_new_add_colleague, null)
        setContentView(rootView)
        setTitle("新增同事")
        userDTO = OrganizeUserRespDTO()
        initData()
    }


    private fun initData() {
        // These cached ids are the keys that the tree callback later matches against node ids to
        // preselect the user's own campus, department and ward.
        userDTO.branchCourtsId = CommonCacheUtil.getUserInfo().branchCourtsId
        userDTO.deptId = CommonCacheUtil.getUserInfo().dept.id
        userDTO.wardId = CommonCacheUtil.getUserInfo().orgWardId
        et_colleague_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The raw text is stored untrimmed; sumbitStatus trims when it checks, so a name
                // of only spaces still keeps submit disabled.
                if (et_colleague_name.text.toString().length < 1) {
                    userDTO.name = ""
                } else {
                    userDTO.name = et_colleague_name.text.toString()
                }
                sumbitStatus(userDTO)
            }
        })
        et_colleague_telnumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Only a length of exactly 11 or 9 is kept; for example, 10 typed digits leave
                // mobile as "", so sumbitStatus reports the form incomplete.
                if (et_colleague_telnumber.text.toString().length == 11 || et_colleague_telnumber.text.toString().length == 9) {
                    userDTO.mobile = et_colleague_telnumber.text.toString()
                } else {
                    userDTO.mobile = ""
                }
                sumbitStatus(userDTO)
            }
        })
        // Runs after both watchers are attached, so typing before the tree arrives already updates
        // userDTO.
        getHospitalManageTree()
    }

    private fun getHospitalManageTree() {
        showLoading2("正在获取医院相关信息")
        val params = HashMap<String, String>()
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        params.put("nurseId", CommonCacheUtil.getUserId())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_MANAGEMENT_ORGANIZATION, params, false, object : HttpStringCallback<String>() {
            // Only the dialog is closed; setViewData never runs, so the picker rows and submit
            // button get no click listeners on this screen.
            override fun onFailed(error: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    organTreeNodeRespDTOList = result.toArray(OrganTreeNodeRespDTO().javaClass)

                    // Only the first root of the organization tree is used; an empty list from the
                    // server or a root without children marks campus,
                    // department and ward all as "无" so their pickers stay closed.
                    if (organTreeNodeRespDTOList!!.isEmpty() || organTreeNodeRespDTOList!![0].children == null) {
                        userDTO.branchCourtsName = "无"
                        userDTO.deptName = "无"
                        userDTO.wardName = "无"
                    } else {
                        // Looks up the sid of the campus whose id matches the seeded
                        // branchCourtsId; the code treats "0" as no match.
                        userDTO.branchCourtsSid = HospitalTreeUtils.getNodesSid(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsId.toString())
                        // No match falls back to the first campus. For example, a cached campus id
                        // absent from the tree gives the first child's sid, name and id.
                        if (userDTO.branchCourtsSid.equals("0")) {
                            userDTO.branchCourtsSid = organTreeNodeRespDTOList!![0].children[0].sid
                            userDTO.branchCourtsName = organTreeNodeRespDTOList!![0].children[0].bizName
                            userDTO.branchCourtsId = organTreeNodeRespDTOList!![0].children[0].bizId
                        } else {
                            // On a match, the name and id come from the cached user rather than
                            // from the tree node.
                            userDTO.branchCourtsName = CommonCacheUtil.getUserInfo().branchCourtsName
                            userDTO.branchCourtsId = CommonCacheUtil.getUserInfo().branchCourtsId
                        }

                        // Departments are the children of the chosen campus sid; with none,
                        // department and ward both show "无" and their pickers stay closed.
                        if (HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString()).size == 0) {
                            userDTO.deptName = "无"
                            userDTO.wardName = "无"
                        } else {
                            // Same match-or-first-child rule as the campus, using the seeded
                            // deptId against this campus's departments.
                            userDTO.deptSid = HospitalTreeUtils.getNodesSid(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString()), userDTO.deptId.toString())
                            if (userDTO.deptSid.equals("0")) {
                                userDTO.deptSid = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString())[0].sid
                                userDTO.deptId = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString())[0].bizId
                                userDTO.deptName = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString())[0].bizName
                            } else {
                                userDTO.deptId = CommonCacheUtil.getUserInfo().dept.id
                                userDTO.deptName = CommonCacheUtil.getUserInfo().dept.name
                            }
                        }

                        // Wards are the children of the chosen department sid. The first ward is
                        // the default, and the loop below replaces it with the cached ward when
                        // any child's bizId equals the user's orgWardId.
                        if (HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString()).size == 0) {
                            userDTO.wardName = "无"
                        } else {
                            userDTO.wardName = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString())[0].bizName
                            userDTO.wardId = HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString())[0].bizId
                            for (node in HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString())!!) {
                                if (CommonCacheUtil.getUserInfo().orgWardId == node.bizId) {
                                    userDTO.wardName = CommonCacheUtil.getUserInfo().orgWardName
                                    userDTO.wardId = CommonCacheUtil.getUserInfo().orgWardId
                                }
                            }

                        }

                    }
                    // Runs only on a successful response, after campus, department and ward are
                    // resolved, so the labels and listeners reflect the defaults.
                    setViewData()
                } else {
                    // On a server error setViewData is skipped, leaving the rows and the submit
                    // button without listeners.
                    showToast(result.getErrMsg())
                }

            }

        })
    }

    // Re-renders every label from userDTO and registers all click listeners again. It is called
    // after each popup pick, and it ends with sumbitStatus so the button colour follows every
    // change.
    private fun setViewData() {
        (findViewById<View>(R.id.tv_colleague_hospital) as TextView).text = userDTO.branchCourtsName
        (findViewById<View>(R.id.tv_colleague_dept) as TextView).text = userDTO.deptName
        (findViewById<View>(R.id.tv_colleague_ward) as TextView).text = userDTO.wardName
        (findViewById<View>(R.id.tv_colleague_professional_name) as TextView).text = userDTO.professionalTitleName
        (findViewById<View>(R.id.tv_colleague_position) as TextView).text = userDTO.positionName
        (findViewById<View>(R.id.tv_colleague_level) as TextView).text = userDTO.levelValue
        (findViewById<View>(R.id.iv_arrow_hospital) as ImageView).visibility = View.VISIBLE
        (findViewById<View>(R.id.iv_arrow_dept) as ImageView).visibility = View.VISIBLE
        (findViewById<View>(R.id.iv_arrow_ward) as ImageView).visibility = View.VISIBLE

        (findViewById<View>(R.id.rl_colleague_hospital) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.rl_colleague_dept) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.rl_colleague_ward) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.rl_colleague_professional_name) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.rl_colleague_position) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.rl_colleague_levle) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.but_sumbit_colleague) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.tv_address_book) as TextView).setOnClickListener(this)
        sumbitStatus(userDTO)
    }

    // Routes taps from the rows, the contacts link and the submit button that setViewData
    // registered.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_address_book -> {
                // Request code 200 is the one onActivityResult matches; it expects result code 200
                // as well.
                TransitionUtil.startActivityForResult(this, ContactsListActivity::class.java, 200)
            }
            R.id.rl_colleague_hospital -> {
                // "无" marks that no campus exists, so the tap is ignored instead of opening an
                // empty list.
                if ("无" != userDTO.branchCourtsName) {
                    showHospitalDataPopup(v, organTreeNodeRespDTOList!![0].children, 1)
                }
            }
            R.id.rl_colleague_dept -> {
                // An empty campus name prompts for a campus first; otherwise the list shown is the
                // children of the current campus sid.
                if (BaseUtil.isEmpty(userDTO.branchCourtsName)) {
                    showToast("请选择院区")
                } else {
                    if ("无" != userDTO.deptName) {
                        showHospitalDataPopup(v, HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString()), 2)
                    }
                }
            }
            R.id.rl_colleague_ward -> {
                // Same rule one level down: the ward list is the children of the current
                // department sid.
                if (BaseUtil.isEmpty(userDTO.deptName)) {
                    showToast("请选择科室")
                } else {
                    if (!userDTO.wardName.equals("无")) {
                        showHospitalDataPopup(v, HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString()), 3)
                    }
                }
            }
            R.id.rl_colleague_professional_name -> {
                // The trailing number selects the case in showSelectPopupWindow: 2 writes the
                // title, 1 the position and 3 the level.
                showSelectPopupWindow(v, CommonCacheUtil.getUserInfo().titleDict, 2)
            }
            R.id.rl_colleague_position -> {
                showSelectPopupWindow(v, CommonCacheUtil.getUserInfo().positionDict, 1)

            }
            R.id.rl_colleague_levle -> {
                showSelectPopupWindow(v, CommonCacheUtil.getUserInfo().tierDict, 3)

            }

            R.id.but_sumbit_colleague -> {
                // A buttFlag of 1 blocks submission whatever the state of the form.
                if (CommonCacheUtil.getUserInfo().buttFlag == 1) {
                    showToast("对接医院无法修改用户信息")
                } else {
                    // Reads the flag from the latest sumbitStatus call; it is never recomputed
                    // here.
                    if (iscanSumbit) {
                        // Even a complete form is refused when the name contains an emoji.
                        if (StringUtils.hasEmoji(userDTO.name)) {
                            showToast("您输入的姓名中含有特殊字符，请重新输入！")
                        } else {
                            postOrganizeUser(userDTO)
                        }
                    } else {
                        showToast("新增同事信息不全，请先完善信息")
                    }

                }

            }

        }
    }

    /**
     * 提交用户信息响应

     */
    private fun postOrganizeUser(userDTO: OrganizeUserRespDTO) {
        showLoading2("正在提交用户信息")
        val params = HashMap<String, String>()
        // Numeric ids are sent as strings; level and mobile are sent as stored, and level is the
        // dictionary key, not its display value.
        params.put("name", userDTO.name)
        params.put("hospitalId", userDTO.hospitalId)
        params.put("branchCourtsId", userDTO.branchCourtsId.toString())
        params.put("deptId", userDTO.deptId.toString())
        params.put("wardId", userDTO.wardId.toString())
        params.put("professionalTitleId", userDTO.professionalTitleId.toString())
        params.put("positionId", userDTO.positionId.toString())
        params.put("level", userDTO.level)
        params.put("mobile", userDTO.mobile)
        params.put("nurseId", userDTO.nurseId)
        params.put("operationName", userDTO.operationName)
        params.put("hospitalName", userDTO.hospitalName)
        HttpUtil.sendPostRequest(this, ConstantUrls.GET_PERSONNEL_USER, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(error: HttpException?, msg: String?) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // On success the screen closes; on a server error it stays open with the
                    // entered data intact.
                    showToast("邀请同事成功")
                    finish()
                } else {
                    showToast(result.getErrMsg())
                }

            }

        })
    }

    /**
     * 根据提交状态，设置提交按钮颜色，可用或者不可用
     */
    fun sumbitStatus(userDTO: OrganizeUserRespDTO?) {
        // Checks in order and stops at the first empty field. Name and mobile are checked after
        // trimming; the others use a plain emptiness check, so a level holding "无" counts as
        // filled and does not block submission.
        if (StringUtils.isEmptyTrim(userDTO!!.name)) {
            iscanSumbit = false
        } else if (StringUtils.isEmptyTrim(userDTO.mobile)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.branchCourtsName)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.deptName)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.wardName)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.professionalTitleName)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.positionName)) {
            iscanSumbit = false
        } else if (StringUtils.isEmpty(userDTO.level)) {
            iscanSumbit = false
        } else if (userDTO.mobile.length >= 9) {
            iscanSumbit = true
        } else {
            iscanSumbit = false
        }


        // The colour only signals state; the submit click still relies on iscanSumbit, not on the
        // colour.
        if (iscanSumbit) {
            (findViewById<View>(R.id.but_sumbit_colleague) as Button).setBackgroundResource(R.color.main_blue)
        } else {
            (findViewById<View>(R.id.but_sumbit_colleague) as Button).setBackgroundResource(R.color.gray11)

        }
    }

    /**
     * 显示院区、科室、病区选择的弹框

     * @param list 选择的数据源
     */
    private fun showHospitalDataPopup(v: View?, list: List<OrganTreeNodeRespDTO>?, productType: Int?) {
        // A picker that is still showing is closed first; one that is no longer showing is simply
        // overwritten below.
        if (selectPopupWindow != null) {
            if (selectPopupWindow!!.isShowing) {
                selectPopupWindow!!.dismiss()
                selectPopupWindow = null
            }
        }

        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        // Full-screen with a transparent background and focus, so the dimmed window behind stays
        // visible and the popup takes the touches.
        selectPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        selectPopupWindow!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val lvSelect = popupView
                .findViewById(R.id.lv_select) as ListView?
        lvSelect!!.adapter = object : CommonAdapter<OrganTreeNodeRespDTO>(list, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: OrganTreeNodeRespDTO) {
                holder.setText(R.id.tv_product_name, obj.bizName)
            }

        }
        // productType 1, 2 or 3 decides which level of userDTO the picked node fills.
        lvSelect.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, id ->
            when (productType){
                1->{
                    // Picking a campus clears department and ward. If the new campus has no
                    // children they become "无" and stay closed; otherwise they become "", and
                    // sumbitStatus blocks submission until both are picked again.
                    userDTO.branchCourtsName = list!![position].bizName
                    userDTO.branchCourtsId = list!![position].bizId
                    userDTO.branchCourtsSid = list!![position].sid
                    if (BaseUtil.isEmpty(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.branchCourtsSid.toString()))) {
                        userDTO.deptName = "无"
                        userDTO.deptId = 0
                        userDTO.deptSid = "0"
                        userDTO.wardName = "无"
                        userDTO.wardId = 0
                    } else {
                        userDTO.deptName = ""
                        userDTO.deptId = 0
                        userDTO.deptSid = "0"
                        userDTO.wardName = ""
                        userDTO.wardId = 0
                    }
                }
                2->{
                    // Picking a department resets only the ward, using the same "无" versus "" rule
                    // based on the new department's children.
                    userDTO.deptName = list!![position].bizName
                    userDTO.deptId = list!![position].bizId
                    userDTO.deptSid = list!![position].sid
                    if (BaseUtil.isEmpty(HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children, userDTO.deptSid.toString()))) {
                        userDTO.wardName = "无"
                        userDTO.wardId = 0
                    } else {
                        userDTO.wardName = ""
                        userDTO.wardId = 0
                    }
                }
                3->{
                    // A ward has no lower level, so nothing else is reset.
                    userDTO.wardName = list!![position].bizName
                    userDTO.wardId = list!![position].bizId
                }
            }
            // setViewData then refreshes the labels and button state; the dismiss that follows
            // triggers the listener that restores the window alpha.
            setViewData()
            selectPopupWindow!!.dismiss()

        }
        // Cancel only dismisses, leaving userDTO untouched.
        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener { v -> selectPopupWindow!!.dismiss() }
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)

        // 改变背景颜色
        var lp = window
                .attributes
        // Dims the activity window to 0.7 while the picker is open; the dismiss listener below
        // sets it back to 1.
        lp.alpha = 0.7f
        window
                .attributes = lp
        // Reads fresh attributes at dismissal, so only alpha is restored and other window changes
        // made meanwhile are kept.
        selectPopupWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {
            lp = window
                    .attributes
            lp.alpha = 1f
            window.attributes = lp
        })
    }

    /**
     * 显示职位、职称、等级的弹框
     * @param list 数据源

     */
    private fun showSelectPopupWindow(v: View?, list: List<DataDictionary>?, productType: Int?) {
        // Same lifecycle as showHospitalDataPopup; only the data type and the fields written
        // differ.
        if (selectPopupWindow != null) {
            if (selectPopupWindow!!.isShowing) {
                selectPopupWindow!!.dismiss()
                selectPopupWindow = null
            }
        }

        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        selectPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        selectPopupWindow!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val lvSelect = popupView
                .findViewById(R.id.lv_select) as ListView?
        lvSelect!!.adapter = object : CommonAdapter<DataDictionary>(list, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: DataDictionary) {
                holder.setText(R.id.tv_product_name, obj.value)
            }

        }
        // Case 1 fills the position and case 2 the title. Case 3 stores the key as level (sent and
        // checked) and the value as levelValue (displayed).
        lvSelect.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, id ->
            when (productType){
                1->{
                    userDTO.positionName = list!![position].value
                    userDTO.positionId = list!![position].key
                }
                2->{
                    userDTO.professionalTitleName = list!![position].value
                    userDTO.professionalTitleId = list!![position].key
                }
                3->{
                    userDTO.level = list!![position].key
                    userDTO.levelValue = list!![position].value
                }
            }

            // Same ordering as the hospital picker: refresh the labels, then dismiss to restore
            // the alpha.
            setViewData()
            selectPopupWindow!!.dismiss()

        }
        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener { v -> selectPopupWindow!!.dismiss() }
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)

        // 改变背景颜色
        var lp = window
                .attributes
        lp.alpha = 0.7f
        window
                .attributes = lp
        selectPopupWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {
            lp = window
                    .attributes
            lp.alpha = 1f
            window.attributes = lp
        })
    }

    // Handles the contacts screen only; any other request code, or a result code other than 200,
    // is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            200 -> if (resultCode == 200) {
                // The extra is read with !!, so this branch relies on the contacts screen always
                // attaching "contactsList".
                listContacts = data!!.getSerializableExtra("contactsList") as List<ContactsVO>
                (findViewById<View>(R.id.et_colleague_name) as EditText).setText(listContacts[0].contactsName)
                (findViewById<View>(R.id.et_colleague_telnumber) as EditText).setText(listContacts[0].contactsPhoneNumber)
                // The setText calls above have already fired the watchers. These assignments run
                // afterwards and store the contact's values unfiltered, so the 9-or-11 rule is
                // bypassed and sumbitStatus's length check decides.
                userDTO.name = listContacts[0].contactsName
                userDTO.mobile = listContacts[0].contactsPhoneNumber
                sumbitStatus(userDTO)
            }
        }
    }
}
