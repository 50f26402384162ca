/*
 * Serializable holder for a list of BitmapShowVO entries; the list starts empty, and the setter
 * replaces it with the caller's list.
 */
package com.evnotra.xiachengwj.nurseconference.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BitmapShowListVO implements Serializable{
    private List<BitmapShowVO> vos = new ArrayList<BitmapShowVO>();

    public List<BitmapShowVO> getVos() {
        return vos;
    }

    public void setVos(List<BitmapShowVO> vos) {
        this.vos = vos;
    }
}
