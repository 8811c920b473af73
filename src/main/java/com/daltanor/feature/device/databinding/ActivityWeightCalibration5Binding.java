/*
 * Binds the calibration screen's view tree to typed fields. inflate expands the layout
 * AppResourceIds.activityWeightCalibration5, attaches it to a parent only on request, and hands
 * the root to bind. bind looks up twenty-three child views by their ResourceIds2 constants and
 * passes them, with the root LinearLayout, to the private constructor. Each field is final and set
 * once, so a binding holds the views found at bind time. When a required child is absent, bind
 * reports the first missing resource name and returns null instead of a binding.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltanor.common.widget.Toolbar;
import com.daltanor.feature.device.utils.CountdownView;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

/**
 * Instances come only from bind, because the constructor is private. getRoot exposes the root as a
 * LinearLayout rather than a plain View.
 */
public final class ActivityWeightCalibration5Binding implements ViewBinding {
  /**
   * Root of the inflated tree. It is the same object passed to bind, cast there to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  /**
   * The layout must hold a CountdownView under ResourceIds2.countdownView. The generic lookup
   * result is assigned to this type, so a view of another class under that id throws
   * ClassCastException during bind.
   */
  @NonNull
  public final CountdownView countdownView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  @NonNull
  public final LinearLayout layout7;

  /**
   * Toolbar is the app's own widget class from com.daltanor.common.widget, so the layout must use
   * that class under ResourceIds2.toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  /**
   * textView7 is bound from ResourceIds2.sharedText, the same id DialogAddShareDeviceBinding uses
   * for its text view. The other text views here use calibration-specific ids.
   */
  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  private ActivityWeightCalibration5Binding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton,
      @NonNull CountdownView countdownView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout3, @NonNull LinearLayout layout4, @NonNull LinearLayout layout5,
      @NonNull LinearLayout layout6, @NonNull LinearLayout layout7, @NonNull Toolbar toolbar,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8) {
    // Plain field assignment with no checks; non-null views are expected from bind, which only
    // calls this after every lookup succeeded.
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.countdownView = countdownView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.toolbar = toolbar;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightCalibration5Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightCalibration5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching LayoutParams for the root. attachToRoot is
    // always false here, so the returned View is the layout root itself rather than the parent,
    // and attaching is done by hand below.
    View root = inflater.inflate(AppResourceIds.activityWeightCalibration5, parent, false);
    if (attachToParent) {
      // Runs only when asked. With attachToParent true, parent must be non-null, because addView
      // is called on it directly.
      parent.addView(root);
    }
    // Lookup and validation live in bind, so both inflate paths and callers holding an already
    // inflated view go through one check.
    return bind(root);
  }

  @NonNull
  public static ActivityWeightCalibration5Binding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Labeled block. Each failed lookup breaks out to the error path after the block, while the
    // success path returns from inside it, so the code after the block runs only when a view is
    // missing.
    missingId: {
      // id is set before each lookup so that, on a break, it still names the view that failed. The
      // lookup order decides which id is reported when several are absent: with both firstButton
      // and toolbar missing, calibrationFirstButton is reported.
      id = ResourceIds2.calibrationFirstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationSecondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationThirdButton;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationFourthButton;
      Button fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ResourceIds2.countdownView;
      CountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationFirstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationSecondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationLayout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationLayout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationLayout3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationLayout4;
      LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationLayout5;
      LinearLayout layout5 = ViewBindings.findChildViewById(rootView, id);
      if (layout5 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationLayout6;
      LinearLayout layout6 = ViewBindings.findChildViewById(rootView, id);
      if (layout6 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationLayout7;
      LinearLayout layout7 = ViewBindings.findChildViewById(rootView, id);
      if (layout7 == null) {
        break missingId;
      }

      id = ResourceIds2.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationText1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationText2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationText3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationText4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationText5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationText6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = ResourceIds2.sharedText;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = ResourceIds2.calibrationText8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityWeightCalibration5Binding((LinearLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, countdownView, firstImage, secondImage, layout1, layout2,
          layout3, layout4, layout5, layout6, layout7, toolbar, textView1, textView2, textView3,
          textView4, textView5, textView6, textView7, textView8);
    }
    // Turns the numeric id into its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    // Callers get null rather than a binding, so they must check the result before touching any
    // field.
    return null;
  }
}
