// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_release_plan_sel_student
package kotlinx.android.synthetic.main.train_activity_release_plan_sel_student

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.Button
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Throws on an absent view; the plugin returns null and caches.
 */
val Activity.btn_next: Button get() = findViewById<Button>(R.id.btn_next)!!
val Fragment.btn_next: Button get() = view!!.findViewById<Button>(R.id.btn_next)!!
val Activity.xlv_student: XListView get() = findViewById<XListView>(R.id.xlv_student)!!
val Fragment.xlv_student: XListView get() = view!!.findViewById<XListView>(R.id.xlv_student)!!
