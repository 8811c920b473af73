/*
 * Declares a native module under the view manager's name, VCCarouseView, with no methods of its
 * own.
 */
package com.daltanor.pet.react.winner;

import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = "VCCarouseView")
public class VCWinnerModule extends ReactContextBaseJavaModule {

    @Override
    public String getName() {
        return "VCCarouseView";
    }


}
