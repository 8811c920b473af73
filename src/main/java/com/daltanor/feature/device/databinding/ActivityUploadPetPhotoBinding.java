/*
 * Binds the activityUploadPetPhoto layout to 22 typed child views plus its LinearLayout root. The
 * children are two buttons, six images, six LinearLayout containers, seven RelativeLayouts and a
 * hint text. inflate builds the tree and passes its root to bind, which resolves every child by a
 * ResourceIds2 ID in a fixed order. On the first view not found, bind reports that ID's resource
 * name through ErrorReporter2 and returns null instead of a binding.
 */
package com.daltanor.feature.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityUploadPetPhotoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * firstButton and secondButton are filled from firstPhotoButton and secondPhotoButton.
   */
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  /**
   * imageView1 to imageView5 map in order to photoImage1 to photoImage5.
   */
  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  /**
   * imageView6 is not a sixth photo image: bind fills it from ResourceIds2.petImage.
   */
  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  /**
   * linearLayout1 to linearLayout5 map in order to photoContainer1 to photoContainer5.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  /**
   * linearLayout6 is filled from ResourceIds2.petContainer, not from a sixth photoContainer ID.
   */
  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * relativeLayout1 to relativeLayout6 map to photoItem1 to photoItem6. There are six photoItem
   * IDs but only five photoImage and photoContainer IDs.
   */
  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final RelativeLayout relativeLayout5;

  @NonNull
  public final RelativeLayout relativeLayout6;

  /**
   * relativeLayout7 is filled from ResourceIds2.bottomLayout.
   */
  @NonNull
  public final RelativeLayout relativeLayout7;

  /**
   * Filled from ResourceIds2.hintText.
   */
  @NonNull
  public final TextView textView;

  /**
   * All arguments are positional, and many share a type. Swapping two ImageView, LinearLayout or
   * RelativeLayout arguments would still compile but bind the wrong view to a field, so the order
   * here, in the field assignments and in the call from bind must stay aligned.
   */
  private ActivityUploadPetPhotoBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull ImageView imageView5,
      @NonNull ImageView imageView6, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout6, @NonNull RelativeLayout relativeLayout1,
      @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3,
      @NonNull RelativeLayout relativeLayout4, @NonNull RelativeLayout relativeLayout5,
      @NonNull RelativeLayout relativeLayout6, @NonNull RelativeLayout relativeLayout7,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout3 = relativeLayout3;
    this.relativeLayout4 = relativeLayout4;
    this.relativeLayout5 = relativeLayout5;
    this.relativeLayout6 = relativeLayout6;
    this.relativeLayout7 = relativeLayout7;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityUploadPetPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true requires a non-null parent for addView. Either way, the
   * parent's layout params are applied during inflation.
   */
  public static ActivityUploadPetPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.activityUploadPetPhoto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUploadPetPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup breaks out on null with id set to the failing ID. For example, if photoImage1
    // to photoImage4 resolve but photoImage5 does not, the break happens on the 7th of 22 lookups,
    // with id equal to photoImage5, and the 15 later lookups are skipped.
    missingId: {
      id = ResourceIds2.firstPhotoButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds2.secondPhotoButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds2.photoImage1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = ResourceIds2.photoImage2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ResourceIds2.photoImage3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = ResourceIds2.photoImage4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = ResourceIds2.photoImage5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // The sixth image lookup uses petImage, which is why the field is imageView6 rather than a
      // photo image.
      id = ResourceIds2.petImage;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = ResourceIds2.photoContainer1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = ResourceIds2.photoContainer2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = ResourceIds2.photoContainer3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = ResourceIds2.photoContainer4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = ResourceIds2.photoContainer5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      // petContainer fills linearLayout6, the last of the LinearLayout children.
      id = ResourceIds2.petContainer;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = ResourceIds2.photoItem1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = ResourceIds2.photoItem2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = ResourceIds2.photoItem3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = ResourceIds2.photoItem4;
      RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = ResourceIds2.photoItem5;
      RelativeLayout relativeLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout5 == null) {
        break missingId;
      }

      id = ResourceIds2.photoItem6;
      RelativeLayout relativeLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout6 == null) {
        break missingId;
      }

      // bottomLayout fills relativeLayout7, after the six photoItem lookups.
      id = ResourceIds2.bottomLayout;
      RelativeLayout relativeLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout7 == null) {
        break missingId;
      }

      id = ResourceIds2.hintText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws. The 22 child arguments follow the
      // constructor's parameter order exactly.
      return new ActivityUploadPetPhotoBinding((LinearLayout) rootView, firstButton, secondButton,
          imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, linearLayout1,
          linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6,
          relativeLayout1, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5,
          relativeLayout6, relativeLayout7, textView);
    }
    // getResourceName turns the failing int ID into its package:type/entry name for the report.
    ErrorReporter2.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
