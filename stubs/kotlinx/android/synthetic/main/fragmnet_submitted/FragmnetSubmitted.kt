// Replacement for Kotlin Android Extensions' synthetic view accessors of layout fragmnet_submitted
package kotlinx.android.synthetic.main.fragmnet_submitted

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * No view cache here, unlike the plugin's accessors.
 */
val Activity.lv_submitted_satidsfaction: XListView get() = findViewById<XListView>(R.id.lv_submitted_satidsfaction)!!
val Fragment.lv_submitted_satidsfaction: XListView get() = view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction)!!
