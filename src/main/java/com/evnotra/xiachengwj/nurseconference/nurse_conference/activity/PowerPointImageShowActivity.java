/*
 * Lists the slide images of one presentation in a scrolling list and offers a hint dialog from the
 * title bar's right text. setUpUI reads a serializable BitmapShowListVO stored under "listVO" in
 * the intent extras. When it is present, setUpUI wraps the item list in an ImageShowAdapter, which
 * sorts and decodes the images and opens the zoom screen when a row is tapped. Tapping the right
 * text builds a dialog with only the positive button showing, and that button dismisses it.
 */
package com.evnotra.xiachengwj.nurseconference.nurse_conference.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.adapter.ImageShowAdapter;
import com.evnotra.xiachengwj.nurseconference.vo.BitmapShowListVO;

public class PowerPointImageShowActivity extends BaseActivity implements View.OnClickListener{

    private ReboundListView listView;
    private BitmapShowListVO listVO;
    private ImageShowAdapter adapter;
    private TextView tv1,tv2;
    private TextView scaleBtn;

    @Override
    public void setUpUI(Bundle arg0) {
        View view = getLayoutInflater().inflate(R.layout.activity_power_point_show, null);
        setContentView(view);
        listView = (ReboundListView) view.findViewById(R.id.list_view);
        listVO = (BitmapShowListVO) getIntent().getExtras().getSerializable("listVO");

        // With a null value no adapter is set, so the list shows nothing.
        if(listVO != null){
            adapter = new ImageShowAdapter(this,listVO.getVos());
            listView.setAdapter(adapter);
        }

        // 点我
        setRightText("点我");
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog dialog = new AlertDialog(PowerPointImageShowActivity.this);
                dialog.setDisplayMsg("小7温馨提示","点击任意张PPT进入可缩放模式",false);
                // The negative button is hidden, leaving a single button that closes the dialog.
                dialog.getBtnNegative().setVisibility(View.GONE);
                dialog.setPositive("知道啦~", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
