/*
 * Adds no fields of its own; every property is inherited from GroupInfoRespDTO.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

/** A group in the group-training lists: the same fields as the group detail. */
public class AppGroupInfoRespDTO extends GroupInfoRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;

}
