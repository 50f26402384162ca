// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_sel_examination_teacher
package kotlinx.android.synthetic.main.train_activity_sel_examination_teacher

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.standard.UISearchBarView
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

val Activity.ui_search_bar: UISearchBarView get() = findViewById<UISearchBarView>(R.id.ui_search_bar)!!
/**
 * Throws if the fragment has no view; the plugin returns null then.
 */
val Fragment.ui_search_bar: UISearchBarView get() = view!!.findViewById<UISearchBarView>(R.id.ui_search_bar)!!
val Activity.xlv_teacher: XListView get() = findViewById<XListView>(R.id.xlv_teacher)!!
val Fragment.xlv_teacher: XListView get() = view!!.findViewById<XListView>(R.id.xlv_teacher)!!
