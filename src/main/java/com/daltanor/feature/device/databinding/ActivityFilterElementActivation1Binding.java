/*
 * Binds a ConstraintLayout root and seven required children: two Buttons, an ImageView, a
 * LinearLayout, a RelativeLayout, a ScrollView and a TextView. bind() checks these by id in a
 * fixed order, and on the first missing one it reports the resource name through ErrorReporter2
 * and returns null. The constructor also fills button1, button2 and iconView through
 * rootView.findViewById with R.id values without checking them, so those three may be null even in
 * a returned binding.
 */
package com.daltanor.feature.device.databinding;

import com.daltanor.feature.device.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;
import unnamed.AppResourceIds;

/**
 * Created only by bind() through the private constructor. The seven annotated fields are checked
 * there, while the three unannotated ones are not.
 */
public final class ActivityFilterElementActivation1Binding implements ViewBinding {
    /**
     * Filled in the constructor by findViewById, not passed in. Each one is null when the layout
     * has no view with that id, so callers must check before using it.
     */
    public final android.widget.Button button1;
    public final android.widget.Button button2;
    public final android.widget.ImageView iconView;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnPairConnect;
    @NonNull
    public final Button buttonGoToBrushing;
    @NonNull
    public final ImageView ivActivationSuccess;
    @NonNull
    public final LinearLayout llBack;
    @NonNull
    public final RelativeLayout rcTopbar;
    @NonNull
    public final ScrollView svActivationSuccess;
    @NonNull
    public final TextView tvPairFalse;

    /**
     * Seven child views are passed by position, and the two leading Button parameters are
     * adjacent, so swapping btnPairConnect and buttonGoToBrushing at the call in bind() would
     * compile unnoticed.
     */
    private ActivityFilterElementActivation1Binding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button btnPairConnect,
            @NonNull Button buttonGoToBrushing,
            @NonNull ImageView ivActivationSuccess,
            @NonNull LinearLayout llBack,
            @NonNull RelativeLayout rcTopbar,
            @NonNull ScrollView svActivationSuccess,
            @NonNull TextView tvPairFalse) {
    // Uses the rootView parameter, because the field is assigned afterwards. View.findViewById
    // also checks the root itself, whereas bind() searches only below it.
    this.button1 = rootView.findViewById(R.id.button1);
    this.button2 = rootView.findViewById(R.id.button2);
    this.iconView = rootView.findViewById(R.id.iconView);
        this.rootView = rootView;
        this.btnPairConnect = btnPairConnect;
        this.buttonGoToBrushing = buttonGoToBrushing;
        this.ivActivationSuccess = ivActivationSuccess;
        this.llBack = llBack;
        this.rcTopbar = rcTopbar;
        this.svActivationSuccess = svActivationSuccess;
        this.tvPairFalse = tvPairFalse;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @Nullable
    public static ActivityFilterElementActivation1Binding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent. The result is null if any of the seven required views is
        // missing.
        return inflate(inflater, null, false);
    }

    @Nullable
    public static ActivityFilterElementActivation1Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false gives the root parent-derived LayoutParams and still returns
        // the root itself. With attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(AppResourceIds.activityFilterElementActivation1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the seven required views in declaration order and breaks out at the first null. The
     * id left in id is then the one reported, so a layout missing both llBack and tvPairFalse
     * reports only llBack.
     */
    @Nullable
    public static ActivityFilterElementActivation1Binding bind(
            @NonNull View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds2.btnPairConnect;
            Button btnPairConnect = ViewBindings.findChildViewById(rootView, id);
            if (btnPairConnect == null) {
                break missingId;
            }

            id = ResourceIds2.buttonGoToBrushing;
            Button buttonGoToBrushing = ViewBindings.findChildViewById(rootView, id);
            if (buttonGoToBrushing == null) {
                break missingId;
            }

            id = ResourceIds2.ivActivationSuccess;
            ImageView ivActivationSuccess = ViewBindings.findChildViewById(rootView, id);
            if (ivActivationSuccess == null) {
                break missingId;
            }

            id = ResourceIds2.llBack;
            LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
            if (llBack == null) {
                break missingId;
            }

            id = ResourceIds2.rcTopbar;
            RelativeLayout rcTopbar = ViewBindings.findChildViewById(rootView, id);
            if (rcTopbar == null) {
                break missingId;
            }

            // This view must be a ScrollView, or a subclass, in the layout. Another scrolling
            // container under this id fails the cast when the result is assigned.
            id = ResourceIds2.svActivationSuccess;
            ScrollView svActivationSuccess = ViewBindings.findChildViewById(rootView, id);
            if (svActivationSuccess == null) {
                break missingId;
            }

            id = ResourceIds2.tvPairFalse;
            TextView tvPairFalse = ViewBindings.findChildViewById(rootView, id);
            if (tvPairFalse == null) {
                break missingId;
            }

            // Throws ClassCastException if the root element is not a ConstraintLayout. The three
            // unchecked views are resolved inside the constructor during this call.
            return new ActivityFilterElementActivation1Binding((ConstraintLayout) rootView,
                    btnPairConnect, buttonGoToBrushing, ivActivationSuccess, llBack, rcTopbar,
                    svActivationSuccess, tvPairFalse);
        }
        // Runs only after a break. It reports the full resource name of the missing id and then
        // returns null rather than throwing.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
