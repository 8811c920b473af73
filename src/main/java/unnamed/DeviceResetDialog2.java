/*
 * A dialog that collects an ssid and a password and hands them, together with a position value, to
 * a ConfirmListener. fillCredentials may run before or after creation. Before creation it only
 * sets the ssid, password and position fields, and onCreate then uses them to pick the layout,
 * lock or unlock the ssid input and preset the password input. After creation it also writes into
 * the views. Text watchers copy the inputs back into the fields and turn on the confirm button.
 * onClick dismisses the dialog and then passes the fields to the listener on the main handler.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.daltanor.common.base.BaseDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltanor.common.tools.AppTools;
import com.daltanor.common.widget.CleanableEditText;
import com.daltanor.lib.utils.KeyboardUtils;

public final class DeviceResetDialog2 extends BaseDialog implements View.OnClickListener, View.OnLongClickListener {
   public Button cancelButton;
   public Button confirmButton;
   public TextView titleText;
   public TextView hintText;
   public ImageView closeIcon;
   public CleanableEditText ssidEdit;
   public CleanableEditText passwordEdit;
   public CheckBox showPasswordCheck;
   /**
    * Mirrors the ssid input. It is written by that input's text watcher and by fillCredentials,
    * and a non-empty value at onCreate selects the layout with a locked ssid input.
    */
   public String ssid;
   public String password;
   /**
    * Sent to the listener as the third argument. Only fillCredentials changes it, from its
    * deviceType argument.
    */
   public Integer position;
   public ConfirmListener listener;
   /**
    * When true, onCreate sets a title string chosen by whether an ssid was preset.
    */
   public boolean showTitleHint;
   /**
    * Set by showWarning so that a later focus gain shows the warning again. It is cleared when the
    * ssid arrives locked and whenever typing hides the password hint.
    */
   public boolean warningShown;

   public DeviceResetDialog2(Context context, boolean showTitleHint) {
      super(context, StyleResourceIds.dialogStyle);
      // An empty ssid and password are what onCreate treats as no preset credentials.
      this.ssid = "";
      this.password = "";
      this.position = 0;
      Logger.log("DeviceResetDialog");
      this.showTitleHint = showTitleHint;
   }

   @Override
   public void dismiss() {
      // The inputs are null until onCreate has found them, so the keyboard is hidden only for
      // those that exist.
      CleanableEditText tempEdit2 = this.ssidEdit;
      if (tempEdit2 != null) {
         KeyboardUtils.hideSoftInput(this.ssidEdit);
      }

      tempEdit2 = this.passwordEdit;
      if (tempEdit2 != null) {
         KeyboardUtils.hideSoftInput(this.passwordEdit);
      }

      super.dismiss();
   }

   // Keeps autofill away from the whole dialog on API 26 devices that need it.
   public final void applyAutofillWorkaround() {
      if (Build.VERSION.SDK_INT == 26 && AppEnvironment.needsAutofillWorkaround()) {
         Window window = this.getWindow();
         if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
               decorView.setImportantForAutofill(8);
            }
         }
      }

   }

   @Override
   public void onClick(View v) {
      // The password is logged only as a mask. The confirm work is deferred to the main handler.
      if (v != null && v.getId() == ResourceIds2.btnConfirm) {
         Logger.log("ssid:{} passwd:{} position:{}", this.ssid, StringUtils2.isEmpty(this.password) ? "" : "******", this.position);
         AppTools.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
               // Dismisses first, then calls the listener only when the ssid is non-empty. A
               // password that StringUtils2 reports as empty is sent as an empty string.
               DeviceResetDialog2.this.dismiss();
               if (DeviceResetDialog2.this.listener != null && !StringUtils2.isEmpty(DeviceResetDialog2.this.ssid) && DeviceResetDialog2.this.position != null) {
                  DeviceResetDialog2.ConfirmListener confirmListener = DeviceResetDialog2.this.listener;
                  if (confirmListener != null) {
                     confirmListener.onConfirm(
                        DeviceResetDialog2.this.ssid,
                        StringUtils2.isEmpty(DeviceResetDialog2.this.password) ? "" : DeviceResetDialog2.this.password,
                        DeviceResetDialog2.this.position
                     );
                  }
               }
            }
         });
      } else {
         if (v != null && v.getId() == ResourceIds2.btnCancel) {
            this.dismiss();
         } else if (v != null && v.getId() == ResourceIds2.cbShowPassword) {
            Object pwdTrans;
            if (this.passwordEdit != null) {
               pwdTrans = this.passwordEdit.getTransformationMethod();
            } else {
               pwdTrans = null;
            }

            if (Intrinsics.areEqual(pwdTrans, HideReturnsTransformationMethod.getInstance())) {
               if (this.passwordEdit != null) {
                  this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
               }

               if (this.passwordEdit != null) {
                  // Puts the cursor after the last character once the transformation has changed.
                  Editable pwdText = this.passwordEdit.getText();
                  pwdText.getClass();
                  this.passwordEdit.setSelection(pwdText.length());
               }

               if (this.showPasswordCheck != null) {
                  this.showPasswordCheck.setChecked(false);
               }
            } else {
               if (this.passwordEdit != null) {
                  this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
               }

               if (this.showPasswordCheck != null) {
                  this.showPasswordCheck.setChecked(true);
               }

               if (this.passwordEdit != null) {
                  Editable pwdText = this.passwordEdit.getText();
                  pwdText.getClass();
                  this.passwordEdit.setSelection(pwdText.length());
               }
            }
         } else if (v != null) {
            // The close icon dismisses the dialog, but onCreate makes it invisible.
            if (v.getId() == ResourceIds2.ivClose) {
               this.dismiss();
            }
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Logger.log("onCreate");
      this.applyAutofillWorkaround();
      // An ssid preset by fillCredentials before creation selects the layout with a prefilled
      // name.
      if (!StringUtils2.isEmpty(this.ssid)) {
         this.setContentView(AppResourceIds.layoutWithSsid);
      } else {
         this.setContentView(AppResourceIds.layoutWithoutSsid);
      }

      this.titleText = (TextView)this.findViewById(ResourceIds2.tvTitle);
      if (this.showTitleHint) {
         if (!StringUtils2.isEmpty(this.ssid)) {
            TextView titleView = this.titleText;
            if (titleView != null) {
               titleView.setText(StringRes2.titleWithSsid);
            }
         } else {
            TextView noSsidTitleView = (TextView)this.findViewById(ResourceIds2.tvTitleNoSsid);
            if (noSsidTitleView != null) {
               noSsidTitleView.setText(StringRes2.titleWithoutSsid);
            }
         }
      }

      this.ssidEdit = (CleanableEditText)this.findViewById(ResourceIds2.etSsid);
      this.hintText = (TextView)this.findViewById(ResourceIds2.tvHint);
      this.cancelButton = (Button)this.findViewById(ResourceIds2.btnCancel);
      this.confirmButton = (Button)this.findViewById(ResourceIds2.btnConfirm);
      this.passwordEdit = (CleanableEditText)this.findViewById(ResourceIds2.etPassword);
      this.showPasswordCheck = (CheckBox)this.findViewById(ResourceIds2.cbShowPassword);
      this.closeIcon = (ImageView)this.findViewById(ResourceIds2.ivClose);
      // 4 is View.INVISIBLE, so the icon is hidden even though it gets a click listener below.
      if (this.closeIcon != null) {
         ImageView closeView = this.closeIcon;
         closeView.setVisibility(4);
      }

      View view = this.closeIcon;
      if (view != null) {
         view.setOnClickListener((View.OnClickListener)this);
      }

      view = this.showPasswordCheck;
      if (view != null) {
         view.setOnClickListener((View.OnClickListener)this);
      }

      view = this.cancelButton;
      if (view != null) {
         view.setOnClickListener((View.OnClickListener)this);
      }

      view = this.confirmButton;
      if (view != null) {
         view.setOnClickListener((View.OnClickListener)this);
      }

      // Confirm starts disabled, and only the text watchers below turn it on.
      view = this.confirmButton;
      if (view != null) {
         view.setEnabled(false);
      }

      // Together with onKeyDown consuming back, this leaves the dialog's own controls as the only
      // way to close it.
      this.setCancelable(false);
      // With no preset ssid, the ssid input is editable and the hint is shown (0 is View.VISIBLE).
      // With one, the input is locked and filled. That enabled state is how the password watchers
      // and onWindowFocusChanged tell the two modes apart.
      if (StringUtils2.isEmpty(this.ssid)) {
         view = this.ssidEdit;
         if (view != null) {
            view.setEnabled(true);
         }

         view = this.hintText;
         if (view != null) {
            view.setVisibility(0);
         }
      } else {
         view = this.ssidEdit;
         if (view != null) {
            view.setEnabled(false);
         }

         TextView ssidTextView = this.ssidEdit;
         if (ssidTextView != null) {
            // This runs before the ssid watcher is attached, so it neither copies the text nor
            // enables confirm.
            ssidTextView.setText(this.ssid);
         }

         View hintView = this.hintText;
         if (hintView != null) {
            hintView.setVisibility(4);
         }

         this.warningShown = false;
      }

      TextView ssidInput = this.ssidEdit;
      if (ssidInput != null) {
         // Copies every change into ssid and restores the default hint. It enables confirm once
         // the ssid is non-empty and never disables it.
         ssidInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               super.onTextChanged(s, start, before, count);
               DeviceResetDialog2.this.ssid = String.valueOf(s);
               TextView hintView = DeviceResetDialog2.this.hintText;
               if (hintView != null) {
                  hintView.setText(StringRes2.hintDefault);
               }

               hintView = DeviceResetDialog2.this.hintText;
               if (hintView != null) {
                  hintView.setVisibility(0);
               }

               if (!StringUtils2.isEmpty(DeviceResetDialog2.this.ssid)) {
                  Button btn = DeviceResetDialog2.this.confirmButton;
                  if (btn != null) {
                     btn.setEnabled(true);
                  }
               }

            }
         });
      }

      TextView passwordInput = this.passwordEdit;
      if (passwordInput != null) {
         // onTextChanged runs before afterTextChanged, so password already holds the new text when
         // the confirm rule is checked.
         passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable sPwd) {
               super.afterTextChanged(sPwd);
               View ssidView = DeviceResetDialog2.this.getSsidEditText();
               Button btn;
               // When the ssid is locked, confirm needs at least 6 password characters and a
               // non-empty ssid, so "abc12" keeps it off and "abc123" turns it on. When the ssid
               // is editable, only the ssid matters.
               if (ssidView != null && !ssidView.isEnabled()) {
                  btn = DeviceResetDialog2.this.confirmButton;
                  if (btn != null) {
                     btn.setEnabled(StringUtils2.length(DeviceResetDialog2.this.password) >= 6 && !StringUtils2.isEmpty(DeviceResetDialog2.this.ssid));
                  }
               } else {
                  btn = DeviceResetDialog2.this.confirmButton;
                  if (btn != null) {
                     btn.setEnabled(!StringUtils2.isEmpty(DeviceResetDialog2.this.ssid));
                  }
               }

            }

            @Override
            public void onTextChanged(CharSequence sPwd, int start, int before, int count) {
               super.onTextChanged(sPwd, start, before, count);
               DeviceResetDialog2.this.password = String.valueOf(sPwd);
               View ssidEditText = DeviceResetDialog2.this.getSsidEditText();
               TextView hintView;
               // When the ssid is locked, typing a password hides the hint and drops the warning
               // flag. Otherwise the default hint stays visible.
               if (ssidEditText != null && !ssidEditText.isEnabled()) {
                  hintView = DeviceResetDialog2.this.hintText;
                  if (hintView != null) {
                     hintView.setVisibility(4);
                  }

                  DeviceResetDialog2.this.warningShown = false;
               } else {
                  hintView = DeviceResetDialog2.this.hintText;
                  if (hintView != null) {
                     hintView.setVisibility(0);
                  }

                  hintView = DeviceResetDialog2.this.hintText;
                  if (hintView != null) {
                     hintView.setText(StringRes2.hintDefault);
                  }
               }

            }
         });
      }

      View passwordPostView;
      // With no stored password the field gets the placeholder as its hint, masked; a stored
      // password is shown in clear with the box checked.
      if (StringUtils2.isEmpty(this.password)) {
         TextView passwordTextView = this.passwordEdit;
         if (passwordTextView != null) {
            passwordTextView.setHint(StringRes2.noPasswordText);
         }

         TextView passwordTransformView = this.passwordEdit;
         if (passwordTransformView != null) {
            passwordTransformView.setTransformationMethod(PasswordTransformationMethod.getInstance());
         }

         CheckBox showPasswordBox = this.showPasswordCheck;
         if (showPasswordBox != null) {
            showPasswordBox.setChecked(false);
         }

         CleanableEditText passwordField = this.passwordEdit;
         if (passwordField != null) {
            Editable sPwd = passwordField.getText();
            sPwd.getClass();
            passwordField.setSelection(sPwd.length());
         }
      } else {
         // The password watchers are already attached, so this setText copies the same text back
         // into password and applies the confirm rule.
         TextView passwordTextView = this.passwordEdit;
         if (passwordTextView != null) {
            passwordTextView.setText(this.password);
         }

         TextView passwordTransformView = this.passwordEdit;
         if (passwordTransformView != null) {
            passwordTransformView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
         }

         CheckBox showPasswordBox = this.showPasswordCheck;
         if (showPasswordBox != null) {
            showPasswordBox.setChecked(true);
         }
      }

      // Posted so the cursor is moved to the end after the current view work, once the initial
      // text is in place.
      passwordPostView = this.passwordEdit;
      if (passwordPostView != null) {
         passwordPostView.post(new Runnable() {
            @Override
            public void run() {
               CleanableEditText passwordField = DeviceResetDialog2.this.passwordEdit;
               if (passwordField != null) {
                  Editable pwd = passwordField.getText();
                  pwd.getClass();
                  passwordField.setSelection(pwd.length());
               }

            }
         });
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // 4 is KeyEvent.KEYCODE_BACK. It is always consumed, so back never closes the dialog.
      return keyCode == 4 ? true : super.onKeyDown(keyCode, event);
   }

   @Override
   public boolean onLongClick(View v) {
      Logger.log("deviceWifiDialog is onLongClick");
      boolean consumed = false;
      // The long click is consumed only on API 26 when the workaround flag is set. Otherwise false
      // lets default handling proceed.
      if (Build.VERSION.SDK_INT == 26) {
         if (AppEnvironment.needsAutofillWorkaround()) {
            consumed = true;
         }
      }

      return consumed;
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // On each focus gain this requires ssidEdit to exist, which means onCreate has run. After
      // 300 ms it opens the keyboard on the password input if the ssid is locked, or on the ssid
      // input otherwise.
      if (hasFocus) {
         final DeviceResetDialog2 tempPass = this;
         View ssidView = this.ssidEdit;
         Boolean ssidEnabled;
         if (ssidView != null) {
            ssidEnabled = ssidView.isEnabled();
         } else {
            ssidEnabled = null;
         }

         ssidEnabled.getClass();
         if (!ssidEnabled) {
            View passwordView = this.passwordEdit;
            if (passwordView != null) {
               passwordView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     CleanableEditText passwordField = tempPass.passwordEdit;
                     passwordField.getClass();
                     KeyboardUtils.showSoftInput(passwordField);
                  }
               }, 300L);
            }
         } else {
            View ssidDelayView = this.ssidEdit;
            if (ssidDelayView != null) {
               ssidDelayView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     CleanableEditText ssidField = tempPass.ssidEdit;
                     ssidField.getClass();
                     KeyboardUtils.showSoftInput(ssidField);
                  }
               }, 300L);
            }
         }

         // An editable ssid brings back the default hint whenever focus returns.
         View enabledSsidView = this.ssidEdit;
         if (enabledSsidView != null && enabledSsidView.isEnabled()) {
            TextView hintView = this.hintText;
            if (hintView != null) {
               hintView.setVisibility(0);
            }

            hintView = this.hintText;
            if (hintView != null) {
               hintView.setText(StringRes2.hintDefault);
            }
         }

         // The warning is remembered only through warningShown, so it is reapplied here after
         // focus returns.
         if (this.warningShown) {
            this.showWarning();
         }
      }
   }

   public final CleanableEditText getSsidEditText() {
      return this.ssidEdit;
   }

   public final void setConfirmListener(DeviceResetDialog2.ConfirmListener confirmListener) {
      this.listener = confirmListener;
   }

   /**
    * The views are touched only when the ssid is non-empty and titleText is set, that is after
    * onCreate. Before creation only the fields change, and onCreate applies them.
    */
   public final void fillCredentials(String ssidStr, String passwd, int deviceType) {
      Logger.log("ssid:{} passwd:{} position:{}", ssidStr, StringUtils2.isEmpty(passwd) ? "" : "******", deviceType);
      if (!StringUtils2.isEmpty(ssidStr)) {
         if (this.titleText != null) {
            TextView ssidTextView = this.ssidEdit;
            if (ssidTextView != null) {
               ssidTextView.setText(ssidStr);
            }

            // A given password is filled masked with the box unchecked. Without one, the
            // placeholder is written as real text, shown in clear, with the box checked.
            if (!StringUtils2.isEmpty(passwd)) {
               TextView passwordTextView = this.passwordEdit;
               if (passwordTextView != null) {
                  passwordTextView.setText(passwd);
               }

               passwordTextView = this.passwordEdit;
               if (passwordTextView != null) {
                  passwordTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
               }

               CleanableEditText passwordField = this.passwordEdit;
               if (passwordField != null) {
                  Editable pwd = passwordField.getText();
                  pwd.getClass();
                  passwordField.setSelection(pwd.length());
               }

               CheckBox showPasswordBox = this.showPasswordCheck;
               if (showPasswordBox != null) {
                  showPasswordBox.setChecked(false);
               }
            } else {
               TextView passwordTextView = this.passwordEdit;
               if (passwordTextView != null) {
                  passwordTextView.setText(StringRes2.noPasswordText);
               }

               passwordTextView = this.passwordEdit;
               if (passwordTextView != null) {
                  passwordTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
               }

               CheckBox showPasswordBox = this.showPasswordCheck;
               if (showPasswordBox != null) {
                  showPasswordBox.setChecked(true);
               }
            }

            View passwordPostView = this.passwordEdit;
            if (passwordPostView != null) {
               passwordPostView.post(new Runnable() {
                  @Override
                  public void run() {
                     CleanableEditText passwordField = DeviceResetDialog2.this.passwordEdit;
                     if (passwordField != null) {
                        Editable pwd = passwordField.getText();
                        pwd.getClass();
                        passwordField.setSelection(pwd.length());
                     }

                  }
               });
            }
         }
      }

      // These are assigned last, so the passed values replace whatever the watchers copied during
      // the setText calls above, including the placeholder text.
      this.ssid = ssidStr;
      this.password = passwd;
      this.position = deviceType;
   }

   /**
    * Shows the dialog through the superclass, which skips this class's show log. It then reveals
    * the password in clear, checks the box and puts the warning text in the hint. Setting
    * warningShown makes onWindowFocusChanged repeat this.
    */
   public final void showWarning() {
      super.show();
      Logger.log("show warn");
      this.warningShown = true;
      TextView passwordTextView = this.passwordEdit;
      if (passwordTextView != null) {
         passwordTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      }

      CheckBox showPasswordBox = this.showPasswordCheck;
      if (showPasswordBox != null) {
         showPasswordBox.setChecked(true);
      }

      // The cursor is moved only when the input holds text.
      if (!StringUtils2.isEmpty(this.passwordEdit != null ? this.passwordEdit.getText() : null)) {
         CleanableEditText passwordField = this.passwordEdit;
         if (passwordField != null) {
            Editable pwd = passwordField.getText();
            pwd.getClass();
            passwordField.setSelection(pwd.length());
         }
      }

      TextView hintView = this.hintText;
      if (hintView != null) {
         hintView.setVisibility(0);
      }

      hintView = this.hintText;
      if (hintView != null) {
         hintView.setText(StringRes2.warningText);
      }

   }

   @Override
   public void show() {
      super.show();
      Logger.log("show");
   }

   // Default-argument constructor: bit 2 of the mask means showTitleHint was left out.
   public DeviceResetDialog2(Context ctx, boolean showTitleHint, int mask, DefaultConstructorMarker marker) {
      this(ctx, (mask & 2) != 0 ? false : showTitleHint);
   }

   /**
    * Receives the ssid, the password or an empty string, and the position, only after the dialog
    * has dismissed itself.
    */
   public interface ConfirmListener {
      void onConfirm(String ssid, String password, int position);
   }
}
