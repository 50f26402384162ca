/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;

public class AccountPointDetail implements Serializable {
}
