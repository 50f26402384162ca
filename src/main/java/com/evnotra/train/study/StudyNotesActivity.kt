/*
 * Lets a nurse read and edit one study note tied to the releaseId passed in the launching bundle.
 * setUpUI loads the stored note through getNotes, which keeps the note's id in noteId and its text
 * in formerContent. A text watcher compares the editor text against formerContent and makes the
 * right-hand save action blue and clickable only when the two differ. saveNotes checks the text
 * and posts it together with noteId. After a successful save, the saved text becomes the new
 * formerContent and the action is greyed out again.
 */
package com.evnotra.train.study

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_study_notes.*

class StudyNotesActivity : BaseActivity() {

    // Sent as relationId in both requests; it is 0 when the bundle has no "releaseId".
    private var releaseId: Long = 0

    // Stays 0 until getNotes succeeds, and is sent back as "id" on every save.
    private var noteId: Long = 0

    // Holds the last loaded or saved text, which the watcher uses as its baseline for detecting
    // unsaved changes.
    var formerContent = ""

    private lateinit var rootView: View

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_study_notes, null)
        setContentView(rootView)
        releaseId = bundle.getLong("releaseId", 0)
        setTitle("做笔记")
        setRightText("保存")
        getNotes()
        // Runs after every edit. When the text equals formerContent, the save listener is removed,
        // so tapping "保存" does nothing until the text changes.
        et_notes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // If s is null, the right side is null and can never equal the non-null
                // formerContent, so the save action would be enabled.
                if (formerContent == s?.toString()) {
                    getRightTextView().setTextColor(resources.getColor(R.color.grayc))
                    setRightTextClickListener(null)
                } else {
                    getRightTextView().setTextColor(resources.getColor(R.color.blue_text))
                    setRightTextClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            saveNotes()
                        }
                    })
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun getNotes() {
        showLoading2Uncanceled("")
        val params = hashMapOf<String, String>(
            "nurseId" to CommonCacheUtil.getUserId(),
            "hospitalId" to CommonCacheUtil.getHospitalId(),
            "relationId" to "" + releaseId,
            "type" to "1"
        )
        HttpUtil.sendGetRequest(
            this, TrainApiUrls.GET_TRAIN_STUDY_NOTES,
            params, false, object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    if (result.isSuccess) {
                        noteId = result.asJsonObject.getLongValue("id")
                        // Blank or missing content becomes an empty baseline. It is assigned
                        // before setText below, so the watcher that setText triggers compares
                        // against the loaded note.
                        formerContent = if (StringUtils.isEmptyTrim(
                                result.asJsonObject.getString(
                                    "content"
                                )
                            )
                        ) {
                            ""
                        } else {
                            result.asJsonObject.getString("content")
                        }
                        et_notes.setText(result.asJsonObject.getString("content"))
                        // Places the cursor after the loaded text.
                        et_notes.setSelection(et_notes.text.length)
                    }
                }
            })
    }

    internal fun saveNotes() {
        // Text that is empty or only whitespace is rejected locally, before the emoji check and
        // before any request is sent.
        if (StringUtils.isEmptyTrim(et_notes.text.toString())) {
            showToast("笔记内容不能为空")
        } else if (StringUtils.hasEmoji(et_notes.text.toString())) {
            showToast("笔记中不能包含表情")
        } else {
            // Uses the same nurse, hospital, relationId and type as getNotes, and adds the current
            // text and the note id.
            val params = hashMapOf<String, String>(
                "nurseId" to CommonCacheUtil.getUserId(),
                "hospitalId" to CommonCacheUtil.getHospitalId(),
                "relationId" to "" + releaseId,
                "content" to et_notes.text.toString(),
                "id" to "" + noteId,
                "type" to "1"
            )
            HttpUtil.sendPostRequest(
                this, TrainApiUrls.ADD_TRAIN_STUDY_NOTES,
                params, false, object : HttpStringCallback<String>() {
                    // On failure formerContent is left unchanged, so the save action stays enabled
                    // for another try.
                    override fun onFailed(exception: HttpException?, msg: String?) {

                    }

                    override fun onSucceed(result: BaseResult) {
                        if (result.isSuccess) {
                            showToast("保存成功")
                            // Setting formerContent does not change the text, so the watcher does
                            // not run; the save action is therefore greyed out and unhooked by
                            // hand in the next two lines.
                            formerContent = et_notes.text.toString()
                            getRightTextView().setTextColor(resources.getColor(R.color.grayc))
                            setRightTextClickListener(null)
                            BaseUtil.hideSoftInput(this@StudyNotesActivity, et_notes)
                        } else {
                            // formerContent is left as it was, so the unsaved edit can still be
                            // saved.
                            showToast("保存失败")
                        }
                    }
                })
        }

    }

}
