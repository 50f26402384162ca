/*
 * Bean of four strings with a getter and setter each. id is a String here, unlike the long ids of
 * ConfigImage and GuidanceClass, so it is held as text rather than as a number.
 */
package com.evnotra.xiachengwj.vo;

public class ClassifyRespDTO {
    private String id;
    private String name;
    private String key;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
