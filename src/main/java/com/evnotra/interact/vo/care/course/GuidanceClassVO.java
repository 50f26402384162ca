/*
 * Serializable type with no fields or accessors, so its instances carry no data.
 */
package com.evnotra.interact.vo.care.course;

import java.io.Serializable;

public class GuidanceClassVO implements Serializable {
    private static final long serialVersionUID = 1L;

}
