// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_fragment_admin_train
package kotlinx.android.synthetic.main.train_fragment_admin_train

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.LinearLayout
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Each read repeats findViewById without caching, unlike Kotlin Android Extensions, and throws
 * NullPointerException when the view is absent.
 */
val Activity.ll_sorts: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_sorts)!!
val Fragment.ll_sorts: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_sorts)!!
val Activity.ll_train_empty: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_train_empty)!!
val Fragment.ll_train_empty: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_train_empty)!!
val Activity.xlv_admin_train: XListView get() = findViewById<XListView>(R.id.xlv_admin_train)!!
val Fragment.xlv_admin_train: XListView get() = view!!.findViewById<XListView>(R.id.xlv_admin_train)!!
