/*
 * Standard two-line list row: an optional left image (square or round), a main and sub title, an
 * optional right part (time text, icon or button) and one of three bottom dividers. XML attributes
 * set the first state in init. lineLength remembers the divider choice, and onMeasure applies it
 * again on every measure. onMeasure also moves the text to a 15dp left margin whenever the left
 * part is hidden, and restores the original margin when it is shown again. The public getters
 * switch visibility as a side effect, so fetching a view also selects it.
 */
package com.evnotra.nurse.ui.standard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.nurse.ui.R;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.jauker.widget.BadgeView;

/**
 * 标准双行Item
 */
public class UIDoubleLineItem extends RelativeLayout {
    //底部分割线
    private View vSplit1;
    private View vSplit2;
    private View vSplit3;
    //左侧内容
    private RoundImageView rivLeft;
    private ImageView ivLeft;
    //右侧内容
    private RelativeLayout flRightPart;
    private UIWireFrameBtn wfbRight;
    private TextView tvRightTime;
    private ImageView ivRightIcon;
    //文字内容
    private FrameLayout flLeftPart;
    private LinearLayout llTextContent;
    private TextView tvMainHead;
    private TextView tvSubHead;
    //行线长度
    private String lineLength;
    /**
     * Badges are created lazily by their getters and reused after that.
     */
    private BadgeView rivLeftBadge;
    private BadgeView ivLeftBadge;
    //文字内容原始左边距
    private int textLeftMargin = -1;

