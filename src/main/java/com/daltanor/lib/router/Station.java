/*
 * Describes one navigation target and turns it into an Intent. Callers fill it through set, the
 * intent setters and getExtraParamBundle, then call a start or startForResult overload. Each
 * overload goes through performStart, which hands the station to Router.dispatch and then calls
 * the onStartActivityAfter hook with the result. startJump and createIntent build and launch the
 * intent for a fragment or context. saveDataToBundle writes the field state to a Bundle and
 * setDataFromBundle reads it back. That bundle becomes both the intent extras and the parcel
 * payload, so both round trips use the same keys.
 */
package com.daltanor.lib.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import unnamed.Router;
import unnamed.UriParams;

/**
 * 路由跳转对象
 */
public abstract class Station implements Parcelable {
    private static final String PARAM_ARRAYLIST_INTENT_CATEGORIES = "param_arrayList_intent_categories";
    private static final String PARAM_INT_INTENT_FLAG = "param_int_intent_flag";
    private static final String PARAM_STRING_ACTIVITYCLASSNAME = "Param_String_activityClassName";
    private static final String PARAM_STRING_INTENT_ACTION = "param_string_intent_action";
    private static final String PARAM_STRING_MODULENAME = "Param_station_String_moduleName";
    private static final String PARAM_STRING_SCHEME = "Param_station_String_scheme";
    /**
     * Public so receivers can read the uri from intent extras under this key.
     */
    public static final String PARAM_PARCELABLE_URI = "station_uri";
    private static final String PARAM_STRING_PATH = "Param_station_String_activityClassName";
    private String action;
    protected String path;
    private LinkedHashSet<String> mCategories;
    private String activityClassName;
    private String scheme;
    private String moduleName;
    private Bundle extra;
    /**
     * Intent flag bitmask: setIntentFlags replaces it and addIntentFlags ORs into it, so
     * setIntentFlags(0x10) then addIntentFlags(0x20) leaves 0x30.
     */
    private int mFlags;
    private Uri uri;
    public final static int DEFAULT_REQUEST_CODE = -1;
    /**
     * The package name is not written by saveDataToBundle, so it and paramsParser do not survive a
     * bundle or parcel round trip. setDataFromParcel rebuilds only the parser.
     */
    private String packageName = null;
    private UriParams paramsParser;

    public UriParams getUriParamsParser() {
        return paramsParser;
    }

    public final void setPackageName(String aPackage) {
        packageName = aPackage;
    }

    public String getPackageName() {
        return packageName;
    }


