// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_fragment_standards_train_plan
package kotlinx.android.synthetic.main.train_fragment_standards_train_plan

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.TextView
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Fragment accessors throw when the Fragment has no view, where Kotlin Android Extensions return
 * null.
 */
val Activity.tv_dept_name: TextView get() = findViewById<TextView>(R.id.tv_dept_name)!!
val Fragment.tv_dept_name: TextView get() = view!!.findViewById<TextView>(R.id.tv_dept_name)!!
val Activity.xlv_st_plan: XListView get() = findViewById<XListView>(R.id.xlv_st_plan)!!
val Fragment.xlv_st_plan: XListView get() = view!!.findViewById<XListView>(R.id.xlv_st_plan)!!
