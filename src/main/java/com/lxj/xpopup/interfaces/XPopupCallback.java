/*
 * Declares the hooks a listener of BasePopupView implements: creation, keyboard changes, dragging,
 * and the steps before and after showing and dismissing, plus back presses.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Every callback receives the popup it concerns; onBackPressed is the only one that returns a value.
 */
public interface XPopupCallback {
    void onCreated(BasePopupView popupView);

    void onKeyBoardStateChanged(BasePopupView popupView, int value);

    void onDrag(BasePopupView popupView, int value, float fraction, boolean flag);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    boolean onBackPressed(BasePopupView popupView);

}
