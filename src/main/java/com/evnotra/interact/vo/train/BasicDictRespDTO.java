/*
 * Models a dictionary tree in which each node has a code, a name and a list of child nodes of the
 * same type.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class BasicDictRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set. Nodes can nest to any depth, so a walk over the tree has to recurse on this
     * list.
     */
    private List<BasicDictRespDTO> children;
    private String code;
    private String name;
    public List<BasicDictRespDTO> getChildren() { return children; }
    public void setChildren(List<BasicDictRespDTO> children) { this.children = children; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
