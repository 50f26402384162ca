/*
 * Tells the student that the exam score cannot be viewed, picks the message from the "type" extra,
 * and closes from the back button.
 */
package com.evnotra.train.exam

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.train.R

class ExamScoreUnPublishActivity : BaseActivity() {
    /**
     * Replaced in setUpUI by the extra, which falls back to 0 when absent; any value other than 0
     * or 1 leaves the text as the layout defines it.
     */
    private var type = 1//0 不允许查看分数，1需要审核后查看分数

    override fun setUpUI(arg0: Bundle?) {
        setContentView(R.layout.train_activity_exam_score_un_publish)
        setTitle("考试")
        type = bundle.getInt("type", 0)

        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tv_content).text = "感谢您的参与，本次考试成绩不允许查看，如有疑问请联系考核老师!"
            }
            1 -> {
                findViewById<TextView>(R.id.tv_content).text = "感谢您的参与\n请耐心等待管理员公布成绩！"
            }
        }

        findViewById<Button>(R.id.btn_back).setOnClickListener {
            finish()
        }
    }
}
