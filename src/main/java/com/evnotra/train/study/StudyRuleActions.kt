/*
 * Each class here is a thin adapter: it implements () -> Unit or View.OnClickListener by Kotlin
 * class delegation, builds the real renderer or listener once in its constructor and forwards
 * every invoke or onClick to it. The constructor wraps each view, and the hint index, in a new Ref
 * holder, so the renderer reads exactly the objects given at construction. Parameter order follows
 * the wrapped constructor, which is why the inactive variants take tvNumber first and the active
 * ones tvName.
 */
package com.evnotra.train.study

import android.view.View
import android.widget.TextView
import com.evnotra.interact.vo.train.StudyRuleRespDTO
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.ui.view.NoScrollListView
import kotlin.jvm.internal.Ref

/*
 * The names TrainCourseStudyActivity uses for its step renderers and dialog buttons. Each one is the
 * existing renderer of that step (StudyRuleStatusAction, StudyRuleFileAction,
 * StudyRuleFileLockedAction, StudyRuleExerciseAction, StudyRuleExerciseLockedAction,
 * StudyRuleHomeworkBinder, StudyRuleStatusBinder and the inactive/locked/default renderers), given
 * the row's views directly instead of wrapped in Ref holders.
 */

private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

/**
 * Both helpers make a new holder on every call and keep no reference to it, so no two renderers
 * share a holder and nothing outside can reassign a renderer's views or hint index.
 */
private fun intRef(value: Int) = Ref.IntRef().apply { element = value }

/** 课前评估, reachable: status 0 opens the pre-evaluation test, 1 its records. */
internal class PreEvalActiveAction(tvName: TextView, rule: StudyRuleRespDTO, tvNumber: TextView, index: Int, tvAction: TextView, activity: TrainCourseStudyActivity, hintIndex: Int) :
        () -> Unit by StudyRuleStatusAction(ref(tvName), rule, ref(tvNumber), index, ref(tvAction), activity, intRef(hintIndex))

/**
 * Forwards to StudyRuleInactiveAction with the same views and rule, in that class's argument
 * order.
 */
internal class PreEvalInactiveAction(tvNumber: TextView, index: Int, tvName: TextView, tvAction: TextView, rule: StudyRuleRespDTO, activity: TrainCourseStudyActivity, hintIndex: Int) :
        () -> Unit by StudyRuleInactiveAction(ref(tvNumber), index, ref(tvName), ref(tvAction), rule, activity, intRef(hintIndex))

/** 学习文件: the file list, open or under the mask. */
internal class FileLearnActiveAction(tvName: TextView, rule: StudyRuleRespDTO, tvNumber: TextView, index: Int, tvAction: TextView, lvFile: NoScrollListView, vMask: View, activity: TrainCourseStudyActivity, hintIndex: Int) :
        () -> Unit by StudyRuleFileAction(ref(tvName), rule, ref(tvNumber), index, ref(tvAction), ref(lvFile), ref(vMask), activity, intRef(hintIndex))

/**
 * Built on StudyRuleFileLockedAction: greyed name and dot, the wait hint when index equals
 * hintIndex, and the file list covered by vMask once its delay has passed.
 */
internal class FileLearnInactiveAction(tvNumber: TextView, index: Int, tvName: TextView, tvAction: TextView, rule: StudyRuleRespDTO, lvFile: NoScrollListView, vMask: View, activity: TrainCourseStudyActivity, hintIndex: Int) :
        () -> Unit by StudyRuleFileLockedAction(ref(tvNumber), index, ref(tvName), ref(tvAction), rule, ref(lvFile), ref(vMask), activity, intRef(hintIndex))

/** 课程配套练习 */
internal class CourseExerciseActiveAction(tvName: TextView, rule: StudyRuleRespDTO, tvNumber: TextView, index: Int, tvLevel: TextView, tvAction: TextView, activity: TrainCourseStudyActivity, hintIndex: Int) :
        () -> Unit by StudyRuleExerciseAction(ref(tvName), rule, ref(tvNumber), index, ref(tvLevel), ref(tvAction), activity, intRef(hintIndex))

/**
 * Built on StudyRuleExerciseLockedAction, which also clears tvAction's click listener, so a locked
 * quiz cannot be started from its label.
 */
internal class CourseExerciseInactiveAction(tvNumber: TextView, index: Int, tvName: TextView, tvAction: TextView, rule: StudyRuleRespDTO, activity: TrainCourseStudyActivity, hintIndex: Int) :
        () -> Unit by StudyRuleExerciseLockedAction(ref(tvNumber), index, ref(tvName), ref(tvAction), rule, activity, intRef(hintIndex))

/** 课后作业 */
internal class HomeworkActiveAction(tvName: TextView, rule: StudyRuleRespDTO, tvNumber: TextView, index: Int, tvLevel: TextView, tvAction: TextView, activity: TrainCourseStudyActivity, hintIndex: Int) :
        () -> Unit by StudyRuleHomeworkBinder(ref(tvName), rule, ref(tvNumber), index, ref(tvLevel), ref(tvAction), activity, intRef(hintIndex))

/**
 * Forwards to StudyRuleLockedBinder; unlike HomeworkActiveAction it takes no tvLevel.
 */
internal class HomeworkInactiveAction(tvNumber: TextView, index: Int, tvName: TextView, tvAction: TextView, rule: StudyRuleRespDTO, activity: TrainCourseStudyActivity, hintIndex: Int) :
        () -> Unit by StudyRuleLockedBinder(ref(tvNumber), index, ref(tvName), ref(tvAction), rule, activity, intRef(hintIndex))

/** 问卷调查 */
internal class SurveyActiveAction(tvName: TextView, rule: StudyRuleRespDTO, tvNumber: TextView, index: Int, tvAction: TextView, activity: TrainCourseStudyActivity, hintIndex: Int) :
        () -> Unit by StudyRuleStatusBinder(ref(tvName), rule, ref(tvNumber), index, ref(tvAction), activity, intRef(hintIndex))

/**
 * Forwards to StudyRuleDefaultAction with the survey row's views.
 */
internal class SurveyInactiveAction(tvNumber: TextView, index: Int, tvName: TextView, tvAction: TextView, rule: StudyRuleRespDTO, activity: TrainCourseStudyActivity, hintIndex: Int) :
        () -> Unit by StudyRuleDefaultAction(ref(tvNumber), index, ref(tvName), ref(tvAction), rule, activity, intRef(hintIndex))

/** Cancel-sign-up dialog: "我点错了" only closes it, "确定取消" posts the cancellation. */
internal class CancelSignUpNegativeListener(alertDialog: AlertDialog) : View.OnClickListener by DismissDialogListener(alertDialog)

/**
 * Forwards to ConfirmCancelListener, which gets both the activity and the dialog, whereas the
 * negative listener gets only the dialog.
 */
internal class CancelSignUpPositiveListener(activity: TrainCourseStudyActivity, alertDialog: AlertDialog) : View.OnClickListener by ConfirmCancelListener(activity, alertDialog)

/** The step order of a course. */
typealias StudyRuleComparator = StudyRuleOrderComparator
