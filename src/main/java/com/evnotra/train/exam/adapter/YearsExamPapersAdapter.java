/*
 * Lists past exam papers with name, price and a lock icon, and decides what a tap does. A bought
 * or unlocked paper opens DoExaminationActivity with its id. A locked paper opens a PayFragment.
 * When that reports result 3, the paper is marked bought and the list redraws. productId keeps the
 * id of the most recently paid paper for getProductId. buyPaper also sends a purchase request and,
 * on success, marks the paper bought the same way.
 */
package com.evnotra.train.exam.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.AppExperiencePaperRespDTO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.pay.PayFragment;
import com.evnotra.train.R;
import com.evnotra.train.exam.DoExaminationActivity;
import com.evnotra.train.exam.YearsExamPapersActivity;
import com.evnotra.train.utils.TrainApiUrls;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YearsExamPapersAdapter extends BaseAdapter {
    private YearsExamPapersActivity activity;
    /**
     * Kept by reference: addData appends into the caller's list, so it must be non-null and
     * modifiable.
     */
    private List<AppExperiencePaperRespDTO> list;
    private String productId;

    public YearsExamPapersAdapter(YearsExamPapersActivity activity, List<AppExperiencePaperRespDTO> list) {
        this.activity = activity;
        this.list = list;
    }

    public void addData(List<AppExperiencePaperRespDTO> data) {
        if (!BaseUtil.isEmpty(data)) {
            list.addAll(data);
        }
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppExperiencePaperRespDTO vo = list.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.train_years_exam_papers_item, null);
            vh.ivLock = (ImageView) convertView.findViewById(R.id.iv_lock);
            vh.tvExamName = (TextView) convertView.findViewById(R.id.tv_exam_name);
            vh.tvExamPrice = (TextView) convertView.findViewById(R.id.tv_exam_price);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvExamName.setText(vo.getName());

        // The stored price is divided by 100 before formatting, e.g. 1990 becomes 19.9. The double
        // cast keeps the fraction that integer division would drop.
        vh.tvExamPrice.setText("￥" + StringUtils.formatMoneyNumber((double) vo.getAngelDrillPrice() / 100));
        // Three cases: bought, which opens the exam; not bought with unlock 0, which shows the
        // lock and starts payment; not bought otherwise, which opens the exam. Every branch sets
        // visibility and listener because rows are recycled.
        if (vo.isBuy()) {
            vh.ivLock.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("paperId", vo.getId());
                    bundle.putInt("examType", 1);
                    TransitionUtil.startActivity(activity, DoExaminationActivity.class, bundle);
                }
            });
        } else {
            if (vo.getUnlock() == 0) {
                vh.ivLock.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createOrder(vo);
                    }
                });
            } else {
                vh.ivLock.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("paperId", vo.getId());
                        bundle.putInt("examType", 1);
                        TransitionUtil.startActivity(activity, DoExaminationActivity.class, bundle);
                    }
                });
            }
        }

        return convertView;
    }

    private void createOrder(final AppExperiencePaperRespDTO vo) {
        // The price goes to the payment dialog as a long, in the same stored units as the
        // displayed amount before division.
        PayFragment payFragment = PayFragment.newInstanceForOrder((long) vo.getAngelDrillPrice(), vo.getId(), false, 3, 0L);
        payFragment.setCallBack(new PayFragment.PayCallBack() {
            @Override
            public void onSucceed(Object arg) {
                // productId is recorded on any success callback, even when the result is not 3.
                productId = String.valueOf(vo.getId());
                // arg is unboxed as an int; only the value 3 marks the paper as bought here.
                if ((int) arg == 3) {
                    setBuyExamFlag(productId);
                }
            }
        });
        payFragment.show(activity.getFragmentManager(), "PAY_FRAGMENT");
    }

    /**
     * Posts the account, paper and hospital ids with buyType "1". A failure shows the returned
     * message as a toast; a success marks the paper bought in this list.
     */
    private void buyPaper(final String paperId) {
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("accountId", CommonCacheUtil.getUserId());
        paramsMap.put("paperId", paperId);
        paramsMap.put("hospitalId", CommonCacheUtil.getHospitalId());
        paramsMap.put("buyType", "1");

        HttpUtil.sendPostRequest(activity, TrainApiUrls.BUY_EXAM_PAPERS, paramsMap, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException e, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                setBuyExamFlag(paperId);
            }
        });
    }

    /**
     * Matches on the string form of each id, so "42" marks every entry whose id is 42.
     * notifyDataSetChanged then rebinds rows, hiding the lock and switching the tap to open the
     * exam.
     */
    public void setBuyExamFlag(String paperId) {
        for (AppExperiencePaperRespDTO exam : list) {
            if (String.valueOf(exam.getId()).equals(paperId)) {
                exam.setBuy(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Null until a payment succeeds through createOrder.
     */
    public String getProductId() {
        return productId;
    }


    class ViewHolder {
        ImageView ivLock;
        TextView tvExamName;
        TextView tvExamPrice;
    }

}
