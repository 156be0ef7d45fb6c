/*
 * Inflates the qibla screen and wires its one button to start CompassActivity from the hosting
 * activity.
 */
package com.fentetra.qibla.compass.fragments;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetra.qibla.compass.activities.CompassActivity;
import com.fentetra.qibladirection.salahtimes.R;

/**
 * The qibla screen: its button opens the compass.
 */
public class QiblaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qibla, container, false);
        view.findViewById(R.id.btn_compass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the compass as a new activity on top, which leaves the activity hosting
                // this fragment on the back stack beneath it.
                startActivity(new Intent(getActivity(), CompassActivity.class));
            }
        });
        return view;
    }
}
