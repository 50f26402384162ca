// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_train_detail_offline_for_admin
package kotlinx.android.synthetic.main.train_activity_train_detail_offline_for_admin

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evnotra.nurse.ui.view.NoScrollListView
import com.evnotra.xiachengwj.R

/**
 * Every Activity accessor below repeats findViewById on each read, whereas the plugin keeps found
 * views in a cache on the activity. Code that reads these fields in a loop therefore pays a search
 * each time.
 */
val Activity.btn_sumbit_grade: Button get() = findViewById<Button>(R.id.btn_sumbit_grade)!!
/**
 * The Fragment accessors dereference view with !!, which throws a NullPointerException before
 * onCreateView or after onDestroyView. The plugin's accessor returns null in those states.
 */
val Fragment.btn_sumbit_grade: Button get() = view!!.findViewById<Button>(R.id.btn_sumbit_grade)!!
val Activity.iv_hint_arrow1_off: ImageView get() = findViewById<ImageView>(R.id.iv_hint_arrow1_off)!!
val Fragment.iv_hint_arrow1_off: ImageView get() = view!!.findViewById<ImageView>(R.id.iv_hint_arrow1_off)!!
val Activity.iv_hint_arrow2_off: ImageView get() = findViewById<ImageView>(R.id.iv_hint_arrow2_off)!!
val Fragment.iv_hint_arrow2_off: ImageView get() = view!!.findViewById<ImageView>(R.id.iv_hint_arrow2_off)!!
val Activity.iv_hint_arrow3_off: ImageView get() = findViewById<ImageView>(R.id.iv_hint_arrow3_off)!!
val Fragment.iv_hint_arrow3_off: ImageView get() = view!!.findViewById<ImageView>(R.id.iv_hint_arrow3_off)!!
/**
 * The outer !! throws as soon as an id is missing from the inflated layout, where the plugin would
 * hand back null.
 */
val Activity.lv_scores_off: NoScrollListView get() = findViewById<NoScrollListView>(R.id.lv_scores_off)!!
val Fragment.lv_scores_off: NoScrollListView get() = view!!.findViewById<NoScrollListView>(R.id.lv_scores_off)!!
val Activity.rl_off1: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_off1)!!
val Fragment.rl_off1: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_off1)!!
val Activity.rl_off2: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_off2)!!
val Fragment.rl_off2: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_off2)!!
val Activity.rl_off3: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_off3)!!
val Fragment.rl_off3: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_off3)!!
val Activity.tv_assessment_standard: TextView get() = findViewById<TextView>(R.id.tv_assessment_standard)!!
val Fragment.tv_assessment_standard: TextView get() = view!!.findViewById<TextView>(R.id.tv_assessment_standard)!!
val Activity.tv_assessment_warn: TextView get() = findViewById<TextView>(R.id.tv_assessment_warn)!!
val Fragment.tv_assessment_warn: TextView get() = view!!.findViewById<TextView>(R.id.tv_assessment_warn)!!
val Activity.tv_course_intro_off: TextView get() = findViewById<TextView>(R.id.tv_course_intro_off)!!
val Fragment.tv_course_intro_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_course_intro_off)!!
val Activity.tv_intro_expend_off: TextView get() = findViewById<TextView>(R.id.tv_intro_expend_off)!!
val Fragment.tv_intro_expend_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_intro_expend_off)!!
val Activity.tv_load_more_off: TextView get() = findViewById<TextView>(R.id.tv_load_more_off)!!
val Fragment.tv_load_more_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_load_more_off)!!
val Activity.tv_number1_off: TextView get() = findViewById<TextView>(R.id.tv_number1_off)!!
val Fragment.tv_number1_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_number1_off)!!
val Activity.tv_number2_off: TextView get() = findViewById<TextView>(R.id.tv_number2_off)!!
val Fragment.tv_number2_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_number2_off)!!
val Activity.tv_number3_off: TextView get() = findViewById<TextView>(R.id.tv_number3_off)!!
val Fragment.tv_number3_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_number3_off)!!
val Activity.tv_open_test: TextView get() = findViewById<TextView>(R.id.tv_open_test)!!
val Fragment.tv_open_test: TextView get() = view!!.findViewById<TextView>(R.id.tv_open_test)!!
val Activity.tv_sign_in_time_off: TextView get() = findViewById<TextView>(R.id.tv_sign_in_time_off)!!
val Fragment.tv_sign_in_time_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_sign_in_time_off)!!
val Activity.tv_sign_out_time_off: TextView get() = findViewById<TextView>(R.id.tv_sign_out_time_off)!!
val Fragment.tv_sign_out_time_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_sign_out_time_off)!!
val Activity.tv_sign_up_time_off: TextView get() = findViewById<TextView>(R.id.tv_sign_up_time_off)!!
val Fragment.tv_sign_up_time_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_sign_up_time_off)!!
val Activity.tv_train_address_off: TextView get() = findViewById<TextView>(R.id.tv_train_address_off)!!
val Fragment.tv_train_address_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_train_address_off)!!
val Activity.tv_train_credit_off: TextView get() = findViewById<TextView>(R.id.tv_train_credit_off)!!
val Fragment.tv_train_credit_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_train_credit_off)!!
val Activity.tv_train_name_off: TextView get() = findViewById<TextView>(R.id.tv_train_name_off)!!
val Fragment.tv_train_name_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_train_name_off)!!
val Activity.tv_train_teacher_off: TextView get() = findViewById<TextView>(R.id.tv_train_teacher_off)!!
val Fragment.tv_train_teacher_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_train_teacher_off)!!
val Activity.tv_train_time_off: TextView get() = findViewById<TextView>(R.id.tv_train_time_off)!!
val Fragment.tv_train_time_off: TextView get() = view!!.findViewById<TextView>(R.id.tv_train_time_off)!!
