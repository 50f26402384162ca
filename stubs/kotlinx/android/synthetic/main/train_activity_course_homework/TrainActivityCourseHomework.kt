// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_course_homework
package kotlinx.android.synthetic.main.train_activity_course_homework

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

val Activity.xlv_work: XListView get() = findViewById<XListView>(R.id.xlv_work)!!
/**
 * Fragment reads throw before the view exists; the plugin returns null.
 */
val Fragment.xlv_work: XListView get() = view!!.findViewById<XListView>(R.id.xlv_work)!!
