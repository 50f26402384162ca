/*
 * Pairs a name with a tid string as a serializable bean, with no logic.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class GroupTrainDetailRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String tid;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTid() { return tid; }
    public void setTid(String tid) { this.tid = tid; }
}
