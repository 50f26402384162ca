/*
 * Base screen for the app's activities. It wraps every subclass layout in a shared frame that
 * holds a title bar, two loading containers and an error button, and exposes setters and getters
 * for those title-bar views. onCreate runs the subclass's setUpUI first, and only then applies the
 * screenshot flag, scans for a ViewPager and reads the caller's class name from the extras, so
 * anything those steps need must be set inside setUpUI. One lazily created LoadingProgress dialog
 * is shared by every dialog method and torn down by dismissProgressDialog and onDestroy. A static
 * flag shared by all instances tracks foreground and background switches in onResume and onStop,
 * and a timestamp is recorded on each change.
 */
package com.evnotra.core.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.nurse.ui.R;
import com.evnotra.nurse.ui.view.CustomToast;
import com.evnotra.nurse.ui.view.LoadingProgress;
import com.evnotra.nurse.ui.view.PageLoadingView;
import com.evnotra.nurse.ui.view.RippleView;
import com.evnotra.nurse.utils.ActivitiesUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public abstract class BaseActivity extends BaseSlideBackActivity {

    private static Toast toast;
    private static String content = "";

    private TextView leftTextAfterImg;

    /**
     * Hides both right-side title views, the text and the image.
     */
    public void setRightGone() {
        rightText.setVisibility(View.GONE);
        rightImageView.setVisibility(View.GONE);
    }

    /**
     * Shows the right text and hides the right image.
     */
    public void setRightViewGone() {
        rightText.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.GONE);
    }

    /**
     * Shows the right image and hides the right text.
     */
    public void setRightTextGone() {
        rightText.setVisibility(View.GONE);
        rightImageView.setVisibility(View.VISIBLE);
    }

    public void setRightText(String rightTextStr) {
        rightText.setText(rightTextStr);
    }

    /**
     * colorId is a color resource id, resolved through this class's getResources so the default
     * configuration applies.
     */
    public void setRightTextColor(int colorId) {
        rightText.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Returns an empty string instead of failing when the title bar has not been bound yet.
     */
    public String getRightText() {
        return null != rightText ? rightText.getText().toString() : "";
    }


    public void setRightTextClickListener(View.OnClickListener click) {
        rightText.setOnClickListener(click);
    }

    public void setRightImageViewClickListener(View.OnClickListener click) {
        rightImageView.setOnClickListener(click);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and before any content view, since window features
        // cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Subclasses build their UI here, normally by calling setContentView, which binds the
        // title bar and loading views that the later steps and the helpers below use.
        setUpUI(savedInstanceState);
        // canCapture is read only at this point, so setCanCapture(false) takes effect only when it
        // is called inside setUpUI; FLAG_SECURE blocks screenshots and screen recording of this
        // window.
        if (!canCapture) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Runs after setUpUI so the subclass's ViewPager and adapter fields are already assigned
        // when reflection reads them.
        includeViewPager();//判断子类中是否包含ViewPager
        requestPermissions();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Falls back to an empty string when the extra is missing, so getFromClass never
            // returns null.
            fromClass = getIntent().getExtras().getString(FROM_CLASS, "");
        }
        CommonUtil.setWindowStatusBarColor(this, R.color.status_bar_color);
    }

    /**
     * Hook for subclasses, empty by default and called once per onCreate, after the ViewPager
     * scan.
     */
    protected void requestPermissions() {
    }

    /**
     * On every call, resets the resource configuration to its defaults (for example, font scale
     * back to 1), so text sizes ignore the system font setting; every getResources call in this
     * class goes through here.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Holds the subclass's own layout; its top margin equals the title bar height while the title
     * is shown.
     */
    public FrameLayout contentLayout;

    @Override
    public void setContentView(int layoutResID) {
        // Only this layout-id variant locks the screen to portrait; the View variant below does
        // not.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The shared base layout becomes the real content view and the subclass layout is inflated
        // into its baseContent frame, so views from both can be found with findViewById.
        super.setContentView(com.evnotra.core.R.layout.activity_base);
        contentLayout = (FrameLayout) findViewById(com.evnotra.core.R.id.baseContent);
        dataLoading = (LinearLayout) findViewById(com.evnotra.core.R.id.data_loading);
        dataLoadingTop = (LinearLayout) findViewById(com.evnotra.core.R.id.data_loadingTop);
        initTitleView();
        View.inflate(this, layoutResID, contentLayout);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(com.evnotra.core.R.layout.activity_base);
        contentLayout = (FrameLayout) findViewById(com.evnotra.core.R.id.baseContent);
        dataLoading = (LinearLayout) findViewById(com.evnotra.core.R.id.data_loading);
        dataLoadingTop = (LinearLayout) findViewById(com.evnotra.core.R.id.data_loadingTop);
        initTitleView();
        // Adds the caller's view as is into the content frame, using the frame's default layout
        // params.
        contentLayout.addView(view);
    }

    /**
     * Binds every title-bar view from the base layout; titleView is looked up again here,
     * replacing any value set earlier through setTitleView.
     */
    private void initTitleView() {
        eroButton = (TextView) findViewById(com.evnotra.core.R.id.ero_button);
        pageLoadingView = (PageLoadingView) findViewById(com.evnotra.core.R.id.load_img);
        titleView = findViewById(com.evnotra.core.R.id.title_layout_id);
        titleTV = (TextView) titleView.findViewById(com.evnotra.core.R.id.title_name_txt);
        // Keeps long titles on a single line.
        titleTV.setSingleLine();
        backView = (ImageButton) findTitleChildViewById(com.evnotra.core.R.id.title_back_btn);
        backText = (TextView) findViewById(com.evnotra.core.R.id.title_back_txt);
        leftTextAfterImg = (TextView) findViewById(com.evnotra.core.R.id.left_text_after_img);
        compoundTitleLayout = (RelativeLayout) findViewById(com.evnotra.core.R.id.compound_title_layout);
        compoundTitleNameTxt = (TextView) findViewById(com.evnotra.core.R.id.compound_title_name_txt);
        compoundImage = (ImageView) findViewById(com.evnotra.core.R.id.compound_image);
        rightImageView = (ImageView) titleView.findViewById(com.evnotra.core.R.id.right_imageview);
        shareButton = (ImageView) titleView.findViewById(com.evnotra.core.R.id.share_button);
        viewBackground = (RippleView) titleView.findViewById(com.evnotra.core.R.id.view_background);
        rightText = (TextView) titleView.findViewById(com.evnotra.core.R.id.right_text);
        btnImage = (ImageButton) findViewById(com.evnotra.core.R.id.title_logo_btn);
        //按需添加距离
        int top = getResources().getDimensionPixelOffset(com.evnotra.core.R.dimen.title_bar_size);
        ((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = top;
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setHeaderBg(int colorid) {
        int color = getResources().getColor(colorid);
        titleView.setBackgroundColor(color);
    }

    public void setHeaderTextColor(int colorId) {
        int color = getResources().getColor(colorId);
        titleTV.setTextColor(color);
    }


    /**
     * Single dialog shared by every loading method; its cancel settings are fixed when it is
     * created and stay until dismissProgressDialog clears it.
     */
    protected LoadingProgress mDialog;

    /**
     * 弹出Toast消息
     *
     * @param msg
     */
    public void showToast(String msg) {
        CustomToast.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(int strId) {
        CustomToast.showToast(this, strId, Toast.LENGTH_SHORT);
    }

    public void showToastLong(String msg) {
        CustomToast.showToast(this, msg, Toast.LENGTH_LONG);
    }

    public void showToastLong(int strId) {
        CustomToast.showToast(this, strId, Toast.LENGTH_LONG);
    }

    /**
     * Shows the main loading container with the top variant hidden; dismissProgressDialog hides it
     * again.
     */
    public void showLoading(String msg) {
        dataLoadingTop.setVisibility(View.GONE);
        dataLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Shows both loading containers; dismissProgressDialog hides only dataLoading, so
     * dataLoadingTop stays visible until something hides it directly.
     */
    public void showLoading(String msg, String type) {
        dataLoadingTop.setVisibility(View.VISIBLE);
        dataLoading.setVisibility(View.VISIBLE);
    }

    public void showLoadingDiag(String msg) {
        // isDestroyed exists only from API 17, so older devices skip that check; on newer ones
        // nothing is shown once the activity is destroyed.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed()))

        {
            // Built once on the outermost activity of the getParent chain and then reused; a
            // reused dialog keeps the cancel settings of whichever method created it. When created
            // here, it cannot be cancelled by touching outside.
            if (mDialog == null) {
                mDialog = LoadingProgress.createDialog(getSuperActivity(this));
                mDialog.setOwnerActivity(this);
                mDialog.setCanceledOnTouchOutside(false);
            }
            mDialog.setMessage(msg);
            // Skips show when the dialog is already up or the activity is finishing, so repeated
            // calls only update the message.
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }
    }

    public void showLoading2(String msg) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed()))

        {
            // When this method creates the dialog, it can be cancelled by back and by touching
            // outside; the message shown is always empty.
            if (mDialog == null) {
                mDialog = LoadingProgress.createDialog(getSuperActivity(this));
                mDialog.setOwnerActivity(this);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);
            }
            mDialog.setMessage("");
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }
    }

    public void showLoading2Uncanceled(String msg) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed()))

        {
            // When this method creates the dialog, it can be cancelled by back but not by touching
            // outside.
            if (mDialog == null) {
                mDialog = LoadingProgress.createDialog(getSuperActivity(this));
                mDialog.setOwnerActivity(this);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(false);
            }
            mDialog.setMessage(msg);
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }
    }



    /**
     * Creates the dialog if needed without showing it, and turns off cancel-on-outside-touch for
     * whichever dialog exists.
     */
    public void setCancelOutSide() {
        if (mDialog == null) {
            mDialog = LoadingProgress.createDialog(getSuperActivity(this));
            mDialog.setOwnerActivity(this);
            mDialog.setCancelable(true);
        }
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * mDialog is cleared only when it was showing, so a created but hidden dialog is reused with
     * its old settings; dataLoading must already be bound by setContentView.
     */
    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        dataLoading.setVisibility(View.GONE);
    }


    /**
     * 设置Activity的UI效果
     *
     * @param savedInstanceState
     */
    public abstract void setUpUI(Bundle savedInstanceState);

    /**
     * Intent extra key for the name of the calling screen; onCreate reads it into fromClass.
     */
    public static final String FROM_CLASS = "FROM_CLASS";//本页面是哪个页面跳过来的

    @Override
    protected void onDestroy() {
        // Dismisses before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        dismissProgressDialog();
        super.onDestroy();
        ActivitiesUtil.remove(this);
    }

    private View titleView;
    private TextView titleTV;
    private ImageButton backView;
    private ImageButton btnImage;
    private TextView rightText;
    private TextView backText;
    private ImageView rightImageView;
    private ImageView compoundImage;
    private RippleView viewBackground;
    private RelativeLayout compoundTitleLayout;
    private TextView compoundTitleNameTxt;
    private ImageView shareButton;
    private TextView eroButton;
    public LinearLayout dataLoadingTop;
    public LinearLayout dataLoading;
    private PageLoadingView pageLoadingView;
    private String fromClass = "";//本页面是哪个页面跳过来的

    /**
     * Looks up the title view lazily, so it works before initTitleView has run, as long as the
     * base layout has been set.
     */
    public View findTitleChildViewById(int id) {
        if (titleView == null) {
            titleView = findViewById(com.evnotra.core.R.id.title_layout_id);
        }
        return titleView.findViewById(id);
    }

    /**
     * Both setTitle overrides write straight into the custom title text and need setContentView to
     * have run.
     */
    @Override
    public void setTitle(int resId) {
        titleTV.setText(getString(resId));
    }

    public void setBackViewGone() {
        backView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTV.setText(title);
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public ImageView getRightShareButton() {
        return shareButton;
    }

    public RippleView getViewBackground() {
        return viewBackground;
    }

    public RelativeLayout getCompoundTitleLayout() {
        return compoundTitleLayout;
    }

    public TextView getCompoundTitleNameTxt() {
        return compoundTitleNameTxt;
    }

    public ImageView getCompoundImage() {
        return compoundImage;
    }

    /**
     * Replaces the back arrow with a text label.
     */
    public void showBackText(String txt) {
        backView.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        backText.setText(txt);
    }

    public TextView getBackText() {
        return backText;
    }

    /**
     * Read once in onCreate, right after setUpUI; a change made later has no effect on the window
     * flag.
     */
    private boolean canCapture = true;//判断是否允许截屏

    /**
     * Also adjusts the content frame's top margin: the title bar height while the title is visible
     * or invisible, and 0 when it is gone, so the content moves up into the freed space.
     */
    public void setTitleVisibility(int visibility)

    {
        titleView.setVisibility(visibility);
        //根据判断标题高度
        if (visibility != View.GONE) {
            int top = getResources().getDimensionPixelOffset(com.evnotra.core.R.dimen.title_bar_size);
            ((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = top;

        } else {
            ((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = 0;
        }
    }

    public void setCanCapture(boolean canCapture) {
        this.canCapture = canCapture;
    }

    public void baseBackBottom(View view) {
        finish();
    }

    public TextView getTitleTV() {
        return titleTV;
    }


    /**
     * Static and shared by all activities, so moving between screens inside the app leaves it
     * true; only onResume and onStop change it.
     */
    public static boolean APP_IS_ACTIVE = false;

    @Override
    protected void onPause() {
        super.onPause();
    }

    //创建、从后台切换到前台
    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after the app was in the background records a time, through
        // setAppEndTime, as epoch milliseconds in a string.
        if (!APP_IS_ACTIVE) {
            APP_IS_ACTIVE = true;
            StaticHolder.getSupport().setAppEndTime(String.valueOf(new Date().getTime()));
            LogUtils.e("APP进入前台");
        }
    }

    /**
     * 判断APP是否在前台
     */
    public boolean isAppOnForeground() {
        // Asks ActivityManager for the running processes and returns true when the one named after
        // this package has foreground importance; a null list gives false.
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return isForeground;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            if (appProcess.processName.equals(packageName) && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }

    //程序退到后台
    @Override
    protected void onStop() {
        super.onStop();
        // Checked at stop, when the screen is no longer visible: while pausing, the process still
        // counts as foreground. Switching to another screen of the same app keeps the flag true.
        if (!isAppOnForeground()) {
            APP_IS_ACTIVE = false;
            StaticHolder.getSupport().setAppStartTime(String.valueOf(new Date().getTime()));
            LogUtils.e("APP进入后台");
        }
    }

    /**
     * Walks getParent up to the outermost activity; an activity with no parent returns itself.
     */
    public Activity getSuperActivity(Activity activity) {

        Activity result = activity;

        Activity parent = result.getParent();
        while (parent != null) {
            result = parent;
            parent = result.getParent();
        }
        if (result == null) {
            result = activity;
        }

        return result;
    }

    /**
     * Shows the error button over the main loading container, with the top container hidden.
     */
    public void showErrorLoading() {
        eroButton.setVisibility(View.VISIBLE);
        dataLoadingTop.setVisibility(View.GONE);
        dataLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Never returns null: without extras it returns a new empty Bundle that is not attached to the
     * intent, so values put into it are not kept.
     */
    public Bundle getBundle() {
        return getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
    }

    /**
     * Hides the error button that showErrorLoading showed.
     */
    public void errordata_click(View view) {
        eroButton.setVisibility(View.GONE);
    }

    public ImageButton getBackView() {
        return backView;
    }

    public TextView getLeftTextAfterImg() {
        return leftTextAfterImg;
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * Replaces only the field; the next setContentView binds it again from the base layout.
     */
    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    /**
     * Makes the logo button visible as a side effect of returning it.
     */
    public ImageButton getBtnImage() {
        btnImage.setVisibility(View.VISIBLE);
        return btnImage;
    }

    public String getFromClass() {
        return fromClass;
    }


    /**
     * Shows the toast only when is3175 is true; otherwise it does nothing.
     */
    public void show3175Warn() {
        if (is3175()) {
            showToast("体验账号暂不支持哦~");
        }
    }

    /**
     * Compares the cached user's login with a fixed string; calling equals on the literal
     * tolerates a null login.
     */
    public boolean is3175() {
        return "3175".equals(CommonCacheUtil.getUserInfo().getLogin());
    }

}
