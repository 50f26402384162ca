/*
 * Search bar that inflates its layout into itself and sets the input hint from the sbvHint
 * attribute. A delete icon clears the input and is shown only while there is text. The search
 * button's color and click listener are set through setters that return this for chaining.
 * getSearchContent reads the typed text; setSearchContent and setEditHintContent ignore null or
 * empty values.
 */
package com.evnotra.nurse.ui.standard;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.nurse.ui.R;

/**
 * 标准搜索框
 */
public class UISearchBarView extends LinearLayout {
    private RelativeLayout rlRoot;
    private ImageView ivDelIcon;
    private TextView tvSearch;
    private Context context;

    private EditText etUISearchText;

    public UISearchBarView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.ui_top_search_bar, this);
        init(null, 0);
    }
    public UISearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.ui_top_search_bar, this);
        init(attrs,0);
    }
    public UISearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ui_top_search_bar, this);
        init(attrs, defStyleAttr);
    }

    /**
     * Looks up the child views first, since both the attribute handling and the listeners below
     * use them.
     */
    private void init(AttributeSet attrs, int defStyleAttr){
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        ivDelIcon = (ImageView) findViewById(R.id.iv_del_icon);
        etUISearchText = (EditText) findViewById(R.id.et_ui_search_text);
        tvSearch = (TextView) findViewById(R.id.tv_search);

        //自定义属性
        if (attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UISearchBarViewAttr);
            //提示信息
            String hintText = a.getString(R.styleable.UISearchBarViewAttr_sbvHint);
            // An empty or missing hint keeps the hint from the layout.
            if(!UIStandardUtils.isEmpty(hintText)){
                etUISearchText.setHint(hintText);
            }
            a.recycle();
        }

        //事件处理
        ivDelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the icon again.
                etUISearchText.setText("");
            }
        });
        etUISearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space, so the input width does not
                // change as text appears.
                if (etUISearchText.length() < 1){
                    ivDelIcon.setVisibility(View.INVISIBLE);
                } else{
                    ivDelIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    //设置背景颜色
    public UISearchBarView setBarBackgroundColor(int color){
        rlRoot.setBackgroundColor(color);
        return this;
    }

    //设置按钮颜色
    public UISearchBarView setSearchBtnColor(int color){
        tvSearch.setTextColor(color);
        return this;
    }

    //设置按钮点击事件
    public UISearchBarView setSearchBtnListener(OnClickListener listener){
        tvSearch.setOnClickListener(listener);
        return this;
    }

    /** 获得输入的搜索内容 */
    public String getSearchContent() {
        // The result is never null; an empty field gives "".
        String content = etUISearchText.getText().toString();
        if (UIStandardUtils.isEmpty(content)){
            content = "";
        }
        return content;
    }

    /** 设置搜索内容 */
    public void setSearchContent(String content) {
        // Null or empty content is ignored, so this cannot clear the field; the delete icon clears
        // it by setting "" directly.
        if (!UIStandardUtils.isEmpty(content)) {
            etUISearchText.setText(content);
        }
    }

    public TextView getSearchBtn(){
        return tvSearch;
    }

    public void setEditHintContent(String content){
        if (!UIStandardUtils.isEmpty(content)){
            etUISearchText.setHint(content);
        }
    }
}
