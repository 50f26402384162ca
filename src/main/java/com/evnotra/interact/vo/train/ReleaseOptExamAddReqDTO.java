/*
 * An empty Serializable request body with no fields or methods of its own.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class ReleaseOptExamAddReqDTO implements Serializable {
    private static final long serialVersionUID = 1L;

}
