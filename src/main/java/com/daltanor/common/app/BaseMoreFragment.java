/*
 * Adds a mutable inset holder and a factory filling it from the Dimens constants.
 */
package com.daltanor.common.app;

import unnamed.Dimens;

/**
 * 方便项目继承的模板BaseCompatFragment
 * 主要将一些扩展、默认实现的方法、变量封装在这里
 */
public abstract class BaseMoreFragment extends BaseCompatFragment {


    public class Insets2 {
        public int left;
        public int right;
        public int top;
        public int bottom;

        /**
         * Arguments come in left, top, right, bottom order, unlike the field order.
         */
        public Insets2(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        private Insets2() {

        }
    }

    public Insets2 createInsets() {
        // Creates a new object each call, so callers may modify it.
        return new Insets2(Dimens.INSET_LEFT, Dimens.INSET_TOP, Dimens.INSET_RIGHT, Dimens.INSET_BOTTOM);
    }
}
