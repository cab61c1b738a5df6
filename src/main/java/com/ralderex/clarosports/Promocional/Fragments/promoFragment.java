/*
 * Builds one carousel page showing a promo's title, short description, image and button text, at
 * the scale the adapter chose. The adapter creates it through newInstance, which stores position,
 * scale and the host Promocional, and then calls setData with the full list; the view picks its
 * promo from that list by position. Tapping the page stops the host's auto-advance timer and opens
 * the promo's detail screen with its id and title.
 */
package com.ralderex.clarosports.Promocional.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.Promocional.Activities.detallePromo;
import com.ralderex.clarosports.Promocional.CustomLayout.CarouselLinearLayout;
import com.ralderex.clarosports.Promocional.Entities.Promos;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class promoFragment extends Fragment {

    /**
     * The Promocional passed to newInstance for this page.
     */
    private Promocional ctx;
    private static final String DRAWABLE_RESOURE = "resource";
    private static final String POSITON = "position";
    private static final String SCALE = "scale";
    private static final String PROMOS = "promos";

    private List<Promos> promosArray;

    private int screenHeight;
    private int screenWidth;

    private ImageLoader imageLoader;

    /**
     * Position and scale go into the arguments here; setData must supply the list before the view
     * is created, and adds it to the arguments too.
     */
    public static Fragment newInstance(Promocional context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt(POSITON, pos);
        b.putFloat(SCALE, scale);

        // Fragment.instantiate sets the bundle as the fragment's arguments, which setData later
        // extends with the list.
        promoFragment fragment = (promoFragment) Fragment.instantiate(context.getActivity(), promoFragment.class.getName(), b);
        fragment.ctx = context;

        return fragment;
    }

    public void setData(List<Promos> promosArray){
        this.promosArray = promosArray;
        // The arguments hold a separate copy, so later changes to the caller's list do not reach a
        // restored page.
        getArguments().putSerializable(PROMOS, new ArrayList<>(promosArray));
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size is read once, at creation; the activity is attached by then.
        getWidthAndHeight();
    }

    @SuppressLint("SetTextI18n")
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container there is nothing to attach to, so no view is made.
        if(container == null) {
            return null;
        }
        // A page that the system recreates, after a rotation or a restore, gets no setData call:
        // it takes the list from its arguments and its host from the parent fragment.
        if (promosArray == null)
            promosArray = (List<Promos>) getArguments().getSerializable(PROMOS);
        if (ctx == null)
            ctx = (Promocional) getParentFragment();

        imageLoader = Utils.getImageLoader(getActivity());

        final int postion = getArguments().getInt(POSITON);
        float scale = getArguments().getFloat(SCALE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth/2, screenHeight/2);

        LinearLayout l = (LinearLayout) inflater.inflate(R.layout.promo_pager, container, false);

        TextView titulo = (TextView) l.findViewById(R.id.txt_promo_titulo);
        TextView descripcion = (TextView) l.findViewById(R.id.txt_promo_desc);
        TextView CTA = (TextView) l.findViewById(R.id.txt_conseguir);

        CarouselLinearLayout root = (CarouselLinearLayout) l.findViewById(R.id.root_container);
        SelectableRoundedImageView img_promo = (SelectableRoundedImageView) l.findViewById(R.id.img_promo);
        LinearLayout lay_btn_conseguir = (LinearLayout) l.findViewById(R.id.btn_conseguir);

        // When the button is visible only it opens the details; otherwise the whole page does.
        if(lay_btn_conseguir.getVisibility() == View.VISIBLE)
        {
            lay_btn_conseguir.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Stops auto-advance while the detail screen is open; the host's onResume
                    // starts it again on return.
                    ctx.timer.cancel(); //Cancela el timer de la clase promocional

                    Intent detail = new Intent(getActivity(), detallePromo.class);
                    detail.putExtra("id", promosArray.get(postion).getId());
                    detail.putExtra("titulo",promosArray.get(postion).getTitulo());
                    startActivity(detail);
                }
            });
        }
        else
        {
            LinearLayout lay_main_layout = (LinearLayout) l.findViewById(R.id.main_layout);
            lay_main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.timer.cancel(); //Cancela el timer de la clase promocional

                    Intent detail = new Intent(getActivity(), detallePromo.class);
                    detail.putExtra("id", promosArray.get(postion).getId());
                    detail.putExtra("titulo", promosArray.get(postion).getTitulo());
                    startActivity(detail);
                }
            });
        }

        //Set the values
        titulo.setText(  promosArray.get(postion).getTitulo() );
        descripcion.setText( "" + promosArray.get(postion).getDescripcionCorta() );
        // The bundled placeholder shows until the image loader, which works asynchronously,
        // replaces it with the promo's media.
        img_promo.setImageResource(R.drawable.promo_cs);
        imageLoader.displayImage(promosArray.get(postion).getMedia(), img_promo);

        CTA.setText( promosArray.get(postion).getButtonText());


        // The adapter's scale: full size for the first page, 0.7 for the others until a scroll
        // resizes them.
        root.setScaleBoth(scale);
        return l;
    }

    private void getWidthAndHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
    }
}
