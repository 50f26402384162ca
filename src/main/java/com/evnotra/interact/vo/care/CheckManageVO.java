/*
 * Serializable holder for a single checked flag, which is false on a new instance and changes only
 * through its setter.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class CheckManageVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean checked;
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
