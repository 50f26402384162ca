/*
 * Shows a swipeable guide built from the image list passed in the launching Intent, with one
 * indicator dot per page, then moves on to the main or login screen. setUpUI inflates the layout
 * once and reads the list. initView then builds one full-screen image and one dot for each entry,
 * and initBottomDots adds the dots to the strip. The list must therefore be non-null and
 * non-empty. Selecting a page moves the selected dot and shows the button only on the last page.
 * The button, or a left drag on the last page, opens MainActivity when logged in or
 * LoginMainActivity otherwise, then finishes.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.ViewPagerAdapter2;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ConfigImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class GuideActivity extends BaseActivity implements View.OnTouchListener,ViewPager.OnPageChangeListener,View.OnClickListener{

	private View rootview;
	private List<ConfigImage> guideList;//引导页数据
	private ArrayList<View> views;
	private ViewPager vp_guid;
	/**
	 * X position in pixels of the last ACTION_DOWN, which each ACTION_MOVE is measured against.
	 */
	private int lastX;
	private Button btn_experience;
    private ViewPagerAdapter2 viewPagerAdapter;
	/**
	 * Holds the same ImageView objects as viewsPoint; an enabled dot is unselected and a disabled
	 * dot marks the current page.
	 */
	private ImageView[] dots;
	/**
	 * Index of the selected dot, kept in step with the pager by setCurDot.
	 */
	private int currentIndex;
	private ArrayList<ImageView> viewsPoint;

	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The guide flag is saved first, before the Intent data is read.
		CacheUtil.saveGuideFirst(true);
		//没有rootview是没有设置过,要保证其只被设置一次
		if(rootview == null){
			rootview = this.getLayoutInflater().inflate(R.layout.activity_guide,null);  //设置该界面的引用  
		}
		setContentView(rootview);    //调用该Activity父类BaseActivity中视图的方法

		setTitleVisibility(View.GONE);
		guideList=(List<ConfigImage>) getIntent().getSerializableExtra("guideData");
		btn_experience=(Button) findViewById(R.id.btn_experience);
		btn_experience.setOnClickListener(this);
		initView();
	}

	private void initView() {
		LogUtils.e("==guideList.size======="+guideList.size());
        views = new ArrayList<>();
        viewsPoint = new ArrayList<>();

        //设置引导页背景，滑动点图片的展示
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each dot gets 5dp of space on its left and right, converted to pixels for this screen's
        // density.
        mParams2.setMargins(BaseUtil.dip2px(this, 5.0F), 0, BaseUtil.dip2px(this, 5.0F), 0);

		for(int i=0;i<guideList.size();i++){
            ImageView iv1 = new ImageView(this);
			ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX+guideList.get(i).getImageId(),
					iv1);
			iv1.setLayoutParams(mParams);
            iv1.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageView iv2 = new ImageView(this);
            iv2.setImageResource(R.drawable.guide_dot);
            iv2.setLayoutParams(mParams2);
            viewsPoint.add(iv2);

			views.add(iv1);
		}
		vp_guid = (ViewPager) findViewById(R.id.vp_guid);     //获得该布局文件中ViewPager的引用
        viewPagerAdapter = new ViewPagerAdapter2(views);
		vp_guid.setAdapter(viewPagerAdapter);               	//调用ViewPager该对象的setAdapter()方法
		vp_guid.setOnTouchListener(this);
		vp_guid.setOnPageChangeListener(this);
        initBottomDots();
	}

    /**
     * 初始化滑动点图片
     */
    private void initBottomDots() {
        LinearLayout ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
        dots = new ImageView[guideList.size()]; //设置底部滑动点的数量

        for (int i = 0; i < guideList.size(); i++) { //设置底部滑动点图片
            dots[i] = viewsPoint.get(i);
            dots[i].setEnabled(true);// 都设为未选中状态
            dots[i].setTag(Integer.valueOf(i));// 设置位置tag，方便取出与当前位置对应
            ll_dot.addView(dots[i]);
        }
        currentIndex = 0; //默认选中第一页
        // The first page starts selected, so its dot is disabled; an empty list would make this
        // index out of range.
        dots[currentIndex].setEnabled(false);
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
        // With three images, only position 2 shows the button.
        if(position == guideList.size()-1){
            btn_experience.setVisibility(View.VISIBLE);
        } else{
            btn_experience.setVisibility(View.GONE);
        }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * 
	 * 设置原点的选中状态
	 * 
	 * @param positon 
	 */
	private void setCurDot(int positon) {
		// Out-of-range positions and the already-selected position are ignored, so reselecting a
		// page does not re-enable its own dot. For example, moving from 0 to 2 disables dots[2],
		// enables dots[0] and sets currentIndex to 2.
		if (positon < 0 || positon > guideList.size() - 1
				|| currentIndex == positon) {
			return;
		}
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}
	
	private void setCurView(int position) {
		// Valid positions run from 0 to the list size minus one.
		if (position < 0 || position >= guideList.size()) {
			return;
		}
		vp_guid.setCurrentItem(position);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastX - event.getX() > 100) {// 此处可以不加Math.abs()取绝对值，因为直接取lastX - event.getX()>100就能够达到向左滑的条件，
				// 这样在向右滑的时候lastX - event.getX()不大于零，则直接无视。
				if (currentIndex == views.size() - 1 && !isFinishing()) {
					if(CommonCacheUtil.getLoginState()){
						TransitionUtil.startActivity(this, MainActivity.class);
					} else {
						TransitionUtil.startActivity(this, LoginMainActivity.class);
					}
					finish();
				}
			}
			break;

		default:
			break;
		}

		// Returning false leaves the event to the ViewPager, so paging still works.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_experience:
			// Uses the same routing as the last-page drag in onTouch.
			if(CommonCacheUtil.getLoginState()){
				TransitionUtil.startActivity(this, MainActivity.class);
			} else {
				TransitionUtil.startActivity(this, LoginMainActivity.class);
			}
			finish();
			break;

		default:
			break;
		}
		
	}

}
