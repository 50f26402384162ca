/*
 * Shows one staff request to join a hospital, built from a StaffAuditDetailVO and a message id
 * passed in the launching bundle, and lets an admin approve or reject it. setUpUI must read the
 * bundle before setData runs, since setData only formats fields already stored. Admins get the
 * applicant line and, unless the audit state is 3, the refuse/agree bar; other users get a result
 * sentence for state 1 or 2. Both buttons go through toShowConfirm, which asks for confirmation
 * and then posts the decision, hiding the bar once the server accepts it.
 */
package com.evnotra.xiachengwj.personal_center.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.utils.ConstantUrls
import com.evnotra.xiachengwj.vo.StaffAuditDetailVO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_staff_audit_detail.*

/**
 * 加入医院
 */
class StaffAuditDetailActivity : BaseActivity() {

    private lateinit var rootView: View
    private var detailVO = StaffAuditDetailVO()
    private var id: Long = 0
    private var isAdmin = false
    private var date: String = ""

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_staff_audit_detail, null)
        setContentView(rootView)
        isAdmin = bundle.getBoolean("isAdmin", false)
        // The cast is to a non-null type, so a missing or differently typed detailVO extra throws
        // here instead of leaving the default object in place.
        detailVO = bundle.getSerializable("detailVO") as StaffAuditDetailVO
        id = bundle.getLong("id", 0)
        date = bundle.getString("date", "")
        setData()
    }

    private fun setData() {
        if (isAdmin) {
            setTitle("员工审核")
            tv_content.text = detailVO.userName + "  申请加入医院"
            if (detailVO.auditState == 3) {
                ll_admin.visibility = View.GONE
            } else {
                ll_admin.visibility = View.VISIBLE
                //拒绝
                btn_refuse.setOnClickListener { toShowConfirm("2") }
                //同意
                btn_agree.setOnClickListener { toShowConfirm("1") }
            }
        } else {
            setTitle("员工审核结果通知")
            // Audit states other than 1 and 2 leave tv_content with whatever text the layout gives
            // it.
            when (detailVO.auditState) {
                1 ->//审核通过
                    tv_content.text = detailVO.hospitalName + "通过了您的加入医院申请，审核人" +
                            detailVO.operator + "。"
                2 ->//审核不通过
                    tv_content.text = detailVO.hospitalName + "拒绝了您的加入医院申请，审核人" +
                            detailVO.operator + "。请仔细核实您的申请信息，保证信息真实性！"
            }
            ll_admin.visibility = View.GONE
        }
        tv_date.text = date
        //医院科室
        tv_hspt_dept.text = detailVO.hospitalName + " - " + detailVO.branchCourtsName + " - " +
                detailVO.deptName + detailVO.wardName
        //职称
        tv_professional_title.text = detailVO.professionalTitle + "    " +
                detailVO.position + "    " + detailVO.level + "    " + detailVO.joinDate + "到院"
    }


    /**
     * 确认同意或拒绝申请
     */
    private fun toShowConfirm(isConfirm: String) {
        val msg: String
        if (isConfirm == "1") {
            //同意
            msg = "是否同意申请？"
        } else {
            msg = "是否确认拒绝？"
        }
        val alertDialog = AlertDialog(this).setDisplayMsg("请确认", msg, false)
        alertDialog.setNegative("取消", View.OnClickListener {
            alertDialog.dismiss()
        })
        alertDialog.setPositive("确认", View.OnClickListener {
            showLoading2("")
            //确认
            val map = HashMap<String, String>()
            // id is the message id read from the bundle, which falls back to 0 when that extra is
            // absent.
            map["messageId"] = this.id.toString()
            // status carries the code of the button that opened the dialog: "1" for agree, "2" for
            // refuse.
            map["status"] = isConfirm

            HttpUtil.sendPostRequest(this, ConstantUrls.POST_STAFF_AUDIT, map, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        // A failed request only closes the progress and the dialog, leaving the
                        // action bar visible so the admin can try again.
                        dismissProgressDialog()
                        alertDialog.dismiss()
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            showToast(result.getErrMsg())
                            // Hiding the bar after an accepted decision stops a second submission
                            // for the same message from this screen.
                            ll_admin.visibility = View.GONE
                        } else {
                            showToast(result.getErrMsg())
                        }
                        alertDialog.dismiss()
                    }
                })
        })
        alertDialog.show()
    }

}
