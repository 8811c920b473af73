/*
 * Binds the views of a layout whose root is a LinearLayout to typed fields: two RecyclerViews, a
 * SwipeRefreshLayout, image views, containers and a set of text labels. inflate creates the layout
 * and passes its root to bind. bind finds each required view by a ResourceIds2 constant, stopping
 * at the first absent one to report its resource name and return null. After all 22 are found, the
 * private constructor stores them and fills a further set of fields by unchecked R.id lookups.
 */
package com.daltanor.feature.device.databinding;

import com.daltanor.feature.device.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AppResourceIds;
import unnamed.ErrorReporter2;
import unnamed.ResourceIds2;

/**
 * Instances come only from bind through the private constructor; field names such as fourImg and
 * relativeLayout4 match those of the other binding, but several are found through separate
 * drink-prefixed id constants.
 */
public final class ActivityVideoWaterDrinkDataBinding implements ViewBinding {
    /**
     * These 21 fields come from rootView.findViewById with R.id values in the constructor; none is
     * checked, so any may be null when the layout lacks that id.
     */
    public final android.widget.ImageView backButton;
    public final android.widget.ImageView calendarButton;
    public final android.widget.TextView dateLabel0;
    public final android.widget.TextView dateLabel1;
    public final android.widget.TextView dateLabel2;
    public final android.widget.TextView dateLabel3;
    public final android.widget.TextView dateLabel4;
    public final android.widget.TextView dateLabel5;
    public final android.widget.ImageView dayTrendIcon;
    public final android.widget.TextView filterAll;
    public final android.widget.TextView filterEat;
    public final android.widget.TextView filterFeed;
    public final android.widget.TextView filterPet;
    public final android.widget.TextView filterQuality;
    public final androidx.recyclerview.widget.RecyclerView petAvatarList;
    public final android.widget.LinearLayout petListLayout;
    public final androidx.recyclerview.widget.RecyclerView recordList;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    public final android.widget.TextView todayWaterText;
    public final android.widget.ImageView weekTrendIcon;
    public final android.widget.TextView weekWaterText;
  /**
   * The LinearLayout root that bind received and cast; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Every field from here was found by bind before construction and is non-null after a successful
   * bind.
   */
  @NonNull
  public final ImageView fourImg;

  @NonNull
  public final ImageView fourImg0;

  @NonNull
  public final ImageView fourImg1;

  /**
   * recyclerView and rvRoot are two distinct RecyclerViews, each found by its own id constant.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final RelativeLayout relativeLayout40;

  @NonNull
  public final RelativeLayout relativeLayout41;

  @NonNull
  public final RecyclerView rvRoot;

  /**
   * srlRoot must be found as a SwipeRefreshLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout srlRoot;

  @NonNull
  public final TextView tvFourLabel;

  @NonNull
  public final TextView tvFourLabel0;

  /**
   * The tvFourLabel Data and Label fields are independent text views, each with its own id
   * constant, so a layout missing any one of them fails bind.
   */
  @NonNull
  public final TextView tvFourLabel0Data;

  @NonNull
  public final TextView tvFourLabel0Label;

  @NonNull
  public final TextView tvFourLabel1Data;

  @NonNull
  public final TextView tvFourLabel1Label;

  @NonNull
  public final TextView tvFourLabel2Data;

  @NonNull
  public final TextView tvFourLabel2Label;

  @NonNull
  public final TextView tvFourLabel3Data;

  @NonNull
  public final TextView tvFourLabel3Label;

  @NonNull
  public final TextView tvFourLabel4Data;

  @NonNull
  public final TextView tvFourLabel4Label;

  @NonNull
  public final TextView tvFourLabel5Data;

