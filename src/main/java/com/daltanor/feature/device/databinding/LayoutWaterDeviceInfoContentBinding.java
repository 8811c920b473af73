/*
 * Binds a ScrollView screen made of 29 required children plus 28 optional views. bind looks up two
 * images, a LineChart, a RecyclerView, a RelativeLayout and twenty-four TextViews by ResourceIds2
 * ids, stopping at the first that is absent and reporting its resource name. When all are present
 * it calls the private constructor, which stores them and also fills 28 more fields by
 * findViewById with R.id values from the feature module's own resources. Only the first group is
 * guaranteed non-null; the second depends on which ids the inflated layout actually contains.
 */
package com.daltanor.feature.device.databinding;

import com.daltanor.feature.device.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

public final class LayoutWaterDeviceInfoContentBinding implements ViewBinding {
    /**
     * These 28 fields are set only by findViewById in the constructor and bind never checks them,
     * so each is null when the layout has no view with that R.id; callers must check before use.
     */
    public final android.widget.ImageView backButton;
    public final android.widget.TextView changeCountText;
    public final android.widget.TextView changeTimeText;
    public final android.widget.TextView childLockText;
    public final android.widget.TextView circulationModeText;
    public final android.widget.TextView cleanWaterText;
    public final android.widget.TextView deviceNameText;
    public final android.widget.TextView drinkCountText;
    public final android.widget.TextView drinkTimeText;
    public final android.widget.TextView electricityText;
    public final android.widget.TextView filterLifeText;
    public final android.widget.TextView fridayText;
    public final android.widget.TextView lastCheckTimeText;
    public final android.widget.TextView mondayText;
    public final android.widget.TextView ntuValueText;
    public final android.widget.TextView replenishCountText;
    public final android.widget.TextView replenishTimeText;
    public final android.widget.TextView saturdayText;
    public final android.widget.ImageView settingsButton;
    public final android.view.View statusView;
    public final android.widget.TextView sundayText;
    public final android.widget.TextView thursdayText;
    public final android.widget.TextView tuesdayText;
    public final android.widget.TextView wasteWaterText;
    public final android.widget.TextView waterQualityButton;
    public final android.widget.TextView wednesdayText;
    public final androidx.recyclerview.widget.RecyclerView workRecordList;
    public final android.widget.TextView workStateText;
  /**
   * bind casts the view it receives and passes it here, so this is always the same object as
   * scrollView.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * Two required ImageViews from ResourceIds2.image1 and image2; bind checks them before anything
   * else.
   */
  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  /**
   * Filled from the view found under ResourceIds2.chart; the field name and the id name differ.
   */
  @NonNull
  public final LineChart waterQualityChart;

  /**
   * Required by bind through ResourceIds2.recycler, unlike workRecordList, which is looked up
   * separately by R.id and may be null.
   */
  @NonNull
  public final RecyclerView recycler;

