// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_simulate_exercise_ranking_list
package kotlinx.android.synthetic.main.train_activity_simulate_exercise_ranking_list

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

val Activity.xlv_simulate_exercise_ranking: XListView get() = findViewById<XListView>(R.id.xlv_simulate_exercise_ranking)!!
/**
 * The fragment form throws when getView() is null; the plugin doesn't.
 */
val Fragment.xlv_simulate_exercise_ranking: XListView get() = view!!.findViewById<XListView>(R.id.xlv_simulate_exercise_ranking)!!
