/*
 * Resolves a fixed set of 52 child views inside an inflated layout and keeps them as typed final
 * fields. inflate() builds the layout from AppResourceIds.activityDeviceUpdate, adds it to a
 * parent if asked, and hands the root to bind(). bind() looks up each view by id in a fixed order
 * and calls the private constructor only after every lookup has succeeded. On the first missing id
 * it reports the resource name through ErrorReporter2 and returns null, so callers of either
 * inflate overload or of bind must handle a null binding. A binding is never changed after it is
 * constructed.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltanor.common.widget.Toolbar;

import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;
import unnamed.AppResourceIds;

/**
 * Instances exist only through bind(), because the constructor is private, so every instance holds
 * non-null views that all come from the same inflated hierarchy.
 */
public final class ActivityDeviceUpdateBinding implements ViewBinding {
    /**
     * The layout's root view itself, cast to ConstraintLayout in bind() and returned unchanged by
     * getRoot().
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button button;
    /**
     * layoutC1 to layoutC4 are typed ConstraintLayout, so bind() needs views of that class, or a
     * subclass, under those ids.
     */
    @NonNull
    public final ConstraintLayout layoutC1;
    @NonNull
    public final ConstraintLayout layoutC2;
    @NonNull
    public final ConstraintLayout layoutC3;
    @NonNull
    public final ConstraintLayout layoutC4;
    /**
     * Of v1 to v17, only v1, v6, v7, v8 and v13 are typed ImageView and need an ImageView in the
     * layout; the rest accept any View subclass.
     */
    @NonNull
    public final ImageView v1;
    @NonNull
    public final View v2;
    @NonNull
    public final View v3;
    @NonNull
    public final View v4;
    @NonNull
    public final View v5;
    @NonNull
    public final ImageView v6;
    @NonNull
    public final ImageView v7;
    @NonNull
    public final ImageView v8;
    @NonNull
    public final View v9;
    @NonNull
    public final View v10;
    @NonNull
    public final View v11;
    @NonNull
    public final View v12;
    @NonNull
    public final ImageView v13;
    @NonNull
    public final View v14;
    @NonNull
    public final View v15;
    @NonNull
    public final View v16;
    @NonNull
    public final View v17;
    /**
     * Typed as the project's own Toolbar widget rather than a platform toolbar.
     */
    @NonNull
    public final Toolbar rcTopbarBrush;
    /**
     * Declared in the same order as the constructor parameters, not in numeric order: tvC3T3 to
     * tvC3T6 and tvC4T3 to tvC4T5 come before tvC3T1, tvC3T2, tvC4T1 and tvC4T2. Adding a field
     * means placing it consistently in the field list, the constructor and the call in bind().
     */
    @NonNull
    public final TextView tvC1T1;
    @NonNull
    public final TextView tvC1T2;
    @NonNull
    public final TextView tvC1T3;
    @NonNull
    public final TextView tvC1T4;
    @NonNull
    public final TextView tvC2T1;
    @NonNull
    public final TextView tvC2T2;
    @NonNull
    public final TextView tvC2T3;
    @NonNull
    public final TextView tvC2T4;
    @NonNull
    public final TextView tvC3T3;
    @NonNull
    public final TextView tvC3T4;
    @NonNull
    public final TextView tvC3T5;
    @NonNull
    public final TextView tvC3T6;
    @NonNull
    public final TextView tvC4T3;
    @NonNull
    public final TextView tvC4T4;
    @NonNull
    public final TextView tvC4T5;
    @NonNull
    public final TextView tvC3T1;
    @NonNull
    public final TextView tvC3T2;
    @NonNull
    public final TextView tvC4T1;
    @NonNull
    public final TextView tvC4T2;
    /**
     * Two status text views followed by eight description text views. All of them are required by
     * bind(), even if the screen leaves some empty.
     */
    @NonNull
    public final TextView updateStatus1;
    @NonNull
    public final TextView updateStatus2;
    @NonNull
    public final TextView updateDescription1;
    @NonNull
    public final TextView updateDescription2;
    @NonNull
    public final TextView updateDescription3;
    @NonNull
    public final TextView updateDescription4;
    @NonNull
    public final TextView updateDescription5;
    @NonNull
    public final TextView updateDescription6;
    @NonNull
    public final TextView updateDescription7;
    @NonNull
    public final TextView updateDescription8;

