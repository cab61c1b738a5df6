/*
 * Shows a list of tweets fetched with a Retrofit call, switching among three panels: content,
 * retry and loading. onCreateView inflates the layout, sets the title font and calls loadInfo,
 * which shows the loading panel and enqueues the request; the retry button repeats the same steps.
 * On success the callback stores the body, and postExecutionValidacion fills the list only when
 * the activity is attached and the body reports success with a nonempty data list; other outcomes
 * show the retry panel. Tapping a tweet opens the first web link in its text, or else the author's
 * Twitter profile. The pending call is kept so onDestroy can cancel it.
 */
package com.ralderex.clarosports.Destacados.RedesSociales.Fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.RedesSociales.Adapters.TweetsAdapter;
import com.ralderex.clarosports.Destacados.RedesSociales.Entities.rowsTweets;
import com.ralderex.clarosports.Destacados.RedesSociales.Interfaces.ITweets;
import com.ralderex.clarosports.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedesSociales extends Fragment {

    /**
     * Log tag used for every message from this fragment.
     */
    private String TAG = "Redes Sociales";
    /**
     * Body of the latest successful response, read by postExecutionValidacion.
     */
    private ITweets.Tweets mDataTweets;
    /**
     * Root view from onCreateView; all panel toggling and list lookups search inside it.
     */
    private View v;
    ListView ListViewTweet;

    /**
     * Last enqueued request; each fetch replaces it, and onDestroy cancels it.
     */
    private Call<ITweets.Tweets> call;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.redes_sociales_fragment, container, false);

        TextView hermesCTT = (TextView) v.findViewById(R.id.titulo_seccion);
        // The typeface is loaded from the app assets each time the view is created.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/hermesCTT.ttf");
        hermesCTT.setTypeface(tf);

        // The first load starts right away; the retry button below repeats the same load.
        loadInfo();

        v.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInfo();
            }
        });

        return v;
    }

    /**
     * The loading panel is shown before the request is enqueued, so the callback's outcome later
     * replaces it.
     */
    private void loadInfo() {
        showLoading();
        fetchData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each of the three show methods sets one of content, retry and loading to VISIBLE and the
     * other two to GONE. They do nothing once the fragment has no activity.
     */
    private void showLoading(){
        if(getActivity() != null){
            v.findViewById(R.id.contenido).setVisibility(View.GONE);
            v.findViewById(R.id.retry_layout).setVisibility(View.GONE);
            v.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        }
    }

    private void showLayout(){
        if(getActivity() != null){
            v.findViewById(R.id.contenido).setVisibility(View.VISIBLE);
            v.findViewById(R.id.retry_layout).setVisibility(View.GONE);
            v.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        }
    }

    private void showRetry() {
        if(getActivity() != null) {
            v.findViewById(R.id.contenido).setVisibility(View.GONE);
            v.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
            v.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        }
    }

    public void fetchData() {
        restartLoadingTweets();
    }
    
    private void restartLoadingTweets() {
        // Each fetch creates a new ITweets service from the application's Retrofit instance and a
        // new call.
        call = ClaroSportsApplication.getApplication().getRestAdapter().create(ITweets.class).getTweets();

        // enqueue runs the request in the background; on Android, Retrofit delivers the callbacks
        // on the main thread, so the views can be changed there.
        call.enqueue(new Callback<ITweets.Tweets>() {
            @Override
            public void onResponse(Call<ITweets.Tweets> call, Response<ITweets.Tweets> response) {
                // isSuccessful is true only for HTTP codes 200 to 299; any other code leads to the
                // retry panel.
                if(response.isSuccessful()){
                    Log.e(TAG, "Respuesta exitosa");
                    mDataTweets = null;
                    mDataTweets = response.body();
                    postExecutionValidacion();
                }else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<ITweets.Tweets> call, Throwable t) {
                // Network errors arrive here, and so does a call cancelled by onDestroy.
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * The checks run in order: attached activity, non-null body, isSuccess flag, non-null data, at
     * least one item. Any failed check shows retry, except a detached fragment, which leaves the
     * views as they are. An exception while building the list also falls back to retry.
     */
    public void postExecutionValidacion() {
        try {
            if (getActivity() != null) {
                if (mDataTweets != null) {
                    if (mDataTweets.isSuccess()) {
                        if (mDataTweets.getData() != null) {
                            if (mDataTweets.getData().size() > 0) {
                                // The adapter receives the response's list itself.
                                TweetsAdapter TweetAdapter = new TweetsAdapter(getActivity(), mDataTweets.getData());
                                ListViewTweet = (ListView) v.findViewById(R.id.list_view_tweet);
                                ListViewTweet.setAdapter(TweetAdapter);
                                ListViewTweet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                                        Intent i;
                                        // Reads back the tweet behind the tapped row from the
                                        // adapter.
                                        rowsTweets row = (rowsTweets) parent.getItemAtPosition(position);
                                        try {
                                            // A null tweet text makes the matcher throw; the catch
                                            // below then opens the author's profile instead.
                                            List<String> links = extractLinks(row.getText());
                                            if (!links.isEmpty()) {
                                                String link = links.get(0);
                                                if (!link.contains("://")) {
                                                    link = "http://" + link;
                                                }
                                                i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                            } else {
                                                // With no link in the text, the user handle builds
                                                // the profile URL.
                                                i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + row.getUser()));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + row.getUser()));
                                        }
                                        startActivity(i);
                                    }
                                });
                                showLayout();
                            } else {
                                showRetry();
                            }
                        } else {
                            showRetry();
                        }
                    } else {
                        showRetry();
                    }
                } else {
                    showRetry();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showRetry();
        }
    }

    /**
     * Collects every match of Android's WEB_URL pattern in text order and returns an empty list
     * when there is none.
     */
    public List<String> extractLinks(String text) {
        List<String> links = new ArrayList<>();
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            String url = m.group();
            links.add(url);
        }
        return links;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only a call that exists and is not already cancelled.
        if(call != null && !call.isCanceled()){
            call.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
