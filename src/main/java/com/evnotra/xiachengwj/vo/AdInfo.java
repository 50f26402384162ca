/*
 * Only adds adUrl; id, title, image and Serializable come from ConfigImage.
 */
package com.evnotra.xiachengwj.vo;

/** A discovery banner: a configured image whose page is adUrl. */
public class AdInfo extends ConfigImage {
    private String adUrl;

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
