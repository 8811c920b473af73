/*
 * Holds a single route-path string constant for the React Native pages.
 */
package com.daltanor.pet.react.constant;

/**
 * @Description PetReactNative常量
 */
public class ReactNativeConstant {
    public static final String PATH_SIGN_INDEX = "sign/index";
}
