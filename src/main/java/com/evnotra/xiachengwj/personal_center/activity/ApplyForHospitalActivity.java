/*
 * Collects and submits a staff application to a hospital. setUpUI loads the hospital and level
 * lists and, for an edit, the pending application. The application's ids are first held in
 * placeholder nodes and dictionary entries, until the hospital's organization tree and the level
 * list arrive and swap in the real entries. The picks cascade from hospital to branch, dept and
 * ward, and each pick clears the levels below it. A lower level is required only when the one
 * above offers choices. missing() gates postApply, which sends the ids and uses empty strings for
 * absent organization levels.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.timewheel.Util;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.DataDictionary;
import com.evnotra.nurse.vo.Hospital;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.utils.HospitalTreeUtils;
import com.evnotra.xiachengwj.utils.SwitchHsptUtil;
import com.evnotra.xiachengwj.vo.DataDictSetVO;
import com.evnotra.xiachengwj.vo.OrganTreeNodeRespDTO;
import com.evnotra.xiachengwj.vo.StaffAuditDetailVO;
import com.lidroid.xutils.exception.HttpException;
import com.lvfq.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请加入医院（applyType 1）或修改审核中的申请（applyType 2，表单填入审核中的申请）：姓名、医院、院区、科室、病区、职称、职务、
 * 层级和到院时间，即管理员在员工审核（StaffAuditDetailActivity）里看到的内容。院区科室病区树同人员管理（按所选医院取），
 * 职称职务取自缓存的账号字典（同修改个人信息），层级取层级列表。
 */
