/*
 * Holds a single Duiba URL string with a getter and a setter.
 */
package com.evnotra.interact.vo.me;

public class Duiba {



    private String duibaUrl;

    public String getDuibaUrl() {
        return duibaUrl;
    }

    public void setDuibaUrl(String duibaUrl) {
        this.duibaUrl = duibaUrl;
    }
}
