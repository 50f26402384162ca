// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_head_course_work_detail
package kotlinx.android.synthetic.main.train_head_course_work_detail

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.xiachengwj.R

/**
 * Every read calls findViewById again and throws NullPointerException when the view, or a
 * Fragment's root view, is absent, whereas Kotlin Android Extensions cache lookups and return
 * null.
 */
val Activity.ll_content: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_content)!!
val Fragment.ll_content: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_content)!!
val Activity.ll_file: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_file)!!
val Fragment.ll_file: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_file)!!
val Activity.tv_comment: TextView get() = findViewById<TextView>(R.id.tv_comment)!!
val Fragment.tv_comment: TextView get() = view!!.findViewById<TextView>(R.id.tv_comment)!!
val Activity.tv_content: TextView get() = findViewById<TextView>(R.id.tv_content)!!
val Fragment.tv_content: TextView get() = view!!.findViewById<TextView>(R.id.tv_content)!!
val Activity.tv_deadline: TextView get() = findViewById<TextView>(R.id.tv_deadline)!!
val Fragment.tv_deadline: TextView get() = view!!.findViewById<TextView>(R.id.tv_deadline)!!
val Activity.tv_no_upload: TextView get() = findViewById<TextView>(R.id.tv_no_upload)!!
val Fragment.tv_no_upload: TextView get() = view!!.findViewById<TextView>(R.id.tv_no_upload)!!
val Activity.tv_score: TextView get() = findViewById<TextView>(R.id.tv_score)!!
val Fragment.tv_score: TextView get() = view!!.findViewById<TextView>(R.id.tv_score)!!
val Activity.tv_score_ing: TextView get() = findViewById<TextView>(R.id.tv_score_ing)!!
val Fragment.tv_score_ing: TextView get() = view!!.findViewById<TextView>(R.id.tv_score_ing)!!
