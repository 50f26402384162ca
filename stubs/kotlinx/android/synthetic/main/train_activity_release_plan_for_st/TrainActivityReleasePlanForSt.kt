// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_release_plan_for_st
package kotlinx.android.synthetic.main.train_activity_release_plan_for_st

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.evnotra.nurse.ui.standard.UISwitchButton
import com.evnotra.xiachengwj.R

/**
 * Activity accessors here call findViewById on every read, while the plugin's generated accessors
 * keep found views in a per-activity cache. Each repeated read of these many rows therefore costs
 * a fresh layout search.
 */
val Activity.btn_post: Button get() = findViewById<Button>(R.id.btn_post)!!
/**
 * For fragments, view!! throws a NullPointerException when getView() is null, before onCreateView
 * or after onDestroyView. The plugin's accessor returns null there, so the caller fails only on
 * use.
 */
val Fragment.btn_post: Button get() = view!!.findViewById<Button>(R.id.btn_post)!!
/**
 * The trailing !! also throws when the id is absent from the current layout; the plugin passes
 * that null through as a platform type.
 */
val Activity.et_address: EditText get() = findViewById<EditText>(R.id.et_address)!!
val Fragment.et_address: EditText get() = view!!.findViewById<EditText>(R.id.et_address)!!
val Activity.rl_et_address: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_et_address)!!
val Fragment.rl_et_address: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_et_address)!!
val Activity.rl_is_sign_in: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_is_sign_in)!!
val Fragment.rl_is_sign_in: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_is_sign_in)!!
val Activity.rl_is_sign_in_exam: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_is_sign_in_exam)!!
val Fragment.rl_is_sign_in_exam: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_is_sign_in_exam)!!
val Activity.rl_is_sign_out: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_is_sign_out)!!
val Fragment.rl_is_sign_out: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_is_sign_out)!!
val Activity.rl_qr_code_type: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_qr_code_type)!!
val Fragment.rl_qr_code_type: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_qr_code_type)!!
val Activity.rl_sel_end_time: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_sel_end_time)!!
val Fragment.rl_sel_end_time: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_sel_end_time)!!
val Activity.rl_sel_sign_in_end_time: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_sel_sign_in_end_time)!!
val Fragment.rl_sel_sign_in_end_time: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_sel_sign_in_end_time)!!
val Activity.rl_sel_sign_in_start_time: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_sel_sign_in_start_time)!!
val Fragment.rl_sel_sign_in_start_time: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_sel_sign_in_start_time)!!
val Activity.rl_sel_sign_out_end_time: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_sel_sign_out_end_time)!!
val Fragment.rl_sel_sign_out_end_time: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_sel_sign_out_end_time)!!
val Activity.rl_sel_sign_out_start_time: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_sel_sign_out_start_time)!!
val Fragment.rl_sel_sign_out_start_time: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_sel_sign_out_start_time)!!
val Activity.rl_sel_start_time: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_sel_start_time)!!
val Fragment.rl_sel_start_time: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_sel_start_time)!!
val Activity.rl_sel_student: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_sel_student)!!
val Fragment.rl_sel_student: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_sel_student)!!
val Activity.rl_sel_work_time: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_sel_work_time)!!
val Fragment.rl_sel_work_time: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_sel_work_time)!!
val Activity.tv_address: TextView get() = findViewById<TextView>(R.id.tv_address)!!
val Fragment.tv_address: TextView get() = view!!.findViewById<TextView>(R.id.tv_address)!!
val Activity.tv_end_time: TextView get() = findViewById<TextView>(R.id.tv_end_time)!!
val Fragment.tv_end_time: TextView get() = view!!.findViewById<TextView>(R.id.tv_end_time)!!
val Activity.tv_qr_code_type: TextView get() = findViewById<TextView>(R.id.tv_qr_code_type)!!
val Fragment.tv_qr_code_type: TextView get() = view!!.findViewById<TextView>(R.id.tv_qr_code_type)!!
val Activity.tv_sign_in_end_time: TextView get() = findViewById<TextView>(R.id.tv_sign_in_end_time)!!
val Fragment.tv_sign_in_end_time: TextView get() = view!!.findViewById<TextView>(R.id.tv_sign_in_end_time)!!
val Activity.tv_sign_in_start_time: TextView get() = findViewById<TextView>(R.id.tv_sign_in_start_time)!!
val Fragment.tv_sign_in_start_time: TextView get() = view!!.findViewById<TextView>(R.id.tv_sign_in_start_time)!!
val Activity.tv_sign_out_end_time: TextView get() = findViewById<TextView>(R.id.tv_sign_out_end_time)!!
val Fragment.tv_sign_out_end_time: TextView get() = view!!.findViewById<TextView>(R.id.tv_sign_out_end_time)!!
val Activity.tv_sign_out_start_time: TextView get() = findViewById<TextView>(R.id.tv_sign_out_start_time)!!
val Fragment.tv_sign_out_start_time: TextView get() = view!!.findViewById<TextView>(R.id.tv_sign_out_start_time)!!
val Activity.tv_start_time: TextView get() = findViewById<TextView>(R.id.tv_start_time)!!
val Fragment.tv_start_time: TextView get() = view!!.findViewById<TextView>(R.id.tv_start_time)!!
val Activity.tv_student_num: TextView get() = findViewById<TextView>(R.id.tv_student_num)!!
val Fragment.tv_student_num: TextView get() = view!!.findViewById<TextView>(R.id.tv_student_num)!!
val Activity.tv_work_time: TextView get() = findViewById<TextView>(R.id.tv_work_time)!!
val Fragment.tv_work_time: TextView get() = view!!.findViewById<TextView>(R.id.tv_work_time)!!
val Activity.uisb_sign_in: UISwitchButton get() = findViewById<UISwitchButton>(R.id.uisb_sign_in)!!
val Fragment.uisb_sign_in: UISwitchButton get() = view!!.findViewById<UISwitchButton>(R.id.uisb_sign_in)!!
val Activity.uisb_sign_in_exam: UISwitchButton get() = findViewById<UISwitchButton>(R.id.uisb_sign_in_exam)!!
val Fragment.uisb_sign_in_exam: UISwitchButton get() = view!!.findViewById<UISwitchButton>(R.id.uisb_sign_in_exam)!!
val Activity.uisb_sign_out: UISwitchButton get() = findViewById<UISwitchButton>(R.id.uisb_sign_out)!!
val Fragment.uisb_sign_out: UISwitchButton get() = view!!.findViewById<UISwitchButton>(R.id.uisb_sign_out)!!
