/*
 * Shows the scoring rules for one nurse skill exam as two linked lists. The exam id comes from the
 * launch bundle, and getData requests the rules by that id. On success, populateData turns the
 * response into left-hand items, each holding a flat list of right-hand rows. A callback then
 * binds both adapters and wires list clicks and the damped list's up/down scrolls so that each one
 * moves the selection and swaps in that item's rows. A reusable popup, built once, shows an item's
 * highest deduction next to an anchor view.
 */
package com.evnotra.train.exam

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.enums.NumberChineseMapper
import com.evnotra.interact.vo.train.NurseSkillLeftVO
import com.evnotra.interact.vo.train.NurseSkillRightVO
import com.evnotra.interact.vo.train.OptExamScoreRespDTO
import com.evnotra.nurse.ui.view.PopupWindowNougat
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.exam.adapter.NurseSkillRulesLeftAdapter
import com.evnotra.train.exam.adapter.NurseSkillRulesRightAdapter
import com.evnotra.train.ui.damplistview.DampListView
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

class NurseSkillExamRulesActivity : BaseActivity() {

    /**
     * Parsed response of the rules request; it stays null until a successful reply has been
     * parsed.
     */
    var respVO: OptExamScoreRespDTO? = null
    private var rootView: View? = null
    private var id: Long = 0
    /**
     * Left-hand items rebuilt by populateData; the right-hand pane always shows the rows of one
     * entry from this list.
     */
    var leftList = arrayListOf<NurseSkillLeftVO>()
    var leftAdapter: NurseSkillRulesLeftAdapter? = null
    var rightAdapter: NurseSkillRulesRightAdapter? = null
    /**
     * Created lazily by initItemHighMinusScorePopup and reused for every showHighMinusScore call.
     */
    private var highMinusScorePopupWindow: PopupWindowNougat? = null

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_nurse_skill_exam_rules, null)
        setContentView(rootView)
        // A bundle without "id" leaves id at 0, and that value is still sent in the request.
        id = bundle.getLong("id", 0)
        getData()
    }

    private fun getData() {
        showLoading2("")
        // The id is sent as a string query value, for example 42 becomes "42".
        val map = hashMapOf(Pair("id", "" + id))
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_SKILL_EXAM_SCORE_RULES, map, false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                    showToast("详情获取失败")
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    // A reply can arrive without failing at the HTTP level and still report an
                    // error; that case only shows the server's errMsg.
                    if (result.isSuccess) {
                        respVO = result.toObject(
                            OptExamScoreRespDTO::class.java
                        )
                        title = "" + respVO?.name + "详情"
                        // Runs before showHighMinusScore can be reached, so the popup exists when
                        // an adapter row asks for it.
                        initItemHighMinusScorePopup()
                        // Has to run before the left adapter is built, because the adapter is
                        // given leftList itself.
                        populateData()
                        leftAdapter = NurseSkillRulesLeftAdapter(this@NurseSkillExamRulesActivity, leftList)
                        findViewById<ListView>(R.id.lv).adapter = leftAdapter
                        // With no items, the right pane, the skill name and both listeners are
                        // left unset, so the lists stay empty and inert.
                        if (leftList.isEmpty()) return
                        // The right pane starts on the checked item, which populateData sets to
                        // index 0, so the first item's rows are shown first.
                        rightAdapter = NurseSkillRulesRightAdapter(
                            this@NurseSkillExamRulesActivity,
                            leftList[selectedLeftIndex].rightList
                        )
                        findViewById<TextView>(R.id.tv_skill_name).text = leftList[selectedLeftIndex].name
                        findViewById<DampListView>(R.id.dlv).adapter = rightAdapter
                        findViewById<DampListView>(R.id.dlv).setCallback(object : DampListView.DampScrollCallback {

                            override fun upCallback() {
                                println("执行upCallback")
                                // Reads the selection from the left adapter, not from leftList, so
                                // that it follows checkPosition changes made by earlier scrolls or
                                // clicks.
                                val selectIndex = leftAdapter!!.selectedLeftIndex
                                // Scrolling up steps back one item. For example, selection 2
                                // becomes 1. At index 0 the user gets a toast and nothing changes.
                                if (selectIndex > 0) {
                                    val nextSelectIndex = selectIndex - 1
                                    leftAdapter!!.checkPosition = nextSelectIndex
                                    rightAdapter!!.replaceData(leftAdapter!!.data[nextSelectIndex].rightList)
                                    findViewById<TextView>(R.id.tv_skill_name).text =
                                        leftList[selectedLeftIndex].name

                                } else {
                                    showToast("没有上一项了")
                                }
                            }

                            override fun downCallback() {
                                println("执行downCallback")
                                val selectIndex = leftAdapter!!.selectedLeftIndex
                                // Scrolling down steps forward one item. With 3 items, index 1
                                // becomes 2, and at index 2 (size - 1) the user gets the toast
                                // instead.
                                if (selectIndex < leftAdapter!!.data.size - 1) {
                                    val nextSelectIndex = selectIndex + 1
                                    leftAdapter!!.checkPosition = nextSelectIndex
                                    rightAdapter!!.replaceData(leftAdapter!!.data[nextSelectIndex].rightList)
                                    findViewById<TextView>(R.id.tv_skill_name).text =
                                        leftList[selectedLeftIndex].name
                                } else {
                                    showToast("没有下一项了")
                                }
                            }
                        })
                        // A tap on a left row selects that position and loads its rows into the
                        // existing right adapter instead of creating a new adapter.
                        findViewById<ListView>(R.id.lv).onItemClickListener = object : AdapterView.OnItemClickListener {
                            override fun onItemClick(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                            ) {
                                leftAdapter!!.checkPosition = position
                                rightAdapter!!.replaceData(leftAdapter!!.data[position].rightList)
                                findViewById<TextView>(R.id.tv_skill_name).text = leftList[selectedLeftIndex].name
                            }

                        }
                    } else {
                        showToast(result.errMsg)
                    }
                }
            })
    }

    internal fun initItemHighMinusScorePopup() {
        // The null check makes the call idempotent, so a repeated successful load keeps the same
        // popup and its inflated view.
        if (highMinusScorePopupWindow == null) {
            val heightEvaluatePopupWindowView = layoutInflater.inflate(
                R.layout.train_popup_nurse_skill_high_minus_score, null
            )

            highMinusScorePopupWindow = PopupWindowNougat(
                heightEvaluatePopupWindowView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )

            highMinusScorePopupWindow!!.isFocusable = true
            // Uses a transparent background, so only the inflated layout is visible around the tip
            // text.
            highMinusScorePopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * 有个坑需要注意，默认leftList[0].isChecked的`为true
     */
    internal fun populateData() {
        // Clearing first means a repeated load replaces the items instead of appending to them.
        leftList.clear()
        // With a null response or an empty itemList, leftList is left empty, and the caller then
        // skips the right pane.
        if (respVO != null && !BaseUtil.isEmpty(respVO!!.itemList)) {
            for (itemRespDTO in respVO!!.itemList) {
                val leftVO = NurseSkillLeftVO()
                leftVO.id = itemRespDTO.id
                leftVO.name = itemRespDTO.name
                leftVO.optScoreId = itemRespDTO.optScoreId
                // Only the item at position 0 of itemList is marked checked; all others start
                // unchecked.
                leftVO.isCheck = respVO!!.itemList.indexOf(itemRespDTO) == 0
                val rightList = arrayListOf<NurseSkillRightVO>()
                if (!BaseUtil.isEmpty(itemRespDTO.contentList)) {
                    for (itemContentRespDTO in itemRespDTO.contentList) {
                        val rightVO0 = NurseSkillRightVO()
                        // Layout type 0 is a heading row. Its number comes from
                        // NumberChineseMapper with the 1-based position, followed by "、" and the
                        // content.
                        rightVO0.layoutType = 0
                        rightVO0.content =
                            NumberChineseMapper.getName(itemRespDTO.contentList.indexOf(itemContentRespDTO) + 1) + "、" + itemContentRespDTO.content
                        rightVO0.optScoreItemId = itemContentRespDTO.optScoreItemId
                        rightVO0.optScoreId = itemContentRespDTO.optScoreId
                        rightVO0.parentId = itemContentRespDTO.parentId
                        rightVO0.id = itemContentRespDTO.id
                        rightVO0.score = itemContentRespDTO.score
                        rightVO0.scoreFlag = itemContentRespDTO.scoreFlag
                        rightList.add(rightVO0)
                        // A content entry with no children still gets one type-1 row, flagged
                        // isFake and numbered "1、". That row repeats the heading's text, score and
                        // flag and uses the heading's id as its parentId. As a result, each
                        // heading is always followed by at least one child row.
                        if (BaseUtil.isEmpty(itemContentRespDTO.contentChildList)) {
                            val rightVO1 = NurseSkillRightVO()
                            rightVO1.isFake = true
                            rightVO1.layoutType = 1
                            rightVO1.content = "1、" + itemContentRespDTO.content
                            rightVO1.optScoreItemId = itemContentRespDTO.optScoreItemId
                            rightVO1.optScoreId = itemContentRespDTO.optScoreId
                            rightVO1.parentId = itemContentRespDTO.id
                            rightVO1.id = itemContentRespDTO.id
                            rightVO1.score = itemContentRespDTO.score
                            rightVO1.scoreFlag = itemContentRespDTO.scoreFlag
                            rightList.add(rightVO1)
                        } else {
                            // Real children become type-1 rows with Arabic numbering from 1. For
                            // example, the third child reads "3、" plus its content, and it keeps
                            // its own ids and score.
                            for (clid in itemContentRespDTO.contentChildList) {
                                val rightVO1 = NurseSkillRightVO()
                                rightVO1.isFake = false
                                rightVO1.layoutType = 1
                                rightVO1.content =
                                    (itemContentRespDTO.contentChildList.indexOf(clid) + 1).toString() + "、" + clid.content
                                rightVO1.optScoreItemId = clid.optScoreItemId
                                rightVO1.optScoreId = clid.optScoreId
                                rightVO1.parentId = clid.parentId
                                rightVO1.id = clid.id
                                rightVO1.score = clid.score
                                rightVO1.scoreFlag = clid.scoreFlag
                                rightList.add(rightVO1)
                            }
                        }

                    }
                }
                // The item's rows form one flat list, so the heading and child order above is the
                // order the right adapter displays.
                leftVO.rightList = rightList
                leftList.add(leftVO)
            }
        }
    }

    fun showHighMinusScore(score: String, anchor: View) {
        // Both safe calls make this a no-op until the popup has been created, so a call that comes
        // too early shows nothing.
        highMinusScorePopupWindow?.contentView?.findViewById<TextView>(R.id.tv_high_minus_score_tip)?.text =
            "最高扣${score}分"
        // The popup drops below the anchor and is shifted 10dp to the left, converted to pixels
        // for the current screen density.
        highMinusScorePopupWindow?.showAsDropDown(anchor, (-CommonUtil.dip2px(this, 10F)), 0)
    }

    // Falls back to the first item when none is checked
    internal val selectedLeftIndex: Int
        get() = leftList.find { it.isCheck }?.let { leftList.indexOf(it) } ?: 0
}
