// Stand-in for XPopup: the kinds of show animation a popup can ask for.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter, TranslateFromTop, TranslateFromBottom
}
