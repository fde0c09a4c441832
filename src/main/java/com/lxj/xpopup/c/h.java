package com.lxj.xpopup.c;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Every callback receives the popup it concerns; f is the only one that returns a value.
 */
public interface h {
    void a(BasePopupView popupView);

    void a(BasePopupView popupView, int value);

    void a(BasePopupView popupView, int value, float fraction, boolean flag);

    void b(BasePopupView popupView);

    void c(BasePopupView popupView);

    void d(BasePopupView popupView);

    void e(BasePopupView popupView);

    boolean f(BasePopupView popupView);

}
