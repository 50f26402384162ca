package com.evnotra.xiachengwj.vo;

import java.util.List;

public class GuidanceClassMainViewVO {
    private List<GuidanceClass> categoryClassList;

    public List<GuidanceClass> getCategoryClassList() {
        return categoryClassList;
    }

    public void setCategoryClassList(List<GuidanceClass> categoryClassList) {
        this.categoryClassList = categoryClassList;
    }
}
