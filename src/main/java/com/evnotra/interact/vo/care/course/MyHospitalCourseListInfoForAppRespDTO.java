/*
 * Describes one row of a hospital course list for the app. It adds display data to the inherited
 * lecture and version IDs: hospital, department and ward names, an image ID and a URL. It also
 * carries flags for checking, editing, pushing and service renewal. It is a plain bean: no method
 * validates or derives anything, so each value is exactly what the caller set.
 */
package com.evnotra.interact.vo.care.course;

public class MyHospitalCourseListInfoForAppRespDTO extends GuidanceClassBaseRespDTO{
    private String name;
    /**
     * 医院名称
     */
    private String hospitalName;

    private String accordId;

    private String accordName;

    private String educateCategoryId;
    /**
     * 科室名称
     */
    private String deptName;
    /**
     * deptID
     */
    private Long deptId;
    /**
     * 病区名称，格式如下：星光多利病区
     */
    private String wardName;
    private String imageId;

    private String classId;

    private String classUrl;

    private int layoutType;

    /**
     * Defaults to false; the isChecked getter and setChecked setter expose it as the bean property
     * "checked", not "isChecked".
     */
    private boolean isChecked = false; // 是否被用户手工勾选上。

    private boolean inEdit = false;//是否在编辑状态

    /**
     * Like vipServerInvalidFlag below, this has no initialiser, so it starts false.
     */
    private boolean pushFlag;

    private boolean vipServerInvalidFlag; // 是否能够进行服务续费

    /**
     * Initialised so that getVipServerInvalidMsg returns a non-null string even when no reason has
     * been set.
     */
    private String vipServerInvalidMsg = ""; // 不能进行服务续费的原因

    public String getEducateCategoryId() {
        return educateCategoryId;
    }

    public void setEducateCategoryId(String educateCategoryId) {
        this.educateCategoryId = educateCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * Returns the boxed value directly, so auto-unboxing the result into a long throws a
     * NullPointerException if deptId was never set.
     */
    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public String getAccordId() {
        return accordId;
    }

    public void setAccordId(String accordId) {
        this.accordId = accordId;
    }

    public String getAccordName() {
        return accordName;
    }

    public void setAccordName(String accordName) {
        this.accordName = accordName;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(boolean pushFlag) {
        this.pushFlag = pushFlag;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public boolean isVipServerInvalidFlag() {
        return vipServerInvalidFlag;
    }

    public void setVipServerInvalidFlag(boolean vipServerInvalidFlag) {
        this.vipServerInvalidFlag = vipServerInvalidFlag;
    }

    public String getVipServerInvalidMsg() {
        return vipServerInvalidMsg;
    }

    public void setVipServerInvalidMsg(String vipServerInvalidMsg) {
        this.vipServerInvalidMsg = vipServerInvalidMsg;
    }
}
