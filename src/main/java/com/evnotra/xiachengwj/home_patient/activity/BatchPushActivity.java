/*
 * Shows a selectable grid of occupied beds taken from the shared MinePatientFragment.infos list,
 * so a course can be pushed to several patients at once. setUpUI copies the non-empty entries into
 * edit-mode objects. It then either shows the grid with the bottom bar, or hides both and shows
 * the no-data view declared by @NoData. The push button joins the selected patient ids with
 * semicolons and opens PushCourseActivity with from set to BatchPushActivity and an empty patient
 * name.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.PushCourseActivity;
import com.evnotra.xiachengwj.home_patient.adapter.MinePatientBlockAdapter;
import com.evnotra.xiachengwj.home_patient.fragment.MinePatientFragment;
import com.google.common.base.Joiner;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_07)
public class BatchPushActivity extends BaseActivity implements View.OnClickListener {
  private TextView tvPush;
  private PullToRefreshGridView homePatientGrid;
  private LinearLayout llBottom;
  private MinePatientBlockAdapter patientBlockAdapter;
  /**
   * Holds new objects rather than the fragment's own, so edit mode and selection changes made
   * through these entries leave MinePatientFragment.infos untouched.
   */
  private List<PatientInhospitalInfoVO> infos = new ArrayList<>();

  @Override
  public void setUpUI(Bundle savedInstanceState) {
    View view = getLayoutInflater().inflate(R.layout.activity_batch_push, null);
    setContentView(view);

    tvPush = (TextView) view.findViewById(R.id.tv_push);
    tvPush.setOnClickListener(this);
    homePatientGrid = (PullToRefreshGridView) view.findViewById(R.id.home_patient_grid);
    llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
    AnnotationScanner.inject(this);
    setTitle("批量推送");
    // Must run before the size check below, because the copied list decides between the grid and
    // the empty view.
    filterDutyBeds();

    if (infos.size() == 0) {
      showToast("没有病人可以推送");
      homePatientGrid.setVisibility(View.GONE);
      llBottom.setVisibility(View.GONE);

      AbstractNoDataHandler.ViewHelper.show(this);
    } else {
      homePatientGrid.setVisibility(View.VISIBLE);
      llBottom.setVisibility(View.VISIBLE);
      AbstractNoDataHandler.ViewHelper.hide(this);

      // The adapter is created only when there is data. onClick treats a null adapter the same as
      // no selection.
      patientBlockAdapter = new MinePatientBlockAdapter(this, infos);
      homePatientGrid.setAdapter(patientBlockAdapter);
    }

    AnnotationScanner.inject(this);
    // inject runs a second time here, after the grid or empty view has been chosen and before the
    // guide view is shown.
    AbstractGuideViewHandler.ViewHelper.show(this);
  }

  private void filterDutyBeds() {

    if (!BaseUtil.isEmpty(MinePatientFragment.infos))
      for (PatientInhospitalInfoVO vo : MinePatientFragment.infos) {
        // Beds flagged empty are skipped. Each kept entry gets inEditMode true and keeps the
        // selected state it has in the fragment.
        if (vo.isEmpty() == false) {
          //            针对编辑状态，需要多设置一个参数
          PatientInhospitalInfoVO copy = new PatientInhospitalInfoVO();
          copy.setInEditMode(true);
          copy.setSelected(vo.isSelected());

          copy.setInhospitalDateStr(vo.getInhospitalDateStr());
          copy.setInhospitalDay(vo.getInhospitalDay());
          copy.setInorout(vo.getInorout());
          copy.setInpatientStatus(vo.getInpatientStatus());
          copy.setIsEmpty(vo.isEmpty());
          copy.setPatientInhospitalId(vo.getPatientInhospitalId());
          copy.setMedicalRecordNumber(vo.getMedicalRecordNumber());
          copy.setBedName(vo.getBedName());
          copy.setName(vo.getName());
          copy.setShowConfirmOut(vo.isShowConfirmOut());
          copy.setShowConfirmIn(vo.isShowConfirmIn());
          copy.setProgress(vo.getProgress());
          copy.setProgressPercent(vo.getProgressPercent());
          copy.setQuestionCount(vo.getQuestionCount());

          copy.setReadCount(vo.getReadCount());
          copy.setTotalClassCount(vo.getTotalClassCount());

          infos.add(copy);
        }
      }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_push:
        if (patientBlockAdapter == null || BaseUtil.isEmpty(patientBlockAdapter.getSelectedPatients())) {
          showToast("您尚未选中任何床位");
        } else {
          StringBuilder sb = new StringBuilder();
          // appendTo returns the StringBuilder, and its toString is the joined text. For example,
          // selected ids 12 and 15 give "12;15".
          final String patientInhospitalId =
                  Joiner.on(";").appendTo(sb, patientBlockAdapter.getSelectedPatientIds()).toString();
          Bundle bundle = new Bundle();
          bundle.putString("patientInhospitalId", patientInhospitalId);
          bundle.putString("from", "BatchPushActivity");
          bundle.putString("patientName", "");

          TransitionUtil.startActivity(this, PushCourseActivity.class, bundle);
        }
        break;
    }
  }
}
