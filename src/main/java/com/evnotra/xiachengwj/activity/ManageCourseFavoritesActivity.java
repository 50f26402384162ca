/*
 * Lets the nurse view and add course favorite folders. The caller passes the folder list and a
 * cutOffSort value as intent extras, and the list feeds a ManageFavoriteAdapter. Adding a folder
 * posts its trimmed name, the user id and a sort number, and on success fetches the full list
 * again and rebuilds the adapter. Leaving by the title back button or the back key returns the
 * current list to the caller with result code 100. A result of 200 from a screen launched here
 * makes getData reload the list.
 */
package com.evnotra.xiachengwj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.nurse.ui.view.EditTextWithDel;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.ManageFavoriteAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程管理界面：管理护士的课程收藏夹
 */
public class ManageCourseFavoritesActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btnTitleBack;
    private EditTextWithDel etFavoriteName;
    private Button btnAdd;
    private ListView listView;
    private ManageFavoriteAdapter adapter;
    /**
     * Read from the extras and reset to the list size by getData. No code in this class reads it.
     */
    private int cutOffSort;
    /**
     * Used both by getData and by the refresh that runs after a successful add.
     */
    private String GET_ALL_FAVORITES = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseClassFavrite/listFavrite"; //获取全部收藏文件夹列表
    private String ADD_NURSE_FAVORITE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseClassFavrite/addFavrite";
    /**
     * The whole list is replaced, first by the extra and later by each server reply. It is what
     * gets returned to the caller as a Serializable.
     */
    private List<NurseClassFavorite> favorites = new ArrayList<>();

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_favorites);
        setTitleVisibility(View.GONE);

        intitView();

    }

    /**
     * 初始化
     */
    private void intitView() {
        // getExtras must be non-null, or this line throws. If the "favorites" extra is absent,
        // favorites becomes null and the adapter receives null.
        cutOffSort = getIntent().getExtras().getInt("cutOffSort", 0);
        favorites = (List) getIntent().getExtras().getSerializable("favorites");
        btnTitleBack = (ImageButton) findViewById(R.id.btn_title_back);
        etFavoriteName = (EditTextWithDel) findViewById(R.id.et_favorite_name);
        btnAdd = (Button) findViewById(R.id.btn_add);
        listView = (ListView) findViewById(R.id.list_view);
        btnAdd.setOnClickListener(this);
        btnTitleBack.setOnClickListener(this);
        adapter = new ManageFavoriteAdapter(this, favorites);
        listView.setAdapter(adapter);

        etFavoriteName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An Enter key press reaches here with the unspecified action id and a non-null
                // event. IME actions such as Done use other ids, and a null event is skipped as
                // well. Returning false lets default editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_NONE ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (event != null) {
                        addFavorite();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 获取全部收藏夹
     */
    private void getData() {
        // Called only from onActivityResult when both the request and result codes are 200.
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());

        HttpUtil.sendGetRequest(this, GET_ALL_FAVORITES, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String result) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    favorites = result.toArray(NurseClassFavorite.class);
                    // With a 3-folder reply, cutOffSort becomes 3.
                    cutOffSort = favorites.size();
                    // A new adapter is built on each load instead of updating the old one's data.
                    adapter = new ManageFavoriteAdapter(ManageCourseFavoritesActivity.this, favorites);
                    listView.setAdapter(adapter);
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 添加收藏夹
     */
    private void addFavorite() {
        final String name = etFavoriteName.getText().toString();
        // A blank or whitespace-only name is rejected before any request is sent. Otherwise "
        // Math " is sent as "Math".
        if (BaseUtil.isEmptyTrim(name)) {
            showToast("请输入正确的文件夹名");
        } else {

            showLoading2("文件夹创建中");

            Map<String, String> params = new HashMap<String, String>();
            params.put("name", name.trim());
            params.put("nurseId", CommonCacheUtil.getUserId());
            // The sort number is one past the adapter's current data size, so with 4 folders it
            // sends "5". After a reload this size comes from the fetched list.
            params.put("sort", String.valueOf(adapter.getOuterData().size() + 1));

            HttpUtil.sendPostRequest(this, ADD_NURSE_FAVORITE, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException e, String result) {
                    dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        // The field is cleared only after the server accepts the add, so a failed
                        // add keeps the typed name.
                        etFavoriteName.setText("");
                        //请求数据
                        showLoading2("");
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("nurseId", CommonCacheUtil.getUserId());

                        // This is the same fetch as getData, except that it leaves cutOffSort
                        // unchanged.
                        HttpUtil.sendGetRequest(ManageCourseFavoritesActivity.this, GET_ALL_FAVORITES, params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException e, String result) {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                dismissProgressDialog();
                                if (result.isSuccess()) {
                                    favorites = result.toArray(NurseClassFavorite.class);
                                    adapter = new ManageFavoriteAdapter(ManageCourseFavoritesActivity.this, favorites);
                                    listView.setAdapter(adapter);
                                } else {
                                    showToast(result.getErrMsg());
                                }
                            }
                        });

                    } else {
                        showToast(result.getErrMsg());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_back:
                Intent intent = getIntent();
                // Returns the list held at this moment. After an add and reload, that is the
                // server's latest list.
                intent.putExtra("favorites", (Serializable) favorites);
                setResult(100, intent);
                finish();
                break;
            case R.id.btn_add:
                addFavorite();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does the same as the title back button: it sets result 100 with the list and finishes
        // before super runs.
        Intent intent = getIntent();
        intent.putExtra("favorites", (Serializable) favorites);
        setResult(100, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 200. Any other result leaves the list as it is.
        if (requestCode == 200 && resultCode == 200) {
            getData();
        }
    }
}
