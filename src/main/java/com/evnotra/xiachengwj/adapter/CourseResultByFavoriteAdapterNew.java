/*
 * Binds the left-hand list of favorite folders, one row per folder, showing its name, a background
 * that marks the selected folder, and a count badge. The constructor marks the first folder
 * selected. The course adapter calls setRightSumNumber to update a folder's badge when its checked
 * courses change.
 */
package com.evnotra.xiachengwj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;

import java.util.ArrayList;
import java.util.List;

public class CourseResultByFavoriteAdapterNew extends BaseAdapter{

    private BaseActivity      activity;
    /**
     * Held by reference, so selection and count changes are written onto the caller's folder
     * objects.
     */
    private List<NurseClassFavorite>      data      = new ArrayList<NurseClassFavorite>();


    public CourseResultByFavoriteAdapterNew(BaseActivity activity, List<NurseClassFavorite> Data){
        this.activity = activity;
        if(!BaseUtil.isEmpty(Data)){
            this.data = Data;
            // Only sets the first folder as selected; flags already set on other folders are left
            // as they are.
            data.get( 0 ).setSelected( true );
        }
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public NurseClassFavorite getItem(int position)
    {
        return data.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup arg2 )
    {
        final NurseClassFavorite vo = data.get( position );
        ViewHolder holder;
        if ( convertView == null )
        {
            holder = new ViewHolder( );
            convertView = LayoutInflater.from( activity ).inflate(
                    R.layout.item_department, null );
            holder.tvDepartmentTitle = (TextView) convertView.findViewById( R.id.tv_department_title );
            holder.tvSumNumber = (TextView) convertView.findViewById( R.id.tv_sum_number );

            convertView.setTag( holder );
        }
        else
        {
            holder = (ViewHolder) convertView.getTag( );
        }

        // Background is set on every bind because a recycled row keeps the previous folder's
        // color.
        if(getItem( position ).isSelected()){
            convertView.setBackgroundColor( activity.getResources().getColor( R.color.white ) );
        }else{
            convertView.setBackgroundColor( activity.getResources().getColor( R.color.left_list_bg ) );
        }

        // Type 1 titles are gray and type 2 titles are blue; any other type keeps whatever text
        // color the recycled view already had.
        if(vo.getType() == 1 ) holder.tvDepartmentTitle.setTextColor( activity.getResources().getColor( R.color.gray3 ) );
        else if(vo.getType() == 2) holder.tvDepartmentTitle.setTextColor( activity.getResources().getColor( R.color.main_blue ) );
        holder.tvDepartmentTitle.setText( vo.getName() );

        // A count of 0 hides the badge instead of showing "0".
        if(vo.getSunNumber() != 0){
            holder.tvSumNumber.setText( vo.getSunNumber()+"" );
            holder.tvSumNumber.setVisibility( View.VISIBLE );
        }else{
            holder.tvSumNumber.setVisibility( View.GONE );
        }


        return convertView;
    }

    /**
     * Writes the count onto every folder whose id matches and then redraws so the badge updates.
     */
    public void setRightSumNumber(long id,int sum){
        for(NurseClassFavorite bean : data){
                if(bean.getId() == id) bean.setSunNumber( sum );
        }
        notifyDataSetChanged();
    }

    class ViewHolder
    {
        TextView      tvDepartmentTitle;
        public TextView tvSumNumber;
    }
}
