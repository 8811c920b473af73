/*
 * Holds two separate either-or choices for the second add-pet step, each shown as a pair of images
 * that switch between a selected and a normal drawable. A click on one of four text views stores 0
 * for option A or 1 for option B in firstSelection or secondSelection and redraws that pair. The
 * getters return these values to whatever reads the step.
 */
package com.daltanor.pet.modules.pet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltanor.common.app.BaseCompatFragment;
import com.daltanor.pet.R;

public class AddPetStepTwoFragment extends BaseCompatFragment {

    public static AddPetStepTwoFragment newInstance() {
        return new AddPetStepTwoFragment();
    }

    public ImageView firstOptionA, firstOptionB, secondOptionA, secondOptionB;
    /**
     * -1 means no option in that pair has been tapped yet. After any click the value is 0 or 1 and
     * never goes back to -1.
     */
    public int firstSelection = -1, secondSelection = -1;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_pet_step_two, container, false);
    }

    public int getSecondSelection() {
        return secondSelection;
    }

    public int getFirstSelection() {
        return firstSelection;
    }

    @Override
    public void onClick(View view) {
        // Clicks arrive on the text views (tv ids), but the image views (iv ids) are the ones
        // redrawn. Both pairs use the same selected and normal drawables, and tapping the same
        // option again simply sets them again.
        switch (view.getId()) {
            case R.id.tvDrawerFoldingA:
                firstSelection = 0;
                firstOptionA.setImageResource(R.drawable.ic_pet_draw_folding_double_selected);
                firstOptionB.setImageResource(R.drawable.ic_pet_draw_folding_double_normal);
                break;
            case R.id.tvDrawerFoldingB:
                firstSelection = 1;
                firstOptionA.setImageResource(R.drawable.ic_pet_draw_folding_double_normal);
                firstOptionB.setImageResource(R.drawable.ic_pet_draw_folding_double_selected);
                break;

            case R.id.tvDrawerALockA:
                secondSelection = 0;
                secondOptionA.setImageResource(R.drawable.ic_pet_draw_folding_double_selected);
                secondOptionB.setImageResource(R.drawable.ic_pet_draw_folding_double_normal);
                break;
            case R.id.tvDrawerALockB:
                secondSelection = 1;
                secondOptionB.setImageResource(R.drawable.ic_pet_draw_folding_double_selected);
                secondOptionA.setImageResource(R.drawable.ic_pet_draw_folding_double_normal);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        firstOptionA = view.findViewById(R.id.ivDrawerFoldingA);
        firstOptionB = view.findViewById(R.id.ivDrawerFoldingB);

        secondOptionA = view.findViewById(R.id.ivDrawerALockA);
        secondOptionB = view.findViewById(R.id.ivDrawerALockB);

        // The fragment itself is the listener, so all four clicks reach onClick above. Listeners
        // are set only on the text views.
        view.findViewById(R.id.tvDrawerFoldingA).setOnClickListener(this);
        view.findViewById(R.id.tvDrawerFoldingB).setOnClickListener(this);
        view.findViewById(R.id.tvDrawerALockA).setOnClickListener(this);
        view.findViewById(R.id.tvDrawerALockB).setOnClickListener(this);
    }
}
