/*
 * Carries one node of a classroom-module category tree. It adds to the base category response a
 * link up to the parent node and a list of child nodes of the same type, so a tree can be walked
 * in both directions.
 */
package com.evnotra.interact.vo.explore;

import java.util.List;

/**
 * 课堂模块分类关系详情
 */
public class GuidanceClassCategoryDetailRespDTO extends GuidanceClassCategoryRespDTO {
    /**
     * 父级分类
     */
    private GuidanceClassCategoryDetailRespDTO parentCategory;

    /**
     * 子级分类
     */
    private List<GuidanceClassCategoryDetailRespDTO> categoryChildList;

    public GuidanceClassCategoryDetailRespDTO getParentCategory() {
        return parentCategory;
    }

    /**
     * Stores the given reference as is. Nothing here updates the parent's categoryChildList, so
     * the caller must set both links to keep the tree consistent.
     */
    public void setParentCategory(GuidanceClassCategoryDetailRespDTO parentCategory) {
        this.parentCategory = parentCategory;
    }

    public List<GuidanceClassCategoryDetailRespDTO> getCategoryChildList() {
        return categoryChildList;
    }

    public void setCategoryChildList(List<GuidanceClassCategoryDetailRespDTO> categoryChildList) {
        this.categoryChildList = categoryChildList;
    }
}