  /**
   * Required by bind under ResourceIds2.relative_layout, the last check before the root cast.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Not a child lookup: bind passes its cast root here, so scrollView == rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * text1 through text24 are each required by bind and were checked in ascending order.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView text8;

  @NonNull
  public final TextView text9;

  @NonNull
  public final TextView text10;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView text13;

  @NonNull
  public final TextView text14;

  @NonNull
  public final TextView text15;

  @NonNull
  public final TextView text16;

  @NonNull
  public final TextView text17;

  @NonNull
  public final TextView text18;

  @NonNull
  public final TextView text19;

  @NonNull
  public final TextView text20;

  @NonNull
  public final TextView text21;

  @NonNull
  public final TextView text22;

  @NonNull
  public final TextView text23;

  @NonNull
  public final TextView text24;

  /**
   * Arguments are positional: 31 views whose order must match the call in bind, and since text1 to
   * text24 share one type, swapping two of them would compile and silently mislabel fields.
   */
  private LayoutWaterDeviceInfoContentBinding(@NonNull ScrollView rootView,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull LineChart chart,
      @NonNull RecyclerView recycler, @NonNull RelativeLayout relativeLayout,
      @NonNull ScrollView scrollContent, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView text8,
      @NonNull TextView text9, @NonNull TextView text10, @NonNull TextView text11,
      @NonNull TextView text12, @NonNull TextView text13, @NonNull TextView text14,
      @NonNull TextView text15, @NonNull TextView text16, @NonNull TextView text17,
      @NonNull TextView text18, @NonNull TextView text19, @NonNull TextView text20,
      @NonNull TextView text21, @NonNull TextView text22, @NonNull TextView text23,
      @NonNull TextView text24) {
    // Each findViewById walks the tree under rootView on every construction and returns null on a
    // miss; the R.id constants here come from the feature module, while bind uses ResourceIds2.
    this.backButton = rootView.findViewById(R.id.backButton);
    this.changeCountText = rootView.findViewById(R.id.changeCountText);
    this.changeTimeText = rootView.findViewById(R.id.changeTimeText);
    this.childLockText = rootView.findViewById(R.id.childLockText);
    this.circulationModeText = rootView.findViewById(R.id.circulationModeText);
    this.cleanWaterText = rootView.findViewById(R.id.cleanWaterText);
    this.deviceNameText = rootView.findViewById(R.id.deviceNameText);
    this.drinkCountText = rootView.findViewById(R.id.drinkCountText);
    this.drinkTimeText = rootView.findViewById(R.id.drinkTimeText);
    this.electricityText = rootView.findViewById(R.id.electricityText);
    this.filterLifeText = rootView.findViewById(R.id.filterLifeText);
    this.fridayText = rootView.findViewById(R.id.fridayText);
    this.lastCheckTimeText = rootView.findViewById(R.id.lastCheckTimeText);
    this.mondayText = rootView.findViewById(R.id.mondayText);
    this.ntuValueText = rootView.findViewById(R.id.ntuValueText);
    this.replenishCountText = rootView.findViewById(R.id.replenishCountText);
    this.replenishTimeText = rootView.findViewById(R.id.replenishTimeText);
    this.saturdayText = rootView.findViewById(R.id.saturdayText);
    this.settingsButton = rootView.findViewById(R.id.settingsButton);
    this.statusView = rootView.findViewById(R.id.statusView);
    this.sundayText = rootView.findViewById(R.id.sundayText);
    this.thursdayText = rootView.findViewById(R.id.thursdayText);
    this.tuesdayText = rootView.findViewById(R.id.tuesdayText);
    this.wasteWaterText = rootView.findViewById(R.id.wasteWaterText);
    this.waterQualityButton = rootView.findViewById(R.id.waterQualityButton);
    this.wednesdayText = rootView.findViewById(R.id.wednesdayText);
    this.workRecordList = rootView.findViewById(R.id.workRecordList);
    this.workStateText = rootView.findViewById(R.id.workStateText);
    // The remaining assignments store the checked arguments as given; non-null holds only because
    // bind tested each one, so any other caller of this private constructor would have to do the
    // same.
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.waterQualityChart = chart;
    this.recycler = recycler;
    this.relativeLayout = relativeLayout;
    this.scrollView = scrollContent;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.text10 = text10;
    this.text11 = text11;
    this.text12 = text12;
    this.text13 = text13;
    this.text14 = text14;
    this.text15 = text15;
    this.text16 = text16;
    this.text17 = text17;
    this.text18 = text18;
    this.text19 = text19;
    this.text20 = text20;
    this.text21 = text21;
    this.text22 = text22;
    this.text23 = text23;
    this.text24 = text24;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWaterDeviceInfoContentBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress; every break leaves it pointing at the child that
    // was missing, which the report below needs.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so later views are never
      // searched once one is missing.
      id = ResourceIds2.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = ResourceIds2.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to LineChart happens on assignment; a view of
      // another type under this id throws ClassCastException rather than reaching the report.
      id = ResourceIds2.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = ResourceIds2.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = ResourceIds2.relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root itself is used as scrollContent with no id lookup. This cast runs after five
      // children were already found, so a root that is not a ScrollView throws ClassCastException
      // here, before any TextView check.
      ScrollView scrollContent = (ScrollView) rootView;

      // The twenty-four TextView checks follow in numeric order; for example, if text1 to text12
      // exist but text13 does not, the block breaks with id equal to ResourceIds2.text13 and
      // text14 onward are never looked up.
      id = ResourceIds2.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = ResourceIds2.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = ResourceIds2.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = ResourceIds2.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = ResourceIds2.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = ResourceIds2.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = ResourceIds2.text7;
      TextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      id = ResourceIds2.text8;
      TextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = ResourceIds2.text9;
      TextView text9 = ViewBindings.findChildViewById(rootView, id);
      if (text9 == null) {
        break missingId;
      }

      // Reaching this point means the first nine TextViews and all five non-text children were
      // found.
      id = ResourceIds2.text10;
      TextView text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      id = ResourceIds2.text11;
      TextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = ResourceIds2.text12;
      TextView text12 = ViewBindings.findChildViewById(rootView, id);
      if (text12 == null) {
        break missingId;
      }

      id = ResourceIds2.text13;
      TextView text13 = ViewBindings.findChildViewById(rootView, id);
      if (text13 == null) {
        break missingId;
      }

      id = ResourceIds2.text14;
      TextView text14 = ViewBindings.findChildViewById(rootView, id);
      if (text14 == null) {
        break missingId;
      }

      id = ResourceIds2.text15;
      TextView text15 = ViewBindings.findChildViewById(rootView, id);
      if (text15 == null) {
        break missingId;
      }

      id = ResourceIds2.text16;
      TextView text16 = ViewBindings.findChildViewById(rootView, id);
      if (text16 == null) {
        break missingId;
      }

      id = ResourceIds2.text17;
      TextView text17 = ViewBindings.findChildViewById(rootView, id);
      if (text17 == null) {
        break missingId;
      }

      id = ResourceIds2.text18;
      TextView text18 = ViewBindings.findChildViewById(rootView, id);
      if (text18 == null) {
        break missingId;
      }

      id = ResourceIds2.text19;
      TextView text19 = ViewBindings.findChildViewById(rootView, id);
      if (text19 == null) {
        break missingId;
      }

      id = ResourceIds2.text20;
      TextView text20 = ViewBindings.findChildViewById(rootView, id);
      if (text20 == null) {
        break missingId;
      }

      id = ResourceIds2.text21;
      TextView text21 = ViewBindings.findChildViewById(rootView, id);
      if (text21 == null) {
        break missingId;
      }

      id = ResourceIds2.text22;
      TextView text22 = ViewBindings.findChildViewById(rootView, id);
      if (text22 == null) {
        break missingId;
      }

      id = ResourceIds2.text23;
      TextView text23 = ViewBindings.findChildViewById(rootView, id);
      if (text23 == null) {
        break missingId;
      }

      // Last required lookup; passing it means all 29 child ids resolved, which is the only path
      // to a non-null result.
      id = ResourceIds2.text24;
      TextView text24 = ViewBindings.findChildViewById(rootView, id);
      if (text24 == null) {
        break missingId;
      }

      // This cast repeats the one made for scrollContent, so it cannot fail at this point;
      // rootView and scrollContent arrive as the same reference.
      return new LayoutWaterDeviceInfoContentBinding((ScrollView) rootView, image1, image2, chart,
          recycler, relativeLayout, scrollContent, text1, text2, text3, text4, text5, text6, text7,
          text8, text9, text10, text11, text12, text13, text14, text15, text16, text17, text18,
          text19, text20, text21, text22, text23, text24);
    }
    // Shared failure path for every break: the missing id's resource name is appended to a fixed
    // prefix, sent to ErrorReporter2.report, and null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
