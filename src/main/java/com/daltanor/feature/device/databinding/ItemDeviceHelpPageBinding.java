/*
 * Holds two HelpZoomImageView references for a device help page, with getRoot returning rootImage;
 * there is no bind or inflate, so instances come only through the private constructor.
 */
package com.daltanor.feature.device.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daltanor.feature.device.view.widget.HelpZoomImageView;

/**
 * 设备帮助页项视图。
 */
public final class ItemDeviceHelpPageBinding implements ViewBinding {

    /** 帮助页图片根视图。 */
    public final HelpZoomImageView rootImage;

    public final HelpZoomImageView pageImage;

    /**
     * rootImage and pageImage are stored as given; nothing here checks whether they are the same
     * view.
     */
    private ItemDeviceHelpPageBinding(@NonNull HelpZoomImageView rootImage, @NonNull HelpZoomImageView pageImage) {
        this.rootImage = rootImage;
        this.pageImage = pageImage;
    }

    @Override
    @NonNull
    public HelpZoomImageView getRoot() {
        return rootImage;
    }
}
