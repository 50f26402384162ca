// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_simulate_exercise_list
package kotlinx.android.synthetic.main.train_activity_simulate_exercise_list

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Not cached and throws if missing, unlike the plugin.
 */
val Activity.xlv_simulate_exercise: XListView get() = findViewById<XListView>(R.id.xlv_simulate_exercise)!!
val Fragment.xlv_simulate_exercise: XListView get() = view!!.findViewById<XListView>(R.id.xlv_simulate_exercise)!!
