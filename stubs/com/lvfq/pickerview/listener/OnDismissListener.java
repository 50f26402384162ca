// Replacement for lvfq PickerView's OnDismissListener: told when a picker closes.
package com.lvfq.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
