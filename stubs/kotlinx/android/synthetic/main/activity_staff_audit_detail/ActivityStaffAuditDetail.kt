// Replacement for Kotlin Android Extensions' synthetic view accessors of layout activity_staff_audit_detail
package kotlinx.android.synthetic.main.activity_staff_audit_detail

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.xiachengwj.R

/**
 * Each read searches the layout again and throws if the view is absent, while the plugin's
 * accessors cache found views and return null.
 */
val Activity.btn_agree: Button get() = findViewById<Button>(R.id.btn_agree)!!
val Fragment.btn_agree: Button get() = view!!.findViewById<Button>(R.id.btn_agree)!!
val Activity.btn_refuse: Button get() = findViewById<Button>(R.id.btn_refuse)!!
val Fragment.btn_refuse: Button get() = view!!.findViewById<Button>(R.id.btn_refuse)!!
val Activity.ll_admin: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_admin)!!
val Fragment.ll_admin: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_admin)!!
val Activity.tv_content: TextView get() = findViewById<TextView>(R.id.tv_content)!!
val Fragment.tv_content: TextView get() = view!!.findViewById<TextView>(R.id.tv_content)!!
val Activity.tv_date: TextView get() = findViewById<TextView>(R.id.tv_date)!!
val Fragment.tv_date: TextView get() = view!!.findViewById<TextView>(R.id.tv_date)!!
val Activity.tv_hspt_dept: TextView get() = findViewById<TextView>(R.id.tv_hspt_dept)!!
val Fragment.tv_hspt_dept: TextView get() = view!!.findViewById<TextView>(R.id.tv_hspt_dept)!!
val Activity.tv_professional_title: TextView get() = findViewById<TextView>(R.id.tv_professional_title)!!
val Fragment.tv_professional_title: TextView get() = view!!.findViewById<TextView>(R.id.tv_professional_title)!!
