// Replacement for Kotlin Android Extensions' synthetic view accessors of layout fragmnet_have_expired (.view package: View receivers)
package kotlinx.android.synthetic.main.fragmnet_have_expired.view

import android.view.View
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Throws where the plugin would return null.
 */
val View.lv_expired_satidsfaction: XListView get() = findViewById<XListView>(R.id.lv_expired_satidsfaction)!!
