/*
 * Binds a list of home-page training items to a list view, drawing either a section header row or
 * an item card. The card's labels, badges, score area, date text and tap target are chosen from
 * the item's type, sub type, option type, role, status and timing. Countdown lengths are measured
 * from a shared clock, systemDate, which a Handler-posted Runnable moves forward one second at a
 * time once resetSystemTime has seeded it from an item carrying a server time. Running or pending
 * cards may get a MyCountDownTimer tied to their countdown TextView, kept in a map so recycled
 * rows and cancelAllTimers can stop it. When a timer runs out it sends the
 * "RELOAD_HOME_TRAIN_ITEMS" local broadcast.
 */
package com.evnotra.train.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.TrainItemVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.activity.TrainCourseLearnActivity;
import com.evnotra.train.admin.ExamDetailForAdminActivity;
import com.evnotra.train.admin.TrainCourseForAdminActivity;
import com.evnotra.train.exam.ExamInstructionsActivity;
import com.evnotra.train.exam.ExamQrcodeActivity;
import com.evnotra.train.exam.ExamRecordsActivity;
import com.evnotra.train.standard.AfterDepartmentSummaryActivity;
import com.evnotra.train.standard.STHandsOnExamOrSceneTrainForNurseActivity;
import com.evnotra.train.standard.SelfSummaryActivity;
import com.evnotra.train.standard.TrainGradeAssessmentActivity;
import com.evnotra.train.study.TrainCourseInfoBoardActivity;
import com.evnotra.train.utils.OptExamAction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Row views are recycled, so each bind must set every visibility, text, colour and click listener
 * it relies on, or values from the item shown earlier in that view leak through. That is why
 * getView hides the state, score and bottom-button areas before deciding whether to show them
 * again.
 */
public class HomeTrainItemsAdapter extends BaseAdapter {

    /**
     * Cached child views for both row layouts. A header row (layout type 0) fills only tvTitle,
     * tvEmpty and rlEmpty, and an item row (layout type 1) fills every other field, so the other
     * layout's fields stay null in a given holder. The holder is stored as the row view's tag and
     * read back when the view is reused.
     */
    class ViewHolder {
        View splitLineTop;
        View splitLineBottom;
        ImageView ivDot;
        FrameLayout flType0;
        View vMask;
        TextView tvItemType;
        TextView tvItemSubType;
        TextView tvDateState;
        TextView tvCountDown;
        LinearLayout llItemState;
        ImageView ivStateIcon;
        TextView tvItemState;
        LinearLayout llScore;
        TextView tvScore;
        TextView tvScoreState;
        TextView tvNoSeeScore;
        LinearLayout llContentLeft;
        TextView tvTitle0;
        TextView tvDate;
        TextView tvPlace;
        RelativeLayout rlBottomBtn;
        ImageView ivQr;
        TextView tvBtnName;
        RelativeLayout rlType1;
        TextView tvTitle1;
        TextView tvItemType1;
        TextView tvState;
        TextView tvTitle;
        TextView tvEmpty;
        RelativeLayout rlEmpty;
    }

    /**
     * Items in display order. The adapter keeps the caller's reference and reads it on every call,
     * so changes the caller makes show up once the list is told to refresh with
     * notifyDataSetChanged.
     */
    private List<TrainItemVO> list;

