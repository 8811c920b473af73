/*
 * Binds the views of the water device settings layout to typed fields, so callers can reach them
 * without repeated lookups. Callers use one of the two inflate methods, or call bind directly with
 * a view that is already inflated. Inflate builds the hierarchy from
 * AppResourceIds.activityWaterDeviceSetting and passes its root to bind. Bind looks up each
 * required child by its ResourceIds2 id and stops at the first one that is absent, reporting it
 * through ErrorReporter2; when every child is found, it passes them all to the private
 * constructor. The constructor also looks up a second set of views by R.id on its own, without
 * checking them, then stores everything in public final fields.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

/**
 * Holds references to the views of one inflated layout. Instances are only made through bind, so
 * each field filled from a constructor parameter holds a view that bind has already found.
 */
public final class ActivityWaterDeviceSettingBinding implements ViewBinding {
    /**
     * These fields are filled in the constructor by rootView.findViewById with R.id values and are
     * never checked, so any of them is null when the inflated hierarchy has no view with that id;
     * read them with a null check.
     */
    public final android.widget.CheckBox checkBox1;
    public final android.widget.CheckBox checkBox2;
    public final android.widget.ImageView imageView1;
    public final android.widget.ImageView imageView10;
    public final android.widget.ImageView imageView11;
    public final android.widget.ImageView imageView2;
    public final android.widget.ImageView imageView3;
    public final android.widget.ImageView imageView4;
    public final android.widget.ImageView imageView5;
    public final android.widget.ImageView imageView6;
    public final android.widget.ImageView imageView7;
    public final android.widget.ImageView imageView8;
    public final android.widget.LinearLayout linearLayout2;
    public final android.widget.LinearLayout linearLayout3;
    public final android.widget.LinearLayout linearLayout4;
    public final android.widget.Button primaryButton;
    public final android.widget.RelativeLayout relativeLayout10;
    public final android.widget.RelativeLayout relativeLayout2;
    public final android.widget.RelativeLayout relativeLayout3;
    public final android.widget.RelativeLayout relativeLayout4;
    public final android.widget.RelativeLayout relativeLayout5;
    public final android.widget.Button secondaryButton;
    public final android.widget.TextView textView1;
  /**
   * Root of the inflated hierarchy and the value getRoot returns; bind casts the view it receives
   * to ConstraintLayout, so a layout with any other root type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDeleteDevice;

  @NonNull
  public final Button buttonFactoryReset;

  @NonNull
  public final ImageView imgAboutDevice;

  @NonNull
  public final ImageView imgBatchFeedback;

  @NonNull
  public final ImageView imgDeviceIcon;

  @NonNull
  public final ImageView imgDeviceNameArrow;

  @NonNull
  public final ImageView imgDoNotDisturbArrow;

  @NonNull
  public final ImageView imgFactoryResetArrow;

  @NonNull
  public final ImageView imgPowerOnSoundArrow;

  @NonNull
  public final ImageView imgRedirectToDeviceArrow;

  @NonNull
  public final ImageView imgTapButtonTone;

  @NonNull
  public final ImageView imgUpdateArrow;

  @NonNull
  public final ImageView imgUseRemoteControlArrow;

  @NonNull
  public final LinearLayout layoutCleanDevice;

  @NonNull
  public final LinearLayout layoutFactoryReset;

  @NonNull
  public final LinearLayout layoutPowerOnSound;

  @NonNull
  public final LinearLayout layoutTapButtonTone;

  @NonNull
  public final RelativeLayout rlAboutDevice;

  @NonNull
  public final RelativeLayout rlAdvancedInfo;

  @NonNull
  public final RelativeLayout rlCleanReminder;

  @NonNull
  public final RelativeLayout rlDeviceName;

  @NonNull
  public final RelativeLayout rlLanguage;

  @NonNull
  public final RelativeLayout rlRedirectToDevice;

  @NonNull
  public final RelativeLayout rlSoundSetting;

  @NonNull
  public final RelativeLayout rlUpdate;

  @NonNull
  public final RelativeLayout rlUseRemoteControl;

  @NonNull
  public final RelativeLayout rlVoiceAssistant;

  @NonNull
  public final CheckBox switchCleanReminder;

  @NonNull
  public final CheckBox switchUseRemoteControl;

  @NonNull
  public final TextView textCleanReminderState;

  @NonNull
  public final TextView textLanguage;

  @NonNull
  public final TextView textPowerOnTone;

  @NonNull
  public final TextView textTapButtonTone;

  /**
   * These three are typed as plain View, so bind accepts any widget class found under their ids.
   */
  @NonNull
  public final View view10;

