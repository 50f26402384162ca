// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_my_certificate
package kotlinx.android.synthetic.main.train_activity_my_certificate

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

val Activity.xlv_certificate: XListView get() = findViewById<XListView>(R.id.xlv_certificate)!!
/**
 * Throws when the fragment's view is null, where the plugin returns null.
 */
val Fragment.xlv_certificate: XListView get() = view!!.findViewById<XListView>(R.id.xlv_certificate)!!
