/*
 * Lets a user invite colleagues by phone number into a chosen department and ward. On start, the
 * user's cached level sets up the admin or non-admin view and which pickers are locked, then
 * `getData` loads the department tree and `setData` preselects its first department and that
 * department's first ward. The pickers and the contact list open other screens for a result, and
 * `onActivityResult` stores the choices in `selDeptVO`, `selWardVO` and `listContacts`.
 * `postInvite` sends those shared fields as one JSON payload, and on success the server's message
 * is shown and the screen closes.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.standard.UISingleLineItem;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.RegexUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ContactsVO;
import com.evnotra.xiachengwj.vo.InviteDeptVO;
import com.evnotra.xiachengwj.vo.InvitePostDTO;
import com.evnotra.xiachengwj.vo.InviteWardVO;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteColleaguesActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds either a typed phone number or a read-only, comma-joined list of contact names picked
	 * in ContactsListActivity.
	 */
	private EditText edtPhone;
	private Button btnSendInvite;
	/**
	 * Full department tree from the server; each department carries its wards as children. It
	 * stays null until the first successful load.
	 */
	private List<InviteDeptVO> listData;
	private UISingleLineItem sliDepartment,sliWard;
	private InviteDeptVO selDeptVO;
	private InviteWardVO selWardVO;
	/**
	 * Contacts to invite. It is null until contacts are picked or the send button wraps the typed
	 * number, and `postInvite` resets it to null.
	 */
	private List<ContactsVO> listContacts;
	private TextView tvNoAdmin,tvAddContact;
	private LinearLayout llAddContact;
		
	private String GET_DEPARTMENT_WARD_URL=Constants.USER_CENTER_HOST+"/userCentral-web/user/eduManagerRest/newGetuExtUpdTree";
	private String POST_INVITE_URL=Constants.USER_CENTER_HOST+"/userCentral-web/user/openRegisterWeb/invitePerson";
	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_invite_colleagues, null);
		setContentView(view);
		setTitle("邀请同事");
		
		initView();
	}

	public void initView() {
		
		llAddContact = (LinearLayout) findViewById(R.id.ll_add_contact);
		tvNoAdmin = (TextView) findViewById(R.id.tv_no_admin);
		tvAddContact = (TextView) findViewById(R.id.tv_add_contact);
		btnSendInvite = (Button) findViewById(R.id.btn_send_invite);	
		edtPhone =(EditText) findViewById(R.id.edt_phone);		
		sliDepartment = (UISingleLineItem) findViewById(R.id.sli_department);	
		sliWard = (UISingleLineItem) findViewById(R.id.sli_ward);
		
		// Pan mode shifts the window so the focused phone field stays visible above the soft
		// keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// level 4: not an administrator
		if (CommonCacheUtil.getUserInfo().getLevel()==4) {
			setAdminView(false);
		} else {
			setAdminView(true);
		}
		
		// level 2 is bound to its department, level 3 to its department and ward
		if (CommonCacheUtil.getUserInfo().getLevel()==2) {
			// This must run after `setAdminView`, because `setOnClickListener` makes a view
			// clickable again. Calling `setClickable(false)` earlier would be undone.
			sliDepartment.getTvTitle().setTextColor(getResources().getColor(R.color.c4_color));
			sliDepartment.setClickable(false);
		}else if (CommonCacheUtil.getUserInfo().getLevel()==3) {
			sliDepartment.getTvTitle().setTextColor(getResources().getColor(R.color.c4_color));
			sliDepartment.setClickable(false);
			sliWard.getTvTitle().setTextColor(getResources().getColor(R.color.c4_color));
			sliWard.setClickable(false);
		}
		
		getData();
	}
	private void getData() {
		showLoading("");
		Map<String, String> params=new HashMap<String, String>();
		params.put("loginUserId", CommonCacheUtil.getUserId());
		// The request goes out asynchronously; `listData` is only filled, and `setData` only run,
		// inside `onSucceed`.
		HttpUtil.sendGetRequest(this, GET_DEPARTMENT_WARD_URL, params, false,new HttpStringCallback<String>(){

			@Override
			public void onFailed(HttpException failure, String message) {
				dismissProgressDialog();
				showToastLong(message);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					listData = result.toArray(InviteDeptVO.class);
					setData();
				}else {
					showToastLong(result.getErrMsg());
				}
			}});
	}
	/**
	 * Preselects the first department and, if it has wards, that department's first ward. With no
	 * data both pickers are disabled. When the first department has no wards, `selWardVO` is left
	 * unchanged.
	 */
	public void setData() {
		// 设置默认
		if (BaseUtil.isEmpty(listData)) {
			//无数据，禁用选择
			sliDepartment.setEnabled(false);
			sliWard.setEnabled(false);
		} else if(BaseUtil.isEmpty(listData.get(0).getChildren())){
			//有第一级而无第二级
			selDeptVO = listData.get(0);
			sliDepartment.getTvTitle().setText(selDeptVO.getDeptName());
			sliWard.setEnabled(false);
		} else{
			selDeptVO = listData.get(0);
			selWardVO = selDeptVO.getChildren().get(0);
			sliDepartment.getTvTitle().setText(selDeptVO.getDeptName());
			sliWard.getTvTitle().setText(selWardVO.getWardName());
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sli_department:
			// A null `listData` means the tree has not loaded yet, for example after a failed
			// request, so a tap retries the load instead of opening the picker.
			if (listData != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("deptListData", (Serializable)listData);				
				// Request code 100 matches the result code InviteDeptOrWardActivity returns for a
				// department choice. Only the ward list is passed for code 101.
				TransitionUtil.startActivityForResult(this, InviteDeptOrWardActivity.class, bundle, 100);
			} else {
				getData();
			}
			break;
		case R.id.sli_ward:
			if (selDeptVO != null) {				
				Bundle wardBundle = new Bundle();
				wardBundle.putSerializable("wardListData", (Serializable)selDeptVO.getChildren());
				TransitionUtil.startActivityForResult(this, InviteDeptOrWardActivity.class, wardBundle, 101);
			} else {
				getData();
			}
			break;
		case R.id.ll_add_contact:
			TransitionUtil.startActivityForResult(this, ContactsListActivity.class, 200);
			break;
		case R.id.btn_send_invite:
			if (checkEdtPhone()) {
				// A list is built only when none was picked. The typed number then becomes a
				// single contact whose name and phone are both the raw text, so "123" gives one
				// contact ("123", "123").
				if (listContacts == null) {
					listContacts = new ArrayList<ContactsVO>();
					ContactsVO vo = new ContactsVO();
					vo.setContactsName(edtPhone.getText().toString());
					vo.setContactsPhoneNumber(edtPhone.getText().toString());
					listContacts.add(vo);
				}
				postInvite();
			}
			break;
		default:
			break;
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==200&&resultCode==200) {
			//返回联系人列表
			listContacts = (List<ContactsVO>) data.getSerializableExtra("contactsList");
			edtPhone.setText(phoneListToStr(listContacts));
			edtPhone.setFocusable(false);
		} else if (requestCode == 100 &&resultCode==100) {
			//返回科室信息
			selDeptVO = (InviteDeptVO) data.getSerializableExtra("inviteDeptVO");
			sliDepartment.getTvTitle().setText(selDeptVO.getDeptName());
			// Changing department invalidates the old ward. It is replaced by the new department's
			// first ward, or cleared, with the ward picker disabled when the department has no
			// wards.
			if (BaseUtil.isEmpty(selDeptVO.getChildren())) {
				sliWard.getTvTitle().setText("无病区");
				selWardVO = null;
				sliWard.setEnabled(false);
			} else {
				selWardVO = selDeptVO.getChildren().get(0);
				sliWard.setEnabled(true);
				sliWard.getTvTitle().setText(selWardVO.getWardName());
			}
		} else if (requestCode==101&&resultCode==101) {
			//返回病区信息
			selWardVO = (InviteWardVO) data.getSerializableExtra("inviteWardVO");
			sliWard.getTvTitle().setText(selWardVO.getWardName());
		}
	}
	
	 public void postInvite(){
		// Both selections must be set; a department without a ward is refused here.
		if (selDeptVO != null && selWardVO != null) {
			showLoading2("正在邀请中....");
			Map<String, String> params = new HashMap<String, String>();
			InvitePostDTO postVo=new InvitePostDTO();
			postVo.setUserId(CommonCacheUtil.getUserId());
			postVo.setDeptId(selDeptVO.getDeptId());
			// The ward id is sent only when non-empty, so the DTO's ward field keeps its default
			// otherwise.
			if (!BaseUtil.isEmpty(selWardVO.getWardId())) {
				postVo.setWardId(selWardVO.getWardId());
			}
			postVo.setContacts(listContacts);
			// The whole DTO travels as one JSON string under the form key "data".
			params.put("data", JSON.toJSONString(postVo));
			HttpUtil.sendPostRequest(this,POST_INVITE_URL,params,false,
					new HttpStringCallback<String>() {
				@Override
				public void onFailed(HttpException exception, String msg) {
					dismissProgressDialog();
					showToastLong("邀请失败"+msg);
				}
				@Override
				public void onSucceed(BaseResult result) {
					dismissProgressDialog();
					if (result.isSuccess()) {
						showToastLong(result.getErrMsg());
						finish();
					}else {
						showToastLong(result.getErrMsg());
					}
				}
			});
			// The reset runs right after the request is queued, not after the response, so the
			// form is already cleared while the request is still pending.
			listContacts=null;
			edtPhone.setText("");
			edtPhone.setFocusable(true);
			edtPhone.setFocusableInTouchMode(true);
			edtPhone.setClickable(true);
		} else {
			// A focusable field means the contact list was built from typed text. Clearing it
			// makes the next send rebuild the list from whatever is typed then.
			if (edtPhone.isFocusable()) {
				listContacts = null;
			}
			showToast("科室或病区不能为空");
		}
	}
	/**
	 * Joins each contact's name with a trailing comma and then drops the last character, so names
	 * "A" and "B" give "A,B".
	 */
	public String phoneListToStr(List<ContactsVO> list) {
		StringBuffer str = new StringBuffer();
		for (ContactsVO vo : list) {
			str.append(vo.getContactsName()+",");
		}
		return str.substring(0, str.length()-1);
	}
	
	public boolean checkEdtPhone() {
		boolean isValid = false;
		String phoneNo = edtPhone.getText().toString();
		if (BaseUtil.isEmpty(phoneNo)) {
			showToast("手机号不能为空");
		} else {
			// Picked contacts skip the phone regex, because the field then holds names rather than
			// a number.
			if (RegexUtil.checkPhone(phoneNo)||listContacts != null) {
					isValid = true;
				} else {
					showToast("输入的手机号格式不正确");
				}
		}
		return isValid;
	}
	/**
	 * Only the admin branch registers click listeners. In the other branch taps do nothing and the
	 * send button is also disabled.
	 */
	public void setAdminView(boolean isAdmin){
		if(isAdmin){
			tvAddContact.setTextColor(getResources().getColor(R.color.main_blue));
			btnSendInvite.setBackgroundResource(R.drawable.bg_blue_btn);
			btnSendInvite.setTextColor(getResources().getColor(R.color.c1_color));
			sliDepartment.getTvTitle().setTextColor(getResources().getColor(R.color.c2_color));
			sliWard.getTvTitle().setTextColor(getResources().getColor(R.color.c2_color));
			tvNoAdmin.setVisibility(View.GONE);
			sliWard.setOnClickListener(this);
			sliDepartment.setOnClickListener(this);
			llAddContact.setOnClickListener(this);
			btnSendInvite.setOnClickListener(this);
		}else{
			tvAddContact.setTextColor(getResources().getColor(R.color.c4_color));
			btnSendInvite.setBackgroundResource(R.drawable.bg_gray_btn);
			btnSendInvite.setTextColor(getResources().getColor(R.color.c4_color));
			btnSendInvite.setEnabled(false);//邀请同事按钮不可点击
			sliDepartment.getTvTitle().setTextColor(getResources().getColor(R.color.c4_color));
			sliWard.getTvTitle().setTextColor(getResources().getColor(R.color.c4_color));
			tvNoAdmin.setVisibility(View.VISIBLE);
			tvNoAdmin.setText("抱歉！您不是管理员，无法使用邀请功能！");
		}
	}
}
