/*
 * Shows two course lists in a swipeable ViewPager: the department list on page 0 and the sort list
 * on page 1. Two text tabs with cursor bars underneath are kept in step with the current page.
 * Tapping a tab moves the pager, and every page change runs MyOnPageChangeListener, which
 * recolours the tabs and cursors. The toolbar search icon opens SearchCoursePageActivity and tells
 * it which list is showing.
 */
package com.evnotra.xiachengwj.education_course.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.SearchCoursePageActivity;
import com.evnotra.xiachengwj.adapter.FragmentPagerBaseAdapter;
import com.evnotra.xiachengwj.education_course.fragment.InnerCourseByDeptFragment;
import com.evnotra.xiachengwj.education_course.fragment.InnerCourseBySortFragment;

import java.util.ArrayList;
import java.util.List;

public class HospitalEducationActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvGuide1;
    private TextView tvGuide2;
    private ImageView cursor1;
    private ImageView cursor2;
    private ViewPager viewpager;//显示Fragment的视图
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;//适配器
    private InnerCourseByDeptFragment innerCourseByDeptFragment;
    private InnerCourseBySortFragment innerCourseBySortFragment;
    private View rootView;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_hospital_education, null);
        setContentView(rootView);
        setTitle("本院宣教");
        getRightImageView().setImageResource(R.drawable.search_inner_course);
        getRightImageView().setVisibility(View.VISIBLE);
        setRightImageViewClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // accordType is the page index plus one, so page 0 (department) sends 1
                        // and page 1 (sort) sends 2.
                        bundle.putInt("accordType", viewpager.getCurrentItem() + 1);
                        TransitionUtil.startActivity(HospitalEducationActivity.this, SearchCoursePageActivity.class, bundle);
                    }
                });
        initView();
    }

    private void initView() {
        tvGuide1 = ((TextView) rootView.findViewById(R.id.tv_guide1));
        tvGuide2 = ((TextView) rootView.findViewById(R.id.tv_guide2));
        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);

        cursor1 = ((ImageView) rootView.findViewById(R.id.cursor1));
        cursor2 = ((ImageView) rootView.findViewById(R.id.cursor2));

        viewpager = ((ViewPager) rootView.findViewById(R.id.viewpager));

        //声明一个集合，结合的泛型为Fragment，将分栏的Fragment添加到集合中
        List<Fragment> allFragments = new ArrayList<Fragment>();
        // Fragments are created only when null, so a repeated initView reuses the existing
        // instances instead of making new ones.
        if (innerCourseByDeptFragment == null) {
            innerCourseByDeptFragment = new InnerCourseByDeptFragment();
        }

        if (innerCourseBySortFragment == null) {
            innerCourseBySortFragment = new InnerCourseBySortFragment();
        }
        // The insertion order fixes the page indices that onClick, onPageSelected and the search
        // accordType all depend on.
        allFragments.add(innerCourseByDeptFragment);
        allFragments.add(innerCourseBySortFragment);

        //实例化适配器
        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);
        viewpager.setAdapter(fragmentPagerBaseAdapter);
        // The listener is registered after this call, so this first selection does not recolour
        // anything; page 0's highlighted look must come from the layout itself.
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * Each tab jumps straight to its page, and the listener then recolours both tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide1:
                viewpager.setCurrentItem(0);
                break;

            case R.id.tv_guide2:
                viewpager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    /**
     * Only onPageSelected acts. The selected tab gets the home_patient_selectcolor text and
     * cursor, and the other tab turns gray3 with a white cursor.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    tvGuide1.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    tvGuide2.setTextColor(getResources().getColor(R.color.gray3));

                    cursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    cursor2.setBackgroundColor(getResources().getColor(R.color.white));
                    break;

                case 1:
                    tvGuide1.setTextColor(getResources().getColor(R.color.gray3));
                    tvGuide2.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));

                    cursor1.setBackgroundColor(getResources().getColor(R.color.white));
                    cursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
