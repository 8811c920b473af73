/*
 * Detects once, at class load, which optional AndroidX, support and Material classes are present.
 * It then offers type tests and a RecyclerView child-position lookup that use a class only when
 * its flag is set. The static initializer fills the Package references, looks up a position method
 * by reflection and sets each flag through isClassAvailable; every later call only reads that
 * state. Each is… method tests its flag before its instanceof, so the check is skipped when the
 * class was not found. getChildPosition tries a direct RecyclerView call, then the reflected
 * method, and otherwise returns -1.
 */
package cn.jiguang.analytics.android.compat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class WidgetCompat {
    
    /**
     * Stays null when Package.getPackage finds no such package for this class loader;
     * isSystemPackage then never matches it, because pkg.equals(null) is false.
     */
    private static final Package supportV4WidgetPackage;
    private static final Package supportV4ViewPackage;
    private static final Package supportV7WidgetPackage;
    /**
     * Packages of the framework View and LinearLayout classes, compared by equals in
     * isSystemPackage.
     */
    private static final Package linearLayoutPackage = LinearLayout.class.getPackage();
    private static final Package viewPackage = View.class.getPackage();
    /**
     * Assigned only in the static initializer below, but public and non-final, so any caller can
     * overwrite a flag and change every check that reads it.
     */
    public static boolean hasRecyclerView;
    public static boolean hasSwipeRefreshLayout;
    public static boolean hasViewPager;
    public static boolean hasWebView;
    public static boolean hasAlertDialog;
    private static boolean hasAlertDialogBuilder;
    public static boolean hasFragmentActivity;
    public static boolean hasFragment;
    public static boolean hasLegacyPagerAdapter;
    public static boolean hasLegacyStatePagerAdapter;
    public static boolean hasFragmentPagerAdapter;
    public static boolean hasFragmentStatePagerAdapter;
    public static boolean hasPopupMenu;
    public static boolean hasAppCompatActivity;
    public static boolean hasTabLayout;
    public static boolean hasMaterialTabLayout;
    /**
     * Stays null when loading the RecyclerView class literal throws; the getChildPosition fallback
     * lookup in the initializer is then skipped.
     */
    public static Class recyclerViewClass;
    /**
     * Holds getChildAdapterPosition, or getChildPosition when the first is not declared; null when
     * neither is found, which disables the reflective branch of getChildPosition.
     */
    private static Method childPositionMethod;
    // Widget sentinels
    private static boolean hasRecyclerViewWidget;
    private static boolean hasViewPagerWidget;
    private static boolean hasSwipeRefreshWidget;
    private static boolean hasFragmentWidget;
    private static boolean hasFragmentActivityWidget;
    private static boolean hasAlertDialogWidget;
    private static boolean hasAlertDialogBuilderWidget;
    private static boolean hasListMenuItemView;
    private static boolean hasPopupMenuWidget;
    private static boolean hasAppCompatActivityWidget;
    // Pager adapter flags
    public static boolean hasAndroidxFragmentPagerAdapter;
    public static boolean hasAndroidxFragmentStatePagerAdapter;
    public static boolean hasLegacyPagerAdapterAlt;
    public static boolean hasLegacyStatePagerAdapterAlt;
    public static Class fallbackClass;
    
    static {
        // Support library packages
        Package supportV4Widget = null;
        // Each lookup has its own try, so one failure leaves only that field null and the
        // remaining lookups still run.
        try {
            supportV4Widget = Package.getPackage("android.support.v4.widget");
        } catch (Throwable ignored) {}
        supportV4WidgetPackage = supportV4Widget;
        Package supportV4View = null;
        try {
            supportV4View = Package.getPackage("android.support.v4.view");
        } catch (Throwable ignored) {}
        supportV4ViewPackage = supportV4View;
        Package supportV7Widget = null;
        try {
            supportV7Widget = Package.getPackage("android.support.v7.widget");
        } catch (Throwable ignored) {}
        supportV7WidgetPackage = supportV7Widget;
        // RecyclerView
        try {
            // If RecyclerView cannot be loaded, the error is caught and both fields stay null; if
            // only the method is missing, recyclerViewClass is set and the fallback below runs.
            recyclerViewClass = RecyclerView.class;
            childPositionMethod = RecyclerView.class.getDeclaredMethod(
                    "getChildAdapterPosition", new Class[] { View.class });
        } catch (Throwable ignored) {}
        // Fall back to getChildPosition when getChildAdapterPosition is missing
        if (childPositionMethod == null && recyclerViewClass != null) {
            try {
                // getDeclaredMethod sees only methods declared on RecyclerView itself, not
                // inherited ones; a missing method leaves the field null.
                childPositionMethod = recyclerViewClass.getDeclaredMethod(
                        "getChildPosition", new Class[] { View.class });
            } catch (NoSuchMethodException ignored) {}
        }
        // Availability flags
        hasRecyclerView = isClassAvailable("androidx.recyclerview.widget.RecyclerView");
        hasSwipeRefreshLayout = isClassAvailable("androidx.swiperefreshlayout.widget.SwipeRefreshLayout");
        hasViewPager = isClassAvailable("androidx.viewpager.widget.ViewPager");
        hasWebView = isClassAvailable("com.tencent.smtt.sdk.WebView");
        hasAlertDialog = isClassAvailable("androidx.appcompat.app.AlertDialog");
        hasAlertDialogBuilder = isClassAvailable("androidx.appcompat.app.AlertDialog.Builder");
        hasFragmentActivity = isClassAvailable("androidx.fragment.app.FragmentActivity");
        hasFragment = isClassAvailable("androidx.fragment.app.Fragment");
        hasLegacyPagerAdapter = isClassAvailable("androidx.legacy.app.FragmentPagerAdapter");
        hasLegacyStatePagerAdapter = isClassAvailable("androidx.legacy.app.FragmentStatePagerAdapter");
        hasFragmentPagerAdapter = isClassAvailable("androidx.fragment.app.FragmentPagerAdapter");
        hasFragmentStatePagerAdapter = isClassAvailable("androidx.fragment.app.FragmentStatePagerAdapter");
        hasPopupMenu = isClassAvailable("androidx.appcompat.widget.PopupMenu");
        hasAppCompatActivity = isClassAvailable("androidx.appcompat.app.AppCompatActivity");
        hasTabLayout = isClassAvailable("com.google.android.material.tabs.TabLayout");
        hasMaterialTabLayout = isClassAvailable("com.google.android.material.tabs.TabLayout");
        // Compat widget flags
        hasRecyclerViewWidget = isClassAvailable("androidx.recyclerview.widget.RecyclerView");
        hasViewPagerWidget = isClassAvailable("androidx.viewpager.widget.ViewPager");
        hasSwipeRefreshWidget = isClassAvailable("androidx.swiperefreshlayout.widget.SwipeRefreshLayout");
        hasFragmentWidget = isClassAvailable("androidx.fragment.app.Fragment");
        hasFragmentActivityWidget = isClassAvailable("androidx.fragment.app.FragmentActivity");
        hasAlertDialogWidget = isClassAvailable("androidx.appcompat.app.AlertDialog");
        hasAlertDialogBuilderWidget = isClassAvailable("androidx.appcompat.app.AlertDialog.Builder");
        hasListMenuItemView = isClassAvailable("androidx.appcompat.view.menu.ListMenuItemView");
        hasPopupMenuWidget = isClassAvailable("androidx.appcompat.widget.PopupMenu");
        hasAppCompatActivityWidget = isClassAvailable("androidx.appcompat.app.AppCompatActivity");
        hasAndroidxFragmentPagerAdapter = isClassAvailable("androidx.fragment.app.FragmentPagerAdapter");
        hasAndroidxFragmentStatePagerAdapter = isClassAvailable("androidx.fragment.app.FragmentStatePagerAdapter");
        hasLegacyPagerAdapterAlt = isClassAvailable("androidx.legacy.app.FragmentPagerAdapter");
        hasLegacyStatePagerAdapterAlt = isClassAvailable("androidx.legacy.app.FragmentStatePagerAdapter");
    }
    
    // Whether the package belongs to the framework or a support/AndroidX widget library
    public static boolean isSystemPackage(Package pkg) {
        // A null package is never treated as a system package.
        if (pkg == null) return false;
        // Matches the framework View and widget packages, any com.android.internal package and the
        // three support packages, when those were found.
        if (pkg.equals(viewPackage) || pkg.equals(linearLayoutPackage)
                || pkg.getName().startsWith("com.android.internal")
                || pkg.equals(supportV4WidgetPackage)
                || pkg.equals(supportV4ViewPackage)
                || pkg.equals(supportV7WidgetPackage)) return true;
        // Catches AndroidX widget packages by name, e.g. "androidx.recyclerview.widget" starts
        // with "androidx." and ends with ".widget", giving true, while "androidx.fragment.app"
        // falls through to false.
        if (pkg.getName().startsWith("androidx.") && pkg.getName().endsWith(".widget")) return true;
        return false;
    }

    /**
     * Uses the sentinel flag hasViewPagerWidget, which is set from the same class name as
     * hasViewPager, so it gives the same answer as isViewPager.
     */
    public static boolean isViewPagerWidget(Object obj) {
        return hasViewPagerWidget && obj instanceof ViewPager;
    }
    public static boolean isFragmentWidget(Object obj) {
        return hasFragmentWidget && obj instanceof Fragment;
    }
    public static boolean isFragmentActivityWidget(Object obj) {
        return hasFragmentActivityWidget && obj instanceof FragmentActivity;
    }
    public static boolean isPopupMenuWidget(Object obj) {
        return hasPopupMenuWidget && obj instanceof PopupMenu;
    }
    public static boolean isAppCompatActivity(Object obj) {
        return hasAppCompatActivityWidget && obj instanceof AppCompatActivity;
    }

    // Widget checks
    public static boolean isRecyclerView(Object obj) {
        // && short-circuits, so instanceof is never evaluated when the flag is false; a null obj
        // also gives false.
        return hasRecyclerView && obj instanceof RecyclerView;
    }
    public static boolean isViewPager(Object obj) {
        return hasViewPager && obj instanceof ViewPager;
    }
    public static boolean isFragmentActivity(Object obj) {
        return hasFragmentActivity && obj instanceof FragmentActivity;
    }
    public static boolean isFragment(Object obj) {
        return hasFragment && obj instanceof Fragment;
    }
    /**
     * The unqualified adapter names resolve to the imported androidx.legacy.app classes.
     */
    public static boolean isLegacyPagerAdapter(Object obj) {
        return hasLegacyPagerAdapter && obj instanceof FragmentPagerAdapter;
    }
    public static boolean isLegacyStatePagerAdapter(Object obj) {
        return hasLegacyStatePagerAdapter && obj instanceof FragmentStatePagerAdapter;
    }
    /**
     * Fully qualified, so it tests the androidx.fragment.app adapter, not the imported legacy
     * class of the same simple name.
     */
    public static boolean isFragmentPagerAdapter(Object obj) {
        return hasFragmentPagerAdapter && obj instanceof androidx.fragment.app.FragmentPagerAdapter;
    }
    public static boolean isFragmentStatePagerAdapter(Object obj) {
        return hasFragmentStatePagerAdapter && obj instanceof androidx.fragment.app.FragmentStatePagerAdapter;
    }
    /**
     * Same test as isFragmentPagerAdapter, gated by the separate hasAndroidxFragmentPagerAdapter
     * flag.
     */
    public static boolean isFragmentPagerAdapterAlt(Object obj) {
        return hasAndroidxFragmentPagerAdapter
                && obj instanceof androidx.fragment.app.FragmentPagerAdapter;
    }
    public static boolean isFragmentStatePagerAdapterAlt(Object obj) {
        return hasAndroidxFragmentStatePagerAdapter
                && obj instanceof androidx.fragment.app.FragmentStatePagerAdapter;
    }
    /**
     * Same test as isLegacyPagerAdapter, gated by the separate hasLegacyPagerAdapterAlt flag.
     */
    public static boolean isLegacyPagerAdapterAlt(Object obj) {
        return hasLegacyPagerAdapterAlt
                && obj instanceof FragmentPagerAdapter;
    }
    public static boolean isLegacyStatePagerAdapterAlt(Object obj) {
        return hasLegacyStatePagerAdapterAlt
                && obj instanceof FragmentStatePagerAdapter;
    }
    public static boolean isPopupMenu(Object obj) {
        return hasPopupMenu && obj instanceof PopupMenu;
    }
    public static boolean isAppCompatActivityWidget(Object obj) {
        return hasAppCompatActivity && obj instanceof AppCompatActivity;
    }

    /**
     * Looks only at the direct parent, not further ancestors; view must be non-null because
     * getParent is called on it, and a null parent fails both instanceof tests.
     */
    public static boolean isInTabLayout(View view) {
        boolean isTabLayout = false;
        if (hasTabLayout && view.getParent() instanceof TabLayout) {
            isTabLayout = true;
        }
        boolean isMaterialTabLayout = false;
        // Tests the same TabLayout type as the first check, under its own flag, so either flag
        // being set with a TabLayout parent yields true.
        if (hasMaterialTabLayout && view.getParent() instanceof TabLayout) {
            isMaterialTabLayout = true;
        }
        return isTabLayout || isMaterialTabLayout;
    }

    /**
     * Gated by the sentinel hasRecyclerViewWidget rather than hasRecyclerView; getChildPosition
     * relies on it for the direct call.
     */
    public static boolean isRecyclerViewCompat(Object obj) {
        return hasRecyclerViewWidget && obj instanceof RecyclerView;
    }

    // Adapter position of a child inside a RecyclerView, or -1
    public static int getChildPosition(View childView, ViewGroup parentView) {
        // The direct call returns its result straight away, including any negative position
        // RecyclerView reports itself.
        if (isRecyclerViewCompat(parentView)) {
            try {
                RecyclerView rv = (RecyclerView) parentView;
                return rv.getChildAdapterPosition(childView);
            } catch (Throwable t) {
                // On failure the stack trace is printed and control falls through to the
                // reflective attempt instead of returning.
                t.printStackTrace();
            }
        }
        // Needs both the hasRecyclerView flag and a method found during class initialization;
        // otherwise -1 is returned below.
        if (isRecyclerView(parentView) && childPositionMethod != null) {
            try {
                // invoke returns a boxed Integer, which the cast unboxes to the int result.
                return (Integer) childPositionMethod.invoke(parentView, childView);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Access and invocation failures are printed; both paths give -1.
                e.printStackTrace();
                return -1;
            } catch (Exception ignored) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Class.forName also runs the class's static initializer; any Throwable, whether
     * ClassNotFoundException or a linkage error, yields false.
     */
    private static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }
}
