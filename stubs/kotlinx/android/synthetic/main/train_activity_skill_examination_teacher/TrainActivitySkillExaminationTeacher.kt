// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_skill_examination_teacher
package kotlinx.android.synthetic.main.train_activity_skill_examination_teacher

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Each read searches anew; the plugin caches found views.
 */
val Activity.xlv_sel_teacher: XListView get() = findViewById<XListView>(R.id.xlv_sel_teacher)!!
val Fragment.xlv_sel_teacher: XListView get() = view!!.findViewById<XListView>(R.id.xlv_sel_teacher)!!
