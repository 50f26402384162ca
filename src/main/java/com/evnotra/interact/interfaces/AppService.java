/*
 * Single-method contract: given a Context and a tag string, app-specific code handles the tag.
 */
package com.evnotra.interact.interfaces;

import android.content.Context;

/**
 * App独有实现,公用的解析标签
 *
 */
public interface AppService {
    void parseTagToActivity(Context context, String tag);
}
