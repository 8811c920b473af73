/*
 * Lays ViewPager pages out as a stack of cards. The current page and those to its left stay in
 * place and fade. Pages to the right are pulled back over the current one, shrunk, and offset by a
 * fixed step so their edges peek out. transformPage chooses by the sign of position and passes
 * positive positions to transformOverlay, which hides pages past overlayIndex; only pages at or
 * left of the current one stay clickable.
 */
package com.daltanor.pet.common.widgets.verlayAdapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class OverlayTransformer implements ViewPager.PageTransformer {

    public float scaleOffset = 40;
    public float translationStep = 70;
    public int overlayIndex;

    public OverlayTransformer(int overlayIndex){
        this.overlayIndex = overlayIndex;
    }

    public OverlayTransformer(int overlayIndex, float scaleOffset, float translationStep){
        this.overlayIndex = overlayIndex;
        // -1 means keep the default, so new OverlayTransformer(3, -1, 50) keeps scaleOffset at 40.
        if (Float.compare(scaleOffset, -1) != 0){
            this.scaleOffset = scaleOffset;
        }
        if (Float.compare(translationStep, -1) != 0){
            this.translationStep = translationStep;
        }
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0){
            page.setTranslationX(0);
            page.setAlpha(1 - Math.abs(position)*0.5f);
            page.setClickable(true);
        }else{
            transformOverlay(page, position);
            page.setClickable(false);
        }
    }

    public final void transformOverlay(View page, float position){
        //缩小处理
        float scale = (page.getWidth() - position*scaleOffset)/page.getWidth();
        page.setScaleX(scale);
        page.setScaleY(scale);

        page.setAlpha(1);

        if (position > this.overlayIndex - 1 && position < this.overlayIndex){
            //在overlayIndex都将和之前拼接形成动画
            //这里是处于这一过程中
            //开始位移后的x
            float x1 = translationStep * (float) Math.floor(position);
            //到下一个的位移后的x
            float x2 = translationStep * (float) Math.floor(position - 1);
            //到达下一个的进度
            float k = 1 - Math.abs(position % 1);

            // With step 70 at position 2.5, x1 = 140, x2 = 70 and k = 0.5, so the page ends 105 px
            // right of the current page's left edge.
            page.setTranslationX(-page.getWidth()*position + (x2 + k*(x1 - x2)));
        }else if (position <= this.overlayIndex - 1){
            //其他未overlayIndex位置正常处理位置偏移
            page.setTranslationX(-page.getWidth()*position + translationStep*position);
        }else{
            //超出overlayIndex的不进行显示
            page.setAlpha(0);
        }
    }
}
