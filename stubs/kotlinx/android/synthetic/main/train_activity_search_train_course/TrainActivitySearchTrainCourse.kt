// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_search_train_course
package kotlinx.android.synthetic.main.train_activity_search_train_course

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.ImageButton
import com.evnotra.nurse.ui.standard.UISearchBarView
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Looked up afresh on each read and throws on absence, unlike the caching, null-returning plugin.
 */
val Activity.ibtn_back: ImageButton get() = findViewById<ImageButton>(R.id.ibtn_back)!!
val Fragment.ibtn_back: ImageButton get() = view!!.findViewById<ImageButton>(R.id.ibtn_back)!!
val Activity.ui_search_bar: UISearchBarView get() = findViewById<UISearchBarView>(R.id.ui_search_bar)!!
val Fragment.ui_search_bar: UISearchBarView get() = view!!.findViewById<UISearchBarView>(R.id.ui_search_bar)!!
val Activity.xlv: XListView get() = findViewById<XListView>(R.id.xlv)!!
val Fragment.xlv: XListView get() = view!!.findViewById<XListView>(R.id.xlv)!!