    /**
     * The layout is inflated into this view before init, because findViews looks up children of
     * this layout. With no attrs, only setClickable runs in init. lineLength stays null, which
     * onMeasure treats as "0".
     */
    public UIDoubleLineItem(Context context) {
        super(context);
        inflate(context, R.layout.ui_double_line_item, this);
        init(null,0);
    }
    public UIDoubleLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ui_double_line_item, this);
        init(attrs,0);
    }
    public UIDoubleLineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ui_double_line_item, this);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr){
        //查找控件
        findViews();

        //自定义属性
        if (attrs != null){
            // Recycled at the end of this block; every read of the TypedArray must come before
            // that.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UIDoubleLineItemAttr);

            //底部分割线
            String lineType = a.getString(R.styleable.UIDoubleLineItemAttr_dliBottomLineType);
            // "1", "2" and "3" each show only one divider. Any other value, including a missing
            // attribute, hides the first two and makes the third INVISIBLE, so it still takes up
            // space. lineLength stores the choice for onMeasure.
            if ("1".equals(lineType)){
                vSplit1.setVisibility(View.VISIBLE);
                vSplit2.setVisibility(View.GONE);
                vSplit3.setVisibility(View.GONE);
                lineLength = lineType;
            } else if ("2".equals(lineType)){
                vSplit1.setVisibility(View.GONE);
                vSplit2.setVisibility(View.VISIBLE);
                vSplit3.setVisibility(View.GONE);
                lineLength = lineType;
            }else if ("3".equals(lineType)){
                vSplit1.setVisibility(View.GONE);
                vSplit2.setVisibility(View.GONE);
                vSplit3.setVisibility(View.VISIBLE);
                lineLength = lineType;
            }else{//默认不显示
                vSplit1.setVisibility(View.GONE);
                vSplit2.setVisibility(View.GONE);
                vSplit3.setVisibility(View.INVISIBLE);
                lineLength = "0";
            }

            //图片："1"方形，"2"圆形
            String shape = a.getString(R.styleable.UIDoubleLineItemAttr_dliImageShape);
            if ("1".equals(shape)){
                ivLeft.setVisibility(View.VISIBLE);
                rivLeft.setVisibility(View.GONE);
            }else if ("2".equals(shape)){
                ivLeft.setVisibility(View.GONE);
                rivLeft.setVisibility(View.VISIBLE);
            }else{//默认不显示
                // Hiding flLeftPart is the signal onMeasure uses to move the text to the standard
                // left margin.
                ivLeft.setVisibility(View.GONE);
                rivLeft.setVisibility(View.GONE);
                //隐藏左侧布局
                flLeftPart.setVisibility(GONE);
            }
            // The same drawable goes on both images, so switching shape later with a getter keeps
            // the picture.
            Drawable dLeft = a.getDrawable(R.styleable.UIDoubleLineItemAttr_dliLeftSrc);
            if (dLeft != null){
                ivLeft.setImageDrawable(dLeft);
                rivLeft.setImageDrawable(dLeft);
            }

            //右侧："1"时间文字，"2"图标，"3"按钮
            String rightType = a.getString(R.styleable.UIDoubleLineItemAttr_dliRightPart);
            // The else branch hides only the container, leaving the three children as the layout
            // set them.
            if ("1".equals(rightType)){
                flRightPart.setVisibility(VISIBLE);
                tvRightTime.setVisibility(VISIBLE);
                ivRightIcon.setVisibility(GONE);
                wfbRight.setVisibility(GONE);
            }else if ("2".equals(rightType)){
                flRightPart.setVisibility(VISIBLE);
                tvRightTime.setVisibility(GONE);
                ivRightIcon.setVisibility(VISIBLE);
                wfbRight.setVisibility(GONE);
            }else if ("3".equals(rightType)){
                flRightPart.setVisibility(VISIBLE);
                tvRightTime.setVisibility(GONE);
                ivRightIcon.setVisibility(GONE);
                wfbRight.setVisibility(VISIBLE);
            }else{//不显示右侧
                flRightPart.setVisibility(GONE);
            }

            //主标题
            String mHead = a.getString(R.styleable.UIDoubleLineItemAttr_dliMainText);
            LogUtils.e("fheisfhsuehfiu"+mHead);
            // A missing or empty attribute clears the text, so any placeholder text from the
            // layout is never shown.
            if(!UIStandardUtils.isEmpty(mHead)){
                tvMainHead.setText(mHead);
            } else{
                tvMainHead.setText("");
            }
            //副标题
            String subHead = a.getString(R.styleable.UIDoubleLineItemAttr_dliSubText);
            if(!UIStandardUtils.isEmpty(subHead)){
                tvSubHead.setText(subHead);
            }else{
                tvSubHead.setText("");
            }

            a.recycle();
        }

        //可点击
        setClickable(true);
    }

    /**
     * The divider is set again from lineLength on every measure, so a visibility set directly on
     * vSplit1 to vSplit3 from outside is overwritten. The only way to change the divider is
     * setSplitStyle or the attribute.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if ("1".equals(lineLength)){
            vSplit1.setVisibility(View.VISIBLE);
            vSplit2.setVisibility(View.GONE);
            vSplit3.setVisibility(View.GONE);
        } else if ("2".equals(lineLength)){
            vSplit1.setVisibility(View.GONE);
            vSplit2.setVisibility(View.VISIBLE);
            vSplit3.setVisibility(View.GONE);
        }else if ("3".equals(lineLength)){
            vSplit1.setVisibility(View.GONE);
            vSplit2.setVisibility(View.GONE);
            vSplit3.setVisibility(View.VISIBLE);
        }else{//默认不显示
            vSplit1.setVisibility(View.GONE);
            vSplit2.setVisibility(View.GONE);
            vSplit3.setVisibility(View.INVISIBLE);
            lineLength = "0";
        }
        // Only a view hidden by the GONE check gets its margin changed here, and the first margin
        // is set back if the left part is shown again. The layout params of llTextContent must be
        // FrameLayout.LayoutParams, or this cast throws.
        if (flLeftPart.getVisibility() == View.GONE){
            int standardPadding = UIStandardUtils.dip2px(getContext(), 15);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llTextContent.getLayoutParams();
            // The -1 sentinel means the XML margin has not been captured yet, so it is read only
            // once, before the first override. For example, an XML margin of 10px is stored, the
            // text moves to 15dp (30px at density 2), and showing the left part later puts it back
            // to 10px.
            if (textLeftMargin < 0){
                textLeftMargin = lp.leftMargin;
            }
            lp.leftMargin = standardPadding;
        } else if (textLeftMargin >= 0){
            ((FrameLayout.LayoutParams) llTextContent.getLayoutParams()).leftMargin = textLeftMargin;
        }
    }

    /**
     * Each id must exist in ui_double_line_item with the cast type, or these casts throw during
     * construction.
     */
    private void findViews() {
        vSplit1 = (View) findViewById(R.id.v_split1);
        vSplit2 = (View) findViewById(R.id.v_split2);
        vSplit3 = (View) findViewById(R.id.v_split3);

        rivLeft = (RoundImageView) findViewById(R.id.riv_left);
        ivLeft = (ImageView) findViewById(R.id.iv_left);

        flRightPart = (RelativeLayout) findViewById(R.id.fl_right_part);
        tvRightTime = (TextView) findViewById(R.id.tv_right_time);
        ivRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        wfbRight = (UIWireFrameBtn) findViewById(R.id.btn_right);

        flLeftPart = (FrameLayout) findViewById(R.id.fl_left_part);
        llTextContent = (LinearLayout) findViewById(R.id.ll_text_content);
        tvMainHead = (TextView) findViewById(R.id.tv_main_head);
        tvSubHead = (TextView) findViewById(R.id.tv_sub_head);
    }

    /** 获得左侧图片【圆形或方形】(自动判断)*/
    public ImageView getLeftImageAuto(){
        // Returns ivLeft whenever the round image is not VISIBLE, even if ivLeft itself is hidden.
        return rivLeft.getVisibility() == VISIBLE ? rivLeft : ivLeft;
    }
    /** 获得左侧图片【方形】*/
    public ImageView getLeftImageView(){
        // Re-showing flLeftPart also makes the next onMeasure restore the text's original left
        // margin.
        flLeftPart.setVisibility(VISIBLE);
        rivLeft.setVisibility(GONE);
        ivLeft.setVisibility(VISIBLE);
        return ivLeft;
    }
    /** 获得左侧图片【圆形】*/
    public RoundImageView getLeftRoundImageView(){
        flLeftPart.setVisibility(VISIBLE);
        ivLeft.setVisibility(GONE);
        rivLeft.setVisibility(VISIBLE);
        return rivLeft;
    }

    /**
     * Created on first call, attached to rivLeft through setTargetView, and started with empty
     * text and a count of 0. Later calls return the same badge.
     */
    public BadgeView getRivLeftBadge(){
        if (rivLeftBadge == null){
            rivLeftBadge = new BadgeView(getContext());
            rivLeftBadge.setTargetView(rivLeft);
            rivLeftBadge.setTextAndCount("", 0, BadgeView.BufferType.NORMAL);
        }
        return rivLeftBadge;
    }
    public BadgeView getIvLeftBadge(){
        if (ivLeftBadge == null){
            ivLeftBadge = new BadgeView(getContext());
            ivLeftBadge.setTargetView(ivLeft);
            ivLeftBadge.setTextAndCount("", 0, BadgeView.BufferType.NORMAL);
        }
        return ivLeftBadge;
    }
    /** 获得主标题 */
    public TextView getMainHead(){
        return tvMainHead;
    }
    /** 获得副标题 */
    public TextView getSubHead(){
        return tvSubHead;
    }
    /** 获得右侧时间 */
    public TextView getRightTime(){
        // Switches among the three right-side children; flRightPart keeps whatever visibility init
        // gave it.
        tvRightTime.setVisibility(VISIBLE);
        ivRightIcon.setVisibility(GONE);
        wfbRight.setVisibility(GONE);
        return tvRightTime;
    }
    /** 获得右侧图标 */
    public ImageView getRightIcon(){
        tvRightTime.setVisibility(GONE);
        ivRightIcon.setVisibility(VISIBLE);
        wfbRight.setVisibility(GONE);
        return ivRightIcon;
    }
    /** 获得右侧按钮 */
    public UIWireFrameBtn getRightBtn(){
        tvRightTime.setVisibility(GONE);
        ivRightIcon.setVisibility(GONE);
        wfbRight.setVisibility(VISIBLE);
        return wfbRight;
    }
    /**
     * A null or empty value is ignored and keeps the current divider. Unknown values fall back to
     * the INVISIBLE third divider and are stored as "0". Because lineLength is updated, the next
     * onMeasure keeps the choice.
     */
    public void setSplitStyle(String split){
        if (!UIStandardUtils.isEmpty(split)){
            lineLength = split;
            if ("1".equals(lineLength)){
                vSplit1.setVisibility(View.VISIBLE);
                vSplit2.setVisibility(View.GONE);
                vSplit3.setVisibility(View.GONE);
            } else if ("2".equals(lineLength)){
                vSplit1.setVisibility(View.GONE);
                vSplit2.setVisibility(View.VISIBLE);
                vSplit3.setVisibility(View.GONE);
            }else if ("3".equals(lineLength)){
                vSplit1.setVisibility(View.GONE);
                vSplit2.setVisibility(View.GONE);
                vSplit3.setVisibility(View.VISIBLE);
            }else{//默认不显示
                vSplit1.setVisibility(View.GONE);
                vSplit2.setVisibility(View.GONE);
                vSplit3.setVisibility(View.INVISIBLE);
                lineLength = "0";
            }
        }
    }
}
