/*
 * Pairs a name with a post string in a serializable bean with no logic.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class LecturerRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String post;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPost() { return post; }
    public void setPost(String post) { this.post = post; }
}
