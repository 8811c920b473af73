/*
 * Hosts a stack of pages (fragments) in one content container, with optional top and bottom bars.
 * onCreate inflates the layout and attaches the bar views. It then rebuilds fragmentList from
 * fragments restored into the content container, or adds the root page from onFistFragmentCreate
 * when none were restored. nextPage builds a page from a class or from onNextFragmentCreate and
 * hands it to addFragment. addFragment hides the current primary fragment, adds the new one on the
 * back stack and pushes it onto fragmentList. backPage and the back key then pop that stack,
 * finish the activity at the root, or replace the page through FragmentNavigator.
 */
package com.daltanor.common.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daltanor.lib.utils.KeyboardUtils;

import java.util.Stack;

import unnamed.Anims;
import unnamed.FragmentNavigator;
import unnamed.Layouts;
import unnamed.Logger;
import unnamed.ViewIds;

public abstract class BaseMoreFragmentActivity extends BaseCompatActivity {

    /**
     * Pages in the order they were added, with the top treated as the current page by
     * currentFragment and onKeyDown; addFragment and the restore loop in onCreate push onto it,
     * and removeFragment takes entries out.
     */
    protected Stack<Fragment> fragmentList = new Stack<>();
    protected FrameLayout contentLayout;
    protected FrameLayout topLayout;
    protected FrameLayout bottomLayout;

