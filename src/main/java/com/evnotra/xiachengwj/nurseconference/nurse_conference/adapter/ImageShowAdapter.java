/*
 * Backs a list of slide images. The constructor sorts the given items by the number in their file
 * names and collects their file paths in that order. getView decodes each item's file into its
 * row's image view. Tapping a row opens PinchImageConferenceActivity with the whole path list and
 * the tapped position. Because imageUris is built from data after sorting, a row's position is
 * also its index in imageUris.
 */
package com.evnotra.xiachengwj.nurseconference.nurse_conference.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.activity.PinchImageConferenceActivity;
import com.evnotra.xiachengwj.nurseconference.vo.BitmapShowVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageShowAdapter extends BaseAdapter{

    /**
     * Stays an empty list when BaseUtil.isEmpty reports the given list empty, so getCount returns
     * 0.
     */
    private List<BitmapShowVO> data = new ArrayList<BitmapShowVO>();
    private BaseActivity activity;
    private ArrayList<String> imageUris = new ArrayList<String>();
    public  ImageShowAdapter(BaseActivity activity,List<BitmapShowVO> data){
        this.activity = activity;
        if(!BaseUtil.isEmpty(data)){
            // The adapter keeps the caller's list object, and the sort below reorders that same
            // list in place.
            this.data = data;
            // 按文件名中的数字顺序排序
           Collections.sort(data, new Comparator<BitmapShowVO>() {
                @Override
                public int compare(BitmapShowVO prevVo, BitmapShowVO nextVO) {
                    // The name is lower-cased and cut at ".jpg", and the number before it is
                    // compared: "2.jpg" gives 2 and "10.jpg" gives 10, so 2 comes first, unlike
                    // text order. A stem that is not an integer makes Integer.valueOf throw
                    // NumberFormatException.
                    return Integer.valueOf(prevVo.getFileName().toLowerCase().split(".jpg")[0]) - Integer.valueOf(nextVO.getFileName().toLowerCase().split(".jpg")[0]);
                }
            });
            for (BitmapShowVO vo:data){
                imageUris.add(vo.getFilePath());
            }
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }



    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }



    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        BitmapShowVO vo = data.get(i);
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_ppt_img_show,null);
            holder.iv_ppt = (ImageView) view.findViewById(R.id.iv_ppt);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // The file is decoded on every bind, including binds of recycled rows.
        Bitmap bitmap = BitmapFactory.decodeFile(vo.getFilePath());
        holder.iv_ppt.setImageBitmap(bitmap);

        // The listener is set again on every bind so that the captured position i matches the item
        // now shown in a recycled row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("currentPosition",i);
               bundle.putStringArrayList("imgUris",imageUris);
                TransitionUtil.startActivity(activity,PinchImageConferenceActivity.class, bundle);
            }
        });
        return view;
    }


    /**
     * Cached in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder{
        ImageView iv_ppt;
    }
}
