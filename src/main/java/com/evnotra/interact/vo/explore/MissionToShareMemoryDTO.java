/*
 * Holds the positions and keys of a selection made through two category levels under one module.
 * Level 0 and level 1 each keep the same four values: the child position, the category key, the
 * parent id and the parent position.
 */
package com.evnotra.interact.vo.explore;

import java.io.Serializable;

/**
 * Every accessor reads or writes one field directly, with no checks. Unset int and long fields
 * read as 0, the same as a real first position or a zero id, and unset keys stay null.
 */
public class MissionToShareMemoryDTO implements Serializable {

	/**
	 * 模块大分类位置
	 */
	private int modulePosition;

	/**
	 * 一级分类位置
	 */
	private int childPosition0;

	/**
	 * 一级分类Key
	 */
	private String categoryKey0;

	/**
	 * 父级分类Id
	 */
	private long parentId0;
	/**
	 * 父级分类位置
	 */
	private int parentPosition0;

	/**
	 * 二级分类位置
	 */
	private int childPosition1;

	/**
	 * 二级分类Key
	 */
	private String categoryKey1;

	/**
	 * 父级分类Id
	 */
	private long parentId1;
	/**
	 * 父级分类位置
	 */
	private int parentPosition1;

	public int getModulePosition() {
		return modulePosition;
	}

	public void setModulePosition(int modulePosition) {
		this.modulePosition = modulePosition;
	}

	/**
	 * Level-0 accessors follow. Each one mirrors the level-1 accessor with the same name stem, so
	 * a change to one level's fields usually needs the matching change to the other.
	 */
	public int getChildPosition0() {
		return childPosition0;
	}

	public void setChildPosition0(int childPosition0) {
		this.childPosition0 = childPosition0;
	}

	public String getCategoryKey0() {
		return categoryKey0;
	}

	public void setCategoryKey0(String categoryKey0) {
		this.categoryKey0 = categoryKey0;
	}

	public long getParentId0() {
		return parentId0;
	}

	public void setParentId0(long parentId0) {
		this.parentId0 = parentId0;
	}

	public int getParentPosition0() {
		return parentPosition0;
	}

	public void setParentPosition0(int parentPosition0) {
		this.parentPosition0 = parentPosition0;
	}

	/**
	 * Level-1 accessors are independent of the level-0 values. Setting one level never clears or
	 * changes the other, so the caller must reset stale values when the selection changes.
	 */
	public int getChildPosition1() {
		return childPosition1;
	}

	public void setChildPosition1(int childPosition1) {
		this.childPosition1 = childPosition1;
	}

	public String getCategoryKey1() {
		return categoryKey1;
	}

	public void setCategoryKey1(String categoryKey1) {
		this.categoryKey1 = categoryKey1;
	}

	public long getParentId1() {
		return parentId1;
	}

	public void setParentId1(long parentId1) {
		this.parentId1 = parentId1;
	}

	public int getParentPosition1() {
		return parentPosition1;
	}

	public void setParentPosition1(int parentPosition1) {
		this.parentPosition1 = parentPosition1;
	}
}
