/*
 * Adds to HomePageRespDTO the int codes a training list row uses to pick its layouts and title,
 * plus a title text and a future-matter flag, with no logic beyond plain accessors.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

/**
 * Description:培训vo
 */
public class TrainItemVO extends HomePageRespDTO implements Serializable {

    /**
     * The three codes are stored as given with no range check, and each stays 0 until set.
     */
    private int layoutType;//不同类型的item布局
    private int titleType;//标题类型
    private int itemType;//具体项目子项考试/签到布局
    //标题
    private String typeTitle;

    private boolean futureMatter; //未来事项

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public boolean isFutureMatter() {
        return futureMatter;
    }

    public void setFutureMatter(boolean futureMatter) {
        this.futureMatter = futureMatter;
    }
}
