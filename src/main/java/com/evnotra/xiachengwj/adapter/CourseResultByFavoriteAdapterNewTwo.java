/*
 * Binds the right-hand list of courses in one folder, each with a push checkbox. Toggling a course
 * updates three things: this folder's badge on the left adapter, the activity's label for the
 * total number selected, and a warning once that total passes 20. Already-pushed rows show a
 * pushed icon and only toast, and rows carrying vipServerInvalidFlag cannot be toggled and show
 * their own message. Every bind also recolors the activity's push button and syncs its select-all
 * button. setLeftAdapter must be called before any checkbox click, because the click handler uses
 * leftAdapter.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.NurseClassFavoriteMapper;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HospitalCourseDetailActivity;
import com.evnotra.xiachengwj.activity.PushCourseActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseResultByFavoriteAdapterNewTwo extends BaseAdapter {

    private PushCourseActivity                                 activity;
    /**
     * Holds the favoriteId of the row bound most recently; getDeptId returns it, and it is 0 until
     * the first bind.
     */
    private long id ;
    private List<NurseClassFavoriteMapper>                     data      = new ArrayList<NurseClassFavoriteMapper>();
    private CourseResultByFavoriteAdapterNew leftAdapter ;
    /**
     * Assigned only when Data is non-empty; otherwise it stays null.
     */
    private String webUrl;

    public CourseResultByFavoriteAdapterNewTwo( PushCourseActivity activity, List<NurseClassFavoriteMapper> Data ,String webreurl)
    {
        this.activity = activity;
        if ( !BaseUtil.isEmpty( Data ) )
        {
            this.data = Data;
            this.webUrl = webreurl;
        }
    }

    public void setLeftAdapter( CourseResultByFavoriteAdapterNew leftAdapter )
    {
        this.leftAdapter = leftAdapter;
    }

    @Override
    public int getCount( )
    {
        return data.size( );
    }

    @Override
    public NurseClassFavoriteMapper getItem( int position )
    {
        return data.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return 0;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup arg2 )
    {
        final NurseClassFavoriteMapper vo = data.get( position );
        ViewHolder holder;
        if ( convertView == null )
        {
            holder = new ViewHolder( );
            convertView = LayoutInflater.from( activity ).inflate(
                    R.layout.item_department_patient, null );
            holder.tvCourseTitle = (TextView) convertView.findViewById( R.id.tv_course_title );
            holder.checkBox = (ImageButton) convertView.findViewById( R.id.check_box );
            convertView.setTag( holder );
        }
        else
        {
            holder = (ViewHolder) convertView.getTag( );
        }

        holder.tvCourseTitle.setText( vo.getName().trim() );
        // Invalid rows get the c4 title color and valid rows c2; both branches set a color so
        // recycled views are reset.
        if(vo.isVipServerInvalidFlag()){
            holder.tvCourseTitle.setTextColor( activity.getResources().getColor( R.color.c4_color ) );
        }else{
            holder.tvCourseTitle.setTextColor( activity.getResources().getColor( R.color.c2_color ) );
        }

        // A pushed row never toggles; its click only explains why, using the invalid message when
        // that flag is set.
        if ( vo.getIsPushed( ) == 1 )
        {
            holder.checkBox.setImageResource( R.drawable.icon_word_pushed_already );
            holder.checkBox.setOnClickListener( new View.OnClickListener( )
            {
                @Override
                public void onClick( View v )
                {
                    if( !vo.isVipServerInvalidFlag() ){
                        activity.showToast( "该课程已经推送，请勿重复推送！" );
                    }else{
                        activity.showToast( vo.getVipServerInvalidMsg() );
                    }
                }
            } );

        }
        else
        {
            if ( vo.getCheck( ) )
            {
                holder.checkBox.setImageResource( R.drawable.circle_check_icon2 );
            }
            else
            {
                holder.checkBox.setImageResource( R.drawable.circle_check_icon1 );
            }
            holder.checkBox.setOnClickListener( new View.OnClickListener( )
            {

                @Override
                public void onClick( View v )
                {
                    if ( !vo.isVipServerInvalidFlag( ) )
                    {
                        checkSubCascadeParent( vo );
                        // The badge value is this adapter's count of checked, unpushed rows,
                        // written onto the folder whose id matches this course's favoriteId.
                        leftAdapter.setRightSumNumber( vo.getFavoriteId( ) , getCheckIds( ).size( ) );
                        notifyDataSetChanged( );
                        activity.setTvSelectSum1( String.valueOf( activity.getCheckAllIds( ).size( ) ) );
                        // The warning fires above 20. For example, selecting the 21st course shows
                        // the toast, and each further toggle while the total stays above 20 shows
                        // it again.
                        if ( activity.getCheckAllIds( ).size( )>20 ){
                            activity.showToast( "单次推送建议20篇以内，超过50篇将限制推送" );
                        }
                    }
                    else
                    {
                        activity.showToast( vo.getVipServerInvalidMsg( ) );
                    }
                }
            } );
        }
        holder.tvCourseTitle.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                Bundle bundle = new Bundle();
                bundle.putString( "id", String.valueOf( vo.getClassId() ));
                bundle.putString( "title", vo.getName() );
                // Detail URL is webUrl followed by the class id, a slash and the cached user id,
                // joined with no separator before the class id.
                bundle.putString( "webUrl" ,webUrl+vo.getClassId()+ "/" + CommonCacheUtil.getUserId());
                TransitionUtil.startActivity( activity, HospitalCourseDetailActivity.class, bundle);
            }
        } );
        // The push button is blue when the activity reports at least one checked id, and the other
        // color otherwise.
        if (activity.getCheckAllIds().size() > 0) activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
        else activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
        // True when no valid row is checked but at least one valid row is unchecked. In that case
        // the row's icon is reset from its isPushed value, which overrides the check-based image
        // set above.
        if (!checkAllBtnTrue() && checkAllBtnFalse()){
            if (vo.getIsPushed() == 0){
                holder.checkBox.setImageResource( R.drawable.circle_check_icon1 );
            }else if (vo.getIsPushed( ) == 1){
                holder.checkBox.setImageResource( R.drawable.icon_word_pushed_already );
            }
        }
        // The select-all button shows checked when every valid row is checked, which is also the
        // case for an empty list or a list of only invalid rows.
        activity.getCheckBtn().setCheck(checkAllBtnTrue());
        id = vo.getFavoriteId();
        return convertView;
    }
    /**
     * Returns true unless some valid row is unchecked; an empty list gives true.
     */
    private Boolean checkAllBtnTrue(){
        Boolean select = true;
        for(NurseClassFavoriteMapper bean : data){
            if(!bean.getCheck() && !bean.isVipServerInvalidFlag()){
                select = false;
                break;
            }
        }
        return select;
    }
    /**
     * Returns true unless some valid row is checked; an empty list gives true.
     */
    private Boolean checkAllBtnFalse(){
        Boolean select = true;
        for(NurseClassFavoriteMapper bean : data){
            if(bean.getCheck() && !bean.isVipServerInvalidFlag()){
                select = false;
                break;
            }
        }
        return select;
    }

    /**
     * Only valid rows change state. When checking all, each invalid row raises its own toast, so
     * three invalid rows give three toasts.
     */
    public void checkAllItems( boolean checkStatus )
    {
        if ( !BaseUtil.isEmpty( data ) )
        {
            for ( NurseClassFavoriteMapper vo : data )
            {
                if(!vo.isVipServerInvalidFlag()){
                    vo.setCheck( checkStatus );
                }else{
                    if(checkStatus) activity.showToast( vo.getVipServerInvalidMsg() );
                }
            }
            notifyDataSetChanged( );
        }
    }

    /**
     * Just flips the row's check flag; there is no parent row here to cascade to.
     */
    private void checkSubCascadeParent( NurseClassFavoriteMapper vo )
    {
            vo.setCheck( !vo.getCheck( ) );// 切换选中状态
    }

    public long getDeptId(){
        return id;
    }


    /**
     * Returns mapper ids (getId), not class ids, and leaves out pushed rows even when they are
     * checked.
     */
    public List<Long> getCheckIds( )
    {
        List<Long> checkids = new ArrayList<Long>( );
        for ( NurseClassFavoriteMapper vo : data )
        {
            if ( vo.getCheck( ) && vo.getIsPushed( ) != 1)
            {
                checkids.add( vo.getId( ) );
            }
        }
        return checkids;
    }

    /**
     * True when at least one row is both unpushed and valid, so there is something that can still
     * be selected; an empty list gives false.
     */
    public Boolean getAllNoSelection(){
        Boolean isSelection = false;
        if ( !BaseUtil.isEmpty( data ) )
        {
            for ( NurseClassFavoriteMapper vo : data )
            {
                if(vo.getIsPushed( ) == 0 && !vo.isVipServerInvalidFlag()){
                    isSelection = true;
                    break;
                }
            }
        }
        return isSelection;
    }


    class ViewHolder
    {
        TextView    tvCourseTitle;
        ImageButton checkBox;
    }
}
