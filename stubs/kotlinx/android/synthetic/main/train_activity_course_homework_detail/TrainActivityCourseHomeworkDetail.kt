// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_course_homework_detail
package kotlinx.android.synthetic.main.train_activity_course_homework_detail

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Searched on every read, not cached as the plugin does.
 */
val Activity.xlv_work_file: XListView get() = findViewById<XListView>(R.id.xlv_work_file)!!
val Fragment.xlv_work_file: XListView get() = view!!.findViewById<XListView>(R.id.xlv_work_file)!!
