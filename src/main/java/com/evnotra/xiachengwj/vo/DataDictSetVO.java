package com.evnotra.xiachengwj.vo;

import java.util.List;

public class DataDictSetVO {
    private List<DataDictSetVO> children;

    public List<DataDictSetVO> getChildren() {
        return children;
    }

    public void setChildren(List<DataDictSetVO> children) {
        this.children = children;
    }
}
