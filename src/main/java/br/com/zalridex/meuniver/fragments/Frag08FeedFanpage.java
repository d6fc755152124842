/*
 * Shows a page's feed as a single-column list. When the view is created it builds the feed and
 * picture URLs from DataUrl.graph(), makes a Volley queue and starts one GET through
 * ReadDataFromDB. The success listener turns each element of the response's "data" array into an
 * ArmazenaFeedFanpage, uses getTimeAgo to rewrite created_time as a relative label, and hands the
 * list to a new FeedFanpageAdapter. On a network error, a non-cancelable dialog either repeats the
 * request or swaps in Frag00Inicio and resets MainActivity's drawer and title. onDestroyView
 * cancels the tagged requests and stops the queue.
 */
package br.com.zalridex.meuniver.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.adapter.FeedFanpageAdapter;
import br.com.zalridex.meuniver.domain.ArmazenaFeedFanpage;
import br.com.zalridex.meuniver.extras.DataUrl;
import br.com.zalridex.meuniver.extras.AppContext;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag08FeedFanpage extends Fragment {
    /**
     * Created for each view in onCreateView and stopped in onDestroyView; every request it carries
     * is tagged with this class's name.
     */
    private RequestQueue requestQueue;
    private String url_feed;
    /**
     * The same picture URL goes to every item, since it depends on no feed field.
     */
    private String url_profilePic;
    private RecyclerView mRecyclerView;
    private ProgressBar mPbLoad;

    private List<ArmazenaFeedFanpage> mList = new ArrayList<>();

    public Frag08FeedFanpage() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag08feed_fanpage, container, false);

        mPbLoad = v.findViewById(R.id.pb_load);

        mRecyclerView =  v.findViewById(R.id.rv_list);
        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip
        // relayout of itself when items change.
        mRecyclerView.setHasFixedSize(true);

        // limit=35 caps one response at 35 posts; fields lists every key the success listener
        // reads, plus id and story, which it never reads.
        url_feed = DataUrl.graph() + "/192537694420895/feed?fields=full_picture,id,created_time,message,story,permalink_url&access_token=YOUR_APP_ID|YOUR_APP_SECRET&limit=35"; // grafo da api do facebook
        url_profilePic = DataUrl.graph() + "/192537694420895/picture?type=square";

        // A single vertical span stacks items in one column, each with its own height.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // getActivity() supplies the queue's context, so the fragment must be attached at this
        // point.
        requestQueue = Volley.newRequestQueue(getActivity());

        // Loading starts as soon as the view exists; the result arrives later through one of the
        // two Volley listeners on the main thread.
        ReadDataFromDB();

        return v;
    }

    // leitura de noticias do Facebook atraves da API de grafos
    private void ReadDataFromDB() {

        //barra de carregando
        mPbLoad.setVisibility(View.VISIBLE);

        // The null body makes this a plain GET with no payload.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url_feed, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        //barra de carregando
                        mPbLoad.setVisibility(View.GONE);

                        try {
                            // A missing "data" key throws here, before mList is cleared, so the
                            // previous items stay and no new adapter is set.
                            JSONArray jsonArray = response.getJSONArray("data");
                            mList.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {

                                ArmazenaFeedFanpage mObjeto = new ArmazenaFeedFanpage();

                                JSONObject mJsonObject = jsonArray.getJSONObject(i);

                                // An absent or JSON-null message or full_picture falls back to a
                                // single space rather than null.
                                mObjeto.setMessage(mJsonObject.isNull("message") ? " " : mJsonObject.getString("message"));
                                mObjeto.setFullPicture(mJsonObject.isNull("full_picture") ? " " : mJsonObject.getString("full_picture"));
                                // getString throws JSONException for a missing created_time or
                                // permalink_url; that ends the loop and skips the adapter step
                                // below.
                                mObjeto.setCreatedTime("" + getTimeAgo(mJsonObject.getString("created_time")));
                                mObjeto.setProfilePicture("" + url_profilePic);
                                mObjeto.setPermalinkUrl("" + mJsonObject.getString("permalink_url"));

                                // mList is a field that outlives the view; each successful load
                                // fills it anew.
                                mList.add(mObjeto);
                            }

                            // The fragment may have been detached while the request was in flight,
                            // and the adapter needs the activity as its context.
                            if (getActivity() != null) {
                                FeedFanpageAdapter mFeedFanpageAdapter = new FeedFanpageAdapter(getActivity(), mList);
                                mRecyclerView.setAdapter(mFeedFanpageAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is shown when the fragment is detached, since the dialog is built on the
                // activity.
                if (getActivity() != null) {
                    mPbLoad.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder
                            .setMessage(R.string.erro_conexao_servidor)
                            .setPositiveButton(R.string.tentar_novamente, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Retry re-enters the same method, which shows the progress
                                    // bar again and queues a fresh request.
                                    ReadDataFromDB();
                                }
                            })
                            .setNegativeButton(AppContext.getContext().getString(R.string.ph_voltar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Going back replaces this fragment in the container, then
                                    // points MainActivity's drawer selection and toolbar title at
                                    // the entry with identifier 0.
                                    getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, new Frag00Inicio()).commit();
                                    ((MainActivity) getActivity()).setItemDrawerSelected(0);
                                    ((MainActivity) getActivity()).mToolbar.setTitle(getString(R.string.meu_niver));
                                    ((MainActivity) getActivity()).navigationDrawerLeft.setSelectionByIdentifier(0);

                                }
                            });
                    // Not cancelable, so the dialog closes only through retry or back.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });

        // The tag lets onDestroyView cancel only this class's pending requests.
        request.setTag(Frag08FeedFanpage.class.getName());
        requestQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling first keeps pending responses from reaching listeners that touch a destroyed
        // view.
        requestQueue.cancelAll(Frag08FeedFanpage.class.getName());
        requestQueue.stop();
    }

    //calcula o tempo em q foi feita a postagem em relacao a hora atual
    public static String getTimeAgo(String dateAgo) {

        // Z expects an offset without a colon, such as +0000, after the seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        ParsePosition pos = new ParsePosition(0);
        // With a ParsePosition, parse returns null instead of throwing when the text doesn't
        // match.
        Date mDate = sdf.parse(dateAgo, pos);

        String time;
        //obtem tempo em milisegundos da data
        long timeInMilis = mDate.getTime();

        // converte tempo em segundos para milisegundos
        if (timeInMilis < 1000000000000L) {
            // Values under 10^12 are read as seconds and scaled to milliseconds.
            timeInMilis *= 1000;
        }

        // obtem tempo atual em milisegundos
        long now = new Date().getTime();
        // se o tempo for futuro ou nao positivo sai do processo
        if (timeInMilis > now || timeInMilis <= 0) {
            return null;
        }

        // calcula diferenca entre difrentes de horario
        final long SEGUNDO_MILIS = 1000;
        final long MINUTO_MILIS = 60 * SEGUNDO_MILIS;
        final long HORA_MILIS = 60 * MINUTO_MILIS;
        final long DIA_MILIS = 24 * HORA_MILIS;

        // diff is zero or positive here, because future and non-positive times returned early.
        long diff = now - timeInMilis;

        // The bands are tested in ascending order: a diff of 125 minutes fails the 50- and
        // 90-minute tests and passes the 24-hour test, giving 125/60 = 2 plus the hours suffix; 30
        // hours gives the yesterday label; 100 hours gives 100/24 = 4 days.
        if (diff < MINUTO_MILIS) {
            time = AppContext.getContext().getString(R.string.p__agora_01);
        } else if (diff < 2 * MINUTO_MILIS) {
            time = AppContext.getContext().getString(R.string.ph_um_minuto_atrs);
        } else if (diff < 50 * MINUTO_MILIS) {
            // Integer division truncates: 179,999 ms / 60,000 = 2. The suffix is appended
            // directly, with no separator added here.
            time = diff / MINUTO_MILIS + AppContext.getContext().getString(R.string.ph__minutos_atrs);
        } else if (diff < 90 * MINUTO_MILIS) {
            time = AppContext.getContext().getString(R.string.ph_uma_hora_atrs);
        } else if (diff < 24 * HORA_MILIS) {
            time = diff / HORA_MILIS + AppContext.getContext().getString(R.string.ph__horas_atrs);
        } else if (diff < 48 * HORA_MILIS) {
            time = AppContext.getContext().getString(R.string.ph_ontem);
        } else {
            time = diff / DIA_MILIS + AppContext.getContext().getString(R.string.ph__dias_atrs);
        }

        return time;
    }
}
