/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class AccountPointDetail implements Serializable {
    private static final long serialVersionUID = 1L;

}