    /**
     * A null fragment does nothing. The primary navigation fragment is hidden rather than removed,
     * so its view and state survive and popping this back-stack entry shows it again; a
     * BaseMoreFragment supplies its own four animations in setCustomAnimations order (enter, exit,
     * popEnter, popExit).
     */
    private void addFragment(final Fragment fragment, boolean animation) {
        Logger.info("addFragment fragment:{} animation:{}", fragment, animation);
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment primaryFragment = fragmentManager.getPrimaryNavigationFragment();
            FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
            if (primaryFragment != null) {
                if (animation) {
                    if (fragment instanceof BaseMoreFragment) {
                        final BaseMoreFragment.Insets2 inner = ((BaseMoreFragment) fragment).createInsets();
                        mFragmentTransaction.setCustomAnimations(inner.left, inner.top, inner.right, inner.bottom);
                    } else {
                        mFragmentTransaction.setCustomAnimations(
                                Anims.enter,
                                Anims.exit,
                                Anims.popEnter,
                                Anims.popExit);
                    }
                }
                mFragmentTransaction.hide(primaryFragment);
            } else {
                if (animation) {
                    // With no primary fragment, as on the first page, enter and exit are 0, so the
                    // page appears without an animation while the pop animations are still set.
                    mFragmentTransaction.setCustomAnimations(
                            0,
                            0,
                            Anims.popEnter,
                            Anims.popExit);
                }
            }
            // addToBackStack lets popBackStack in backPage undo exactly this add-and-hide;
            // commitAllowingStateLoss lets the commit run after state is saved, at the cost of
            // losing it if the activity is later restored.
            mFragmentTransaction
                    .add(ViewIds.contentLayout, fragment)
                    .setPrimaryNavigationFragment(fragment).addToBackStack(null).commitAllowingStateLoss();
            // commit only schedules the transaction, so the page is on fragmentList before the
            // fragment manager has attached it.
            fragmentList.push(fragment);
        }
    }

    private void removeFragment(Fragment fragment) {
        Logger.info("removeFragment fragment:{}", fragment);
        if (fragment != null) {
            // Removal is by object rather than pop, so a page anywhere in the list can be removed;
            // a fragment not in the list leaves it unchanged.
            fragmentList.remove(fragment);
            FragmentNavigator.releaseFragment(fragment);
        }
    }

    /**
     * Reads the top without removing it; null when no page has been added.
     */
    public Fragment currentFragment() {
        if (!fragmentList.isEmpty()) {
            return fragmentList.peek();
        }
        return null;
    }

    /**
     * If clazz is given but newInstance fails, for example when there is no accessible no-argument
     * constructor, the exception is only printed and target stays null, so this falls back to a
     * plain back step. With one page left the activity finishes; with three, the last transaction
     * is popped and the list drops to two.
     */
    public void backPage(BaseMoreFragment fragment, Class<? extends BaseMoreFragment> clazz) {
        KeyboardUtils.hideSoftInput(this);
        BaseMoreFragment target = null;
        if (clazz != null) {
            try {
                target = clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        if (target == null) {
            //已经到最后一级
            if (fragmentList.size() <= 1) {
                finish();
            } else {
                // Reverses the most recent addFragment transaction, removing the top fragment and
                // showing the one it hid; like commit, this runs asynchronously.
                getSupportFragmentManager().popBackStack();
                removeFragment(fragment);
            }
        } else {
            //跳转
            FragmentNavigator.replaceFragment(fragment, target);
            // The replacement is done by FragmentNavigator; only the old page is taken out of
            // fragmentList here.
            removeFragment(fragment);
        }
    }

    public void backPage(BaseMoreFragment fragment) {
        backPage(fragment, null);
    }

    /**
     * Supplies the root page. It is added on onCreate unless pages were restored from
     * savedInstanceState.
     */
    public abstract BaseMoreFragment onFistFragmentCreate(Bundle savedInstanceState);

    /**
     * The current page sees every key first and stops the chain by returning true. An unconsumed
     * back key then goes to backPage, which finishes the activity at the root page; when the list
     * is empty or the top is not a BaseMoreFragment, all keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = currentFragment();
        if (fragment instanceof BaseMoreFragment) {
            if (((BaseMoreFragment) fragment).onFragmentKeyDown(keyCode, event)) {
                return true;
            }
        }
        //监听返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (fragment instanceof BaseMoreFragment)) {
            BaseMoreFragment baseFragment = (BaseMoreFragment) fragment;
            backPage(baseFragment);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With clazz null the page comes from onNextFragmentCreate; the bundle replaces the page's
     * arguments only when non-null, and nothing is added if no page was produced.
     */
    public void nextPage(BaseMoreFragment fragment, Class<? extends BaseMoreFragment> clazz, boolean animation, Bundle bundle) {
        Logger.info("nextPage current:{} {}", fragment, animation);
        KeyboardUtils.hideSoftInput(this);
        BaseMoreFragment subFragment = null;
        if (clazz == null) {
            subFragment = onNextFragmentCreate(fragment, bundle);
        } else {
            try {
                subFragment = clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        if (subFragment != null) {
            if (bundle != null)
                subFragment.setArguments(bundle);
            addFragment(subFragment, animation);
        }
    }

    /**
     * Default returns null, so nextPage with a null class adds nothing unless a subclass overrides
     * this.
     */
    public BaseMoreFragment onNextFragmentCreate(BaseMoreFragment previousFragment, Bundle arguments) {
        return null;
    }

    /**
     * A null return leaves the bar container as inflated; a non-null view is added to it and made
     * visible. The same applies to onBottomViewCreate.
     */
    public View onTopViewCreate() {
        return null;
    }

    public View onBottomViewCreate() {
        return null;
    }

    /**
     * Final, so subclasses customise through the hooks only. setContentView must run before the
     * containers are looked up, and the hooks run after the lookup so their views can be attached.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityMoreFragment);
        contentLayout = (FrameLayout) findViewById(ViewIds.contentLayout);
        topLayout = (FrameLayout) findViewById(ViewIds.topLayout);
        bottomLayout = (FrameLayout) findViewById(ViewIds.bottomLayout);

        View topView = onTopViewCreate();
        if (topView != null) {
            topLayout.addView(topView);
            topLayout.setVisibility(View.VISIBLE);
        }
        View bottomView = onBottomViewCreate();
        if (bottomView != null) {
            bottomLayout.addView(bottomView);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        Logger.info("onCreate savedInstanceState:{}", savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the fragment manager has re-created its fragments; only those whose
            // container id is the content layout are pushed, in the order getFragments returns
            // them.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored.getId() == ViewIds.contentLayout) {
                    fragmentList.push(restored);
                }
            }
        }
        // The root page is created only when nothing was restored, even if savedInstanceState is
        // non-null; a null root leaves the content area empty because addFragment ignores null.
        if (fragmentList.isEmpty()) {
            BaseMoreFragment baseFragment = onFistFragmentCreate(savedInstanceState);
            addFragment(baseFragment, true);
        }
    }

}
