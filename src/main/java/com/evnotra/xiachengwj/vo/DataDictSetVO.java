/*
 * Wraps a single list of DataDictionary children; the getter returns the stored list itself, which
 * may be null.
 */
package com.evnotra.xiachengwj.vo;

import com.evnotra.nurse.vo.DataDictionary;
import java.util.List;

public class DataDictSetVO {
    private List<DataDictionary> children;

    public List<DataDictionary> getChildren() {
        return children;
    }

    public void setChildren(List<DataDictionary> children) {
        this.children = children;
    }
}
