// Stand-in for XPopup: a popup's options, under the field names the app sets.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public int popupMode;
    public int popupSize;
    public int backgroundColor;
    public PopupAnimation popupAnimation;
    public Boolean dismissOnTouchOutside = Boolean.TRUE;
}