    /**
     * Takes all 53 views by position. Long runs of parameters share a type, such as the View
     * parameters among v2 to v17 and the many TextViews, so two swapped arguments at the call in
     * bind() still compile and silently bind the wrong views.
     */
    private ActivityDeviceUpdateBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button button,
            @NonNull ConstraintLayout layoutC1,
            @NonNull ConstraintLayout layoutC2,
            @NonNull ConstraintLayout layoutC3,
            @NonNull ConstraintLayout layoutC4,
            @NonNull ImageView v1,
            @NonNull View v2,
            @NonNull View v3,
            @NonNull View v4,
            @NonNull View v5,
            @NonNull ImageView v6,
            @NonNull ImageView v7,
            @NonNull ImageView v8,
            @NonNull View v9,
            @NonNull View v10,
            @NonNull View v11,
            @NonNull View v12,
            @NonNull ImageView v13,
            @NonNull View v14,
            @NonNull View v15,
            @NonNull View v16,
            @NonNull View v17,
            @NonNull Toolbar rcTopbarBrush,
            @NonNull TextView tvC1T1,
            @NonNull TextView tvC1T2,
            @NonNull TextView tvC1T3,
            @NonNull TextView tvC1T4,
            @NonNull TextView tvC2T1,
            @NonNull TextView tvC2T2,
            @NonNull TextView tvC2T3,
            @NonNull TextView tvC2T4,
            @NonNull TextView tvC3T3,
            @NonNull TextView tvC3T4,
            @NonNull TextView tvC3T5,
            @NonNull TextView tvC3T6,
            @NonNull TextView tvC4T3,
            @NonNull TextView tvC4T4,
            @NonNull TextView tvC4T5,
            @NonNull TextView tvC3T1,
            @NonNull TextView tvC3T2,
            @NonNull TextView tvC4T1,
            @NonNull TextView tvC4T2,
            @NonNull TextView updateStatus1,
            @NonNull TextView updateStatus2,
            @NonNull TextView updateDescription1,
            @NonNull TextView updateDescription2,
            @NonNull TextView updateDescription3,
            @NonNull TextView updateDescription4,
            @NonNull TextView updateDescription5,
            @NonNull TextView updateDescription6,
            @NonNull TextView updateDescription7,
            @NonNull TextView updateDescription8) {
        // Stores each reference as given, without checks. The @NonNull annotations are only hints
        // for tooling and are not enforced at runtime, so non-null values rely on bind() having
        // checked each lookup.
        this.rootView = rootView;
        this.button = button;
        this.layoutC1 = layoutC1;
        this.layoutC2 = layoutC2;
        this.layoutC3 = layoutC3;
        this.layoutC4 = layoutC4;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5;
        this.v6 = v6;
        this.v7 = v7;
        this.v8 = v8;
        this.v9 = v9;
        this.v10 = v10;
        this.v11 = v11;
        this.v12 = v12;
        this.v13 = v13;
        this.v14 = v14;
        this.v15 = v15;
        this.v16 = v16;
        this.v17 = v17;
        this.rcTopbarBrush = rcTopbarBrush;
        this.tvC1T1 = tvC1T1;
        this.tvC1T2 = tvC1T2;
        this.tvC1T3 = tvC1T3;
        this.tvC1T4 = tvC1T4;
        this.tvC2T1 = tvC2T1;
        this.tvC2T2 = tvC2T2;
        this.tvC2T3 = tvC2T3;
        this.tvC2T4 = tvC2T4;
        this.tvC3T3 = tvC3T3;
        this.tvC3T4 = tvC3T4;
        this.tvC3T5 = tvC3T5;
        this.tvC3T6 = tvC3T6;
        this.tvC4T3 = tvC4T3;
        this.tvC4T4 = tvC4T4;
        this.tvC4T5 = tvC4T5;
        this.tvC3T1 = tvC3T1;
        this.tvC3T2 = tvC3T2;
        this.tvC4T1 = tvC4T1;
        this.tvC4T2 = tvC4T2;
        this.updateStatus1 = updateStatus1;
        this.updateStatus2 = updateStatus2;
        this.updateDescription1 = updateDescription1;
        this.updateDescription2 = updateDescription2;
        this.updateDescription3 = updateDescription3;
        this.updateDescription4 = updateDescription4;
        this.updateDescription5 = updateDescription5;
        this.updateDescription6 = updateDescription6;
        this.updateDescription7 = updateDescription7;
        this.updateDescription8 = updateDescription8;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers can use the root's
     * layout type without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. The root then has no layout params from a parent
     * until it is added somewhere, for example through setContentView. Returns null when a
     * required view is missing.
     */
    @Nullable
    public static ActivityDeviceUpdateBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it in one step. If attachToParent is true, parent must be
     * non-null.
     */
    @Nullable
    public static ActivityDeviceUpdateBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build matching LayoutParams for the root, while false
        // keeps inflate() returning the inflated root rather than the parent, which bind() needs.
        View root = inflater.inflate(AppResourceIds.activityDeviceUpdate, parent, false);
        // With attachToParent true and a null parent, parent.addView throws a NullPointerException
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any result of bind(), including null, is passed straight through to the caller.
        return bind(root);
    }

    /**
     * Walks the required ids in a fixed order with ViewBindings.findChildViewById, which searches
     * below rootView among its descendants. Each hit is assigned to a local of the field's type.
     * If all 52 are found it returns a new binding; otherwise it falls through to the reporting
     * code after the labelled block.
     */
    @Nullable
    public static ActivityDeviceUpdateBinding bind(
            @NonNull View rootView) {
        // Declared outside the labelled block so the reporting code after it can read the id of
        // the lookup that failed.
        int id;
        // Every null check leaves this block with break, and the success path returns from inside
        // it. The code after the block therefore runs only when a view is missing.
        missingId:
        {
            // The order of these lookups decides which id is reported. If v3 and tvC1T1 were both
            // missing, only v3 would be named, because its lookup runs first and stops the walk.
            id = ResourceIds2.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds2.layoutC1;
            ConstraintLayout layoutC1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutC1 == null) {
                break missingId;
            }

            id = ResourceIds2.layoutC2;
            ConstraintLayout layoutC2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutC2 == null) {
                break missingId;
            }

            id = ResourceIds2.layoutC3;
            ConstraintLayout layoutC3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutC3 == null) {
                break missingId;
            }

            id = ResourceIds2.layoutC4;
            ConstraintLayout layoutC4 = ViewBindings.findChildViewById(rootView, id);
            if (layoutC4 == null) {
                break missingId;
            }

            // v1 is the first lookup whose target must be an ImageView. A plain View under this id
            // would make the generic lookup fail its cast when assigned.
            id = ResourceIds2.v1;
            ImageView v1 = ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) {
                break missingId;
            }

            // Typed as View, so any kind of view under this id satisfies the lookup; only its
            // presence is checked.
            id = ResourceIds2.v2;
            View v2 = ViewBindings.findChildViewById(rootView, id);
            if (v2 == null) {
                break missingId;
            }

            id = ResourceIds2.v3;
            View v3 = ViewBindings.findChildViewById(rootView, id);
            if (v3 == null) {
                break missingId;
            }

            id = ResourceIds2.v4;
            View v4 = ViewBindings.findChildViewById(rootView, id);
            if (v4 == null) {
                break missingId;
            }

            id = ResourceIds2.v5;
            View v5 = ViewBindings.findChildViewById(rootView, id);
            if (v5 == null) {
                break missingId;
            }

            id = ResourceIds2.v6;
            ImageView v6 = ViewBindings.findChildViewById(rootView, id);
            if (v6 == null) {
                break missingId;
            }

            id = ResourceIds2.v7;
            ImageView v7 = ViewBindings.findChildViewById(rootView, id);
            if (v7 == null) {
                break missingId;
            }

            id = ResourceIds2.v8;
            ImageView v8 = ViewBindings.findChildViewById(rootView, id);
            if (v8 == null) {
                break missingId;
            }

            id = ResourceIds2.v9;
            View v9 = ViewBindings.findChildViewById(rootView, id);
            if (v9 == null) {
                break missingId;
            }

            id = ResourceIds2.v10;
            View v10 = ViewBindings.findChildViewById(rootView, id);
            if (v10 == null) {
                break missingId;
            }

            id = ResourceIds2.v11;
            View v11 = ViewBindings.findChildViewById(rootView, id);
            if (v11 == null) {
                break missingId;
            }

            id = ResourceIds2.v12;
            View v12 = ViewBindings.findChildViewById(rootView, id);
            if (v12 == null) {
                break missingId;
            }

            // v13 is the last of the five ImageView-typed v fields. v14 to v17 after it are plain
            // Views again.
            id = ResourceIds2.v13;
            ImageView v13 = ViewBindings.findChildViewById(rootView, id);
            if (v13 == null) {
                break missingId;
            }

            id = ResourceIds2.v14;
            View v14 = ViewBindings.findChildViewById(rootView, id);
            if (v14 == null) {
                break missingId;
            }

            id = ResourceIds2.v15;
            View v15 = ViewBindings.findChildViewById(rootView, id);
            if (v15 == null) {
                break missingId;
            }

            id = ResourceIds2.v16;
            View v16 = ViewBindings.findChildViewById(rootView, id);
            if (v16 == null) {
                break missingId;
            }

            id = ResourceIds2.v17;
            View v17 = ViewBindings.findChildViewById(rootView, id);
            if (v17 == null) {
                break missingId;
            }

            // Must be the Toolbar from com.daltanor.common.widget. A different Toolbar class
            // carrying this ID fails the cast on assignment.
            id = ResourceIds2.rcTopbarBrush;
            Toolbar rcTopbarBrush = ViewBindings.findChildViewById(rootView, id);
            if (rcTopbarBrush == null) {
                break missingId;
            }

            // The lookups for tvC1T1 to tvC4T2 run in the same order as the constructor
            // parameters, so the order of the error reports matches the order of the declarations.
            id = ResourceIds2.tvC1T1;
            TextView tvC1T1 = ViewBindings.findChildViewById(rootView, id);
            if (tvC1T1 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC1T2;
            TextView tvC1T2 = ViewBindings.findChildViewById(rootView, id);
            if (tvC1T2 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC1T3;
            TextView tvC1T3 = ViewBindings.findChildViewById(rootView, id);
            if (tvC1T3 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC1T4;
            TextView tvC1T4 = ViewBindings.findChildViewById(rootView, id);
            if (tvC1T4 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC2T1;
            TextView tvC2T1 = ViewBindings.findChildViewById(rootView, id);
            if (tvC2T1 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC2T2;
            TextView tvC2T2 = ViewBindings.findChildViewById(rootView, id);
            if (tvC2T2 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC2T3;
            TextView tvC2T3 = ViewBindings.findChildViewById(rootView, id);
            if (tvC2T3 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC2T4;
            TextView tvC2T4 = ViewBindings.findChildViewById(rootView, id);
            if (tvC2T4 == null) {
                break missingId;
            }

            // tvC3T3 is looked up before tvC3T1 and tvC3T2, which come later with the C4 ones,
            // following the field order rather than the numbering.
            id = ResourceIds2.tvC3T3;
            TextView tvC3T3 = ViewBindings.findChildViewById(rootView, id);
            if (tvC3T3 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC3T4;
            TextView tvC3T4 = ViewBindings.findChildViewById(rootView, id);
            if (tvC3T4 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC3T5;
            TextView tvC3T5 = ViewBindings.findChildViewById(rootView, id);
            if (tvC3T5 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC3T6;
            TextView tvC3T6 = ViewBindings.findChildViewById(rootView, id);
            if (tvC3T6 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC4T3;
            TextView tvC4T3 = ViewBindings.findChildViewById(rootView, id);
            if (tvC4T3 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC4T4;
            TextView tvC4T4 = ViewBindings.findChildViewById(rootView, id);
            if (tvC4T4 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC4T5;
            TextView tvC4T5 = ViewBindings.findChildViewById(rootView, id);
            if (tvC4T5 == null) {
                break missingId;
            }

            // tvC3T1 and tvC3T2 come here, after the C4 lookups for T3 to T5, in line with the
            // constructor's parameter order.
            id = ResourceIds2.tvC3T1;
            TextView tvC3T1 = ViewBindings.findChildViewById(rootView, id);
            if (tvC3T1 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC3T2;
            TextView tvC3T2 = ViewBindings.findChildViewById(rootView, id);
            if (tvC3T2 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC4T1;
            TextView tvC4T1 = ViewBindings.findChildViewById(rootView, id);
            if (tvC4T1 == null) {
                break missingId;
            }

            id = ResourceIds2.tvC4T2;
            TextView tvC4T2 = ViewBindings.findChildViewById(rootView, id);
            if (tvC4T2 == null) {
                break missingId;
            }

            // The status and description views are the last group checked. A missing one here is
            // reported only after every earlier view has been found.
            id = ResourceIds2.updateStatus1;
            TextView updateStatus1 = ViewBindings.findChildViewById(rootView, id);
            if (updateStatus1 == null) {
                break missingId;
            }

            id = ResourceIds2.updateStatus2;
            TextView updateStatus2 = ViewBindings.findChildViewById(rootView, id);
            if (updateStatus2 == null) {
                break missingId;
            }

            id = ResourceIds2.updateDescription1;
            TextView updateDescription1 = ViewBindings.findChildViewById(rootView, id);
            if (updateDescription1 == null) {
                break missingId;
            }

            id = ResourceIds2.updateDescription2;
            TextView updateDescription2 = ViewBindings.findChildViewById(rootView, id);
            if (updateDescription2 == null) {
                break missingId;
            }

            id = ResourceIds2.updateDescription3;
            TextView updateDescription3 = ViewBindings.findChildViewById(rootView, id);
            if (updateDescription3 == null) {
                break missingId;
            }

            id = ResourceIds2.updateDescription4;
            TextView updateDescription4 = ViewBindings.findChildViewById(rootView, id);
            if (updateDescription4 == null) {
                break missingId;
            }

            id = ResourceIds2.updateDescription5;
            TextView updateDescription5 = ViewBindings.findChildViewById(rootView, id);
            if (updateDescription5 == null) {
                break missingId;
            }

            id = ResourceIds2.updateDescription6;
            TextView updateDescription6 = ViewBindings.findChildViewById(rootView, id);
            if (updateDescription6 == null) {
                break missingId;
            }

            id = ResourceIds2.updateDescription7;
            TextView updateDescription7 = ViewBindings.findChildViewById(rootView, id);
            if (updateDescription7 == null) {
                break missingId;
            }

            // The final lookup. Passing this check means all 52 child views were found.
            id = ResourceIds2.updateDescription8;
            TextView updateDescription8 = ViewBindings.findChildViewById(rootView, id);
            if (updateDescription8 == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root element is not a
            // ConstraintLayout, and that is not turned into the null result. The arguments must
            // follow the constructor's positional order exactly.
            return new ActivityDeviceUpdateBinding((ConstraintLayout) rootView, button, layoutC1,
                    layoutC2, layoutC3, layoutC4, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12,
                    v13, v14, v15, v16, v17, rcTopbarBrush, tvC1T1, tvC1T2, tvC1T3, tvC1T4, tvC2T1,
                    tvC2T2, tvC2T3, tvC2T4, tvC3T3, tvC3T4, tvC3T5, tvC3T6, tvC4T3, tvC4T4, tvC4T5,
                    tvC3T1, tvC3T2, tvC4T1, tvC4T2, updateStatus1, updateStatus2,
                    updateDescription1, updateDescription2, updateDescription3, updateDescription4,
                    updateDescription5, updateDescription6, updateDescription7, updateDescription8);
        }
        // getResourceName gives the full "package:type/entry" form of the id, which makes the
        // report readable without decoding the integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported, not thrown, and null is returned, so a caller that ignores the
        // null result fails later at its first field access.
        ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