public class ApplyForHospitalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the bundle as 1 or 2, defaulting to 1. It sets the title, decides whether the
	 * pending application is loaded, and is sent back as applyType.
	 */
	private int applyType;
	private EditText etUserName;
	private TextView tvHospital, tvBranchCourts, tvDept, tvWard, tvProfessionalTitle, tvPosition, tvLevel, tvJoinDate;
	/**
	 * Filled by the hospital request. Until it arrives, the hospital picker reports 暂无医院.
	 */
	private List<Hospital> hospitals = new ArrayList<>();
	/** 所选医院的组织树：第一个根节点的子节点是院区，科室、病区按父节点sid取 */
	private List<OrganTreeNodeRespDTO> tree = new ArrayList<>();
	private List<DataDictionary> levels = new ArrayList<>();
	private Hospital selHospital;
	/**
	 * These may be placeholders from node() until getHospitalTree swaps in tree nodes, which carry
	 * the sid that children() needs.
	 */
	private OrganTreeNodeRespDTO selBranch, selDept, selWard;
	/**
	 * Title and position may be placeholders from dict(); postApply reads only their keys.
	 */
	private DataDictionary selTitle, selPosition, selLevel;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		setContentView(LayoutInflater.from(this).inflate(R.layout.activity_apply_for_hospital, null));
		applyType = getBundle().getInt("applyType", 1);//1:申请加入新医院， 2：修改申请信息
		setTitle(applyType == 2 ? "修改申请信息" : "申请加入医院");
		etUserName = (EditText) findViewById(R.id.et_user_name);
		// Prefilled from the cached user. An edit may overwrite it with the name stored on the
		// application.
		etUserName.setText(CommonCacheUtil.getUserInfo().getName());
		tvHospital = (TextView) findViewById(R.id.tv_hospital);
		tvBranchCourts = (TextView) findViewById(R.id.tv_branch_courts);
		tvDept = (TextView) findViewById(R.id.tv_dept);
		tvWard = (TextView) findViewById(R.id.tv_ward);
		tvProfessionalTitle = (TextView) findViewById(R.id.tv_professional_title);
		tvPosition = (TextView) findViewById(R.id.tv_position);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvJoinDate = (TextView) findViewById(R.id.tv_join_date);
		// Every picker row and the submit button are routed to onClick, which switches on the view
		// id.
		for (int id : new int[]{R.id.ll_hospital, R.id.ll_branch_courts, R.id.ll_dept, R.id.ll_ward, R.id.ll_professional_title,
				R.id.ll_position, R.id.ll_level, R.id.ll_join_date, R.id.btn_submit}) {
			findViewById(id).setOnClickListener(this);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospitalName", "");
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_HOSPITALS_LIST, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				// The hospital picker maps a tapped index straight into this list, so its order is
				// what the dialog shows.
				hospitals = result.toArray(Hospital.class);
			}
		});
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_LEVEL_LIST, new HashMap<String, String>(), false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					DataDictSetVO vo = result.toObject(DataDictSetVO.class);
					// A null result or null children give an empty list, so the level picker shows
					// 暂无层级 instead of failing.
					levels = vo == null || vo.getChildren() == null ? new ArrayList<DataDictionary>() : vo.getChildren();
					// The application may arrive before the levels. Running setLevel again then
					// swaps its placeholder for the list entry and shows that entry's name.
					if (selLevel != null) {
						setLevel(selLevel.getKey());
					}
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
		// Only an edit loads the pending application; a new application starts with just the
		// cached name.
		if (applyType == 2) {
			getRegisterMessage();
		}
	}

	/** 审核中的申请，填入表单 */
	private void getRegisterMessage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", CommonCacheUtil.getUserId());
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_REGISTER_MESSAGE, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				if (!result.isSuccess()) {
					showToast(result.getErrMsg());
					return;
				}
				StaffAuditDetailVO vo = result.toObject(StaffAuditDetailVO.class);
				// Without a hospital id there is nothing usable to fill, so the form is left as it
				// is.
				if (vo == null || vo.getHospitalId() <= 0) {
					return;
				}
				if (!BaseUtil.isEmpty(vo.getUserName())) {
					etUserName.setText(vo.getUserName());
				}
				// A bare Hospital holding only id and name is enough, because getHospitalTree and
				// postApply read only the id.
				selHospital = new Hospital();
				selHospital.setId(vo.getHospitalId());
				selHospital.setName(vo.getHospitalName());
				tvHospital.setText(vo.getHospitalName());
				// Each helper sets its text view and returns a placeholder, or returns null when
				// the application has no id for that field.
				selBranch = node(vo.getBranchCourtsId(), vo.getBranchCourtsName(), tvBranchCourts);
				selDept = node(vo.getDeptId(), vo.getDeptName(), tvDept);
				selWard = node(vo.getWardId(), vo.getWardName(), tvWard);
				selTitle = dict(vo.getProfessionalTitleId(), vo.getProfessionalTitle(), tvProfessionalTitle);
				selPosition = dict(vo.getPositionId(), vo.getPosition(), tvPosition);
				// setLevel works whether or not the level list has arrived yet.
				setLevel(vo.getLevel());
				if (!BaseUtil.isEmpty(vo.getJoinDate())) {
					tvJoinDate.setText(vo.getJoinDate());
				}
				// The tree is requested only after the placeholders are set, because its callback
				// replaces them by matching bizId.
				getHospitalTree();
			}
		});
	}

	/** 申请里的院区、科室或病区（树到后换成树上的节点）；没有时为null */
	private OrganTreeNodeRespDTO node(long id, String name, TextView tv) {
		// An id of 0 or below means the level is absent. The text view is then left unchanged and
		// null is returned.
		if (id <= 0) {
			return null;
		}
		OrganTreeNodeRespDTO node = new OrganTreeNodeRespDTO();
		node.setBizId(id);
		node.setBizName(name);
		tv.setText(name);
		return node;
	}

	/**
	 * Works like node() for dictionary entries: an empty key yields null and leaves the text view
	 * alone.
	 */
	private DataDictionary dict(String key, String value, TextView tv) {
		if (BaseUtil.isEmpty(key)) {
			return null;
		}
		DataDictionary d = new DataDictionary();
		d.setKey(key);
		d.setValue(value);
		tv.setText(value);
		return d;
	}

	/** 按key选层级，层级列表里有时显示其名称 */
	private void setLevel(String key) {
		// Starts from a placeholder whose value is the key itself, so an unknown key shows the raw
		// key. A match in levels then replaces it. For example, key "3" with a list entry keyed
		// "3" shows that entry's value, and an empty key leaves selLevel null.
		selLevel = dict(key, key, tvLevel);
		for (DataDictionary d : levels) {
			// Null keys in the list are skipped. The loop does not stop at a match, so the last
			// match wins.
			if (d.getKey() != null && d.getKey().equals(key)) {
				selLevel = d;
				tvLevel.setText(d.getValue());
			}
		}
	}

	/** 所选医院的院区、科室、病区树 */
	private void getHospitalTree() {
		Map<String, String> params = new HashMap<String, String>();
		// Called after a hospital is picked or restored, so selHospital is set at this point.
		params.put("hospitalId", String.valueOf(selHospital.getId()));
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_HOSPITALS_ORAGANIZATION, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					tree = result.toArray(OrganTreeNodeRespDTO.class);
					// 申请里已选的院区、科室、病区换成树上的节点，才能按sid往下选
					selBranch = find(branches(), selBranch);
					// Order matters here. The branch is resolved first so children() can use its
					// sid to find the dept, and the dept's sid then finds the ward. find() returns
					// the placeholder unchanged when no bizId matches.
					selDept = find(children(selBranch), selDept);
					selWard = find(children(selDept), selWard);
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}

	private List<OrganTreeNodeRespDTO> branches() {
		// Branches are the children of the first root only. An empty tree or null children give an
		// empty list, which also means no branch is required.
		return BaseUtil.isEmpty(tree) || tree.get(0).getChildren() == null ? new ArrayList<OrganTreeNodeRespDTO>() : tree.get(0).getChildren();
	}

	/** 节点的下一级（院区的科室、科室的病区） */
	private List<OrganTreeNodeRespDTO> children(OrganTreeNodeRespDTO parent) {
		// With no parent or no tree there are no choices. Otherwise the lookup runs by the
		// parent's sid over the first root's children; node() sets no sid on a placeholder, which
		// is why the tree callback swaps placeholders out first.
		return parent == null || BaseUtil.isEmpty(tree) ? new ArrayList<OrganTreeNodeRespDTO>()
				: HospitalTreeUtils.getChildNodes(tree.get(0).getChildren(), parent.getSid());
	}

	/**
	 * Returns the node whose bizId equals that of chosen, or else chosen itself, including null.
	 * For example, a placeholder with bizId 12 and a tree branch with bizId 12 give the tree
	 * branch.
	 */
	private static OrganTreeNodeRespDTO find(List<OrganTreeNodeRespDTO> nodes, OrganTreeNodeRespDTO chosen) {
		for (OrganTreeNodeRespDTO node : nodes) {
			if (chosen != null && node.getBizId() == chosen.getBizId()) {
				return node;
			}
		}
		return chosen;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_hospital:
			// Names are built in list order, so the dialog's index maps straight back into
			// hospitals.
			List<String> hospitalNames = new ArrayList<String>();
			for (Hospital h : hospitals) {
				hospitalNames.add(h.getName());
			}
			choose("医院", hospitalNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 换医院时清空按医院选的项
					selHospital = hospitals.get(which);
					// Title, position, level and join date do not depend on the hospital and are
					// kept. The old tree is dropped so its branches are not offered while the new
					// tree loads.
					selBranch = selDept = selWard = null;
					tree = new ArrayList<>();
					tvHospital.setText(selHospital.getName());
					for (TextView tv : new TextView[]{tvBranchCourts, tvDept, tvWard}) {
						tv.setText("");
					}
					getHospitalTree();
				}
			});
			break;
		case R.id.ll_branch_courts:
			chooseNode("院区", branches(), tvBranchCourts);
			break;
		case R.id.ll_dept:
			// This guard applies only when a hospital with branches is picked. Otherwise the
			// picker reports for itself; for example, with no hospital, children(null) is empty
			// and choose() shows 请先选择医院.
			if (selHospital != null && selBranch == null && !branches().isEmpty()) {
				showToast("请先选择院区");
				break;
			}
			chooseNode("科室", children(selBranch), tvDept);
			break;
		case R.id.ll_ward:
			// Same guard one level down. When the hospital has no branches, children(null) is
			// empty and choose() reports 暂无病区.
			if (selHospital != null && selDept == null && !branches().isEmpty()) {
				showToast("请先选择科室");
				break;
			}
			chooseNode("病区", children(selDept), tvWard);
			break;
		case R.id.ll_professional_title:
			// Title and position choices come from dictionaries on the cached user info, not from
			// a request here.
			chooseDict("职称", CommonCacheUtil.getUserInfo().getTitleDict(), tvProfessionalTitle);
			break;
		case R.id.ll_position:
			chooseDict("职务", CommonCacheUtil.getUserInfo().getPositionDict(), tvPosition);
			break;
		case R.id.ll_level:
			chooseDict("层级", levels, tvLevel);
			break;
		case R.id.ll_join_date:
			// The picker returns the date already formatted as yyyy-MM-dd, and postApply sends
			// that text as it is.
			Util.alertTimerPicker(this, "", "", TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
				@Override
				public void onTimeSelect(String date) {
					tvJoinDate.setText(date);
				}
			});
			break;
		case R.id.btn_submit:
			// Only the first gap is reported, so the user fixes fields one at a time.
			String missing = missing();
			if (missing != null) {
				showToast(missing);
			} else {
				postApply();
			}
			break;
		default:
			break;
		}
	}

	/** 列出可选项；医院未选、尚无数据时提示 */
	private void choose(String what, List<String> names, DialogInterface.OnClickListener listener) {
		// With nothing to list, this shows 请先选择医院 when no hospital is picked and the list is not
		// the hospital list. Otherwise it shows 暂无 followed by the item name, for example 暂无层级.
		if (names.isEmpty()) {
			showToast(selHospital == null && !"医院".equals(what) ? "请先选择医院" : "暂无" + what);
			return;
		}
		// setItems reports the tapped index, which the listeners use against the same list the
		// names came from.
		new android.app.AlertDialog.Builder(this).setTitle("选择" + what)
				.setItems(names.toArray(new String[0]), listener).show();
	}

	/** 选院区、科室或病区；上一级换了，下面的清空，没有下一级的标“无” */
	private void chooseNode(String what, final List<OrganTreeNodeRespDTO> nodes, final TextView tv) {
		List<String> names = new ArrayList<String>();
		for (OrganTreeNodeRespDTO node : nodes) {
			names.add(node.getBizName());
		}
		choose(what, names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// nodes is the list captured when the dialog opened, so the index matches it even
				// if tree has been replaced since then.
				OrganTreeNodeRespDTO node = nodes.get(which);
				tv.setText(node.getBizName());
				// The level being set is identified by which text view was passed in.
				if (tv == tvBranchCourts) {
					selBranch = node;
					selDept = selWard = null;
					// A branch with no depts shows 无 for both dept and ward, since there can be no
					// wards without depts; otherwise both are blanked for a new pick.
					tvDept.setText(children(node).isEmpty() ? "无" : "");
					tvWard.setText(children(node).isEmpty() ? "无" : "");
				} else if (tv == tvDept) {
					selDept = node;
					selWard = null;
					// A dept with no wards shows 无病区, and missing() then no longer asks for a
					// ward.
					tvWard.setText(children(node).isEmpty() ? "无病区" : "");
				} else {
					selWard = node;
				}
			}
		});
	}

	/**
	 * Works like chooseNode for dictionary lists. The text view decides whether title, position or
	 * level is set.
	 */
	private void chooseDict(String what, final List<DataDictionary> dict, final TextView tv) {
		List<String> values = new ArrayList<String>();
		for (DataDictionary d : dict) {
			values.add(d.getValue());
		}
		choose(what, values, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (tv == tvProfessionalTitle) {
					selTitle = dict.get(which);
				} else if (tv == tvPosition) {
					selPosition = dict.get(which);
				} else {
					selLevel = dict.get(which);
				}
				tv.setText(dict.get(which).getValue());
			}
		});
	}

	/** 第一项未填的提示，都填了为null；没有下一级时不要下一级 */
	private String missing() {
		// Checks run in form order: name, hospital, branch, dept, ward, title, position, level,
		// date.
		if (BaseUtil.isEmptyTrim(etUserName.getText().toString())) {
			return "请输入姓名";
		} else if (selHospital == null) {
			return "请选择医院";
		} else if (selBranch == null && !branches().isEmpty()) {
			return "请选择院区";
		} else if (selDept == null && !children(selBranch).isEmpty()) {
			return "请选择科室";
		} else if (selWard == null && !children(selDept).isEmpty()) {
			return "请选择病区";
		} else if (selTitle == null) {
			return "请选择职称";
		} else if (selPosition == null) {
			return "请选择职务";
		} else if (selLevel == null) {
			return "请选择层级";
		} else if (BaseUtil.isEmpty(tvJoinDate.getText().toString())) {
			return "请选择到院时间";
		}
		return null;
	}

	private void postApply() {
		showLoading2("正在提交申请");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", CommonCacheUtil.getUserId());
		// Both modes send the same parameters to the same endpoint; only applyType differs.
		params.put("applyType", String.valueOf(applyType));
		params.put("userName", etUserName.getText().toString().trim());
		params.put("hospitalId", String.valueOf(selHospital.getId()));
		// Absent organization levels are sent as empty strings, and only the branch also sends its
		// name.
		params.put("branchCourtsId", selBranch == null ? "" : String.valueOf(selBranch.getBizId()));
		params.put("branchCourtsName", selBranch == null ? "" : selBranch.getBizName());
		params.put("deptId", selDept == null ? "" : String.valueOf(selDept.getBizId()));
		params.put("wardId", selWard == null ? "" : String.valueOf(selWard.getBizId()));
		// These three are non-null here because missing() returned null before postApply was
		// called.
		params.put("professionalTitleId", selTitle.getKey());
		params.put("positionId", selPosition.getKey());
		params.put("level", selLevel.getKey());
		params.put("joinDate", tvJoinDate.getText().toString());
		HttpUtil.sendPostRequest(this, ConstantUrls.REGISTRATION_REGISTER_UPDATEMESSAGE, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				// The progress dialog is dismissed on every outcome.
				dismissProgressDialog();
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					// 审核中：未关联医院的提示页返回后显示审核中，MainActivity的轮询取审核结果
					SwitchHsptUtil.updateUserInfoForAuditing();
					showToast("申请已提交，请等待审核");
					// The screen closes only on success. On an error the form stays filled for
					// another attempt.
					finish();
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}
}