    private BaseActivity activity;
    /**
     * Local broadcast channel for the activity's context; only MyCountDownTimer.onFinish uses it,
     * to ask for a reload.
     */
    private LocalBroadcastManager manager;
    /**
     * Bound to the Looper of the thread that constructs the adapter, so the clock Runnable runs
     * there; construction therefore needs a Looper thread such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Running clock used as the start point for countdown lengths in getView. It holds the Date
     * returned by the first item with a non-null getSystemTime and is moved forward in place by r;
     * it stays null when no item has a server time.
     */
    private Date systemDate;
    /**
     * Adds 1000 ms to systemDate and reposts itself one second later. If systemDate is null it
     * neither advances nor reposts, so the loop ends; otherwise only removeSystemTimer stops it.
     */
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            if (systemDate != null) {
                // 时间每秒加1
                systemDate.setTime(systemDate.getTime() + 1000);
                // 每秒钟调用一次 run()
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Row states used inside getView. hasState's results 0, 1 and 2 map to NOT_START, START and
     * END. The local state keeps its initial 0 when an item lacks a system, start or end time, and
     * 0 matches none of the three.
     */
    final int START = 1;
    final int NOT_START = 2;
    final int END = 3;

    /**
     * One live countdown per countdown TextView. Keying on the view rather than the position lets
     * getView find and cancel the timer still attached to a recycled row before it binds a new
     * item, so an old timer can't keep writing into a view that now shows a different item.
     */
    private Map<TextView, MyCountDownTimer> countDownTimeMap = new HashMap<>();

    /**
     * The list must be non-null, since resetSystemTime iterates it right away. Starting the clock
     * here means it is already ticking when the first rows are bound.
     */
    public HomeTrainItemsAdapter(BaseActivity activity, List<TrainItemVO> list) {
        super();
        this.activity = activity;
        this.list = list;
        manager = LocalBroadcastManager.getInstance(activity);
        resetSystemTime();
    }

    /**
     * Seeds systemDate from the first item, in list order, whose getSystemTime is non-null, and
     * schedules the first tick one second later; later items' times are ignored. If no item has
     * one, systemDate keeps its previous value and no tick is scheduled, so the clock stays
     * stopped.
     */
    public void resetSystemTime() {
        // Cancels any pending tick first. Without this, a second call would leave two copies of r
        // in the queue and the clock would gain two seconds every second.
        removeSystemTimer();
        // Stops at the first match, so only one item's time seeds the clock.
        for (TrainItemVO vo : list) {
            if (vo.getSystemTime() != null) {
                systemDate = vo.getSystemTime();
                handler.postDelayed(r, 1000);
                break;
            }
        }
    }

    public void removeSystemTimer() {
        // Removes the pending tick, which ends the self-reposting loop; systemDate keeps the time
        // it had reached.
        handler.removeCallbacks(r);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout type doubles as the view type. It must be 0 or 1 to stay inside
        // getViewTypeCount's range, and that same rule means a reused convertView was inflated
        // from the layout this item needs.
        return list.get(position).getLayoutType();
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts: header rows and item cards.
        return 2;
    }

    /**
     * Builds or reuses a row view, then binds it. Header rows only set their title and empty note.
     * Item cards first reset margins and timeline lines and cancel any countdown left on the view.
     * Future items then get a not-started card. Current items get a state label, badges, score
     * area, QR button and a final click listener, each worked out step by step. Later
     * setOnClickListener calls replace earlier ones, so the order of the blocks decides which
     * screen a tap opens.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TrainItemVO vo = list.get(position);
        ViewHolder holder;
        // A view is inflated only when none is offered for reuse. The holder is filled with the
        // chosen layout's children and stored as the tag, so later binds skip the findViewById
        // calls.
        if (convertView == null) {
            holder = new ViewHolder();
            if (vo.getLayoutType() == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_train_title, null);
                holder.tvEmpty = convertView.findViewById(R.id.tv_empty);
                holder.tvTitle = convertView.findViewById(R.id.tv_title);
                holder.rlEmpty = convertView.findViewById(R.id.rl_empty);
                convertView.setTag(holder);
            } else if (vo.getLayoutType() == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_train_items, null);
                holder.splitLineTop = convertView.findViewById(R.id.split_line_top);
                holder.splitLineBottom = convertView.findViewById(R.id.split_line_bottom);
                holder.ivDot = convertView.findViewById(R.id.iv_dot);
                holder.vMask = convertView.findViewById(R.id.v_mask);
                holder.flType0 = convertView.findViewById(R.id.fl_type0);
                holder.tvItemType = convertView.findViewById(R.id.tv_item_type);
                holder.tvItemSubType = convertView.findViewById(R.id.tv_item_sub_type);
                holder.tvDateState = convertView.findViewById(R.id.tv_date_state);
                holder.tvCountDown = convertView.findViewById(R.id.tv_count_down);
                holder.llItemState = convertView.findViewById(R.id.ll_item_state);
                holder.ivStateIcon = convertView.findViewById(R.id.iv_state_icon);
                holder.tvItemState = convertView.findViewById(R.id.tv_item_state);
                holder.llScore = convertView.findViewById(R.id.ll_score);
                holder.tvScore = convertView.findViewById(R.id.tv_score);
                holder.tvScoreState = convertView.findViewById(R.id.tv_score_state);
                holder.tvNoSeeScore = convertView.findViewById(R.id.tv_no_see_score);
                holder.llContentLeft = convertView.findViewById(R.id.ll_content_left);
                holder.tvTitle0 = convertView.findViewById(R.id.tv_title0);
                holder.tvDate = convertView.findViewById(R.id.tv_date);
                holder.tvPlace = convertView.findViewById(R.id.tv_place);
                holder.rlBottomBtn = convertView.findViewById(R.id.rl_bottom_btn);
                holder.ivQr = convertView.findViewById(R.id.iv_qr);
                holder.tvBtnName = convertView.findViewById(R.id.tv_btn_name);
                holder.rlType1 = convertView.findViewById(R.id.rl_type1);
                holder.tvTitle1 = convertView.findViewById(R.id.tv_title1);
                holder.tvItemType1 = convertView.findViewById(R.id.tv_item_type1);
                holder.tvState = convertView.findViewById(R.id.tv_state);
                convertView.setTag(holder);
            }
        } else {
            // A reused view carries the holder set when it was inflated, and getItemViewType
            // ensures that it came from the same layout.
            holder = (ViewHolder) convertView.getTag();
        }

        if (vo.getLayoutType() == 0) {
            // Title type 2 hides the heading and shows only the "no items today" note. Type 3
            // shows the heading above a "no items yet" note. Any other value shows the heading
            // with the note hidden.
            if (vo.getTitleType() == 2) {
                holder.tvTitle.setVisibility(View.GONE);
                holder.rlEmpty.setVisibility(View.VISIBLE);
                holder.tvEmpty.setText("今日暂无事项～");
            } else if (vo.getTitleType() == 3) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(vo.getTypeTitle());
                holder.rlEmpty.setVisibility(View.VISIBLE);
                holder.tvEmpty.setText("暂无事项～");
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(vo.getTypeTitle());
                holder.rlEmpty.setVisibility(View.GONE);
            }
        } else if (vo.getLayoutType() == 1) {
            // Both card containers get their margins reset to a 3 dp bottom margin on every bind,
            // because a recycled view may still carry the 15 dp margin set for an earlier item of
            // item type 0 or 3. The casts assume both containers sit inside a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.flType0.getLayoutParams();
            lp.setMargins(BaseUtil.dip2px(activity, -10), 0,
                    BaseUtil.dip2px(activity, 10), BaseUtil.dip2px(activity, 3));
            holder.flType0.setLayoutParams(lp);

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.rlType1.getLayoutParams();
            lp1.setMargins(BaseUtil.dip2px(activity, -10), 0,
                    BaseUtil.dip2px(activity, 10), BaseUtil.dip2px(activity, 3));
            holder.rlType1.setLayoutParams(lp1);
            // 圆点部分的变化
            if (vo.getItemType() == 0) {
                // Item type picks which timeline lines beside the dot are shown: 0 shows neither,
                // 1 only the bottom line, 2 both and 3 only the top line. Types 0 and 3, the two
                // without a bottom line, also get the larger 15 dp bottom margin on both
                // containers.
                holder.splitLineTop.setVisibility(View.GONE);
                holder.splitLineBottom.setVisibility(View.GONE);
                lp.setMargins(BaseUtil.dip2px(activity, -10), 0,
                        BaseUtil.dip2px(activity, 10), BaseUtil.dip2px(activity, 15));
                holder.flType0.setLayoutParams(lp);
                lp1.setMargins(BaseUtil.dip2px(activity, -10), 0,
                        BaseUtil.dip2px(activity, 10), BaseUtil.dip2px(activity, 15));
                holder.rlType1.setLayoutParams(lp1);
            } else if (vo.getItemType() == 1) {
                holder.splitLineTop.setVisibility(View.GONE);
                holder.splitLineBottom.setVisibility(View.VISIBLE);
            } else if (vo.getItemType() == 2) {
                holder.splitLineTop.setVisibility(View.VISIBLE);
                holder.splitLineBottom.setVisibility(View.VISIBLE);
            } else if (vo.getItemType() == 3) {
                holder.splitLineTop.setVisibility(View.VISIBLE);
                holder.splitLineBottom.setVisibility(View.GONE);
                lp.setMargins(BaseUtil.dip2px(activity, -10), 0,
                        BaseUtil.dip2px(activity, 10), BaseUtil.dip2px(activity, 15));
                holder.flType0.setLayoutParams(lp);
                lp1.setMargins(BaseUtil.dip2px(activity, -10), 0,
                        BaseUtil.dip2px(activity, 10), BaseUtil.dip2px(activity, 15));
                holder.rlType1.setLayoutParams(lp1);
            }

            // The previous item's timer is cancelled and its text blanked before any branch runs.
            // Future items and compact-card rows never start a new timer, so without this they
            // would show a countdown that belongs to another item.
            MyCountDownTimer tc = countDownTimeMap.get(holder.tvCountDown);
            holder.tvCountDown.setText("");
            if (tc != null) {
                tc.cancel();
            }

            // 是否为未来事项
            if (vo.isFutureMatter()) {
                // Type 4 items with option type 1, 6 or 501 use the compact rlType1 card instead
                // of the main flType0 card. In the future case the compact card itself is not
                // tappable.
                if (vo.getType() == 4 && (vo.getHomePageExtendVO().getOptionType() == 1 ||
                        vo.getHomePageExtendVO().getOptionType() == 6 ||
                        vo.getHomePageExtendVO().getOptionType() == 501)) {
                    holder.flType0.setVisibility(View.GONE);
                    holder.rlType1.setVisibility(View.VISIBLE);
                    holder.rlType1.setOnClickListener(null);
                    holder.tvTitle1.setText(vo.getContent());
                    holder.tvItemType1.setBackgroundResource(R.drawable.bg_train_tag_purple);
                    holder.tvItemType1.setText("规培");
                    // Option types 6 and 501 show a grey "to be filled in" tag whose tap only says
                    // the item starts soon; option type 1 hides the tag. The drawables are cleared
                    // because a recycled tag may still carry the arrow set by the current-item
                    // branch.
                    if (vo.getHomePageExtendVO().getOptionType() == 6
                            || vo.getHomePageExtendVO().getOptionType() == 501) {
                        holder.tvState.setVisibility(View.VISIBLE);
                        holder.tvState.setText("待填写");
                        holder.tvState.setTextColor(activity.getResources().getColor(R.color.c4_color));
                        holder.tvState.setCompoundDrawables(null, null, null, null);
                        holder.tvState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.showToast("该事项即将开始哦～");
                            }
                        });
                    } else {
                        holder.tvState.setVisibility(View.GONE);
                    }
                } else {
                    // Every other future item uses the main card. Here type 9, and type 4 with
                    // option 5 and positive rsId and rpId, are labelled as practical exams. In the
                    // current-item branch type 9 gets the group training label instead.
                    holder.flType0.setVisibility(View.VISIBLE);
                    holder.rlType1.setVisibility(View.GONE);
                    if (vo.getType() == 8 || vo.getType() == 9
                            || (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 5
                            && vo.getHomePageExtendVO().getRsId() > 0 && vo.getHomePageExtendVO().getRpId() > 0)) {
                        // 操作考试
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green);
                        holder.tvItemType.setText("操作考试");
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 1) {
                        // 考试
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_orange);
                        holder.tvItemType.setText("考试");
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 2) {
                        // 培训
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_pink);
                        // Role 1 sees the plain training label; any other role sees the compulsory
                        // label.
                        if (vo.getRole() == 1) {
                            holder.tvItemType.setText("培训");
                        } else {
                            holder.tvItemType.setText("必修");
                        }
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 3) {
                        // 现场
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green);
                        holder.tvItemType.setText("现场");
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 4) {
                        // 规培
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_purple);
                        holder.tvItemType.setText("规培");
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 5 || vo.getType() == 6 || vo.getType() == 7) {
                        // 分组培训
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_blue);
                        holder.tvItemType.setText("分组培训");
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 10 || vo.getType() == 11) {
                        // Types 10 and 11 show a second tag taken from the sub type: 1 online
                        // training, 2 on-site training, 3 theory exam, 4 practical exam.
                        if (vo.getType() == 10) {
                            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_brown);
                            holder.tvItemType.setText("培训计划");
                        } else {
                            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_dark_purple);
                            holder.tvItemType.setText("考核计划");
                        }
                        holder.tvItemSubType.setVisibility(View.VISIBLE);
                        if (vo.getSubType() == 1) {
                            // 在线培训
                            holder.tvItemSubType.setBackgroundResource(R.drawable.bg_train_tag_pink);
                            holder.tvItemSubType.setText("在线培训");
                        } else if (vo.getSubType() == 2) {
                            // 现场培训
                            holder.tvItemSubType.setBackgroundResource(R.drawable.bg_train_tag_green);
                            holder.tvItemSubType.setText("现场培训");
                        } else if (vo.getSubType() == 3) {
                            // 理论考试
                            holder.tvItemSubType.setBackgroundResource(R.drawable.bg_train_tag_orange);
                            holder.tvItemSubType.setText("理论考试");
                        } else if (vo.getSubType() == 4) {
                            // 操作考试
                            holder.tvItemSubType.setBackgroundResource(R.drawable.bg_train_tag_green);
                            holder.tvItemSubType.setText("操作考试");
                        }
                    }

                    // Every future main card shows the same "starting soon" toast on tap, whatever
                    // its type or role.
                    holder.flType0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.showToast("该事项即将开始哦～");
                        }
                    });
                    holder.tvTitle0.setText(vo.getContent());
                    // Future cards always read "not started", with the mask hidden. Their dates
                    // use the month/day-only format, because dateTimeToStr receives isFutureMatter
                    // as true.
                    holder.tvDateState.setText("未开始");
                    holder.vMask.setVisibility(View.GONE);
                    holder.llItemState.setVisibility(View.GONE);
                    // Role 1 sees a "published by me" note without an icon. Other roles see a
                    // sign-up badge when needSignUp is 1, otherwise a check-in badge when
                    // scanSignIn is 1, otherwise nothing, since llItemState was just hidden.
                    if (vo.getRole() == 1) {
                        holder.llItemState.setVisibility(View.VISIBLE);
                        holder.ivStateIcon.setVisibility(View.GONE);
                        holder.tvItemState.setText("我发布");
                        holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                    } else {
                        if (vo.getHomePageExtendVO().getNeedSignUp() == 1) {
                            holder.llItemState.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setImageResource(R.drawable.apply_icon);
                            holder.tvItemState.setText("报名");
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                        } else if (vo.getHomePageExtendVO().getScanSignIn() == 1) {
                            holder.llItemState.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setImageResource(R.drawable.sign_icon);
                            holder.tvItemState.setText("签到");
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                        }
                    }
                    // Type 6 shows a date range only when timeControll is 1; otherwise it shows
                    // "long-term" in place of dates.
                    if (vo.getType() == 6) {
                        if (vo.getHomePageExtendVO().getTimeControll() == 1) {
                            holder.tvDate.setText(dateTimeToStr(vo.isFutureMatter(), vo.getStartTime(), vo.getEndTime()));
                        } else {
                            holder.tvDate.setText("长期");
                        }
                    } else {
                        holder.tvDate.setText(dateTimeToStr(vo.isFutureMatter(), vo.getStartTime(), vo.getEndTime()));
                    }
                    // An empty address hides the place line instead of leaving it blank.
                    if (BaseUtil.isEmpty(vo.getAddress())) {
                        holder.tvPlace.setVisibility(View.GONE);
                    } else {
                        holder.tvPlace.setVisibility(View.VISIBLE);
                        holder.tvPlace.setText(vo.getAddress());
                    }

                    // Future cards never show a score, the hidden-score note or the QR button.
                    holder.llScore.setVisibility(View.GONE);
                    holder.tvNoSeeScore.setVisibility(View.GONE);
                    holder.rlBottomBtn.setVisibility(View.GONE);
                }
            } else { // 非未来事项
                // Current type 4 items with option 1, 6 or 501 use the compact card again. Here
                // the tap target depends on the option type and doStatus.
                if (vo.getType() == 4 && (vo.getHomePageExtendVO().getOptionType() == 1 ||
                        vo.getHomePageExtendVO().getOptionType() == 6 ||
                        vo.getHomePageExtendVO().getOptionType() == 501)) {
                    holder.flType0.setVisibility(View.GONE);
                    holder.vMask.setVisibility(View.GONE);
                    holder.rlType1.setVisibility(View.VISIBLE);
                    holder.tvTitle1.setText(vo.getContent());
                    holder.tvItemType1.setBackgroundResource(R.drawable.bg_train_tag_purple);
                    holder.tvItemType1.setText("规培");
                    // The listener is removed and clickable is switched off, because
                    // setOnClickListener leaves a view clickable even when it is given null. A tag
                    // left clickable by the future branch would otherwise swallow taps meant for
                    // the card.
                    holder.tvState.setVisibility(View.GONE);
                    holder.tvState.setOnClickListener(null);
                    holder.tvState.setClickable(false);
                    // Option type 6 with doStatus 0 shows the blue "to be filled in" tag with a
                    // right arrow, and a tap opens SelfSummaryActivity. Any other doStatus keeps
                    // the tag hidden and opens AfterDepartmentSummaryActivity. Both pass the
                    // relation id and the department name.
                    if (vo.getHomePageExtendVO().getOptionType() == 6) {
                        if (vo.getDoStatus() == 0) {
                            holder.tvState.setVisibility(View.VISIBLE);
                            holder.tvState.setText("待填写");
                            holder.tvState.setTextColor(activity.getResources().getColor(R.color.main_blue));
                            Drawable drawable = activity.getResources().getDrawable(R.drawable.right_arrow_gray);
                            holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                            holder.tvState.setCompoundDrawablePadding(BaseUtil.dip2px(activity, 8));
                            holder.rlType1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle data = new Bundle();
                                    data.putLong("id", vo.getReleationId());
                                    data.putString("departName", vo.getHomePageExtendVO().getDeptName());
                                    TransitionUtil.startActivity(activity, SelfSummaryActivity.class, data);
                                }
                            });
                        } else {
                            holder.rlType1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle data = new Bundle();
                                    data.putLong("id", vo.getReleationId());
                                    data.putString("departName", vo.getHomePageExtendVO().getDeptName());
                                    TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity.class, data);
                                }
                            });
                        }
                    } else if (vo.getHomePageExtendVO().getOptionType() == 501) {
                        // Option type 501 shows a grey "to be filled in" tag without an arrow and
                        // makes the card untappable.
                        holder.tvState.setVisibility(View.VISIBLE);
                        holder.tvState.setText("待填写");
                        holder.tvState.setTextColor(activity.getResources().getColor(R.color.c4_color));
                        holder.tvState.setCompoundDrawables(null, null, null, null);
                        holder.rlType1.setOnClickListener(null);
                    } else {
                        // Option type 1 keeps the tag hidden and opens
                        // AfterDepartmentSummaryActivity with the relation id and department name.
                        holder.rlType1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle data = new Bundle();
                                data.putLong("id", vo.getReleationId());
                                data.putString("departName", vo.getHomePageExtendVO().getDeptName());
                                TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity.class, data);
                            }
                        });
                    }
                } else {
                    // Labels for the main card in the current branch. Type 9 is grouped with group
                    // training here and only type 8 gets the practical exam label. The state logic
                    // below still treats both 8 and 9 as practical exams.
                    holder.flType0.setVisibility(View.VISIBLE);
                    holder.rlType1.setVisibility(View.GONE);
                    if (vo.getType() == 1) {
                        // 考试
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_orange);
                        holder.tvItemType.setText("考试");
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 2) {
                        // 培训
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_pink);
                        if (vo.getRole() == 1) {
                            holder.tvItemType.setText("培训");
                        } else {
                            holder.tvItemType.setText("必修");
                        }
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 3) {
                        // 现场
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green);
                        holder.tvItemType.setText("现场");
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 4) {
                        // 规培
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_purple);
                        holder.tvItemType.setText("规培");
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 5 || vo.getType() == 6 || vo.getType() == 7 || vo.getType() == 9) {
                        // 分组培训
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_blue);
                        holder.tvItemType.setText("分组培训");
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 8) {
                        // 操作考试
                        holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green);
                        holder.tvItemType.setText("操作考试");
                        holder.tvItemSubType.setVisibility(View.GONE);
                    } else if (vo.getType() == 10 || vo.getType() == 11) {
                        if (vo.getType() == 10) {
                            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_brown);
                            holder.tvItemType.setText("培训计划");
                        } else {
                            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_dark_purple);
                            holder.tvItemType.setText("考核计划");
                        }
                        holder.tvItemSubType.setVisibility(View.VISIBLE);
                        if (vo.getSubType() == 1) {
                            // 在线培训
                            holder.tvItemSubType.setBackgroundResource(R.drawable.bg_train_tag_pink);
                            holder.tvItemSubType.setText("在线培训");
                        } else if (vo.getSubType() == 2) {
                            // 现场培训
                            holder.tvItemSubType.setBackgroundResource(R.drawable.bg_train_tag_green);
                            holder.tvItemSubType.setText("现场培训");
                        } else if (vo.getSubType() == 3) {
                            // 理论考试
                            holder.tvItemSubType.setBackgroundResource(R.drawable.bg_train_tag_orange);
                            holder.tvItemSubType.setText("理论考试");
                        } else if (vo.getSubType() == 4) {
                            // 操作考试
                            holder.tvItemSubType.setBackgroundResource(R.drawable.bg_train_tag_green);
                            holder.tvItemSubType.setText("操作考试");
                        }
                    }

                    // The mask is cleared first; only the expired cases below turn it back on.
                    holder.tvTitle0.setText(vo.getContent());
                    holder.vMask.setVisibility(View.GONE);
                    // itemState collects the status text that is written to tvDateState near the
                    // end. It is also compared with the expired text there to decide the final tap
                    // behaviour.
                    String itemState = "";
                    int state = 0;
                    // hasState: 0未开始 1开始 2结束
                    // 显示倒计时相关
                    if (vo.getSystemTime() != null && vo.getStartTime() != null && vo.getEndTime() != null) {
                        // A state needs all three times. hasState compares the item's own system
                        // time, not the ticking systemDate, so the state is fixed when the row is
                        // bound and changes only on a rebind. For example, a system time after the
                        // start and before the end gives START.
                        if (hasState(vo.getSystemTime(), vo.getStartTime(), vo.getEndTime()) == 1) {
                            state = START;
                            // A countdown starts only when DateUtil.is24hourAfter returns false
                            // for the boundary being counted to: the end time for a running item,
                            // the start time for one not yet started.
                            if (!DateUtil.is24hourAfter(vo.getSystemTime(), vo.getEndTime())) {
                                // The length is measured from the ticking systemDate, not the
                                // item's own time, and CountDownTimer takes it in milliseconds.
                                // The timer is stored under this view so the next bind of the view
                                // can cancel it.
                                long time = DateUtil.getDistanceTimeLong(systemDate, vo.getEndTime());
                                // Type 1 makes the timer write an "ends in" text; type 0, used
                                // below, writes a "starts in" text.
                                MyCountDownTimer cdu = new MyCountDownTimer(time, 1000, holder.tvCountDown, 1);
                                cdu.start();
                                countDownTimeMap.put(holder.tvCountDown, cdu);
                            }
                        } else if (hasState(vo.getSystemTime(), vo.getStartTime(), vo.getEndTime()) == 0) {
                            state = NOT_START;
                            if (!DateUtil.is24hourAfter(vo.getSystemTime(), vo.getStartTime())) {
                                long time = DateUtil.getDistanceTimeLong(systemDate, vo.getStartTime());
                                MyCountDownTimer cdu = new MyCountDownTimer(time, 1000, holder.tvCountDown, 0);
                                cdu.start();
                                countDownTimeMap.put(holder.tvCountDown, cdu);
                            }
                        } else {
                            // hasState result 2, which also covers a system time exactly equal to
                            // the start, becomes END and gets no timer.
                            state = END;
                        }
                    }
                    // 流程
                    // 1，getRole为1（我发布）时判断getDoStatus为3（待公布）显示待公布，其他情况显示我发布
                    holder.llItemState.setVisibility(View.GONE);
                    // The state note, score and hidden-score text are hidden here, so only the
                    // branch that applies turns them back on.
                    holder.llScore.setVisibility(View.GONE);
                    holder.tvNoSeeScore.setVisibility(View.GONE);
                    // Practical exams are types 8 and 9, type 4 with option 5 and both rsId and
                    // rpId positive, and type 11 with sub type 4. "Not started" and "started" come
                    // from the time state. Otherwise doStatus 9 reads as taken and anything else
                    // as expired, with the mask and a grey tag. That includes an item whose state
                    // stayed 0 because it has no times.
                    if (vo.getType() == 8 || vo.getType() == 9
                            || (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 5
                            && vo.getHomePageExtendVO().getRsId() > 0 && vo.getHomePageExtendVO().getRpId() > 0)
                            || (vo.getType() == 11 && vo.getSubType() == 4)) {
                        // 操作考试
                        if (state == NOT_START) {
                            itemState = "未开始";
                        } else if (state == START) {
                            itemState = "已开始";
                        } else if (vo.getDoStatus() == 9) {
                            itemState = "已考";
                        } else {
                            itemState = "已过期";
                            holder.vMask.setVisibility(View.VISIBLE);
                            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_gray);
                        }
                        // The state is copied to a final local so the anonymous listener can
                        // capture it. Type 4 items pass their rpId to OptExamAction.toOptExam, and
                        // other types pass their relation id.
                        final int tempState = state;
                        holder.flType0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (vo.getType() == 4) {
                                    OptExamAction.toOptExam(activity, tempState, vo.getHomePageExtendVO().getRpId());
                                } else {
                                    OptExamAction.toOptExam(activity, tempState, vo.getReleationId());
                                }
                            }
                        });
                    } else if (vo.getType() == 1 || ((vo.getType() == 4) && (vo.getHomePageExtendVO().getOptionType() == 4
                            || vo.getHomePageExtendVO().getOptionType() == 5
                            || vo.getHomePageExtendVO().getOptionType() == 504
                            || vo.getHomePageExtendVO().getOptionType() == 505))
                            || vo.getType() == 5 || (vo.getType() == 11 && vo.getSubType() == 3)) {
                        // Exams are type 1, type 4 with option 4, 5, 504 or 505, type 5, and type
                        // 11 with sub type 3. Type 4 option 5 reaches this branch only when rsId
                        // or rpId is not positive. Role 0 sees "not taken" only while running with
                        // doStatus 0, "taken" for doStatus 9, and "expired" in every other case.
                        // Any other role sees not started, in progress, or ended, and ended also
                        // covers state 0.
                        if (vo.getRole() == 0) {
                            if (state == NOT_START) {
                                itemState = "未开始";
                            } else if (state == START && vo.getDoStatus() == 0) {
                                itemState = "未考";
                            } else if (vo.getDoStatus() == 9) {
                                itemState = "已考";
                            } else {
                                itemState = "已过期";
                                holder.vMask.setVisibility(View.VISIBLE);
                                holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_gray);
                            }
                        } else if (state == NOT_START) {
                            itemState = "未开始";
                        } else if (state == START) {
                            itemState = "考试中";
                        } else {
                            itemState = "已结束";
                        }
                        // Role 1 gets the "published by me" note. A tap opens
                        // ExamDetailForAdminActivity with rpId as a string, and scanSignIn is 1
                        // when the item has a sign code and 0 otherwise.
                        if (vo.getRole() == 1) {
                            holder.llItemState.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setVisibility(View.GONE);
                            holder.tvItemState.setText("我发布");
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                            holder.flType0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle data = new Bundle();
                                    data.putString("releasePaperId", String.valueOf(vo.getHomePageExtendVO().getRpId()));
                                    if (!BaseUtil.isEmpty(vo.getHomePageExtendVO().getSignCode())) {
                                        data.putInt("scanSignIn", 1);
                                    } else {
                                        data.putInt("scanSignIn", 0);
                                    }
                                    TransitionUtil.startActivity(activity, ExamDetailForAdminActivity.class, data);
                                }
                            });
                            // 待公布事项
                            if (state == END && vo.getDoStatus() == 3) {
                                // Ended items with doStatus 3 replace the note with an "awaiting
                                // publication" icon and text.
                                holder.ivStateIcon.setVisibility(View.VISIBLE);
                                holder.ivStateIcon.setImageResource(R.drawable.wait_icon);
                                holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                                holder.tvItemState.setText("待公布");
                            }
                            // Type 4 option 505 replaces the admin tap. Before the start it shows
                            // a "not started" toast. Afterwards, including when the state is 0, it
                            // opens TrainGradeAssessmentActivity: doStatus 4 sets inputScoreFunc
                            // to true and shows a blue "scores to enter" note, and any other
                            // doStatus sets it to false.
                            if (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 505) {
                                if (state != NOT_START) {
                                    if (vo.getDoStatus() == 4) {
                                        holder.ivStateIcon.setVisibility(View.GONE);
                                        holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.main_blue));
                                        holder.tvItemState.setText("待录入成绩");
                                        holder.flType0.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle data = new Bundle();
                                                data.putLong("id", vo.getReleationId());
                                                data.putLong("rcId", vo.getHomePageExtendVO().getRcId());
                                                // 是否是录入成绩页面
                                                data.putBoolean("inputScoreFunc", true);
                                                TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity.class, data);
                                            }
                                        });
                                    } else {
                                        holder.flType0.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle data = new Bundle();
                                                data.putLong("id", vo.getReleationId());
                                                data.putLong("rcId", vo.getHomePageExtendVO().getRcId());
                                                // 是否是录入成绩页面
                                                data.putBoolean("inputScoreFunc", false);
                                                TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity.class, data);
                                            }
                                        });
                                    }
                                } else {
                                    holder.flType0.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.showToast("考试还没开始哦～");
                                        }
                                    });
                                }
                            }
                        } else {
                            // Learner view: a sign-up badge takes priority over a check-in badge.
                            // The default tap opens ExamInstructionsActivity with rpId and rsId,
                            // and the blocks below may replace that listener.
                            if (vo.getHomePageExtendVO().getNeedSignUp() == 1) {
                                holder.llItemState.setVisibility(View.VISIBLE);
                                holder.ivStateIcon.setVisibility(View.VISIBLE);
                                holder.ivStateIcon.setImageResource(R.drawable.apply_icon);
                                holder.tvItemState.setText("报名");
                                holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                            } else if (vo.getHomePageExtendVO().getScanSignIn() == 1) {
                                holder.llItemState.setVisibility(View.VISIBLE);
                                holder.ivStateIcon.setVisibility(View.VISIBLE);
                                holder.ivStateIcon.setImageResource(R.drawable.sign_icon);
                                holder.tvItemState.setText("签到");
                                holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                            }
                            holder.flType0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle data = new Bundle();
                                    data.putLong("releasePaperId", vo.getHomePageExtendVO().getRpId());
                                    data.putLong("releaseStudentId", vo.getHomePageExtendVO().getRsId());
                                    TransitionUtil.startActivity(activity, ExamInstructionsActivity.class, data);
                                }
                            });
                            // A score of 0 or more means a result exists. With viewResult 0 only
                            // the hidden-score text shows. Otherwise the score appears in red with
                            // a pass or fail badge, and passing means passScore ≤ score, so a pass
                            // score of 60 and a score of 60 pass. Either way the tap now opens
                            // ExamRecordsActivity instead of the instructions.
                            if (vo.getScore() >= 0) {
                                if (vo.getHomePageExtendVO().getViewResult() == 0) {
                                    holder.llScore.setVisibility(View.GONE);
                                    holder.tvNoSeeScore.setVisibility(View.VISIBLE);
                                } else {
                                    holder.llScore.setVisibility(View.VISIBLE);
                                    holder.tvScore.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                                    holder.tvScore.setText(StringUtils.formatNumber(vo.getScore()));
                                    holder.tvScoreState.setText("");
                                    holder.llItemState.setVisibility(View.VISIBLE);
                                    // 通过状态
                                    if (vo.getHomePageExtendVO().getPassScore() <=
                                            vo.getScore()) {
                                        holder.ivStateIcon.setImageResource(R.drawable.pass_icon);
                                        holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                                        holder.tvItemState.setText("已通过");
                                    } else {
                                        holder.ivStateIcon.setImageResource(R.drawable.notpass_icon);
                                        holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                                        holder.tvItemState.setText("未通过");
                                    }
                                }
                                // 考试报告
                                holder.flType0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle data = new Bundle();
                                        data.putLong("releasePaperId", vo.getHomePageExtendVO().getRpId());
                                        data.putString("examTitle", "考试报告");
                                        TransitionUtil.startActivity(activity, ExamRecordsActivity.class, data);
                                    }
                                });
                            } else if (vo.getMissTrainFlag() == 1) {
                                // No score and missTrainFlag 1 show an empty score beside the
                                // "absent" text; the instructions tap stays.
                                holder.llScore.setVisibility(View.VISIBLE);
                                holder.tvScore.setText("");
                                holder.tvScoreState.setText("缺考");
                            } else if (vo.getDoStatus() == 9) {
                                // No score but doStatus 9 means the exam was taken and results are
                                // not out yet, so the tap only says so.
                                holder.flType0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        activity.showToast("成绩尚未公布～");
                                    }
                                });
                            }

                            // Type 4 option 5 learner items always open
                            // STHandsOnExamOrSceneTrainForNurseActivity, replacing whichever
                            // listener the score checks set.
                            if ((vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 5)) {
                                holder.flType0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle data = new Bundle();
                                        data.putLong("id", vo.getReleationId());
                                        data.putInt("queryType", vo.getType());
                                        TransitionUtil.startActivity(activity, STHandsOnExamOrSceneTrainForNurseActivity.class, data);
                                    }
                                });
                            }
                        }
                    } else if (vo.getType() == 2 || vo.getType() == 3
                            || vo.getType() == 4 && (vo.getHomePageExtendVO().getOptionType() == 2
                            || vo.getHomePageExtendVO().getOptionType() == 3
                            || vo.getHomePageExtendVO().getOptionType() == 502
                            || vo.getHomePageExtendVO().getOptionType() == 503)
                            || vo.getType() == 6 || vo.getType() == 7
                            || vo.getType() == 10 && (vo.getSubType() == 1 || vo.getSubType() == 2)) {
                        // Study items are types 2, 3, 6 and 7, type 4 with option 2, 3, 502 or
                        // 503, and type 10 with sub type 1 or 2; since && binds tighter than ||,
                        // each type's extra test applies only to that type. Role 0 sees not
                        // studied (doStatus 0) or studying (doStatus 1) while running, studied for
                        // doStatus 9, and expired otherwise. Other roles see not started, studying
                        // or ended.
                        if (vo.getRole() == 0) {
                            if (state == NOT_START) {
                                itemState = "未开始";
                            } else if (state == START && vo.getDoStatus() == 0) {
                                itemState = "未学";
                            } else if (state == START && vo.getDoStatus() == 1) {
                                itemState = "学习中";
                            } else if (vo.getDoStatus() == 9) {
                                itemState = "已学";
                            } else {
                                itemState = "已过期";
                                holder.vMask.setVisibility(View.VISIBLE);
                                holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_gray);
                            }
                        } else if (state == NOT_START) {
                            itemState = "未开始";
                        } else if (state == START) {
                            itemState = "学习中";
                        } else {
                            itemState = "已结束";
                        }
                        // Role 1 follows the same note and awaiting-publication rule as exams.
                        if (vo.getRole() == 1) {
                            holder.llItemState.setVisibility(View.VISIBLE);
                            holder.ivStateIcon.setVisibility(View.GONE);
                            holder.tvItemState.setText("我发布");
                            holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                            // 待公布事项
                            if (state == END && vo.getDoStatus() == 3) {
                                holder.ivStateIcon.setVisibility(View.VISIBLE);
                                holder.ivStateIcon.setImageResource(R.drawable.wait_icon);
                                holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                                holder.tvItemState.setText("待公布");
                            }
                            // The admin tap opens TrainCourseForAdminActivity with rcId as id plus
                            // the relation id. Type 2 and type 4 option 502 are flagged as online,
                            // and every other item reaching here as offline.
                            holder.flType0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle data = new Bundle();
                                    data.putLong("id", vo.getHomePageExtendVO().getRcId());
                                    data.putLong("releationId", vo.getReleationId());
                                    if (vo.getType() == 2 || (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 502)) {
                                        data.putInt("type", TrainCourseForAdminActivity.Companion.getTRAIN_TYPE_ONLINE());
                                    } else {
                                        data.putInt("type", TrainCourseForAdminActivity.Companion.getTRAIN_TYPE_OFFLINE());
                                    }
                                    TransitionUtil.startActivity(activity, TrainCourseForAdminActivity.class, data);
                                }
                            });
                            // Type 4 option 503 mirrors the 505 exam case: a "not started" toast
                            // before the start, then TrainGradeAssessmentActivity in score-entry
                            // mode for doStatus 4 and in view mode otherwise.
                            if (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 503) {
                                if (state != NOT_START) {
                                    if (vo.getDoStatus() == 4) {
                                        holder.ivStateIcon.setVisibility(View.GONE);
                                        holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.main_blue));
                                        holder.tvItemState.setText("待录入成绩");
                                        holder.flType0.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle data = new Bundle();
                                                data.putLong("id", vo.getReleationId());
                                                data.putLong("rcId", vo.getHomePageExtendVO().getRcId());
                                                // 是否是录入成绩页面
                                                data.putBoolean("inputScoreFunc", true);
                                                TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity.class, data);
                                            }
                                        });
                                    } else {
                                        holder.flType0.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle data = new Bundle();
                                                data.putLong("id", vo.getReleationId());
                                                data.putLong("rcId", vo.getHomePageExtendVO().getRcId());
                                                // 是否是录入成绩页面
                                                data.putBoolean("inputScoreFunc", false);
                                                TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity.class, data);
                                            }
                                        });
                                    }
                                } else {
                                    holder.flType0.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.showToast("培训还没开始哦～");
                                        }
                                    });
                                }
                            }
                        } else {
                            // Learners get the same sign-up or check-in badge rule as exams.
                            if (vo.getHomePageExtendVO().getNeedSignUp() == 1) {
                                holder.llItemState.setVisibility(View.VISIBLE);
                                holder.ivStateIcon.setVisibility(View.VISIBLE);
                                holder.ivStateIcon.setImageResource(R.drawable.apply_icon);
                                holder.tvItemState.setText("报名");
                                holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                            } else if (vo.getHomePageExtendVO().getScanSignIn() == 1) {
                                holder.llItemState.setVisibility(View.VISIBLE);
                                holder.ivStateIcon.setVisibility(View.VISIBLE);
                                holder.ivStateIcon.setImageResource(R.drawable.sign_icon);
                                holder.tvItemState.setText("签到");
                                holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                            }

                            // The learner tap opens TrainCourseInfoBoardActivity with releaseId
                            // set to rcId.
                            holder.flType0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle data = new Bundle();
                                    if (vo.getType() == 2 || (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 2)) {
                                        data.putLong("releaseId", vo.getHomePageExtendVO().getRcId());
                                    } else if (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 3) {
                                        // 规培现场培训，没有rcId时直接进入现场培训
                                        if (vo.getHomePageExtendVO().getRcId() == 0) {
                                            // Type 4 option 3 with rcId 0 has no course record to
                                            // show, so the tap opens TrainCourseLearnActivity in
                                            // on-site mode with the relation id instead.
                                            data.putLong("relationId", vo.getReleationId());
                                            data.putInt("trainType", TrainCourseLearnActivity.Companion.getSTAND_TRAIN_TYPE_SCENE());
                                            TransitionUtil.startActivity(activity, TrainCourseLearnActivity.class, data);
                                            // Returning here keeps the info board from also being
                                            // started with an empty bundle.
                                            return;
                                        } else {
                                            data.putLong("releaseId", vo.getHomePageExtendVO().getRcId());
                                        }
                                    } else {
                                        data.putLong("releaseId", vo.getHomePageExtendVO().getRcId());
                                    }
                                    TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity.class, data);
                                }
                            });
                            // Not-started items of type 2, type 4 option 2, type 6, or type 10 sub
                            // type 1 can't be opened and only show a toast. Other study items
                            // still open their board before the start.
                            if (state == NOT_START && (vo.getType() == 2 || (vo.getType() == 4 && vo.getHomePageExtendVO().getOptionType() == 2)
                                    || vo.getType() == 6 || (vo.getType() == 10 && vo.getSubType() == 1))) {
                                holder.flType0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        activity.showToast("该课程尚未开始，您无法学习～");
                                    }
                                });
                            }
                            // Scores render as for exams, but there is no viewResult check, so a
                            // score of 0 or more is always shown, and the tap is left unchanged.
                            if (vo.getScore() >= 0) {
                                holder.llScore.setVisibility(View.VISIBLE);
                                holder.tvScore.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                                holder.tvScore.setText(StringUtils.formatNumber(vo.getScore()));
                                holder.tvScoreState.setText("");
                                holder.llItemState.setVisibility(View.VISIBLE);
                                // 通过状态
                                if (vo.getHomePageExtendVO().getPassScore() <=
                                        vo.getScore()) {
                                    holder.ivStateIcon.setImageResource(R.drawable.pass_icon);
                                    holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                                    holder.tvItemState.setText("已通过");
                                } else {
                                    holder.ivStateIcon.setImageResource(R.drawable.notpass_icon);
                                    holder.tvItemState.setTextColor(activity.getResources().getColor(R.color.gray7));
                                    holder.tvItemState.setText("未通过");
                                }
                            }
                            // 缺考
                            else if (vo.getMissTrainFlag() == 1) {
                                // No score and missTrainFlag 1 show an empty score beside the
                                // "absent" text.
                                holder.llScore.setVisibility(View.VISIBLE);
                                holder.tvScore.setText("");
                                holder.tvScoreState.setText("缺考");
                            }
                        }
                    }
                    // The status is written once here, so each branch only has to set itemState.
                    // An item that matches none of the three branches keeps the empty string.
                    holder.tvDateState.setText(itemState);
                    // The date rule matches future cards, except that a range lying entirely
                    // within today uses the month/day plus time format.
                    if (vo.getType() == 6) {
                        if (vo.getHomePageExtendVO().getTimeControll() == 1) {
                            holder.tvDate.setText(dateTimeToStr(vo.isFutureMatter(), vo.getStartTime(), vo.getEndTime()));
                        } else {
                            holder.tvDate.setText("长期");
                        }
                    } else {
                        holder.tvDate.setText(dateTimeToStr(vo.isFutureMatter(), vo.getStartTime(), vo.getEndTime()));
                    }
                    if (BaseUtil.isEmpty(vo.getAddress())) {
                        holder.tvPlace.setVisibility(View.GONE);
                    } else {
                        holder.tvPlace.setVisibility(View.VISIBLE);
                        holder.tvPlace.setText(vo.getAddress());
                    }

                    // The QR button is hidden by default and shown only when the item has a sign
                    // code. Its tap opens ExamQrcodeActivity with the item title as name.
                    holder.rlBottomBtn.setVisibility(View.GONE);
                    if (!BaseUtil.isEmpty(vo.getHomePageExtendVO().getSignCode())) {
                        holder.rlBottomBtn.setVisibility(View.VISIBLE);
                        holder.tvBtnName.setText("查看二维码");
                        holder.rlBottomBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle data = new Bundle();
                                data.putString("name", vo.getContent());
                                // 1是考试，2是学习
                                if (vo.getType() == 1 ||
                                        (vo.getType() == 4 &&
                                                (vo.getHomePageExtendVO().getOptionType() == 4 ||
                                                        vo.getHomePageExtendVO().getOptionType() == 5 ||
                                                        vo.getHomePageExtendVO().getOptionType() == 504 ||
                                                        vo.getHomePageExtendVO().getOptionType() == 505))) {
                                    // Exam-like items (type 1, and type 4 with option 4, 5, 504 or
                                    // 505) pass rpId with type 1. All other items pass the
                                    // relation id under the same key with type 2.
                                    data.putString("releasePaperId", String.valueOf(vo.getHomePageExtendVO().getRpId()));
                                    data.putInt("type", 1);
                                } else {
                                    data.putString("releasePaperId", String.valueOf(vo.getReleationId()));
                                    data.putInt("type", 2);
                                }
                                TransitionUtil.startActivity(activity, ExamQrcodeActivity.class, data);
                            }
                        });
                    }
                    // 这里是要处理已过期
                    if ("已过期".equals(itemState)) {
                        // Expired items get a last override. Type 4 option 3 loses the grey mask
                        // but keeps the listener set above. Every other expired card has its tap
                        // replaced by an "expired" toast, which wins over all earlier card
                        // listeners because it runs last; the QR button's listener is separate and
                        // stays.
                        if ((vo.getType() == 4 &&
                                (vo.getHomePageExtendVO().getOptionType() == 3))) {
                            holder.vMask.setVisibility(View.GONE);
                        } else {
                            holder.flType0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.showToast("该事项已过期～");
                                }
                            });
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Joins start and end with two spaces, a dash and two spaces, and returns an empty string if
     * either date is null. A range that starts and ends today, for a current item, shows month/day
     * and time for the start and only the time for the end. A 09:00 to 11:30 range today gives
     * today's month/day, then 09:00, then "  —  11:30". Future items and all other ranges show
     * month/day for both ends.
     */
    private String dateTimeToStr(boolean isFutureMatter, Date startDate, Date endDate) {
        String time = "";
        if ((startDate != null) && (endDate != null)) {
            if (isFutureMatter) {
                // A new formatter is built on each call; SimpleDateFormat uses the default locale
                // and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
                String start = sdf.format(startDate);
                String end = sdf.format(endDate);
                time = start + "  —  " + end;
            } else {
                if (DateUtil.isToday(startDate) && DateUtil.isToday(endDate)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd  HH:mm");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                    String start = sdf.format(startDate);
                    String end = sdf1.format(endDate);
                    time = start + "  —  " + end;
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
                    String start = sdf.format(startDate);
                    String end = sdf.format(endDate);
                    time = start + "  —  " + end;
                }
            }
        }

        return time;
    }

    /**
     * Classifies a moment against a range: 0 before the start, 1 strictly between start and end, 2
     * otherwise. A system time exactly equal to the start is neither before nor after it, so it
     * returns 2, as does one equal to or past the end. All three dates must be non-null; getView
     * checks this before calling.
     */
    private int hasState(Date systemDate, Date startDate, Date endDate) {
        if (systemDate.before(startDate)) {
            return 0;
        } else if (systemDate.after(startDate) && systemDate.before(endDate)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Cancels every recorded countdown and then empties the map, so getView will not try to cancel
     * them again. The views keep their last text until they are rebound. The clock Runnable is
     * separate and stops only through removeSystemTimer.
     */
    public void cancelAllTimers() {
        Set<Map.Entry<TextView, MyCountDownTimer>> s = countDownTimeMap.entrySet();
        Iterator<Map.Entry<TextView, MyCountDownTimer>> it = s.iterator();
        while (it.hasNext()) {
            // Any exception from one entry is swallowed, so the remaining timers are still
            // cancelled.
            try {
                Map.Entry<TextView, MyCountDownTimer> pairs = it.next();
                MyCountDownTimer cdt = pairs.getValue();
                cdt.cancel();
            } catch (Exception e) {

            }
        }
        countDownTimeMap.clear();
    }

    /**
     * Countdown tied to one TextView: type 0 counts down to a start and type 1 to an end. It is an
     * inner class so onFinish can reach the adapter's broadcast manager.
     */
    private class MyCountDownTimer extends CountDownTimer {
        TextView tv;
        int type;
        long countDownInterval;

        public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv, int type) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
            this.type = type;
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left are split into days, hours within the day, minutes and seconds;
            // the text shows only hours and minutes. For 5,430,000 ms: 5430 s gives 1 hour and 30
            // minutes, shown as "(1小时30分后开始)" for type 0. For 90,061 s the text shows 1 hour and
            // 01 minutes, because the day is not included. Minutes are padded to two digits.
            long second = millisUntilFinished / 1000;
            long day = second / 3600 / 24;
            long hour = (second / 3600) % 24;
            long minute = (second / 60) % 60;
            long secondFinal = second % 60;
            if (type == 0) {
                tv.setText(String.format("(%d小时%02d分后开始)", hour, minute));
            } else if (type == 1) {
                tv.setText(String.format("(%d小时%02d分后结束)", hour, minute));
            }
        }

        @Override
        public void onFinish() {
            // Once time runs out, the text asks the user to refresh the status.
            if (type == 0) {
                tv.setText("已开始，请刷新状态");
            } else if (type == 1) {
                tv.setText("已结束，请刷新状态");
            }
            // An intent with only an action; LocalBroadcastManager delivers it within the process
            // to receivers registered for "RELOAD_HOME_TRAIN_ITEMS".
            Intent homeTrainIntent = new Intent();
            homeTrainIntent.setAction("RELOAD_HOME_TRAIN_ITEMS");
            manager.sendBroadcast(homeTrainIntent);
        }
    }

}
