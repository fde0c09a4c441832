// Replacement for XPopup's BasePopupView: only the type is used (callback parameters).
package com.lxj.xpopup.core;

public class BasePopupView {
}
