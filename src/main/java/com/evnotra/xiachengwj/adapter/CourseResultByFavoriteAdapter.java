/*
 * Turns a list of favorite folders into one flat list of rows for a ListView with two row types:
 * each folder becomes a header row (layout type 0), followed by one row (layout type 1) for each
 * course it maps to. The constructor sorts the folders and builds the flat list once. getView
 * binds header rows with a collapse/expand label and a batch checkbox, and binds course rows with
 * a checkbox and a title that opens course detail. Check and hidden state live on the row objects
 * in innerData, so clicks change those objects and then call notifyDataSetChanged to redraw.
 * getCheckids reads the checked course rows back out as class ids.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.interact.vo.care.NurseClassFavoriteMapper;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.activity.HomeCourseDetailActivity;
import com.evnotra.xiachengwj.vo.SearchNurseClassFavoriteVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CourseResultByFavoriteAdapter extends BaseAdapter {

    private BaseActivity      activity;
    /**
     * The caller's list is kept by reference, so the sort in parseData reorders the caller's own
     * list in place.
     */
    private List<NurseClassFavorite>      outerData      = new ArrayList<NurseClassFavorite>();
    /**
     * Flat row list that every position indexes into; each header row is followed directly by its
     * own course rows.
     */
    private List<SearchNurseClassFavoriteVO> innerData      = new ArrayList<SearchNurseClassFavoriteVO>();
    public CourseResultByFavoriteAdapter(BaseActivity activity, List<NurseClassFavorite> data){
        this.activity = activity;
        // For an empty list, parseData is skipped, both lists stay empty and getCount returns 0.
        if(!BaseUtil.isEmpty(data)){
            this.outerData = data;
            parseData();
        }
    }
    /**
     * Meant to run once from the constructor; innerData is never cleared, so a second call would
     * append a duplicate set of rows.
     */
    private void parseData(){

        Collections.sort( outerData, new Comparator<NurseClassFavorite>()
        {

            @Override
            public int compare( NurseClassFavorite o1, NurseClassFavorite o2 )
            {
                // Sorts by ascending sortOrder, and on a tie puts the earlier createTime first.
                // Example: C(sortOrder 0), B(sortOrder 1, created earlier) and A(sortOrder 1,
                // created later) end up in the order C, B, A.
                return o1.getSortOrder( ) >= o2.getSortOrder( ) ? ( o1.getSortOrder( ) == o2.getSortOrder( ) ?
                        ( o1.getCreateTime( ).before( o2.getCreateTime( ) ) ? -1 : 1 ) : 1 ) : -1;
            } } );

        for(final NurseClassFavorite vo : outerData){
            SearchNurseClassFavoriteVO bean = new SearchNurseClassFavoriteVO();
            bean.setLayoutType( 0 );
            bean.setIsCheck( false );
            bean.setIsHidden( false );
            bean.setName( vo.getName() );
            bean.setFavoriteId( vo.getId() );
            bean.setSortOrder( vo.getSortOrder() );
            bean.setNurseId( vo.getNurseId() );
            // A folder with no mapped courses is flagged empty so its header hides the
            // collapse/expand label.
            if(BaseUtil.isEmpty( vo.getNurseClassFavoriteMapper() )) bean.setEmpty( true );
            innerData.add( bean );

            // Children copy the parent's favoriteId; collapse, batch check and cascade all find a
            // folder's rows by that shared id.
            for (NurseClassFavoriteMapper mapper : vo.getNurseClassFavoriteMapper()) {
                SearchNurseClassFavoriteVO sub = new SearchNurseClassFavoriteVO();
                sub.setLayoutType( 1 );
                sub.setFavoriteId( vo.getId() ); //父id(favoriteId) 都一样
                sub.setClassId( mapper.getClassId() ); //课程id different
                sub.setIsCheck( false );
                sub.setIsHidden( false );
                sub.setName( mapper.getName() );
                sub.setNurseId( bean.getNurseId() ); //父的id
                sub.setMapperId( mapper.getId() ); //mapper id different

                innerData.add( sub );
            }
        }

    }

    @Override
    public int getCount()
    {
        return innerData.size();
    }

    @Override
    public SearchNurseClassFavoriteVO getItem( int position )
    {
        return innerData.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two layoutType values. ListView only recycles a convertView into a row of
        // the same type, so the holder taken from the tag always has the fields for this row's
        // layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        final SearchNurseClassFavoriteVO vo = innerData.get(position);
        return vo.getLayoutType();
    }

    @Override
    public View getView( int position, View convertView, ViewGroup arg2 )
    {
        final SearchNurseClassFavoriteVO vo = innerData.get( position );
        ViewHolder holder;
        if ( convertView == null )
        {
            holder = new ViewHolder( );
            if( vo.getLayoutType() == 0){
                convertView = LayoutInflater.from( activity ).inflate(
                        R.layout.item_search_course_type_zero, null );
                holder.check_box0 = (ImageButton) convertView.findViewById( R.id.check_box0 );
                holder.title0 = (TextView) convertView.findViewById( R.id.title0 );
                holder.switcher0 = (TextView) convertView.findViewById( R.id.switcher0 );
            }else if(vo.getLayoutType() == 1){
                convertView = LayoutInflater.from( activity ).inflate(
                        R.layout.item_search_course_type_one, null );
                holder.layout1 = (RelativeLayout) convertView.findViewById( R.id.layout1 );
                holder.check_box1 = (ImageButton) convertView.findViewById( R.id.check_box1 );
                holder.title1 = (TextView) convertView.findViewById( R.id.title1 );
            }
            convertView.setTag( holder );
        }
        else
        {
            holder = (ViewHolder) convertView.getTag( );
        }

        // Listeners are set again on every bind because recycled views still hold listeners for
        // the row they showed before.
        if( vo.getLayoutType() == 0 ){
            holder.title0.setText( vo.getName() );
            if(vo.isEmpty()){
                holder.switcher0.setVisibility( View.GONE );
            }else{
                holder.switcher0.setVisibility( View.VISIBLE );
                // The label text is the only record of state: while it reads "收起" the children are
                // visible, so a tap hides them (status 2) and switches the label; any other text
                // shows them (status 1).
                holder.switcher0.setOnClickListener( new View.OnClickListener()
                {

                    @Override
                    public void onClick( View v )
                    {
                        final TextView sw = (TextView) v;
                        if( sw.getText().toString().equals( "收起" )){
                            sw.setText( "展开" );
                            closeOrExpend( 2 , vo.getFavoriteId() );
                        }else{
                            sw.setText( "收起" );
                            closeOrExpend( 1 , vo.getFavoriteId() );
                        }
                    }
                } );
            }

            if( vo.isCheck() ) holder.check_box0.setImageResource( R.drawable.rectangle_check_icon1 );
            else holder.check_box0.setImageResource( R.drawable.rectangle_uncheck_icon1 );
            holder.check_box0.setOnClickListener( new View.OnClickListener()
            {

                @Override
                public void onClick( View v )
                {
                    // Sets the header and all of its course rows to the opposite of the header's
                    // current state.
                    checkItemsBatchByParentId( !vo.isCheck(), vo.getFavoriteId() );
                }
            } );
        }else if(vo.getLayoutType() == 1){
            holder.title1.setText( vo.getName() );
            holder.title1.setOnClickListener( new View.OnClickListener()
            {

                @Override
                public void onClick( View v )
                {
                    Bundle bundle = new Bundle();
                    bundle.putString( "id", String.valueOf( vo.getClassId() ) );
                    bundle.putString( "title", vo.getName() );
                    bundle.putString( "mapperId", String.valueOf( vo.getMapperId() ) );
                    TransitionUtil.startActivity( activity, HomeCourseDetailActivity.class, bundle );
                }
            } );
            // A collapsed course row is hidden with GONE but still counts in getCount and keeps
            // its position.
            if(vo.isHidden()) holder.layout1.setVisibility( View.GONE );
            else holder.layout1.setVisibility( View.VISIBLE );
            if( vo.isCheck() ) holder.check_box1.setImageResource( R.drawable.rectangle_check_icon1 );
            else holder.check_box1.setImageResource( R.drawable.rectangle_uncheck_icon1 );
            holder.check_box1.setOnClickListener( new View.OnClickListener()
            {

                @Override
                public void onClick( View v )
                {
                    // The redraw is needed because the cascade may also have changed the parent
                    // header's checkbox.
                    checkSubCascadeParent( vo );
                    notifyDataSetChanged();
                }
            } );
        }

        return convertView;
    }

    /**
     * Toggles one course row and then recomputes its header. After unchecking, the header stays
     * checked only if some sibling is still checked. After checking, the header is checked only if
     * every sibling is checked. Siblings are rows with the same favoriteId but a different
     * mapperId. Example: children A and B both unchecked; checking A leaves the header unchecked
     * because B is unchecked, and checking B then sets it checked.
     */
    private void checkSubCascadeParent( SearchNurseClassFavoriteVO vo ){

        if(vo.isCheck()){//本身已选中,操作则为反之
            vo.setIsCheck( !vo.isCheck() );//已选的转为不选
            //再看父是否也是选中
            boolean isAllChecked = true;
            SearchNurseClassFavoriteVO parent = null;
            // The header sits before its children in innerData, so parent is already found before
            // the loop can break on a sibling.
            for(SearchNurseClassFavoriteVO bean : innerData){
                if(vo.getFavoriteId() == bean.getFavoriteId() && bean.getLayoutType() == 0){
                    parent = bean;
                }else if(vo.getFavoriteId() == bean.getFavoriteId() && bean.getLayoutType() == 1){//找到跟自己同父的其他兄弟,判断他们是否被选

                    if(bean.getMapperId() != vo.getMapperId() && bean.isCheck()){//找到其他兄弟之一是 勾上状态
                        isAllChecked = false;
                        break;
                    }
                }
            }
            if(isAllChecked){// 所有兄弟都未选中的话,就将父设为未选
                if(parent != null){
                    parent.setIsCheck( false );
                }
            }else{
                if(parent != null){
                    parent.setIsCheck( true );
                }
            }
        }else{
            vo.setIsCheck( !vo.isCheck() );//未选的转为以选
            boolean isAllChecked = true;
            SearchNurseClassFavoriteVO parent = null;
            for(SearchNurseClassFavoriteVO bean : innerData){
                if(vo.getFavoriteId() == bean.getFavoriteId() && bean.getLayoutType() == 0){
                    parent = bean;
                }else if(vo.getFavoriteId() == bean.getFavoriteId() && bean.getLayoutType() == 1){//找到跟自己同父的其他兄弟,判断他们是否被选

                    if(bean.getMapperId() != vo.getMapperId() && !bean.isCheck() ){ // 找到其他兄弟 但是他们是 非是状态 则不设父为已选
                        isAllChecked = false;
                        break;
                    }
                }
            }

            if(isAllChecked){//找到他的兄弟们都是是状态 就设父也为已选
                if(parent != null){
                    parent.setIsCheck( true );
                }
            }else{
                if(parent != null){
                    parent.setIsCheck( false );
                }
            }
        }

    }

    /**
     * Status 1 shows and status 2 hides every course row of the given folder; the header itself
     * (type 0) is never hidden. Any other status changes nothing but still triggers a redraw.
     */
    private void closeOrExpend( int status ,long parentId )
    {
        if ( !BaseUtil.isEmpty( innerData ) )
        {
            for ( SearchNurseClassFavoriteVO vo : innerData )
            {
                if ( parentId == vo.getFavoriteId() && (vo.getLayoutType() > 0) )
                {
                    if( 1 == status ) vo.setIsHidden( false );
                    else if( 2 == status) vo.setIsHidden( true );
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Matches on favoriteId alone, so the header row and all of its course rows get the same
     * state.
     */
    private void checkItemsBatchByParentId(boolean checkStatus ,long parentId){
        if ( !BaseUtil.isEmpty( innerData ) )
        {
            for ( SearchNurseClassFavoriteVO vo : innerData )
            {
                if ( parentId == vo.getFavoriteId() )
                    vo.setIsCheck( checkStatus );
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets headers and course rows alike, which keeps each header consistent with its children.
     */
    public void checkAllItems( boolean checkStatus )
    {
        if ( !BaseUtil.isEmpty( innerData ) )
        {
            for ( SearchNurseClassFavoriteVO vo : innerData )
            {
                vo.setIsCheck( checkStatus );
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns class ids of checked course rows in list order; header rows are excluded. A class
     * listed under two checked folders appears twice.
     */
    public List<Long> getCheckids(){
        List<Long> checkids = new ArrayList<Long>();
        for(SearchNurseClassFavoriteVO vo : innerData){

            if(vo.getLayoutType() > 0 && vo.isCheck()){
                
                checkids.add( vo.getClassId() );
            }
        }
        
        return checkids;
    }

    /**
     * Only the fields for the inflated layout are filled; the other group stays null.
     */
    class ViewHolder
    {
        //layout 0
        ImageButton check_box0;
        TextView title0;
        TextView switcher0;
        //layout 1
        RelativeLayout layout1;
        ImageButton check_box1;
        TextView title1;
    }

}
