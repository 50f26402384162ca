// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_study_notes
package kotlinx.android.synthetic.main.train_activity_study_notes

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.EditText
import com.evnotra.xiachengwj.R

/**
 * Throws where the plugin returns null.
 */
val Activity.et_notes: EditText get() = findViewById<EditText>(R.id.et_notes)!!
val Fragment.et_notes: EditText get() = view!!.findViewById<EditText>(R.id.et_notes)!!
