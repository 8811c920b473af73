/*
 * Binds the views of one inflated screen layout whose root is a ScrollView to typed fields, so
 * callers reach its buttons, image views, layouts, check boxes and labels without doing their own
 * lookups. A caller either inflates the layout through inflate, which hands the new root to bind,
 * or passes an existing root straight to bind. bind looks up every required view by a ResourceIds2
 * constant and stops at the first one it cannot find. It then reports that id's resource name
 * through ErrorReporter2 and returns null. When all are found, the private constructor stores them
 * and also fills a second set of fields by R.id lookups that are never checked.
 */
package com.daltanor.feature.device.databinding;

import com.daltanor.feature.device.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class ActivityVideoWaterBindSettingBinding implements ViewBinding {
    /**
     * These 24 fields are set from rootView.findViewById in the constructor and nothing checks
     * them, so each holds null when the inflated layout has no view with that R.id; callers must
     * test a field before using it.
     */
    public final android.widget.ImageView eighthImage;
    public final android.widget.ImageView eleventhImage;
    public final android.widget.ImageView fifthImage;
    public final android.widget.RelativeLayout fifthRelativeLayout;
    public final android.widget.Button firstButton;
    public final android.widget.CheckBox firstCheckBox;
    public final android.widget.ImageView firstImage;
    public final android.widget.TextView firstTextView;
    public final android.widget.ImageView fourthImage;
    public final android.widget.LinearLayout fourthLinearLayout;
    public final android.widget.RelativeLayout fourthRelativeLayout;
    public final android.widget.TextView fourthTextView;
    public final android.widget.Button secondButton;
    public final android.widget.CheckBox secondCheckBox;
    public final android.widget.ImageView secondImage;
    public final android.widget.LinearLayout secondLinearLayout;
    public final android.widget.RelativeLayout secondRelativeLayout;
    public final android.widget.ImageView seventhImage;
    public final android.widget.ImageView sixthImage;
    public final android.widget.ImageView tenthImage;
    public final android.widget.RelativeLayout tenthRelativeLayout;
    public final android.widget.ImageView thirdImage;
    public final android.widget.LinearLayout thirdLinearLayout;
    public final android.widget.RelativeLayout thirdRelativeLayout;
  /**
   * The root the layout inflates to; bind casts its argument to ScrollView to fill this, and
   * getRoot returns it.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * From here on every field was found by bind before construction, so after a successful bind
   * none of them is null.
   */
  @NonNull
  public final Button btnBegin;

  @NonNull
  public final Button btnSubscribe;

  /**
   * fourImg and fourImg0 through fourImg9 are 11 separate image views, each looked up by its own
   * ResourceIds2 constant in bind.
   */
  @NonNull
  public final ImageView fourImg;

  @NonNull
  public final ImageView fourImg0;

  @NonNull
  public final ImageView fourImg1;

  @NonNull
  public final ImageView fourImg2;

  @NonNull
  public final ImageView fourImg3;

  @NonNull
  public final ImageView fourImg4;

  @NonNull
  public final ImageView fourImg5;

  @NonNull
  public final ImageView fourImg6;

  @NonNull
  public final ImageView fourImg7;

  @NonNull
  public final ImageView fourImg8;

  @NonNull
  public final ImageView fourImg9;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final LinearLayout llOne;

  @NonNull
  public final LinearLayout llThree;

  @NonNull
  public final LinearLayout llTwo;

  @NonNull
  public final LinearLayout llZero;

  /**
   * relativeLayout4 and relativeLayout40 through relativeLayout48 are ten separate containers,
   * again each with its own id constant.
   */
  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final RelativeLayout relativeLayout40;

  @NonNull
  public final RelativeLayout relativeLayout41;

  @NonNull
  public final RelativeLayout relativeLayout42;

  @NonNull
  public final RelativeLayout relativeLayout43;

  @NonNull
  public final RelativeLayout relativeLayout44;

  @NonNull
  public final RelativeLayout relativeLayout45;

  @NonNull
  public final RelativeLayout relativeLayout46;

  @NonNull
  public final RelativeLayout relativeLayout47;

  @NonNull
  public final RelativeLayout relativeLayout48;

  @NonNull
  public final CheckBox rgRoot;

  @NonNull
  public final CheckBox rgRoot0;

  @NonNull
  public final TextView tvFourLabel;

  @NonNull
  public final TextView tvOneLabel;

  @NonNull
  public final TextView tvThreeLabel;

  @NonNull
  public final TextView tvTwoLabel;

  /**
   * The vLineTwo fields are typed as plain View, so a widget of any type with those ids satisfies
   * bind.
   */
  @NonNull
  public final View vLineTwo;

  @NonNull
  public final View vLineTwo0;

  @NonNull
  public final View vLineTwo1;

  /**
   * Only bind calls this, after it has found every argument; it first resolves the optional fields
   * against the same root, then stores the required ones unchanged.
   */
  private ActivityVideoWaterBindSettingBinding(@NonNull ScrollView rootView, @NonNull Button btnBegin,
      @NonNull Button btnSubscribe, @NonNull ImageView fourImg, @NonNull ImageView fourImg0,
      @NonNull ImageView fourImg1, @NonNull ImageView fourImg2, @NonNull ImageView fourImg3,
      @NonNull ImageView fourImg4, @NonNull ImageView fourImg5, @NonNull ImageView fourImg6,
      @NonNull ImageView fourImg7, @NonNull ImageView fourImg8, @NonNull ImageView fourImg9,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull LinearLayout llOne,
      @NonNull LinearLayout llThree, @NonNull LinearLayout llTwo, @NonNull LinearLayout llZero,
      @NonNull RelativeLayout relativeLayout4, @NonNull RelativeLayout relativeLayout40,
      @NonNull RelativeLayout relativeLayout41, @NonNull RelativeLayout relativeLayout42,
      @NonNull RelativeLayout relativeLayout43, @NonNull RelativeLayout relativeLayout44,
      @NonNull RelativeLayout relativeLayout45, @NonNull RelativeLayout relativeLayout46,
      @NonNull RelativeLayout relativeLayout47, @NonNull RelativeLayout relativeLayout48,
      @NonNull CheckBox rgRoot, @NonNull CheckBox rgRoot0, @NonNull TextView tvFourLabel,
      @NonNull TextView tvOneLabel, @NonNull TextView tvThreeLabel, @NonNull TextView tvTwoLabel,
      @NonNull View vLineTwo, @NonNull View vLineTwo0, @NonNull View vLineTwo1) {
    // findViewById searches rootView and all its descendants and yields null on no match; these
    // ids come from R.id, not from the ResourceIds2 constants bind uses, and a view of the wrong
    // type throws ClassCastException at assignment.
    this.eighthImage = rootView.findViewById(R.id.eighthImage);
    this.eleventhImage = rootView.findViewById(R.id.eleventhImage);
    this.fifthImage = rootView.findViewById(R.id.fifthImage);
    this.fifthRelativeLayout = rootView.findViewById(R.id.fifthRelativeLayout);
    this.firstButton = rootView.findViewById(R.id.firstButton);
    this.firstCheckBox = rootView.findViewById(R.id.firstCheckBox);
    this.firstImage = rootView.findViewById(R.id.firstImage);
    this.firstTextView = rootView.findViewById(R.id.firstTextView);
    this.fourthImage = rootView.findViewById(R.id.fourthImage);
    this.fourthLinearLayout = rootView.findViewById(R.id.fourthLinearLayout);
    this.fourthRelativeLayout = rootView.findViewById(R.id.fourthRelativeLayout);
    this.fourthTextView = rootView.findViewById(R.id.fourthTextView);
    this.secondButton = rootView.findViewById(R.id.secondButton);
    this.secondCheckBox = rootView.findViewById(R.id.secondCheckBox);
    this.secondImage = rootView.findViewById(R.id.secondImage);
    this.secondLinearLayout = rootView.findViewById(R.id.secondLinearLayout);
    this.secondRelativeLayout = rootView.findViewById(R.id.secondRelativeLayout);
    this.seventhImage = rootView.findViewById(R.id.seventhImage);
    this.sixthImage = rootView.findViewById(R.id.sixthImage);
    this.tenthImage = rootView.findViewById(R.id.tenthImage);
    this.tenthRelativeLayout = rootView.findViewById(R.id.tenthRelativeLayout);
    this.thirdImage = rootView.findViewById(R.id.thirdImage);
    this.thirdLinearLayout = rootView.findViewById(R.id.thirdLinearLayout);
    this.thirdRelativeLayout = rootView.findViewById(R.id.thirdRelativeLayout);
    this.rootView = rootView;
    this.btnBegin = btnBegin;
    this.btnSubscribe = btnSubscribe;
    this.fourImg = fourImg;
    this.fourImg0 = fourImg0;
    this.fourImg1 = fourImg1;
    this.fourImg2 = fourImg2;
    this.fourImg3 = fourImg3;
    this.fourImg4 = fourImg4;
    this.fourImg5 = fourImg5;
    this.fourImg6 = fourImg6;
    this.fourImg7 = fourImg7;
    this.fourImg8 = fourImg8;
    this.fourImg9 = fourImg9;
    this.linearLayoutCompat = linearLayoutCompat;
    this.llOne = llOne;
    this.llThree = llThree;
    this.llTwo = llTwo;
    this.llZero = llZero;
    this.relativeLayout4 = relativeLayout4;
    this.relativeLayout40 = relativeLayout40;
    this.relativeLayout41 = relativeLayout41;
    this.relativeLayout42 = relativeLayout42;
    this.relativeLayout43 = relativeLayout43;
    this.relativeLayout44 = relativeLayout44;
    this.relativeLayout45 = relativeLayout45;
    this.relativeLayout46 = relativeLayout46;
    this.relativeLayout47 = relativeLayout47;
    this.relativeLayout48 = relativeLayout48;
    this.rgRoot = rgRoot;
    this.rgRoot0 = rgRoot0;
    this.tvFourLabel = tvFourLabel;
    this.tvOneLabel = tvOneLabel;
    this.tvThreeLabel = tvThreeLabel;
    this.tvTwoLabel = tvTwoLabel;
    this.vLineTwo = vLineTwo;
    this.vLineTwo0 = vLineTwo0;
    this.vLineTwo1 = vLineTwo1;
  }

  /**
   * Satisfies ViewBinding by returning the ScrollView root that bind received and cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; with a null parent LayoutInflater cannot build
   * layout params for the root, so the root's layout_ attributes are not applied.
   */
  @NonNull
  public static ActivityVideoWaterBindSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoWaterBindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root rather than parent;
    // parent, when given, only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(AppResourceIds.activityVideoWaterBindSetting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The result is whatever bind returns, including null when a required view is missing.
    return bind(root);
  }

  /**
   * Looks up each required view below rootView in a fixed order and, if all exist, passes them
   * with rootView to the constructor. On the first absent view it reports that view's resource
   * name and returns null instead of a binding.
   */
  @NonNull
  public static ActivityVideoWaterBindSettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The break statements jump past the return at the end of this block, so the code after it
    // runs only when a view is missing, and id then holds that view's id.
    missingId: {
      // id is assigned before each lookup so a break reports the right view: if btnBegin is found
      // but btnSubscribe is not, id equals ResourceIds2.btnSubscribeId when control reaches
      // getResourceName.
      id = ResourceIds2.btnBeginId;
      // findChildViewById searches the children of rootView rather than rootView itself, and
      // returns null when none has the id.
      Button btnBegin = ViewBindings.findChildViewById(rootView, id);
      if (btnBegin == null) {
        break missingId;
      }

      id = ResourceIds2.btnSubscribeId;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = ResourceIds2.fourImgId;
      ImageView fourImg = ViewBindings.findChildViewById(rootView, id);
      if (fourImg == null) {
        break missingId;
      }

      id = ResourceIds2.fourImg0Id;
      ImageView fourImg0 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg0 == null) {
        break missingId;
      }

      id = ResourceIds2.fourImg1Id;
      ImageView fourImg1 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg1 == null) {
        break missingId;
      }

      id = ResourceIds2.fourImg2Id;
      ImageView fourImg2 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg2 == null) {
        break missingId;
      }

      id = ResourceIds2.fourImg3Id;
      ImageView fourImg3 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg3 == null) {
        break missingId;
      }

      id = ResourceIds2.fourImg4Id;
      ImageView fourImg4 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg4 == null) {
        break missingId;
      }

      id = ResourceIds2.fourImg5Id;
      ImageView fourImg5 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg5 == null) {
        break missingId;
      }

      id = ResourceIds2.fourImg6Id;
      ImageView fourImg6 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg6 == null) {
        break missingId;
      }

      id = ResourceIds2.fourImg7Id;
      ImageView fourImg7 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg7 == null) {
        break missingId;
      }

      id = ResourceIds2.fourImg8Id;
      ImageView fourImg8 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg8 == null) {
        break missingId;
      }

      id = ResourceIds2.fourImg9Id;
      ImageView fourImg9 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg9 == null) {
        break missingId;
      }

      id = ResourceIds2.linearLayoutCompatId;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = ResourceIds2.llOneId;
      LinearLayout llOne = ViewBindings.findChildViewById(rootView, id);
      if (llOne == null) {
        break missingId;
      }

      id = ResourceIds2.llThreeId;
      LinearLayout llThree = ViewBindings.findChildViewById(rootView, id);
      if (llThree == null) {
        break missingId;
      }

      id = ResourceIds2.llTwoId;
      LinearLayout llTwo = ViewBindings.findChildViewById(rootView, id);
      if (llTwo == null) {
        break missingId;
      }

      id = ResourceIds2.llZeroId;
      LinearLayout llZero = ViewBindings.findChildViewById(rootView, id);
      if (llZero == null) {
        break missingId;
      }

      id = ResourceIds2.relativeLayout4Id;
      RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = ResourceIds2.relativeLayout40Id;
      RelativeLayout relativeLayout40 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout40 == null) {
        break missingId;
      }

      id = ResourceIds2.relativeLayout41Id;
      RelativeLayout relativeLayout41 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout41 == null) {
        break missingId;
      }

      id = ResourceIds2.relativeLayout42Id;
      RelativeLayout relativeLayout42 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout42 == null) {
        break missingId;
      }

      id = ResourceIds2.relativeLayout43Id;
      RelativeLayout relativeLayout43 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout43 == null) {
        break missingId;
      }

      id = ResourceIds2.relativeLayout44Id;
      RelativeLayout relativeLayout44 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout44 == null) {
        break missingId;
      }

      id = ResourceIds2.relativeLayout45Id;
      RelativeLayout relativeLayout45 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout45 == null) {
        break missingId;
      }

      id = ResourceIds2.relativeLayout46Id;
      RelativeLayout relativeLayout46 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout46 == null) {
        break missingId;
      }

      id = ResourceIds2.relativeLayout47Id;
      RelativeLayout relativeLayout47 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout47 == null) {
        break missingId;
      }

      id = ResourceIds2.relativeLayout48Id;
      RelativeLayout relativeLayout48 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout48 == null) {
        break missingId;
      }

      // A view with this id that is not a CheckBox makes this assignment throw ClassCastException
      // rather than break out of the block.
      id = ResourceIds2.rgRootId;
      CheckBox rgRoot = ViewBindings.findChildViewById(rootView, id);
      if (rgRoot == null) {
        break missingId;
      }

      id = ResourceIds2.rgRoot0Id;
      CheckBox rgRoot0 = ViewBindings.findChildViewById(rootView, id);
      if (rgRoot0 == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabelId;
      TextView tvFourLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel == null) {
        break missingId;
      }

      id = ResourceIds2.tvOneLabelId;
      TextView tvOneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOneLabel == null) {
        break missingId;
      }

      id = ResourceIds2.tvThreeLabelId;
      TextView tvThreeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeLabel == null) {
        break missingId;
      }

      id = ResourceIds2.tvTwoLabelId;
      TextView tvTwoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoLabel == null) {
        break missingId;
      }

      id = ResourceIds2.vLineTwoId;
      View vLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (vLineTwo == null) {
        break missingId;
      }

      id = ResourceIds2.vLineTwo0Id;
      View vLineTwo0 = ViewBindings.findChildViewById(rootView, id);
      if (vLineTwo0 == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means all 37 required views
      // were found.
      id = ResourceIds2.vLineTwo1Id;
      View vLineTwo1 = ViewBindings.findChildViewById(rootView, id);
      if (vLineTwo1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ScrollView, so bind accepts only a
      // root of that type; the constructor then also runs the unchecked R.id lookups.
      return new ActivityVideoWaterBindSettingBinding((ScrollView) rootView, btnBegin, btnSubscribe,
          fourImg, fourImg0, fourImg1, fourImg2, fourImg3, fourImg4, fourImg5, fourImg6, fourImg7,
          fourImg8, fourImg9, linearLayoutCompat, llOne, llThree, llTwo, llZero, relativeLayout4,
          relativeLayout40, relativeLayout41, relativeLayout42, relativeLayout43, relativeLayout44,
          relativeLayout45, relativeLayout46, relativeLayout47, relativeLayout48, rgRoot, rgRoot0,
          tvFourLabel, tvOneLabel, tvThreeLabel, tvTwoLabel, vLineTwo, vLineTwo0, vLineTwo1);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so the report identifies the exact view that was
    // absent.
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    // Reached only on failure; callers, including both inflate overloads, receive null and must
    // check for it before use.
    return null;
  }
}
