/*
 * Shows a patient's course folders as a two-pane manager: the left list holds the folders, and the
 * right list holds the course mappings of the selected folder. The folder list arrives in the
 * launching intent and is rendered first. After any create, add-course or delete action, the list
 * is fetched again from the server. The two adapters are linked, so the right adapter gets a
 * reference to the left one. currentLeftPosition is shared state: the click listener, refreshUI,
 * the add and delete actions and the reload all read or reset it.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.interact.vo.care.NurseClassFavoriteMapper;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.SearchCourseActivity;
import com.evnotra.xiachengwj.activity.translucent.TranslucentAddFavoriteActivity;
import com.evnotra.xiachengwj.home_patient.adapter.ManageCourseFavoriteLeftAdapter;
import com.evnotra.xiachengwj.home_patient.adapter.ManageCourseFavoriteRightAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @describe 管理课程夹
 */
@NoData(tips = R.string.empty_render_tips_00, drawable = R.drawable.empty_render_05, paddingBottom = 100)
public class ManageCourseFavoritesActivity extends BaseActivity implements View.OnClickListener{

    private View rootView;
    /**
     * 所有课程夹
     */
    private String GET_ALL_FAVORITES = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/nurseClassFavrite/listFavrite";

    /**
     * Endpoint that removes one folder; it is posted with the folder's id and the nurse id.
     */
    private String DELETE_FAVORITE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/nurseClassFavrite/deleteFavrite";

    private ReboundListView lvLeft;
    private ReboundListView lvRight;
    private List<NurseClassFavorite> favorites = new ArrayList<>();
    /**
     * Initialised here but never replaced; the right adapter is always built from the selected
     * folder's own mapper list instead.
     */
    private List<NurseClassFavoriteMapper> favoriteMappers = new ArrayList<>();
    private ManageCourseFavoriteLeftAdapter leftAdapter;
    private ManageCourseFavoriteRightAdapter rightAdapter;
    private String patientInHospitalId;
    private String webUrl;
    private TextView tvDel;
    private TextView tvAdd;