    public void setDataFromUri(Uri uri, UriParams params) {
        this.uri = uri;
        paramsParser = params;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Station setIntentAction(String intentAction) {
        action = intentAction;
        return this;
    }

    public String getIntentAction() {
        return action;
    }

    public Station setIntentFlags(int flags) {
        mFlags = flags;
        return this;
    }

    public Station addIntentFlags(int flags) {
        mFlags |= flags;
        return this;
    }

    public Station addIntentCategory(String category) {
        if (mCategories == null) {
            mCategories = new LinkedHashSet<>();
        }
        // category must be non-null, since intern() is called on it. The set keeps insertion order
        // and ignores duplicates.
        mCategories.add(category.intern());
        return this;
    }

    public Station removeIntentCategory(String category) {
        if (mCategories != null) {
            mCategories.remove(category);
            // An emptied set is set back to null, so the station looks as if no category had been
            // added.
            if (mCategories.size() == 0) {
                mCategories = null;
            }
        }
        return this;
    }

    public String getScheme() {
        return scheme;
    }

    public String getPath() {
        return path;
    }
    public final void set(String moduleName, String scheme, String path, String activityClassName) {
        this.moduleName = moduleName;
        this.scheme = scheme;
        this.path = path;
        this.activityClassName = activityClassName;
    }

    /**
     * 生成Intent对象
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        final String packageName = getPackageName();
        // A non-empty package that differs from the caller's gets an explicit component with that
        // package. Otherwise the class is resolved in the caller's package, and with no class name
        // the intent has no component and depends on action and categories.
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(context.getPackageName())) {
            intent.setComponent(new ComponentName(getPackageName(), getActivityClassName()));
        } else {
            String currClassName = getActivityClassName();
            if (!TextUtils.isEmpty(currClassName)) {
                intent.setClassName(context, currClassName);
            }
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. The
        // flag is set on this intent only, so it does not stay on this station for later starts
        // or in saved bundles.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (mCategories != null) {
            if (!mCategories.isEmpty()) {
                for (String category : mCategories) {
                    intent.addCategory(category);
                }
            }
        }

        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        // addFlags ORs, so the NEW_TASK flag set above is kept.
        intent.addFlags(mFlags);

        Bundle packageParam = new Bundle();
        // The station's own fields go into the extras first, so the receiver can rebuild the
        // station with setDataFromIntent.
        saveDataToBundle(packageParam);

        intent.putExtras(packageParam);

        //单独设置额外的参数
        if (extra != null) {
            // putExtras merges, so keys in extra override station keys of the same name.
            // saveDataToBundle has also already nested extra under the "extra" key.
            intent.putExtras(extra);
        }

        return intent;
    }

    @Override
    public final int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * 获取当前的上下文,如果获取不到 就返回null
     */
    public Context getRealContext(Object obj) {
        // A Fragment yields its host activity, which is null when detached. An object of none of
        // these types gives null.
        if (obj instanceof Activity) {
            return (Activity) obj;
        } else if (obj instanceof Fragment) {
            return ((Fragment) obj).getActivity();
        } else if (obj instanceof Context) {
            return ((Context) obj);
        }
        return null;
    }

    /**
     * 跳转具体流程
     */
    public boolean startJump(Object object, int requestCode, Bundle options) {
        // Any exception while building or starting the intent, such as no matching activity, is
        // printed and reported as false. An object that is neither Fragment nor Context also
        // returns false.
        try {
            Context context;

            if (object instanceof Fragment) {
                Intent intent = this.createIntent(((Fragment) object).getContext());
                // DEFAULT_REQUEST_CODE (-1) means no result is expected, so a plain start is used;
                // any other code starts for result.
                if (requestCode == DEFAULT_REQUEST_CODE) {
                    if (options != null) {
                        ((Fragment) object).startActivity(intent, options);
                    } else {
                        ((Fragment) object).startActivity(intent);
                    }
                } else {
                    if (options != null) {
                        ((Fragment) object).startActivityForResult(intent, requestCode, options);
                    } else {
                        ((Fragment) object).startActivityForResult(intent, requestCode);
                    }
                }
                return true;
            } else if (object instanceof Context) {
                context = (Context) object;
                Intent intent = this.createIntent(context);
                if (requestCode == DEFAULT_REQUEST_CODE) {
                    if (options != null) {
                        context.startActivity(intent, options);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    // Only an Activity can receive a result, so for other contexts the request
                    // code is ignored and the activity is started normally.
                    if (object instanceof Activity) {
                        if (options != null) {
                            ((Activity) context).startActivityForResult(intent, requestCode, options);
                        } else {
                            ((Activity) context).startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (options != null) {
                            context.startActivity(intent, options);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * 把当前数据保存到bundle
     */
    public void saveDataToBundle(Bundle packageParam) {
        // Fields are written even when null, so setDataFromBundle overwrites each one with null,
        // or 0 for flags, when the value was unset.
        packageParam.putParcelable(PARAM_PARCELABLE_URI, uri);
        packageParam.putString(PARAM_STRING_ACTIVITYCLASSNAME, activityClassName);
        packageParam.putString(PARAM_STRING_PATH, path);
        packageParam.putString(PARAM_STRING_MODULENAME, moduleName);
        packageParam.putString(PARAM_STRING_SCHEME, scheme);
        packageParam.putString(PARAM_STRING_INTENT_ACTION, action);
        packageParam.putInt(PARAM_INT_INTENT_FLAG, mFlags);

        // Categories are written only when present, which is why the reader checks containsKey.
        if (mCategories != null && !mCategories.isEmpty()) {
            packageParam.putStringArrayList(PARAM_ARRAYLIST_INTENT_CATEGORIES, new ArrayList<>(mCategories));
        }
        packageParam.putBundle("extra", extra);

    }

    /**
     * 从bundle中抽取数据
     */
    public void setDataFromBundle(Bundle packageParam) {
        try {
            uri = packageParam.getParcelable(PARAM_PARCELABLE_URI);
            activityClassName = packageParam.getString(PARAM_STRING_ACTIVITYCLASSNAME);
            path = packageParam.getString(PARAM_STRING_PATH);
            moduleName = packageParam.getString(PARAM_STRING_MODULENAME);
            scheme = packageParam.getString(PARAM_STRING_SCHEME);
            action = packageParam.getString(PARAM_STRING_INTENT_ACTION);
            mFlags = packageParam.getInt(PARAM_INT_INTENT_FLAG);

            // When the key is missing, the current categories are left as they are rather than
            // cleared.
            if (packageParam.containsKey(PARAM_ARRAYLIST_INTENT_CATEGORIES)) {
                ArrayList<String> arr = packageParam.getStringArrayList(PARAM_ARRAYLIST_INTENT_CATEGORIES);
                if (arr != null) {
                    mCategories = new LinkedHashSet<>(arr);
                }
            }

            extra = packageParam.getBundle("extra");
        } catch (Exception ex) {
            // A failure partway through leaves earlier fields already replaced and later ones
            // unchanged.
            ex.printStackTrace();
        }

    }

    public Bundle getExtraParamBundle() {
        // Created lazily so callers can add parameters directly to the returned bundle. The
        // station keeps that bundle and later merges it into the intent.
        if (extra == null) {
            extra = new Bundle();
        }
        return extra;
    }

    /**
     * 获取activityClassName
     */
    public String getActivityClassName() {
        return activityClassName;
    }

    /**
     * 获取module名称
     */
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle params = new Bundle();

        saveDataToBundle(params);

        // All state travels as one nested Bundle, which setDataFromParcel reads back. Fields a
        // subclass adds are not included unless it writes them.
        dest.writeParcelable(params, flags);
    }

    public final void setDataFromIntent(Intent intent) {

        // An intent without extras leaves the station unchanged, including its action.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            action = intent.getAction();
            setDataFromBundle(extras);
        }
    }

    public final void setDataFromParcel(Parcel in) {
        Bundle params = (Bundle) in.readParcelable(Bundle.class.getClassLoader());
        if (params != null) {
            setDataFromBundle(params);
            if (uri != null) {
                try {
                    // The parser is not stored in the bundle, so it is rebuilt from the restored
                    // uri. A parse failure is printed and the previous parser is kept.
                    paramsParser = Router.getInstance().parse(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public final boolean start(Context context) {

        // -1 is DEFAULT_REQUEST_CODE, so the start overloads never ask for a result.
        return performStart(context, -1, null);
    }


    public final boolean start(Fragment fragment) {

        return performStart(fragment, -1, null);
    }

    public final boolean start(Context context, Bundle options) {

        return performStart(context, -1, options);
    }

    public final boolean start(Fragment fragment, Bundle options) {
        return performStart(fragment, -1, options);
    }

    public final boolean performStart(Object object, int requestCode,
                                      Bundle options) {
        // Router.dispatch decides how the station is launched. The hook then runs with its result
        // whether the launch succeeded or not.
        boolean startResult = Router.dispatch(object, this, requestCode, options);
        onStartActivityAfter(object, requestCode, startResult);
        return startResult;
    }

    /**
     * Empty by default; subclasses override it to react after each launch attempt.
     */
    public void onStartActivityAfter(Object object, int requestCode, boolean result) {
    }

    public final boolean start(Activity activity, Bundle options) {

        return performStart(activity, -1, options);
    }

    public final boolean startForResult(Activity activity, int requestCode) {

        // The startForResult overloads pass the caller's code through; with -1 they behave like
        // start.
        return performStart(activity, requestCode, null);
    }

    public final boolean startForResult(Activity activity, int requestCode,
                                        Bundle options) {

        return performStart(activity, requestCode, options);
    }

    public final boolean startForResult(Fragment fragment, int requestCode) {

        return performStart(fragment, requestCode, null);
    }

    public final boolean startForResult(Fragment fragment, int requestCode,
                                        Bundle options) {

        return performStart(fragment, requestCode, options);
    }

}
