/*
 * Router station that adds page transitions: a start animation applied right after an activity is
 * launched, and a back animation stored for the reverse direction. Both values are saved to and
 * read from a Bundle, and they can be set from URI parameters under startAnimal and backAnimal; a
 * missing key keeps the current value. overridePendingTransition maps an ANIMAL_ constant to an
 * enter/exit pair from StationAnims and applies it to an Activity.
 */
package com.daltanor.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.Fragment;

import com.daltanor.lib.router.Station;

import unnamed.StationAnims;
import unnamed.UriParams;

/**
 * 动画 Station
 * <p>
 */
public abstract class AnimalStation extends Station {

    public static final String PARAM_INT_BACKANIMAL = "backAnimal";

    public static final String PARAM_INT_STARTANIMAL = "startAnimal";
    /**
     * 跟随系统或者主题
     */
    public static final int ANIMAL_THEME_DEFAULT = 0;
    public static final int ANIMAL_TOP2DOWN = 1;
    public static final int ANIMAL_LEFT2RIGHT = 2;
    public static final int ANIMAL_DOWN2TOP = 3;
    public static final int ANIMAL_RIGHT2LEFT = 4;
    public static final int ANIMAL_SCALE_OPEN_FAST = 5;
    public static final int ANIMAL_SCALE_CLOSE_FAST = 6;
    public static final int ANIMAL_FADE = 7;
    public static final int ANIMAL_NONE = 8;

    /**
     * By default the start animation is right-to-left and the back animation is left-to-right.
     */
    private int startAnimal = ANIMAL_RIGHT2LEFT;

    private int backAnimal = ANIMAL_LEFT2RIGHT;

    public static void overridePendingTransition(Activity activity, int animal) {
        // The activity is null when a Fragment source is detached, and the method then does
        // nothing.
        if (null == activity) return;
        int enter;
        int exit;
        switch (animal) {
            // ANIMAL_THEME_DEFAULT uses the same pair as ANIMAL_NONE here.
            case ANIMAL_THEME_DEFAULT:
            case ANIMAL_NONE:
                enter = StationAnims.noneEnter;
                exit = StationAnims.noneExit;
                break;
            case ANIMAL_TOP2DOWN:
                enter = StationAnims.top2downEnter;
                exit = StationAnims.top2downExit;
                break;
            case ANIMAL_LEFT2RIGHT:
                enter = StationAnims.left2rightEnter;
                exit = StationAnims.left2rightExit;
                break;
            case ANIMAL_DOWN2TOP:
                enter = StationAnims.down2topEnter;
                exit = StationAnims.down2topExit;
                break;
            case ANIMAL_RIGHT2LEFT:
                enter = StationAnims.right2leftEnter;
                exit = StationAnims.right2leftExit;
                break;
            case ANIMAL_SCALE_OPEN_FAST:
                enter = StationAnims.scaleOpenFastEnter;
                exit = StationAnims.scaleOpenFastExit;
                break;
            case ANIMAL_SCALE_CLOSE_FAST:
                enter = StationAnims.scaleCloseFastEnter;
                exit = StationAnims.scaleCloseFastExit;
                break;
            case ANIMAL_FADE:
                enter = StationAnims.fadeEnter;
                exit = StationAnims.fadeExit;
                break;
            default:
                // A value with no case, such as 9, leaves the activity's transition unchanged.
                return;
        }
        activity.overridePendingTransition(enter, exit);
    }

    public AnimalStation clearActivities() {
        // 清空任务栈，并在新任务中启动
        addIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return this;
    }

    @Override
    public Intent createIntent(Context context) {
        return super.createIntent(context);
    }

    public String createUri() {
        return String.format("%s%s", getScheme(), getPath());
    }

    public int getBackAnimal() {
        return backAnimal;
    }

    public int getStartAnimal() {
        return startAnimal;
    }

    @Override
    public void onStartActivityAfter(Object source, int requestCode, boolean fromSingleton) {
        super.onStartActivityAfter(source, requestCode, fromSingleton);
        Activity activity = null;
        if (source instanceof Activity) {
            activity = (Activity) source;
        } else if (source instanceof Fragment) {
            // getActivity can return null for a detached Fragment; overridePendingTransition
            // handles that by returning early.
            activity = ((Fragment) source).getActivity();
        }
        // Only the start animation is applied here; backAnimal is only stored and returned by
        // getBackAnimal.
        overridePendingTransition(activity, startAnimal);
    }

    @Override
    public void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // These keys must match the ones read in setDataFromBundle and setDataFromUri.
        bundle.putInt(PARAM_INT_STARTANIMAL, startAnimal);
        bundle.putInt(PARAM_INT_BACKANIMAL, backAnimal);
    }

    public AnimalStation setAnimal(int startAnimal, int backAnimal) {
        this.startAnimal = startAnimal;
        this.backAnimal = backAnimal;
        return this;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // The current values serve as defaults, so a bundle without these keys leaves both fields
        // unchanged.
        startAnimal = bundle.getInt(PARAM_INT_STARTANIMAL, startAnimal);
        backAnimal = bundle.getInt(PARAM_INT_BACKANIMAL, backAnimal);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParams uriParams) {
        super.setDataFromUri(uri, uriParams);
        // The URI values are read after the superclass has handled the URI; a missing parameter
        // keeps the current value.
        startAnimal = uriParams.getInt(PARAM_INT_STARTANIMAL, startAnimal);
        backAnimal = uriParams.getInt(PARAM_INT_BACKANIMAL, backAnimal);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
