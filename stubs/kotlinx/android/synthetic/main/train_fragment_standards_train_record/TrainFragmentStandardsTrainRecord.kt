// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_fragment_standards_train_record
package kotlinx.android.synthetic.main.train_fragment_standards_train_record

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import com.evnotra.xiachengwj.R

/**
 * Lookups are uncached and throw on absent views, whereas Kotlin Android Extensions cache them and
 * yield null.
 */
val Activity.ll_render_empty: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_render_empty)!!
val Fragment.ll_render_empty: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_render_empty)!!
val Activity.ll_scroll_depts: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_scroll_depts)!!
val Fragment.ll_scroll_depts: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_scroll_depts)!!
val Activity.view_pager: ViewPager get() = findViewById<ViewPager>(R.id.view_pager)!!
val Fragment.view_pager: ViewPager get() = view!!.findViewById<ViewPager>(R.id.view_pager)!!
