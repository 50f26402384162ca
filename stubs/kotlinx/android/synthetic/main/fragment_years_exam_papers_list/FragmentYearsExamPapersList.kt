// Replacement for Kotlin Android Extensions' synthetic view accessors of layout fragment_years_exam_papers_list
package kotlinx.android.synthetic.main.fragment_years_exam_papers_list

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Throws on a missing view; the plugin returns null.
 */
val Activity.xlv_years_exam_papers: XListView get() = findViewById<XListView>(R.id.xlv_years_exam_papers)!!
val Fragment.xlv_years_exam_papers: XListView get() = view!!.findViewById<XListView>(R.id.xlv_years_exam_papers)!!
