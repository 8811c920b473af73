/*
 * Shows a loading indicator: the one-argument constructor applies the loading dialog style,
 * touches outside do not cancel it, onCreate sets the layout, and show ignores repeat calls while
 * the dialog is visible.
 */
package com.daltanor.common.dialog;

import android.content.Context;
import android.os.Bundle;

import com.daltanor.common.base.BaseDialog;

import unnamed.LayoutRes;
import unnamed.StyleRes;

public class CommonLoadingDialog extends BaseDialog {
    public CommonLoadingDialog(Context context) {
        this(context, StyleRes.loadingDialog);
    }

    public CommonLoadingDialog(Context context, int i) {
        super(context, i);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getWindow() != null) {
            getWindow().setFlags(131072, 131072);
        }
        setContentView(LayoutRes.loadingDialog);
    }

    @Override
    public void show() {
        // The early return keeps a second call from running the show path again while the dialog
        // is already up.
        if (isShowing()) {
            return;
        }
        super.show();
    }
}