  /**
   * Called only from bind with every required view; it first resolves the optional R.id fields
   * against the same root, then stores the arguments.
   */
  private ActivityVideoWaterDrinkDataBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fourImg, @NonNull ImageView fourImg0, @NonNull ImageView fourImg1,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout4,
      @NonNull RelativeLayout relativeLayout40, @NonNull RelativeLayout relativeLayout41,
      @NonNull RecyclerView rvRoot, @NonNull SwipeRefreshLayout srlRoot,
      @NonNull TextView tvFourLabel, @NonNull TextView tvFourLabel0,
      @NonNull TextView tvFourLabel0Data, @NonNull TextView tvFourLabel0Label,
      @NonNull TextView tvFourLabel1Data, @NonNull TextView tvFourLabel1Label,
      @NonNull TextView tvFourLabel2Data, @NonNull TextView tvFourLabel2Label,
      @NonNull TextView tvFourLabel3Data, @NonNull TextView tvFourLabel3Label,
      @NonNull TextView tvFourLabel4Data, @NonNull TextView tvFourLabel4Label,
      @NonNull TextView tvFourLabel5Data) {
    // findViewById searches rootView and its descendants and returns null on no match; a view of
    // another type throws ClassCastException on assignment.
    this.backButton = rootView.findViewById(R.id.backButton);
    this.calendarButton = rootView.findViewById(R.id.calendarButton);
    this.dateLabel0 = rootView.findViewById(R.id.dateLabel0);
    this.dateLabel1 = rootView.findViewById(R.id.dateLabel1);
    this.dateLabel2 = rootView.findViewById(R.id.dateLabel2);
    this.dateLabel3 = rootView.findViewById(R.id.dateLabel3);
    this.dateLabel4 = rootView.findViewById(R.id.dateLabel4);
    this.dateLabel5 = rootView.findViewById(R.id.dateLabel5);
    this.dayTrendIcon = rootView.findViewById(R.id.dayTrendIcon);
    this.filterAll = rootView.findViewById(R.id.filterAll);
    this.filterEat = rootView.findViewById(R.id.filterEat);
    this.filterFeed = rootView.findViewById(R.id.filterFeed);
    this.filterPet = rootView.findViewById(R.id.filterPet);
    this.filterQuality = rootView.findViewById(R.id.filterQuality);
    this.petAvatarList = rootView.findViewById(R.id.petAvatarList);
    this.petListLayout = rootView.findViewById(R.id.petListLayout);
    this.recordList = rootView.findViewById(R.id.recordList);
    this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
    this.todayWaterText = rootView.findViewById(R.id.todayWaterText);
    this.weekTrendIcon = rootView.findViewById(R.id.weekTrendIcon);
    this.weekWaterText = rootView.findViewById(R.id.weekWaterText);
    this.rootView = rootView;
    this.fourImg = fourImg;
    this.fourImg0 = fourImg0;
    this.fourImg1 = fourImg1;
    this.recyclerView = recyclerView;
    this.relativeLayout4 = relativeLayout4;
    this.relativeLayout40 = relativeLayout40;
    this.relativeLayout41 = relativeLayout41;
    this.rvRoot = rvRoot;
    this.srlRoot = srlRoot;
    this.tvFourLabel = tvFourLabel;
    this.tvFourLabel0 = tvFourLabel0;
    this.tvFourLabel0Data = tvFourLabel0Data;
    this.tvFourLabel0Label = tvFourLabel0Label;
    this.tvFourLabel1Data = tvFourLabel1Data;
    this.tvFourLabel1Label = tvFourLabel1Label;
    this.tvFourLabel2Data = tvFourLabel2Data;
    this.tvFourLabel2Label = tvFourLabel2Label;
    this.tvFourLabel3Data = tvFourLabel3Data;
    this.tvFourLabel3Label = tvFourLabel3Label;
    this.tvFourLabel4Data = tvFourLabel4Data;
    this.tvFourLabel4Label = tvFourLabel4Label;
    this.tvFourLabel5Data = tvFourLabel5Data;
  }

  /**
   * Satisfies ViewBinding by returning the stored LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoWaterDrinkDataBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoWaterDrinkDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is returned and can be bound;
    // attaching happens below.
    View root = inflater.inflate(AppResourceIds.activityVideoWaterDrinkData, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // May return null when a required view is missing, just as bind does.
    return bind(root);
  }

  /**
   * Looks up the 22 required views below rootView in a fixed order and builds the binding once all
   * exist; otherwise it reports the first missing id and returns null.
   */
  @NonNull
  public static ActivityVideoWaterDrinkDataBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Any break skips the return at the end of the block, so the lines after it run only on
    // failure, with id naming the absent view.
    missingId: {
      // Uses the drink-prefixed constant, not the ResourceIds2.fourImgId of the other binding;
      // setting id first means, for example, that a missing fourImg0 leaves id equal to
      // drinkFourImg0Id at the break.
      id = ResourceIds2.drinkFourImgId;
      // findChildViewById searches the children of rootView and returns null when none has this
      // id.
      ImageView fourImg = ViewBindings.findChildViewById(rootView, id);
      if (fourImg == null) {
        break missingId;
      }

      id = ResourceIds2.drinkFourImg0Id;
      ImageView fourImg0 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg0 == null) {
        break missingId;
      }

      id = ResourceIds2.drinkFourImg1Id;
      ImageView fourImg1 = ViewBindings.findChildViewById(rootView, id);
      if (fourImg1 == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerViewId;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.drinkRelativeLayout4Id;
      RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = ResourceIds2.drinkRelativeLayout40Id;
      RelativeLayout relativeLayout40 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout40 == null) {
        break missingId;
      }

      id = ResourceIds2.drinkRelativeLayout41Id;
      RelativeLayout relativeLayout41 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout41 == null) {
        break missingId;
      }

      id = ResourceIds2.rvRootId;
      RecyclerView rvRoot = ViewBindings.findChildViewById(rootView, id);
      if (rvRoot == null) {
        break missingId;
      }

      id = ResourceIds2.srlRootId;
      SwipeRefreshLayout srlRoot = ViewBindings.findChildViewById(rootView, id);
      if (srlRoot == null) {
        break missingId;
      }

      id = ResourceIds2.drinkTvFourLabelId;
      TextView tvFourLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel0Id;
      TextView tvFourLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel0 == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel0DataId;
      TextView tvFourLabel0Data = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel0Data == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel0LabelId;
      TextView tvFourLabel0Label = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel0Label == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel1DataId;
      TextView tvFourLabel1Data = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel1Data == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel1LabelId;
      TextView tvFourLabel1Label = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel1Label == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel2DataId;
      TextView tvFourLabel2Data = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel2Data == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel2LabelId;
      TextView tvFourLabel2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel2Label == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel3DataId;
      TextView tvFourLabel3Data = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel3Data == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel3LabelId;
      TextView tvFourLabel3Label = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel3Label == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel4DataId;
      TextView tvFourLabel4Data = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel4Data == null) {
        break missingId;
      }

      id = ResourceIds2.tvFourLabel4LabelId;
      TextView tvFourLabel4Label = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel4Label == null) {
        break missingId;
      }

      // Last required lookup; getting past it means all 22 views exist.
      id = ResourceIds2.tvFourLabel5DataId;
      TextView tvFourLabel5Data = ViewBindings.findChildViewById(rootView, id);
      if (tvFourLabel5Data == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayout; the constructor then runs the
      // unchecked R.id lookups.
      return new ActivityVideoWaterDrinkDataBinding((LinearLayout) rootView, fourImg, fourImg0,
          fourImg1, recyclerView, relativeLayout4, relativeLayout40, relativeLayout41, rvRoot,
          srlRoot, tvFourLabel, tvFourLabel0, tvFourLabel0Data, tvFourLabel0Label, tvFourLabel1Data,
          tvFourLabel1Label, tvFourLabel2Data, tvFourLabel2Label, tvFourLabel3Data,
          tvFourLabel3Label, tvFourLabel4Data, tvFourLabel4Label, tvFourLabel5Data);
    }
    // Converts the numeric id to its package:type/entry name, and throws
    // Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The report message ends with that name, identifying which required view was absent.
    ErrorReporter2.report("Missing required view with ID: ".concat(missingId));
    // Reached only on failure; both inflate overloads pass this null on to their callers.
    return null;
  }
}
