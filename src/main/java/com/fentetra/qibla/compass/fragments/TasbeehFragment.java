/*
 * Keeps a tap counter and a running total in fields and redraws both after every click. One click
 * handler serves all four buttons. The count button advances both numbers, the two mode buttons
 * switch the limit and swap their backgrounds, and any other button only zeroes the numbers.
 */
package com.fentetra.qibla.compass.fragments;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentetra.qibladirection.salahtimes.R;

/**
 * Tap counter. The counter runs 1..33, or 1..100 in mode "hundred", and starts again at 1 after
 * the limit; the total counts every tap. Switching mode and Reset set everything to 0.
 */
public class TasbeehFragment extends Fragment implements View.OnClickListener {
    /**
     * Only the value "hundred" changes the limit; any other value counts to 33.
     */
    String countMode = "thirtyThree";
    int count = 0, total = 0;
    TextView counterText, totalText;
    Button countButton, otherModeButton, hundredButton, resetButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tasbeeh, container, false);
        counterText = view.findViewById(R.id.tv_counter);
        totalText = view.findViewById(R.id.tv_total);
        countButton = view.findViewById(R.id.btn_count);
        otherModeButton = view.findViewById(R.id.btn_mode_33);
        hundredButton = view.findViewById(R.id.btn_mode_100);
        resetButton = view.findViewById(R.id.btn_reset);
        countButton.setOnClickListener(this);
        otherModeButton.setOnClickListener(this);
        hundredButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == countButton) {
            int limit = countMode.equals("hundred") ? 100 : 33;
            // Wraps from the limit back to 1: with a limit of 33, 32 becomes 33, and 33 becomes 33
            // % 33 + 1 = 1.
            count = count % limit + 1;
            total++;
        } else {
            // Reset matches neither mode button, so it keeps the current mode and only zeroes the
            // numbers.
            if (view == hundredButton || view == otherModeButton) {
                countMode = view == hundredButton ? "hundred" : "thirtyThree";
                // The pressed mode button gets mode_chosen and the other gets mode_not_chosen.
                hundredButton.setBackgroundResource(view == hundredButton
                        ? R.drawable.mode_chosen : R.drawable.mode_not_chosen);
                otherModeButton.setBackgroundResource(view == hundredButton
                        ? R.drawable.mode_not_chosen : R.drawable.mode_chosen);
            }
            count = 0;
            total = 0;
        }
        // Both texts are set after every click, whichever branch ran.
        counterText.setText(String.valueOf(count));
        totalText.setText(String.valueOf(total));
    }
}
