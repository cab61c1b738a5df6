/*
 * Shows one page of up to three ranking entries, each with a flag image, a name and points, read
 * from the arguments that rankingOtrosDeportesPagerAdapter builds. onCreateView inflates the page,
 * binds the nine views, copies the nine argument strings into fields and then calls setData.
 * setData fills slot 1 unconditionally and fills or hides slots 2 and 3.
 */
package com.ralderex.clarosports.OtrosDeportes.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

public class rankingPageFragment extends Fragment {
    private ImageView img1;
    private TextView nombre1;
    private TextView puntos1;
    private ImageView img2;
    private TextView nombre2;
    private TextView puntos2;
    private ImageView img3;
    private TextView nombre3;
    private TextView puntos3;

    private String nombre_1;
    private String url1;
    private String puntos_1;
    private String nombre_2;
    private String url2;
    private String puntos_2;
    private String nombre_3;
    private String url3;
    private String puntos_3;

    private View view;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, so data
     * travels only through the arguments.
     */
    public rankingPageFragment(){ }

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.page_ranking_otros_deportes, container, false);
        img1 = view.findViewById(R.id.img1);
        nombre1 = view.findViewById(R.id.nombre1);
        puntos1 = view.findViewById(R.id.puntos1);
        img2 = view.findViewById(R.id.img2);
        nombre2 = view.findViewById(R.id.nombre2);
        puntos2 = view.findViewById(R.id.puntos2);
        img3 = view.findViewById(R.id.img3);
        nombre3 = view.findViewById(R.id.nombre3);
        puntos3 = view.findViewById(R.id.puntos3);

        Bundle args = getArguments();
        // Without arguments, setData never runs and the views keep their layout contents.
        if( args != null ){
            nombre_1 = args.getString("nombre1");
            url1 = args.getString("url1");
            puntos_1 = args.getString("puntos1");

            nombre_2 = args.getString("nombre2");
            url2 = args.getString("url2");
            puntos_2 = args.getString("puntos2");

            nombre_3 = args.getString("nombre3");
            url3 = args.getString("url3");
            puntos_3 = args.getString("puntos3");

            setData();
        }
        return view;
    }

    private void setData(){

        // Slot 1 is not checked because the pager only creates pages whose first index is inside
        // the list, so its keys are present.
        Utils.loadImage(url1, img1);
        nombre1.setText(nombre_1);
        puntos1.setText(puntos_1);

        // A slot is shown only when both its URL and its name are present. Otherwise its views
        // become INVISIBLE and keep their space, so the other slots do not move. On the last page
        // of 7 entries only slot 1 is filled, so slots 2 and 3 are hidden.
        if( (url2 != null) && (nombre_2 != null) ) {
            Utils.loadImage(url2, img2);
            nombre2.setText(nombre_2);
            puntos2.setText(puntos_2);
        }else{
            img2.setVisibility(View.INVISIBLE);
            nombre2.setVisibility(View.INVISIBLE);
            puntos2.setVisibility(View.INVISIBLE);
        }

        if( (url3 != null) && (nombre_3 != null) ) {
            Utils.loadImage(url3, img3);
            nombre3.setText(nombre_3);
            puntos3.setText(puntos_3);
        }else{
            img3.setVisibility(View.INVISIBLE);
            nombre3.setVisibility(View.INVISIBLE);
            puntos3.setVisibility(View.INVISIBLE);
        }
    }

}
