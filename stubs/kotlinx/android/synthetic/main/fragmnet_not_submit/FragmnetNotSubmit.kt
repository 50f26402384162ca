// Replacement for Kotlin Android Extensions' synthetic view accessors of layout fragmnet_not_submit
package kotlinx.android.synthetic.main.fragmnet_not_submit

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

val Activity.lv_nosubmit_satidsfaction: XListView get() = findViewById<XListView>(R.id.lv_nosubmit_satidsfaction)!!
/**
 * Throws whenever getView() is null; the plugin returns null.
 */
val Fragment.lv_nosubmit_satidsfaction: XListView get() = view!!.findViewById<XListView>(R.id.lv_nosubmit_satidsfaction)!!
