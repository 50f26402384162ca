/*
 * Describes one app feature permission as a node in a tree: childPrivilegeRespDTO holds nested
 * permissions of the same type and parentId refers to a parent's id. Each node also carries a
 * hospital id, weight, validity flag, two REST URLs, an app type and a key. String constants at
 * the end name individual feature codes. toString prints the node with its whole subtree.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * app功能权限查看
 */
public class AppPrivilegeRespDTO implements Serializable {
    /**
     * Both ids are primitive longs, so a missing value reads as 0, not null.
     */
    private long id;
    private long parentId;
    private String code;
    private String name;
    private String restUrl;
    /**
     * Starts empty so a leaf node can be iterated without a null check; the setter stores the
     * given list reference as is.
     */
    private List<AppPrivilegeRespDTO> childPrivilegeRespDTO = new ArrayList<>();
    private long hospitalId;
    private int weight;
    private String validFlag;
    private String uatRestUrl;
    private int appType;
    private String key;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRestUrl() {
        return restUrl;
    }

    public void setRestUrl(String restUrl) {
        this.restUrl = restUrl;
    }

    public List<AppPrivilegeRespDTO> getChildPrivilegeRespDTO() {
        return childPrivilegeRespDTO;
    }

    public void setChildPrivilegeRespDTO(List<AppPrivilegeRespDTO> childPrivilegeRespDTO) {
        this.childPrivilegeRespDTO = childPrivilegeRespDTO;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public String getUatRestUrl() {
        return uatRestUrl;
    }

    public void setUatRestUrl(String uatRestUrl) {
        this.uatRestUrl = uatRestUrl;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Feature codes written as two numbers joined by a hyphen; "4-1" and "4-10" are different
     * codes, so they must be compared whole, never by prefix.
     */
    public static final String ID_1_0 = "1-0";//文章管理
    public static final String ID_4_0 = "4-0";//高危孕产妇管理
    public static final String ID_4_1 = "4-1";//高危孕妇建档
    public static final String ID_4_2 = "4-2";//孕产期保健管理
    public static final String ID_4_3 = "4-3";//产后访视关爱管理
    public static final String ID_4_4 = "4-4";//商业化保团队健管理
    public static final String ID_4_5 = "4-5";//高危专案管理
    public static final String ID_4_6 = "4-6";//急救绿色通道
    public static final String ID_4_7 = "4-7";//服务提示
    public static final String ID_4_8 = "4-8";//怀管家活动管理
    public static final String ID_4_9 = "4-9";//答疑解惑
    public static final String ID_2_0 = "2-0"; // vip课堂
    public static final String ID_3_0 = "3-0"; // vip答题

    /**
     * The "4" group continues past "4-9" with two-digit indices.
     */
    public static final String ID_4_10 = "4-10";//体检项目管理
    public static final String ID_4_11 = "4-11";//体检报告查看
    public static final String ID_4_12 = "4-12";//新增课程项目
    public static final String ID_4_13 = "4-13";//课程统计查询
    public static final String ID_4_14 = "4-14";//新增直播项目
    public static final String ID_4_15 = "4-15";//直播统计查询
    public static final String ID_4_16 = "4-16";//高危专案管理(添加，编辑，删除)
    public static final String ID_4_17 = "4-17";//巡访信息可视化

    /**
     * String fields are wrapped in single quotes and numbers printed bare; the child list prints
     * through each child's own toString, so output nests as deep as the tree.
     */
    @Override
    public String toString() {
        return "AppPrivilegeRespDTO{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", restUrl='" + restUrl + '\'' +
                ", childPrivilegeRespDTO=" + childPrivilegeRespDTO +
                ", hospitalId=" + hospitalId +
                ", weight=" + weight +
                ", validFlag='" + validFlag + '\'' +
                ", uatRestUrl='" + uatRestUrl + '\'' +
                ", appType=" + appType +
                ", key='" + key + '\'' +
                '}';
    }
}
