/*
 * Displays one tutorial image whose address comes from the fragment's arguments, and the image
 * loader loads it into the page's ImageView. Without arguments, the view is returned with an empty
 * image and no loader is obtained.
 */
package com.ralderex.clarosports.GanaGol.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ComoJugarPage extends Fragment {

    private View view;
    private String id;
    private String url;
    private ImageView img_page;
    private ImageLoader imageLoader;

    /**
     * An empty public constructor lets the framework re-create the page; its data comes back from
     * the saved arguments, not from fields.
     */
    public ComoJugarPage() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.como_jugar_page_fragment, container, false);
        img_page = (ImageView)view.findViewById(R.id.img_page);
        Bundle bundle = getArguments();
        if (bundle != null){
            id = bundle.getString("id");
            url = bundle.getString("url");

            imageLoader = Utils.getImageLoader(getActivity());
            setData();
        }

        return view;
    }

    private void setData(){
        imageLoader.displayImage(url,img_page);
    }
}
