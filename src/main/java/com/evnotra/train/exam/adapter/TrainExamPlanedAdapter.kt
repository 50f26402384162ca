/*
 * Binds each scheduled exam record to a list row, showing its schedule and content names, exam
 * place and time, a score block or a pending label, a type tag and an action button. getView
 * reuses rows through a ViewHolder kept in the view's tag, so each bind has to set the state of
 * every view it touches, or a reused row keeps the previous item's text, visibility and listeners.
 * Taps on the button or the row frame open the exam, instructions, records or report screen
 * through TransitionUtil, with ids passed in a Bundle. addData appends to the same list that
 * getView reads, then refreshes the list.
 */
package com.evnotra.train.exam.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AppTeachingScheduleRespDTO
import com.evnotra.nurse.utils.AliyunLogUtil
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.exam.DoExaminationActivity
import com.evnotra.train.exam.ExamInstructionsActivity
import com.evnotra.train.exam.ExamRecordsActivity
import com.evnotra.train.exam.ExamReportForOperateActivity

/**
 * The activity inflates rows, supplies colours, shows toasts and starts screens; data is read by
 * position and grown in place by addData.
 */
class TrainExamPlanedAdapter(var activity: BaseActivity, var data: ArrayList<AppTeachingScheduleRespDTO>) : BaseAdapter() {

