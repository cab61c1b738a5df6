/*
 * newInstance puts the page position into the fragment arguments, and onCreateView reads it back
 * to pick the drawable, so the page survives recreation by the framework.
 */
package com.ralderex.clarosports.ConfiguracionInicial.Tutorial.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.R;

/**
 * One tutorial page: the image of its position (tutorial_1 ... tutorial_8).
 */
public class TutorialImagenesFragment extends Fragment {

    /**
     * Indexed by position from 0 to 7; any other position throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] imagenes = {R.drawable.tutorial_1, R.drawable.tutorial_2,
            R.drawable.tutorial_3, R.drawable.tutorial_4,
            R.drawable.tutorial_5, R.drawable.tutorial_6,
            R.drawable.tutorial_7, R.drawable.tutorial_8};

    /**
     * The framework recreates fragments through this empty public constructor, so the position
     * travels in the arguments, not in constructor parameters.
     */
    public TutorialImagenesFragment() {
    }

    public static Fragment newInstance(int position) {
        TutorialImagenesFragment fragment = new TutorialImagenesFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tutorial_view_pager_layout, container, false);
        ImageView img_tutorial = (ImageView) v.findViewById(R.id.img_view_pager);
        // Position 0 shows tutorial_1 and position 7 shows tutorial_8; if the fragment was created
        // without newInstance, getArguments() is null and this line throws.
        img_tutorial.setImageResource(imagenes[getArguments().getInt("position")]);
        return v;
    }
}
