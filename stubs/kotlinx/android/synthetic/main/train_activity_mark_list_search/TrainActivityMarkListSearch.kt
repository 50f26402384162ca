// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_mark_list_search
package kotlinx.android.synthetic.main.train_activity_mark_list_search

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.standard.UISearchBarView
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * A missing view throws here at once; the plugin's accessor yields null instead.
 */
val Activity.ui_search_bar: UISearchBarView get() = findViewById<UISearchBarView>(R.id.ui_search_bar)!!
val Fragment.ui_search_bar: UISearchBarView get() = view!!.findViewById<UISearchBarView>(R.id.ui_search_bar)!!
val Activity.xlv_mark: XListView get() = findViewById<XListView>(R.id.xlv_mark)!!
val Fragment.xlv_mark: XListView get() = view!!.findViewById<XListView>(R.id.xlv_mark)!!
