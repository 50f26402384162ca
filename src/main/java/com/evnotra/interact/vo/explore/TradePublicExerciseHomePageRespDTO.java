/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.evnotra.interact.vo.explore;

import java.io.Serializable;

public class TradePublicExerciseHomePageRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;

}