    override fun getItem(position: Int): AppTeachingScheduleRespDTO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id is the schedule's scheduleId rather than the position.
        return data[position].scheduleId
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val palnDTO = getItem(position)
        var v: View? = null;
        var holder: ViewHolder? = null;
        if (convertView == null) {
            // A new row gets its holder stored in the tag, so later reuse skips the findViewById
            // lookups.
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_train_exam_planed, null);
            holder = ViewHolder(v);
            v.tag = holder;
        } else {
            v = convertView;
            // The cast holds because every row this adapter creates gets a ViewHolder tag before
            // it is returned.
            holder = v.tag as ViewHolder
        }

        holder.tvScheduleName.setText(palnDTO.scheduleName)
        holder.tvContentName.setText(palnDTO.contentName)
        val examRespDTO = palnDTO.examRespDTO;
        // The place is shown only when non-empty, but the trainModel branch below overrides this:
        // theory exams (3) always hide it and operation exams (4) always show it.
        if (!StringUtils.isEmpty(examRespDTO.examPlace)) {
            holder.tvPlanPlace.setVisibility(View.VISIBLE)
            holder.tvPlanPlace.setText("考试地点：" + examRespDTO.examPlace)
        } else {
            holder.tvPlanPlace.setVisibility(View.GONE)
        }
        if (!StringUtils.isEmpty(palnDTO.examStartTime)) {
            holder.tvPlanTime.setVisibility(View.VISIBLE)
            holder.tvPlanTime.setText("完成时间:" + palnDTO.examStartTime)
        } else {
            holder.tvPlanTime.setVisibility(View.GONE)
        }

        //对应界面ui(验证逻辑)
        val publishType = examRespDTO.publishResultType;
        // Publish type and status decide among three displays: waiting for grading, waiting for
        // publication, or the score.
        val publishStatus = examRespDTO.publishResultStatus;
        // Waiting for grading applies when type is 2 and status is not 9, or type is 3 and status
        // is 0. Because the next condition ends in "status != 9", every other status except 9
        // falls into waiting for publication. Only status 9 reaches the score block. For example,
        // type 3 with status 5 shows waiting for publication, and type 1 with status 9 shows the
        // score.
        if (publishType == 2 && publishStatus != 9
                || publishType == 3 && publishStatus == 0) {
            //待评分
            holder.llScore.setVisibility(View.GONE)
            holder.tvWaitScore.setVisibility(View.VISIBLE)
            holder.tvWaitScore.setText("待评分")
        } else if (publishType == 1 && publishStatus != 9
                || publishType == 3 && publishStatus != 9
                || publishStatus != 9) {
            //待公布
            holder.llScore.setVisibility(View.GONE)
            holder.tvWaitScore.setVisibility(View.VISIBLE)
            holder.tvWaitScore.setText("待公布")
        } else {
            //查看成绩
            holder.llScore.setVisibility(View.VISIBLE)
            holder.tvWaitScore.setVisibility(View.GONE)
            // The score is written before the exam type is checked, so the theory branch below
            // writes the same text again.
            holder.tvExamScore.setText(examRespDTO.score.toString())
            holder.tvExamFen.setText("分");
            // Exam type 1 takes its pass state from optExamResult, and any other type uses isPass.
            if (examRespDTO.examType == 1) {
                //操作考试
                when (examRespDTO.optExamResult) {
                    1 -> {
                        //合格
                        holder.tvExamFen.setTextColor(activity.getResources().getColor(R.color.exam_pass_flag_green))
                        holder.tvExamScore.setTextColor(activity.getResources().getColor(R.color.exam_pass_flag_green))
                        holder.tvExamPass.setTextColor(activity.getResources().getColor(R.color.exam_pass_flag_green))
                        holder.tvExamPass.setText("及格");
                    }
                    2 -> {
                        //不合格
                        holder.tvExamFen.setTextColor(activity.getResources().getColor(R.color.font_price_red))
                        holder.tvExamScore.setTextColor(activity.getResources().getColor(R.color.font_price_red))
                        holder.tvExamPass.setTextColor(activity.getResources().getColor(R.color.font_price_red))
                        holder.tvExamPass.setText("不及格");
                    }
                    else -> {
                        //清空
                        holder.tvExamScore.setText("")
                        holder.tvExamFen.setText("")
                        holder.tvExamPass.setText("")
                    }
                }

            } else {
                //理论考试
                if (examRespDTO.isPass == 1) {
                    //合格
                    holder.tvExamFen.setTextColor(activity.getResources().getColor(R.color.green_text))
                    holder.tvExamScore.setTextColor(activity.getResources().getColor(R.color.green_text))
                    holder.tvExamPass.setTextColor(activity.getResources().getColor(R.color.green_text))
                    holder.tvExamScore.setText(examRespDTO.score.toString())
                    holder.tvExamPass.setText("及格");
                } else {
                    //不合格
                    holder.tvExamFen.setTextColor(activity.getResources().getColor(R.color.font_price_red))
                    holder.tvExamScore.setTextColor(activity.getResources().getColor(R.color.font_price_red))
                    holder.tvExamPass.setTextColor(activity.getResources().getColor(R.color.font_price_red))
                    holder.tvExamScore.setText(examRespDTO.score.toString())
                    holder.tvExamPass.setText("不及格");
                }
            }

        }
        // Only trainModel 3 and 4 set the type tag, button, lecturer line and row click handler.
        when (palnDTO.trainModel) {
            3 -> {
                //理论考试
                holder.tvPlanType.setText("理论考试");
                holder.tvPlanType.setBackgroundResource(R.drawable.bg_train_tag_orange)
                holder.tvPlanPlace.setVisibility(View.GONE);
                holder.tvPlanLecturer.setVisibility(View.GONE);

                //执行
                if (palnDTO.examRespDTO.canTest == 0) {
                    holder.btnExecute.setVisibility(View.GONE);
                } else {
                    holder.btnExecute.setVisibility(View.VISIBLE);
                    // A started paper (isGoOn) opens the exam screen directly, while a new attempt
                    // goes through the instructions screen first.
                    if (palnDTO.examRespDTO.isGoOn) {
                        //继续考试
                        holder.btnExecute.setText("继续考试");
                        // The listener captures this bind's palnDTO, and it is set again on each
                        // bind so that a reused row never starts another item's exam.
                        holder.btnExecute.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(it: View) {
                                var bundle = Bundle()
                                bundle.putLong("paperId", palnDTO.examRespDTO.releasePaperId)
                                bundle.putLong("releaseStudentId", palnDTO.examRespDTO.id)
                                TransitionUtil.startActivity(activity, DoExaminationActivity::class.java, bundle)

                            }
                        });

                    } else {
                        //再考一次
                        holder.btnExecute.setText("再考一次");
                        holder.btnExecute.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(it: View) {
                                // A browse action is logged with a fixed code before the
                                // instructions screen opens.
                                AliyunLogUtil.sendBrowseActionInAdapter("4020101")
                                //跳转到考试说明页
                                var bundle = Bundle()
                                bundle.putString("textString", "开始考试")
                                bundle.putLong("startExam", 0)
                                bundle.putBoolean("isCanExam", true)
                                bundle.putLong("releaseStudentId", palnDTO.examRespDTO.id)
                                bundle.putLong("releasePaperId", palnDTO.examRespDTO.releasePaperId)
                                bundle.putString("examTitle", palnDTO.examRespDTO.releasePaperName)
                                TransitionUtil.startActivity(activity, ExamInstructionsActivity::class.java, bundle)
                            }
                        });
                    }
                }

                holder.flLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        var dto = palnDTO.examRespDTO;
                        // A viewResult of 0 blocks viewing with a toast, and any other value goes
                        // on to the publish check.
                        if (dto.viewResult == 0) {
                            activity.showToast("该场考试无法查看成绩")
                            return
                        } else {
                            val type = dto.publishResultType;
                            val status = dto.publishResultStatus;
                            // This check differs from the display logic above. It opens records
                            // for the waiting-for-grading cases or status 9, and shows a toast
                            // otherwise. For example, type 2 with status 3 is labelled waiting for
                            // grading yet opens records, while type 1 with status 0 is labelled
                            // waiting for publication and only shows the toast.
                            if (type == 2 && status != 9
                                    || type == 3 && status == 0
                                    || status == 9) {
                                var bundle = Bundle()
                                bundle.putLong("releasePaperId", dto.releasePaperId)
                                bundle.putString("examTitle", dto.releasePaperName)
                                TransitionUtil.startActivity(activity, ExamRecordsActivity::class.java, bundle)
                            } else {
                                activity.showToast("该场考试暂未公布成绩")
                            }
                        }
                    }

                });
            }
            4 -> {
                holder.tvPlanType.setText("操作考试");
                holder.tvPlanType.setBackgroundResource(R.drawable.bg_train_tag_purple)
                // Operation exams never show the action button, and the place line is forced
                // visible, overriding the empty-place check made earlier.
                holder.btnExecute.setVisibility(View.GONE);
                holder.tvPlanPlace.setVisibility(View.VISIBLE);

                //带老师名字
                if (!StringUtils.isEmpty(palnDTO.checkTeacher)) {
                    holder.tvPlanLecturer.setVisibility(View.VISIBLE);
                    holder.tvPlanLecturer.setText("考核老师：" + palnDTO.checkTeacher);
                } else {
                    holder.tvPlanLecturer.setVisibility(View.GONE);
                }

                //操作考试跳转查看报告页面
                holder.flLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        // For operation exams, a tap on the row always opens the report, keyed by
                        // the exam record id, with no viewResult or publish check.
                        var bundle = Bundle()
                        bundle.putLong("id", palnDTO.examRespDTO.id)
                        TransitionUtil.startActivity(activity, ExamReportForOperateActivity::class.java, bundle)
                    }
                });
            }
        }
        return v;
    }

    fun addData(extras: List<AppTeachingScheduleRespDTO>) {
        // Nothing is appended or refreshed when BaseUtil reports extras as empty. Otherwise the
        // items go onto the list given to the constructor, so the caller's list grows as well.
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras);
            notifyDataSetChanged();
        }
    }

    /**
     * The holder is built once per inflated row and looks up every child view that getView sets.
     */
    inner class ViewHolder(v: View) {
        var flLayout: FrameLayout = v.findViewById(R.id.fl_layout_not);
        var llScore: LinearLayout = v.findViewById(R.id.ll_score);
        var tvExamScore: TextView = v.findViewById(R.id.tv_exam_score);
        var tvExamFen: TextView = v.findViewById(R.id.tv_exam_fen);
        var tvExamPass: TextView = v.findViewById(R.id.tv_exam_pass);
        var tvWaitScore: TextView = v.findViewById(R.id.tv_wait_score);

        var tvScheduleName: TextView = v.findViewById(R.id.tv_scheduleName);
        /**
         * The content name is bound to the view whose id is tv_examName.
         */
        var tvContentName: TextView = v.findViewById(R.id.tv_examName);
        var tvPlanType: TextView = v.findViewById(R.id.tv_plan_type);
        var tvPlanTime: TextView = v.findViewById(R.id.tv_plan_time);
        var tvPlanPlace: TextView = v.findViewById(R.id.tv_plan_place);
        var tvPlanLecturer: TextView = v.findViewById(R.id.tv_plan_lecturer);
        var btnExecute: Button = v.findViewById(R.id.btn_execute);
    }
}
