/*
 * Static lookups over OrganTreeNodeRespDTO lists. getChildNodes walks a nested tree, gathering
 * nodes whose parent id equals the given id. The name and sid lookups scan only the top level of a
 * flat list for a node whose biz id, as text, equals the given id.
 */
package com.evnotra.xiachengwj.utils;

import com.evnotra.xiachengwj.vo.OrganTreeNodeRespDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HospitalTreeUtils {

	/** 
	 * @MethodName getChildNodes 
	 * <br>@Description 根据父节点id从树中获取出所有子节点
	 * <br>@Param [treeNode, typeId]
	 * <br>@Return java.util.List<com.evnotra.xiachengwj.vo.OrganTreeNodeRespDTO>
	 */
	public static List<OrganTreeNodeRespDTO> getChildNodes(
			List<OrganTreeNodeRespDTO> treeNode, String typeId) {
		List<OrganTreeNodeRespDTO> reslut = new ArrayList<OrganTreeNodeRespDTO>();// 用来存放子节点数据
		if (treeNode != null && typeId != null) {// 数据不为空
			for (Iterator<OrganTreeNodeRespDTO> iterator = treeNode.iterator(); iterator
					.hasNext();) {
				OrganTreeNodeRespDTO node = iterator.next();
				// A matching node is added as is and its own subtree is not searched; non-matching
				// nodes with children are searched recursively, so matches come out in depth-first
				// order.
				if (typeId.equals(node.getSparentId())) {// 当父节点ID等于当前节点parentId时
					reslut.add(node);
				} else {// 当父节点ID不等于当前节点时
					// (如果有孩子结点---即父节点; 即继续循环解析)
					if (node.getChildren() != null) {
						// 递归调用
						List<OrganTreeNodeRespDTO> children = node.getChildren();
						reslut.addAll(getChildNodes(children, typeId));
					}
				}
			}
		}
		return reslut;
	}

	/** 
	 * @MethodName getNodesName 
	 * <br>@Description 根据节点id从一维的树中获取出节点名称
	 * <br>@Param [treeNode, nodeId]
	 * <br>@Return java.lang.String
	 */
	public static String getNodesName(
			List<OrganTreeNodeRespDTO> treeNode, String nodeId) {
		// Empty string when either argument is null or nothing matches; the loop doesn't stop at a
		// match, so with duplicate ids the last one wins.
		String reslut = "";
		if (treeNode != null && nodeId != null) {// 数据不为空
			for (Iterator<OrganTreeNodeRespDTO> iterator = treeNode.iterator(); iterator
					.hasNext();) {
				OrganTreeNodeRespDTO node = iterator.next();
				if (nodeId.equals(String.valueOf(node.getBizId()))) {
					reslut = node.getBizName();
				}
			}
		}
		return reslut;
	}

	/** 
	 * @MethodName getNodesSid 
	 * <br>@Description 根据节点id从一维的树中获取出节点sid
	 * <br>@Param [treeNode, nodeId]
	 * <br>@Return java.lang.String
	 */
	public static String getNodesSid(
			List<OrganTreeNodeRespDTO> treeNode, String nodeId) {
		// Defaults to "0" instead of empty; duplicate ids resolve to the last match, as in
		// getNodesName.
		String reslut = "0";
		if (treeNode != null && nodeId != null) {// 数据不为空
			for (Iterator<OrganTreeNodeRespDTO> iterator = treeNode.iterator(); iterator
					.hasNext();) {
				OrganTreeNodeRespDTO node = iterator.next();
				if (nodeId.equals(String.valueOf(node.getBizId()))) {
					reslut = node.getSid();
				}
			}
		}
		return reslut;
	}
}
