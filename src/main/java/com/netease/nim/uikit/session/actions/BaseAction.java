// Stand-in for a NIM UIKit "more" panel action.
package com.netease.nim.uikit.session.actions;

/**
 * Abstract base with no fields or methods; it serves as the element type of
 * SessionCustomization.actions.
 */
public abstract class BaseAction {
}
