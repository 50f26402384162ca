package com.evnotra.xiachengwj.vo;

import java.util.List;

public class InnerCourseLeftVO {
    private String id;
    private List<InnerCourseRightVO> rightData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<InnerCourseRightVO> getRightData() {
        return rightData;
    }

    public void setRightData(List<InnerCourseRightVO> rightData) {
        this.rightData = rightData;
    }
}
