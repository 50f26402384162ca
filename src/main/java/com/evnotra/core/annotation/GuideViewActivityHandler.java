package com.evnotra.core.annotation;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnotra.core.R;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;

import java.lang.annotation.Annotation;

public class GuideViewActivityHandler extends AbstractGuideViewHandler {
    /**
     * Set once the second image is displayed, so the next tap hides the image. Nothing in this
     * class resets it to false.
     */
    private boolean secondViewShow = false;

    public GuideViewActivityHandler() {
        super();
    }

    /**
     * 注解处理器
     * @param clazz 类的Class
     */
    @Override
    public boolean handle(final Object clazz, Annotation[] annotations) {
        boolean result = false;
        // When the brand matches either listed value (case-insensitive) or the cached login equals
        // a fixed value, this returns false at once. No overlay is added and the next handler is
        // not asked.
        if (Build.BRAND.equalsIgnoreCase("VIVO") ||
                Build.BRAND.equalsIgnoreCase("OPPO") ||
                TextUtils.equals(CommonCacheUtil.getUserInfo().getLogin(), "3175")) {
            return false;
        } else if(clazz instanceof Activity) {
            for(Annotation annotation : annotations) {
                if(annotation instanceof GuideView) {
                    final GuideView guideView = (GuideView) annotation;
                    if (guideView != null) {
                        drawable = guideView.drawable();
                        drawableNext = guideView.drawableNext();
                        drawables = guideView.drawables();
                        withBottomNavigator = guideView.withBottomNavigator();
                    }
                    // A VO replaces all four values, including fields it never set. Example: a VO
                    // with only drawables set leaves drawable at 0, so the sequence branch below
                    // runs instead of the single-image one.
                    if (GUIDE_VIEW_MAP.get(clazz) != null) {
                        drawable = GUIDE_VIEW_MAP.get(clazz).getDrawable();
                        drawableNext = GUIDE_VIEW_MAP.get(clazz).getDrawableNext();
                        drawables = GUIDE_VIEW_MAP.get(clazz).getDrawables();
                        withBottomNavigator = GUIDE_VIEW_MAP.get(clazz).isWithBottomNavigator();
                    }
                    final Activity activity = (Activity) clazz;
                    ViewGroup rootGroup = (ViewGroup) activity.getWindow().getDecorView();
                    // The lookup uses the app's baseContent id on the decor view; an activity
                    // without that frame gets no overlay.
                    final FrameLayout contentGroup = (FrameLayout) rootGroup.findViewById(R.id.baseContent);
                    // A positive drawable takes priority, so drawables is ignored even when it is
                    // also set.
                    if (contentGroup != null && drawable > 0 && contentGroup.findViewById(rlRenderGuideId) == null) {
                        boolean find = isShowed(activity);
                        // Once-only rule: a stored flag for this class name ends the loop without
                        // adding anything.
                        if (find) {
                            break;
                        }
                        LayoutInflater layoutInflater = LayoutInflater.from(activity);
                        // Inflated without a parent, so the root's own layout params are dropped;
                        // the MATCH_PARENT params given to addContentView apply instead.
                        final View guide = layoutInflater.inflate(layoutRenderGuide, null);
                        final ImageView ivGuide = (ImageView) guide.findViewById(ivRenderGuideId);
                        ivGuide.setImageResource(drawable);
                        ivGuide.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With drawableNext set, the first tap swaps to drawableNext and
                                // the second tap hides. With drawableNext at -1, the first tap
                                // hides.
                                if (secondViewShow) {
                                    ivGuide.setVisibility(View.GONE);
                                    // Gives the tab content a bottom margin of 46 passed through
                                    // dip2px and shows the top group again. This undoes what was
                                    // done when the overlay was added.
                                    if(withBottomNavigator) {
                                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        lp.bottomMargin = CommonUtil.dip2px(activity, 46);
                                        // Both views must exist, otherwise the layout is left as
                                        // it is.
                                        if (StaticHolder.getSupport().getFlTabContentInMainActivity() != null &&
                                                StaticHolder.getSupport().getGroupTopInMainActivity() != null) {
                                            StaticHolder.getSupport().getFlTabContentInMainActivity().setLayoutParams(lp);
                                            StaticHolder.getSupport().getGroupTopInMainActivity().setVisibility(View.VISIBLE);
                                        }
                                    }
                                }else if (drawableNext != -1) {
                                    ivGuide.setImageResource(drawableNext);
                                    secondViewShow = true;
                                }else {
                                    if(withBottomNavigator) {
                                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        lp.bottomMargin = CommonUtil.dip2px(activity, 46);
                                        if (StaticHolder.getSupport().getFlTabContentInMainActivity() != null &&
                                                StaticHolder.getSupport().getGroupTopInMainActivity() != null) {
                                            StaticHolder.getSupport().getFlTabContentInMainActivity().setLayoutParams(lp);
                                            StaticHolder.getSupport().getGroupTopInMainActivity().setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Only the image is hidden; the inflated root stays attached
                                    // and stays registered in ViewHelper.
                                    ivGuide.setVisibility(View.GONE);
                                }
                            }
                        });
                        // While the overlay is up, the tab content gets a zero bottom margin and
                        // the top group is hidden, until the final tap restores them.
                        if(withBottomNavigator) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            lp.bottomMargin = 0;
                            if (StaticHolder.getSupport().getFlTabContentInMainActivity() != null &&
                                    StaticHolder.getSupport().getGroupTopInMainActivity() != null) {
                                StaticHolder.getSupport().getFlTabContentInMainActivity().setLayoutParams(lp);
                                StaticHolder.getSupport().getGroupTopInMainActivity().setVisibility(View.GONE);
                            }
                        }
                        // Recorded before the overlay is attached or tapped, so the guide counts
                        // as shown even if the activity closes before any tap.
                        setShowedInfo(activity);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        activity.addContentView(guide, params);
                        ViewHelper.add(clazz, guide);
                    } else if (contentGroup != null && (drawables != null && drawables[0] > 0) && contentGroup.findViewById(rlRenderGuideId) == null) {
                        boolean find = isShowed(activity);
                        if (find) {
                            break;
                        }
                        LayoutInflater layoutInflater = LayoutInflater.from(activity);
                        final View guide = layoutInflater.inflate(layoutRenderGuide, null);
                        final ImageView ivGuide = (ImageView) guide.findViewById(ivRenderGuideId);
                        final int count = drawables.length;
                        ivGuide.setImageResource(drawables[0]);
                        // The tag holds the index of the shown image. Each tap adds one and either
                        // shows that image or, past the end, hides it. Example with three
                        // drawables: index 0 on load, taps one and two show 1 and 2, and the third
                        // tap hides.
                        ivGuide.setTag(0);
                        ivGuide.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (Integer) ivGuide.getTag();
                                index++;
                                if (index < count) {
                                    ivGuide.setImageResource(drawables[index]);
                                    ivGuide.setTag(index);
                                }else {
                                    if(withBottomNavigator) {
                                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        lp.bottomMargin = CommonUtil.dip2px(activity, 46);
                                        if (StaticHolder.getSupport().getFlTabContentInMainActivity() != null &&
                                                StaticHolder.getSupport().getGroupTopInMainActivity() != null) {
                                            StaticHolder.getSupport().getFlTabContentInMainActivity().setLayoutParams(lp);
                                            StaticHolder.getSupport().getGroupTopInMainActivity().setVisibility(View.VISIBLE);
                                        }
                                    }
                                    ivGuide.setVisibility(View.GONE);
                                }
                            }
                        });
                        setShowedInfo(activity);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        activity.addContentView(guide, params);
                        ViewHelper.add(clazz, guide);
                    }
                    // Only the first GuideView annotation is handled; this break also ends the
                    // loop when neither branch matched.
                    break;
                }
            }
        }
        // Reached for non-activity objects and after handling. The early return above is the only
        // path that skips the chain.
        return getHandler() == null ? result : getHandler().handle(clazz, annotations);
    }

}