  @NonNull
  public final View view3;

  @NonNull
  public final View viewSperator1;

  /**
   * Only bind calls this constructor, after it has found every parameter view, so each parameter
   * arrives non-null; the constructor itself does no checking and only assigns.
   */
  private ActivityWaterDeviceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDeleteDevice, @NonNull Button buttonFactoryReset,
      @NonNull ImageView imgAboutDevice, @NonNull ImageView imgBatchFeedback,
      @NonNull ImageView imgDeviceIcon, @NonNull ImageView imgDeviceNameArrow,
      @NonNull ImageView imgDoNotDisturbArrow, @NonNull ImageView imgFactoryResetArrow,
      @NonNull ImageView imgPowerOnSoundArrow, @NonNull ImageView imgRedirectToDeviceArrow,
      @NonNull ImageView imgTapButtonTone, @NonNull ImageView imgUpdateArrow,
      @NonNull ImageView imgUseRemoteControlArrow, @NonNull LinearLayout layoutCleanDevice,
      @NonNull LinearLayout layoutFactoryReset, @NonNull LinearLayout layoutPowerOnSound,
      @NonNull LinearLayout layoutTapButtonTone, @NonNull RelativeLayout rlAboutDevice,
      @NonNull RelativeLayout rlAdvancedInfo, @NonNull RelativeLayout rlCleanReminder,
      @NonNull RelativeLayout rlDeviceName, @NonNull RelativeLayout rlLanguage,
      @NonNull RelativeLayout rlRedirectToDevice, @NonNull RelativeLayout rlSoundSetting,
      @NonNull RelativeLayout rlUpdate, @NonNull RelativeLayout rlUseRemoteControl,
      @NonNull RelativeLayout rlVoiceAssistant, @NonNull CheckBox switchCleanReminder,
      @NonNull CheckBox switchUseRemoteControl, @NonNull TextView textCleanReminderState,
      @NonNull TextView textLanguage, @NonNull TextView textPowerOnTone,
      @NonNull TextView textTapButtonTone, @NonNull View view10, @NonNull View view3,
      @NonNull View viewSperator1) {
    // findViewById searches the whole tree under rootView, rootView included, unlike the
    // child-only search in bind; a missing id gives null here instead of the error path, while a
    // view of the wrong class under that id throws ClassCastException at the assignment.
    this.checkBox1 = rootView.findViewById(R.id.checkBox1);
    this.checkBox2 = rootView.findViewById(R.id.checkBox2);
    this.imageView1 = rootView.findViewById(R.id.imageView1);
    this.imageView10 = rootView.findViewById(R.id.imageView10);
    this.imageView11 = rootView.findViewById(R.id.imageView11);
    this.imageView2 = rootView.findViewById(R.id.imageView2);
    this.imageView3 = rootView.findViewById(R.id.imageView3);
    this.imageView4 = rootView.findViewById(R.id.imageView4);
    this.imageView5 = rootView.findViewById(R.id.imageView5);
    this.imageView6 = rootView.findViewById(R.id.imageView6);
    this.imageView7 = rootView.findViewById(R.id.imageView7);
    this.imageView8 = rootView.findViewById(R.id.imageView8);
    this.linearLayout2 = rootView.findViewById(R.id.linearLayout2);
    this.linearLayout3 = rootView.findViewById(R.id.linearLayout3);
    this.linearLayout4 = rootView.findViewById(R.id.linearLayout4);
    this.primaryButton = rootView.findViewById(R.id.primaryButton);
    this.relativeLayout10 = rootView.findViewById(R.id.relativeLayout10);
    this.relativeLayout2 = rootView.findViewById(R.id.relativeLayout2);
    this.relativeLayout3 = rootView.findViewById(R.id.relativeLayout3);
    this.relativeLayout4 = rootView.findViewById(R.id.relativeLayout4);
    this.relativeLayout5 = rootView.findViewById(R.id.relativeLayout5);
    this.secondaryButton = rootView.findViewById(R.id.secondaryButton);
    this.textView1 = rootView.findViewById(R.id.textView1);
    // From here on, each field is a direct copy of the matching parameter, in the same order as
    // the parameter list.
    this.rootView = rootView;
    this.buttonDeleteDevice = buttonDeleteDevice;
    this.buttonFactoryReset = buttonFactoryReset;
    this.imgAboutDevice = imgAboutDevice;
    this.imgBatchFeedback = imgBatchFeedback;
    this.imgDeviceIcon = imgDeviceIcon;
    this.imgDeviceNameArrow = imgDeviceNameArrow;
    this.imgDoNotDisturbArrow = imgDoNotDisturbArrow;
    this.imgFactoryResetArrow = imgFactoryResetArrow;
    this.imgPowerOnSoundArrow = imgPowerOnSoundArrow;
    this.imgRedirectToDeviceArrow = imgRedirectToDeviceArrow;
    this.imgTapButtonTone = imgTapButtonTone;
    this.imgUpdateArrow = imgUpdateArrow;
    this.imgUseRemoteControlArrow = imgUseRemoteControlArrow;
    this.layoutCleanDevice = layoutCleanDevice;
    this.layoutFactoryReset = layoutFactoryReset;
    this.layoutPowerOnSound = layoutPowerOnSound;
    this.layoutTapButtonTone = layoutTapButtonTone;
    this.rlAboutDevice = rlAboutDevice;
    this.rlAdvancedInfo = rlAdvancedInfo;
    this.rlCleanReminder = rlCleanReminder;
    this.rlDeviceName = rlDeviceName;
    this.rlLanguage = rlLanguage;
    this.rlRedirectToDevice = rlRedirectToDevice;
    this.rlSoundSetting = rlSoundSetting;
    this.rlUpdate = rlUpdate;
    this.rlUseRemoteControl = rlUseRemoteControl;
    this.rlVoiceAssistant = rlVoiceAssistant;
    this.switchCleanReminder = switchCleanReminder;
    this.switchUseRemoteControl = switchUseRemoteControl;
    this.textCleanReminderState = textCleanReminderState;
    this.textLanguage = textLanguage;
    this.textPowerOnTone = textPowerOnTone;
    this.textTapButtonTone = textTapButtonTone;
    this.view10 = view10;
    this.view3 = view3;
    this.viewSperator1 = viewSperator1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, already cast to ConstraintLayout when the binding was built.
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; with a null parent, the inflater has
   * no parent to build layout parameters for the layout root.
   */
  @NonNull
  public static ActivityWaterDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the attach branch below is never taken on this
    // path.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
   * then called on it and a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityWaterDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root rather than
    // parent; when parent is given, it only supplies layout parameters for that root. Attaching is
    // done by hand below, so bind always receives the layout root and not the parent.
    View root = inflater.inflate(AppResourceIds.activityWaterDeviceSetting, parent, false);
    // The view is added to parent before bind runs, so if bind takes its error path the root is
    // already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The result of bind is returned unchanged, so whatever bind yields on its error path reaches
    // this caller as well.
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the children of rootView
   * rather than rootView itself. When every required view exists, the result is a new binding;
   * otherwise the name of the first missing id is reported and the method goes on to return null.
   */
  @NonNull
  public static ActivityWaterDeviceSettingBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup and survives the labeled block, so on the error path it
    // still holds the id of the lookup that failed.
    int id;
    // A break out of this labeled block skips the constructor call and falls through to the error
    // path below; only finishing every lookup reaches the return inside.
    missingId: {
      // Example: if buttonDeleteDevice and buttonFactoryReset are found but imgAboutDevice is not,
      // the break happens with id equal to ResourceIds2.imgAboutDevice, that name is what gets
      // reported, and no later view is looked up.
      id = ResourceIds2.buttonDeleteDevice;
      Button buttonDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteDevice == null) {
        break missingId;
      }

      // Lookups follow the constructor's parameter order, so when several views are missing only
      // the first in this order is named.
      id = ResourceIds2.buttonFactoryReset;
      Button buttonFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonFactoryReset == null) {
        break missingId;
      }

      id = ResourceIds2.imgAboutDevice;
      ImageView imgAboutDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgAboutDevice == null) {
        break missingId;
      }

      id = ResourceIds2.imgBatchFeedback;
      ImageView imgBatchFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imgBatchFeedback == null) {
        break missingId;
      }

      id = ResourceIds2.imgDeviceIcon;
      ImageView imgDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceIcon == null) {
        break missingId;
      }

      id = ResourceIds2.imgDeviceNameArrow;
      ImageView imgDeviceNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceNameArrow == null) {
        break missingId;
      }

      id = ResourceIds2.imgDoNotDisturbArrow;
      ImageView imgDoNotDisturbArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgDoNotDisturbArrow == null) {
        break missingId;
      }

      id = ResourceIds2.imgFactoryResetArrow;
      ImageView imgFactoryResetArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgFactoryResetArrow == null) {
        break missingId;
      }

      id = ResourceIds2.imgPowerOnSoundArrow;
      ImageView imgPowerOnSoundArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgPowerOnSoundArrow == null) {
        break missingId;
      }

      id = ResourceIds2.imgRedirectToDeviceArrow;
      ImageView imgRedirectToDeviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgRedirectToDeviceArrow == null) {
        break missingId;
      }

      id = ResourceIds2.imgTapButtonTone;
      ImageView imgTapButtonTone = ViewBindings.findChildViewById(rootView, id);
      if (imgTapButtonTone == null) {
        break missingId;
      }

      id = ResourceIds2.imgUpdateArrow;
      ImageView imgUpdateArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdateArrow == null) {
        break missingId;
      }

      id = ResourceIds2.imgUseRemoteControlArrow;
      ImageView imgUseRemoteControlArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgUseRemoteControlArrow == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view found under this id that is not a LinearLayout
      // causes a ClassCastException at this assignment, not a null and not the error path.
      id = ResourceIds2.layoutCleanDevice;
      LinearLayout layoutCleanDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutCleanDevice == null) {
        break missingId;
      }

      id = ResourceIds2.layoutFactoryReset;
      LinearLayout layoutFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (layoutFactoryReset == null) {
        break missingId;
      }

      id = ResourceIds2.layoutPowerOnSound;
      LinearLayout layoutPowerOnSound = ViewBindings.findChildViewById(rootView, id);
      if (layoutPowerOnSound == null) {
        break missingId;
      }

      id = ResourceIds2.layoutTapButtonTone;
      LinearLayout layoutTapButtonTone = ViewBindings.findChildViewById(rootView, id);
      if (layoutTapButtonTone == null) {
        break missingId;
      }

      id = ResourceIds2.rlAboutDevice;
      RelativeLayout rlAboutDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutDevice == null) {
        break missingId;
      }

      id = ResourceIds2.rlAdvancedInfo;
      RelativeLayout rlAdvancedInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlAdvancedInfo == null) {
        break missingId;
      }

      id = ResourceIds2.rlCleanReminder;
      RelativeLayout rlCleanReminder = ViewBindings.findChildViewById(rootView, id);
      if (rlCleanReminder == null) {
        break missingId;
      }

      id = ResourceIds2.rlDeviceName;
      RelativeLayout rlDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceName == null) {
        break missingId;
      }

      id = ResourceIds2.rlLanguage;
      RelativeLayout rlLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rlLanguage == null) {
        break missingId;
      }

      id = ResourceIds2.rlRedirectToDevice;
      RelativeLayout rlRedirectToDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlRedirectToDevice == null) {
        break missingId;
      }

      id = ResourceIds2.rlSoundSetting;
      RelativeLayout rlSoundSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSoundSetting == null) {
        break missingId;
      }

      id = ResourceIds2.rlUpdate;
      RelativeLayout rlUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlUpdate == null) {
        break missingId;
      }

      id = ResourceIds2.rlUseRemoteControl;
      RelativeLayout rlUseRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (rlUseRemoteControl == null) {
        break missingId;
      }

      id = ResourceIds2.rlVoiceAssistant;
      RelativeLayout rlVoiceAssistant = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceAssistant == null) {
        break missingId;
      }

      // The same rule holds for the CheckBox lookups: only absence leads to the break, while a
      // view of another class throws instead.
      id = ResourceIds2.switchCleanReminder;
      CheckBox switchCleanReminder = ViewBindings.findChildViewById(rootView, id);
      if (switchCleanReminder == null) {
        break missingId;
      }

      id = ResourceIds2.switchUseRemoteControl;
      CheckBox switchUseRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (switchUseRemoteControl == null) {
        break missingId;
      }

      id = ResourceIds2.textCleanReminderState;
      TextView textCleanReminderState = ViewBindings.findChildViewById(rootView, id);
      if (textCleanReminderState == null) {
        break missingId;
      }

      id = ResourceIds2.textLanguage;
      TextView textLanguage = ViewBindings.findChildViewById(rootView, id);
      if (textLanguage == null) {
        break missingId;
      }

      id = ResourceIds2.textPowerOnTone;
      TextView textPowerOnTone = ViewBindings.findChildViewById(rootView, id);
      if (textPowerOnTone == null) {
        break missingId;
      }

      id = ResourceIds2.textTapButtonTone;
      TextView textTapButtonTone = ViewBindings.findChildViewById(rootView, id);
      if (textTapButtonTone == null) {
        break missingId;
      }

      // Typed as plain View, so any widget with this id passes the check; only its absence leads
      // to the break.
      id = ResourceIds2.view10;
      View view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      id = ResourceIds2.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Last required lookup; once it passes, control reaches the constructor call.
      id = ResourceIds2.viewSperator1;
      View viewSperator1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSperator1 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all lookups succeed, so missing children are
      // reported before a wrong root type is noticed, and a wrong root throws ClassCastException
      // instead of taking the error path.
      return new ActivityWaterDeviceSettingBinding((ConstraintLayout) rootView,
          buttonDeleteDevice, buttonFactoryReset, imgAboutDevice, imgBatchFeedback, imgDeviceIcon,
          imgDeviceNameArrow, imgDoNotDisturbArrow, imgFactoryResetArrow, imgPowerOnSoundArrow,
          imgRedirectToDeviceArrow, imgTapButtonTone, imgUpdateArrow, imgUseRemoteControlArrow,
          layoutCleanDevice, layoutFactoryReset, layoutPowerOnSound, layoutTapButtonTone,
          rlAboutDevice, rlAdvancedInfo, rlCleanReminder, rlDeviceName, rlLanguage,
          rlRedirectToDevice, rlSoundSetting, rlUpdate, rlUseRemoteControl, rlVoiceAssistant,
          switchCleanReminder, switchUseRemoteControl, textCleanReminderState, textLanguage,
          textPowerOnTone, textTapButtonTone, view10, view3, viewSperator1);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException if id is not a resource known to rootView's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name of the first missing view.
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    // Reached only through a break. When report returns normally, this null is passed back through
    // inflate to its caller as well.
    return null;
  }
}