    /**
     * Index of the selected folder in the left list. The add and delete actions act on this
     * folder, and it goes back to 0 after every reload.
     */
    private int currentLeftPosition = 0;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.activity_manage_course_favorites, null);
        setContentView(rootView);
        // Both string extras fall back to "0" when absent; getExtras() itself must not be null, or
        // this line throws.
        patientInHospitalId = getIntent().getExtras().getString("patientInhospitalId","0");
        favorites = (List<NurseClassFavorite>) getIntent().getExtras().getSerializable("favorites");
        webUrl = getIntent().getExtras().getString("webUrl","0");
        setTitle("管理课程夹");
        setRightText("创建");
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 ties the create screen to the reload branch in
                // onActivityResult.
                TransitionUtil.startActivityForResult(ManageCourseFavoritesActivity.this, TranslucentAddFavoriteActivity.class, 100);
            }
        });
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The views must be looked up in initViews before showFavorites runs, because
        // showFavorites uses lvLeft and lvRight.
        AnnotationScanner.inject(this);
        initViews();
        showFavorites();
    }

       /**
       * 刷新课程夹的UI
       */
       private void showFavorites()
       {
           // When the passed list is null or empty, only the no-data view appears, and leftAdapter
           // stays null; the add and delete actions check for that null.
           if(!BaseUtil.isEmpty(favorites))//课程夹存在
           {
               leftAdapter = new ManageCourseFavoriteLeftAdapter(this, favorites);
               lvLeft.setAdapter(leftAdapter);
               // The first folder is shown on the right at start, which matches the initial
               // currentLeftPosition of 0.
               rightAdapter = new ManageCourseFavoriteRightAdapter(this, favorites.get(0).getNurseClassFavoriteMapper(), webUrl);
               rightAdapter.setLeftAdapter(leftAdapter);
               lvRight.setAdapter(rightAdapter);
           }else{
               AbstractNoDataHandler.ViewHelper.show(this);
           }
       }

       /**
       * 根据点击的左侧的position刷新界面
       * @param position
       */
      private void refreshUI(int position){
          // When a reload returns no folders, this guard skips the whole method, so
          // favorites.get(position) is never reached on an empty list.
          if(leftAdapter.getCount()>0){
              // Clears every selection flag first so that only one left row is highlighted. For
              // example, after clicking row 2 following row 0, only row 2 keeps selected=true.
              for(int i=0;i<leftAdapter.getCount();i++){
                  leftAdapter.getItem(i).setSelected(false);
              }
              leftAdapter.getItem(position).setSelected(true);
              leftAdapter.notifyDataSetChanged();
              // A new right adapter is built for each selection rather than swapping its data; the
              // new adapter is linked to the current left adapter again.
              rightAdapter = new ManageCourseFavoriteRightAdapter(this, favorites.get(position).getNurseClassFavoriteMapper(), webUrl);
              rightAdapter.setLeftAdapter(leftAdapter);
              lvRight.setAdapter(rightAdapter);
          }
      }


    private void initViews(){
        lvLeft = (ReboundListView)findViewById(R.id.lv_left);
        lvRight = (ReboundListView)findViewById(R.id.lv_right);
        tvDel = (TextView)findViewById(R.id.tv_del);
        tvAdd = (TextView)findViewById(R.id.tv_add);
        tvDel.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentLeftPosition = position;
                refreshUI(position);
            }
        });
    }

    /**
     * Fetches the folders again and rebuilds both panes. The blocking loading dialog is dismissed
     * on both success and failure.
     */
    private void getData(){
        showLoading2Uncanceled("");
        Map<String, String> params = ImmutableMap.of(
                "nurseId", CommonCacheUtil.getUserId(),
                "patientInHospitalId", String.valueOf(patientInHospitalId));
        HttpUtil.sendGetRequest(this, GET_ALL_FAVORITES, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if(result.isSuccess()){
                    // Resetting to 0 keeps the index valid, since the reloaded list may be shorter
                    // than before, for example after a delete.
                    currentLeftPosition=0;//左侧点击position重置为0
                    favorites = result.toArray(NurseClassFavorite.class);
                    leftAdapter = new ManageCourseFavoriteLeftAdapter(ManageCourseFavoritesActivity.this,favorites);
                    lvLeft.setAdapter(leftAdapter);
                    // This call rebuilds the right pane for the first folder. On an empty result
                    // it does nothing, so the old right adapter stays on screen behind the no-data
                    // view.
                    refreshUI(currentLeftPosition);
                    if(leftAdapter.getCount()>0){
                        AbstractNoDataHandler.ViewHelper.hide(ManageCourseFavoritesActivity.this);
                        lvLeft.smoothScrollToPosition(0);
                    }else{
                        AbstractNoDataHandler.ViewHelper.show(ManageCourseFavoritesActivity.this);
                    }
                }else{
                    AbstractNoDataHandler.ViewHelper.show(ManageCourseFavoritesActivity.this);
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 100/100 comes from the create-folder screen, and 200/200 comes
        // from the course search in add mode. Both reload the list.
        if(resultCode==100&&requestCode==100){
            System.out.println("来自于添加课程夹界面的返回");
            getData();
        }else if(requestCode==200&&resultCode==200){
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_del:
                deleteCurrentFavorite();
                break;
            case R.id.tv_add:
                addCourseToFavorite();
                break;
        }
    }

    //添加课程到课程夹
    private void addCourseToFavorite() {
        // leftAdapter is null when the activity opened with no folders and no reload has happened
        // yet, so this null check is needed.
        if(leftAdapter!=null&&leftAdapter.getCount()>0){
            NurseClassFavorite favorite = leftAdapter.getItem(currentLeftPosition);
            // Courses can only be added to a folder whose nurse id equals the logged-in user id.
            // Any other folder is treated as shared and rejected with a toast.
            if(!CommonCacheUtil.getUserId().equals(String.valueOf(favorite.getNurseId()))){
                showToast("抱歉！您无法在共享课程夹中添加课程");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("favoriteId", favorite.getId());
            bundle.putSerializable("mode", SearchCourseActivity.SearchCourseMode.ADD_COURSE);
            // The search screen gets the folder id and the ADD_COURSE mode, and request code 200
            // brings control back to the reload branch.
            TransitionUtil.startActivityForResult(this, SearchCourseActivity.class, bundle, 200);
        }else{
            showToast("请先添加课程夹");
        }
    }

    //删除课程夹
    private void deleteCurrentFavorite(){
        if(leftAdapter!=null&&leftAdapter.getCount()>0){
            final AlertDialog alertDialog = new AlertDialog(this);
            // The dialog names the selected folder so the user can confirm the right one before
            // the delete is sent.
            alertDialog.setDisplayMsg("请确认","您正在删除课程夹《"+leftAdapter.getItem(currentLeftPosition).getName()+"》", false);
            alertDialog.setNegative("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setPositive("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading2Uncanceled("");
                    final Map<String, String> params = new HashMap<>();
                    // The id is read from the adapter when the user confirms, not when the dialog
                    // opens, using the same currentLeftPosition.
                    params.put("id", String.valueOf(leftAdapter.getItemId(currentLeftPosition)));
                    params.put("nurseId", CommonCacheUtil.getUserId());
                    HttpUtil.sendPostRequest(ManageCourseFavoritesActivity.this, DELETE_FAVORITE, params, false, new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException exception, String msg) {
                            dismissProgressDialog();
                            // The dialog is closed on failure as well as on success, so a failed
                            // request leaves no dialog open.
                            alertDialog.dismiss();
                        }
                        @Override
                        public void onSucceed(BaseResult result) {
                            dismissProgressDialog();
                            alertDialog.dismiss();
                            if(result.isSuccess()){
                                // A successful delete reloads the list, which resets the selection
                                // to the first remaining folder.
                                getData();//重新刷新数据
                            }else{
                                showToast(result.getErrMsg());
                            }
                        }
                    });
                }
            });
            alertDialog.show();
        }else{
            showToast("没有课程夹可删除");
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 100 is set on every back press, including the title bar's back button, which
        // routes here. It must be set before super finishes the activity to reach the caller.
        setResult(100);
        super.onBackPressed();
        finish();
    }
}
