/*
 * Single-method contract whose one call takes only an Android Context and returns nothing.
 */
package com.evnotra.interact.interfaces;

import android.content.Context;

public interface MeService {
    void toDuibaActivity(Context context);
}
