// Replacement for Kotlin Android Extensions' synthetic view accessors of layout activity_update_log
package kotlinx.android.synthetic.main.activity_update_log

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Not cached; the plugin caches each lookup.
 */
val Activity.xlv_update_log: XListView get() = findViewById<XListView>(R.id.xlv_update_log)!!
val Fragment.xlv_update_log: XListView get() = view!!.findViewById<XListView>(R.id.xlv_update_log)!!
