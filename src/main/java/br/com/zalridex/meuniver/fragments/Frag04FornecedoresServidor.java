/*
 * Shows a list of suppliers downloaded from the server for the category and region passed in the
 * fragment arguments, and opens a detail screen when a row is tapped. onCreateView reads the
 * arguments, builds the request URL, sets up the RecyclerView and the Volley queue, and then calls
 * ReadDataFromDB. That call's response handler fills mList and attaches a new adapter over it, so
 * list positions match mList indexes. RecyclerViewTouchListener turns taps into onClickListener
 * calls, which read the record at that index and start the detail activity. onDestroyView cancels
 * the tagged requests and stops the queue created in onCreateView.
 */
package br.com.zalridex.meuniver.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.activities.ExibeFornecedorServidor;
import br.com.zalridex.meuniver.adapter.FornecedoresServidorAdapter;
import br.com.zalridex.meuniver.domain.ArmazenaFornecedoresServidor;
import br.com.zalridex.meuniver.extras.DataUrl;
import br.com.zalridex.meuniver.interfaces.RecyclerViewOnClickListenerHack;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click receiver: the touch listener registered in onCreateView calls back
 * into onClickListener and onLongPressClickListener.
 */
public class Frag04FornecedoresServidor extends Fragment implements RecyclerViewOnClickListenerHack {

    /**
     * Built once in onCreateView from the two codes; every load and every retry reuses it.
     */
    private String url_fornec;



    /**
     * Both codes default to "0" when the fragment has no arguments and are sent as they are in the
     * query string.
     */
    String cod_categoria = "0";
    String cod_regiao    = "0";

    private RecyclerView mRecyclerView;
    /**
     * Holds the records of the last successful load; onClickListener and onSaveInstanceState both
     * read from it.
     */
    private List<ArmazenaFornecedoresServidor> mList = new ArrayList<>();

    private ProgressBar mPbLoad;

    /**
     * Created anew in each onCreateView and stopped in onDestroyView, so each view has its own
     * queue.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.frag04fornecedores_sevidor, container, false);

        //recuperar valores digitados no Fragment anterior - Fornecedores
        Bundle bundle = getArguments();
        // With arguments present, both codes are replaced; a bundle that lacks a key gives null,
        // which joins into the URL as the text "null". Example: codes "3" and "5" give the query
        // "?codcategoria=3&codregiao=5".
        if (bundle != null) {
            this.cod_categoria = bundle.getString("cod_categoria");
            this.cod_regiao = bundle.getString("cod_regiao");
        }


        ((MainActivity) getActivity()).setItemDrawerSelected(-4);

        //referenciar o control progressBar
        mPbLoad = (ProgressBar) v.findViewById(R.id.pb_load);

        //cria / referencia o control
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_list);
        //seta propriedade - isso melhora a performance caso adicione elementos no tempo de execução
        mRecyclerView.setHasFixedSize(true);

        //adiciona o evento onclicklistener
        mRecyclerView.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), mRecyclerView, this));

        //montamos a URL conventional - parametro 0 = GET
        url_fornec = DataUrl.servidor() + "/app_festas/read_fornec.php?codcategoria=" + this.cod_categoria + "&codregiao=" + this.cod_regiao;

        //Utilizaremos o StaggeredGrid
        //1 Informamos a quantidade de colunas
        //2 Informamos o tipo de posicao - Vertical Or HORIZONTAL
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        //configuramos a GapStrategy - posicionamento do item
        sglm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        //exibir na RecyclerView o layout
        mRecyclerView.setLayoutManager(sglm);

        // The queue must exist before ReadDataFromDB runs, since that method adds its request to
        // it.
        requestQueue = Volley.newRequestQueue(getActivity());

        //le os dados na web
        ReadDataFromDB();

        return v;
    }



    /**
     * Shows the progress bar, sends one GET for url_fornec and returns at once; the result arrives
     * later in one of the two listeners below. Both the error dialog's retry button and
     * onCreateView call this method, so it must work when run more than once.
     */
    private void ReadDataFromDB() {

        //ativar o progress quando iniciar a consulta no banco
        mPbLoad.setVisibility(View.VISIBLE);

        //response é a acao de resposta, onResponse é recebido de uma TAG JSONObject
        JsonObjectRequest jArr = new JsonObjectRequest(Request.Method.GET, url_fornec, null, new Response.Listener<JSONObject>() {

            // Hides the progress bar first, so it is hidden even when parsing then fails or the
            // fragment has left its activity.
            @Override
            public void onResponse(JSONObject response) {

                //ocultar progress quando terminar a consulta na web
                mPbLoad.setVisibility(View.GONE);

                try {

                    // A "success" key that is missing or not a number throws JSONException, which
                    // skips everything down to the catch block.
                    int success = response.getInt("success");

                    // The response can arrive after the fragment has left its activity; this check
                    // then skips all list and dialog work.
                    if (getActivity() != null) {
                        if (success == 1) {

                            // The old records are cleared only after the "fornecs" array has been
                            // read, so a response without that array leaves mList untouched.
                            JSONArray fornecs = response.getJSONArray("fornecs");
                            mList.clear();

                            // Each array element becomes one record, in server order. A missing
                            // key in any element throws during the loop; the records added so far
                            // stay in mList, and the adapter step is skipped.
                            for (int i = 0; i < fornecs.length(); i++) {

                                ArmazenaFornecedoresServidor af = new ArmazenaFornecedoresServidor();
                                JSONObject jResponse = fornecs.getJSONObject(i);

                                //retorna os dados para o objeto aniver
                                af.setModel(jResponse.getString("nome_empresa"));
                                af.setDescription(jResponse.getString("descricao"));
                                af.setDscTipoServico(jResponse.getString("dsc_categoria"));
                                af.setTel1(jResponse.getString("tel1"));
                                af.setTel2(jResponse.getString("tel2"));
                                af.setEmail(jResponse.getString("email"));
                                af.setHorarioAtendimento(jResponse.getString("horario_atendimento"));
                                af.setEndereco(jResponse.getString("endereco"));
                                af.setLatitude(jResponse.getString("latitude"));
                                af.setLongitude(jResponse.getString("longitude"));
                                // Read as an int and later passed to the detail screen as text.
                                af.setExibirEndereco(jResponse.getInt("exibir_endereco"));


                                //formatando para exibir o nome da cidade e o estado
                                //cidade - UF
                                String cidadeUf = (jResponse.getString("cidade") + " - " + jResponse.getString("uf"));
                                // Example: cidade "Santos" and uf "SP" give the label "Santos -
                                // SP".
                                af.setBrand(cidadeUf.toString());

                                //qtde de fotos
                                af.setQtdePhoto(jResponse.getInt("qdte_fotos"));

                                //href
                                String urlPhoto = DataUrl.servidor() + "/app_festas/img_fornec/__w-395-593-790-1185__/" + jResponse.getString("url_photo_logo");
                                // The stored URL is the server address, a fixed folder path and
                                // the logo file name. onClickListener later derives the gallery
                                // URLs from it by replacing "_1.jpg".
                                af.setUrlPhoto(urlPhoto);

                                //redes sociais
                                af.setWebsite(jResponse.getString("site"));
                                af.setFacebook(jResponse.getString("facebook"));
                                af.setGooglePlus(jResponse.getString("google_plus"));
                                af.setTwitter(jResponse.getString("twitter"));
                                af.setInstagram(jResponse.getString("instagram"));
                                af.setPinterest(jResponse.getString("pinterest"));
                                af.setYoutube(jResponse.getString("youtube"));

                                //whatsapp
                                af.setWhatsapp(jResponse.getString("whatsapp"));

                                //preenche a lista
                                mList.add(af);

                            }

                            //recriar a lista a partir dos dados capturados da web
                            if (getActivity() != null) {
                                // A fresh adapter is built over mList, which each successful load
                                // fills anew.
                                FornecedoresServidorAdapter fornecedoresAdapter = new FornecedoresServidorAdapter(getActivity(), mList);
                                // Attaching a new adapter each time makes the RecyclerView redraw
                                // from the refilled list.
                                mRecyclerView.setAdapter(fornecedoresAdapter);
                            }

                        } else if (getActivity() != null && success == 0) {

                            //criar um alertdialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            // Reached when "success" is 0; any other value of "success" shows
                            // nothing.
                            builder.setMessage(R.string.erro_encontrar_fornecedores_cadastrados);

                            builder.setPositiveButton(R.string.fazer_outra_pesquisa, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Swaps this fragment for the search fragment in the same
                                    // container, so the user can choose other codes.
                                    getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, new Frag04BuscarFornecedores()).commit();

                                    ((MainActivity) getActivity()).setItemDrawerSelected(4);
                                }
                            });

                            // With cancel disabled, the dialog closes only through its button.
                            builder.setCancelable(false);
                            builder.show();
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the progress bar is already hidden and no
                    // dialog is shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and server failures come here; a response that parses but reports failure
            // goes to the "success" 0 branch instead.
            @Override
            public void onErrorResponse(VolleyError error) {

                // Skips the dialog when the fragment is no longer attached, because building it
                // needs the activity.
                if (getActivity() != null) {

                    //ocultar progress quando terminar a consulta na web
                    mPbLoad.setVisibility(View.GONE);

                    //criar um alertdialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setMessage(R.string.erro_conexao_servidor);

                    // Retry runs the whole request again; the records it returns fill mList anew.
                    builder.setPositiveButton(R.string.tentar_novamente, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            //tentar novamente a leitura da web
                            ReadDataFromDB();

                        }
                    });

                    // The back button goes to the same search fragment as the "success" 0 dialog
                    // and selects drawer item 4, not the -4 set in onCreateView.
                    builder.setNegativeButton(R.string.ph_voltar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, new Frag04BuscarFornecedores()).commit();

                            ((MainActivity) getActivity()).setItemDrawerSelected(4);

                        }
                    });

                    // With cancel disabled, the user must pick retry or back, so the screen never
                    // stays empty without a dialog.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });

        //adiciona JsonObjectRequest à fila
        jArr.setTag(Frag04FornecedoresServidor.class.getName());
        // The tag set just above is the key onDestroyView uses to cancel this request.
        requestQueue.add(jArr);
    }

    /**
     * Runs after the view is gone, so cancelling here stops responses that could still reach the
     * listeners.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests tagged with this class name and stops the queue that
        // onCreateView started.
        requestQueue.cancelAll(Frag04FornecedoresServidor.class.getName());
        // Stopping the queue halts its worker threads; onCreateView builds a new one if the view
        // is created again.
        requestQueue.stop();
    }

    // click na RecyclerView
    @Override
    public void onClickListener(View v, int position) {

        // Starts with five gallery URLs; the blocks below replace the array only when the record
        // reports exactly 10 or 7 photos. Any other count, such as 3 or 8, still sends five.
        String[] photoNiver = new String[5];

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;

        //alimentar o array com as URLs das imagens
        //a largura da tela define a qualidade da imagem
        photoNiver[0] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto(), screenWidth);
        // Each next photo URL is the logo URL with "_1.jpg" replaced by "_N.jpg". A URL without
        // "_1.jpg" comes back unchanged, so every entry is then the same.
        photoNiver[1] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_2.jpg"), screenWidth);
        photoNiver[2] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_3.jpg"), screenWidth);
        photoNiver[3] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_4.jpg"), screenWidth);
        photoNiver[4] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_5.jpg"), screenWidth);

        //quando forem 10 imagens
        if (mList.get(position).getQtdePhoto() == 10) {
            // Example: a count of 10 yields URLs ending "_1.jpg" through "_10.jpg", each sized by
            // DataUrl.getUrlCustom for the screen width.
            photoNiver = new String[10];
            photoNiver[0] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto(), screenWidth);
            photoNiver[1] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_2.jpg"), screenWidth);
            photoNiver[2] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_3.jpg"), screenWidth);
            photoNiver[3] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_4.jpg"), screenWidth);
            photoNiver[4] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_5.jpg"), screenWidth);
            photoNiver[5] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_6.jpg"), screenWidth);
            photoNiver[6] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_7.jpg"), screenWidth);
            photoNiver[7] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_8.jpg"), screenWidth);
            photoNiver[8] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_9.jpg"), screenWidth);
            photoNiver[9] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_10.jpg"), screenWidth);
        }

        //quando forem 7 imagens
        if (mList.get(position).getQtdePhoto() == 7) {
            // The count is checked a second time; a record can match at most one of the two
            // values, so at most one override applies.
            photoNiver = new String[7];
            photoNiver[0] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto(), screenWidth);
            photoNiver[1] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_2.jpg"), screenWidth);
            photoNiver[2] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_3.jpg"), screenWidth);
            photoNiver[3] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_4.jpg"), screenWidth);
            photoNiver[4] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_5.jpg"), screenWidth);
            photoNiver[5] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_6.jpg"), screenWidth);
            photoNiver[6] = DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_7.jpg"), screenWidth);
        }


        //URL's
        String urlPhoto = mList.get(position).getUrlPhoto();

        //declaração
        String tvNomeEmpresa = mList.get(position).getModel();
        String tvDscTipoServico = mList.get(position).getDscTipoServico();
        String tvCidade = mList.get(position).getBrand();
        String tvTel1 = mList.get(position).getTel1();
        String tvTel2 = mList.get(position).getTel2();
        String tvEmail = mList.get(position).getEmail();
        String tvHorario = mList.get(position).getHorarioAtendimento();
        String tvEndereco = mList.get(position).getEndereco();
        // Example: an int of 1 becomes the text "1"; the detail screen receives this flag as a
        // String, not an int.
        String tvExibirEndereco = String.valueOf(mList.get(position).getExibirEndereco()).trim();
        String tvLatitude = mList.get(position).getLatitude();
        String tvLongitude = mList.get(position).getLongitude();
        String tvDescricao = mList.get(position).getDescription();
        String tvSite = mList.get(position).getWebsite();
        String tvFacebook = mList.get(position).getFacebook();
        String tvGooglePLus = mList.get(position).getGooglePlus();
        String tvTwitter = mList.get(position).getTwitter();
        String tvInstagram = mList.get(position).getInstagram();
        String tvPinterest = mList.get(position).getPinterest();
        String tvYoutube = mList.get(position).getYoutube();
        String tvWhatsapp = mList.get(position).getWhatsapp();

        // The position indexes mList directly; this holds because the adapter was built over this
        // same list.
        Intent intent = new Intent(getActivity(), ExibeFornecedorServidor.class);

        intent.putExtra("urlPhoto", urlPhoto);
        intent.putExtra("tvNomeEmpresa", tvNomeEmpresa);
        intent.putExtra("tvDscTipoServico", tvDscTipoServico);
        intent.putExtra("tvCidade", tvCidade);
        intent.putExtra("tvTel1", tvTel1);
        intent.putExtra("tvTel2", tvTel2);
        intent.putExtra("tvEmail", tvEmail);
        intent.putExtra("tvHorario", tvHorario);
        intent.putExtra("tvEndereco", tvEndereco);
        intent.putExtra("tvExibirEndereco", tvExibirEndereco);
        intent.putExtra("tvLatitude", tvLatitude);
        intent.putExtra("tvLongitude", tvLongitude);
        intent.putExtra("tvDescricao", tvDescricao);
        intent.putExtra("tvSite", tvSite);
        intent.putExtra("tvFacebook", tvFacebook);
        intent.putExtra("tvGooglePLus", tvGooglePLus);
        intent.putExtra("tvTwitter", tvTwitter);
        intent.putExtra("tvInstagram", tvInstagram);
        intent.putExtra("tvPinterest", tvPinterest);
        intent.putExtra("tvYoutube", tvYoutube);
        intent.putExtra("tvWhatsapp", tvWhatsapp);

        // The array length tells the detail screen how many photos there are: 5, 7 or 10.
        intent.putExtra("pvimages", photoNiver);

        // imagem compartilhada e nome da transição
        View carView = v.findViewById(R.id.iv_car);
        // Scene transitions pair views by this name, so the image in the tapped row must be
        // matched by the same name on the detail screen.
        String transitionName = "element1";

        //transitionName + intent = animation
        ActivityOptionsCompat mActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), Pair.create(carView, transitionName));
        // Launched through the activity with the transition options, so the row image animates
        // into the new screen.
        getActivity().startActivity(intent, mActivityOptionsCompat.toBundle());

    }

    // click longo na RecyclerView
    @Override
    public void onLongPressClickListener(View v, int position) {
    }

    /**
     * Saves the loaded records under the key "mList"; the cast requires the list's elements to be
     * Parcelable at runtime.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //mList
        outState.putParcelableArrayList("mList", (ArrayList<? extends Parcelable>) mList);
    }

    /**
     * Watches touches on the RecyclerView with a GestureDetector and maps a tap or a long press to
     * the row under the finger.
     */
    private static class RecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {
        private Context mContext;
        private GestureDetector mGestureDetector;
        private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

        /**
         * The callback receiver and RecyclerView are fixed at construction; the gesture callbacks
         * below use both to find the row and report it.
         */
        public RecyclerViewTouchListener(Context c, final RecyclerView rv, RecyclerViewOnClickListenerHack rvoclh) {
            mContext = c;
            mRecyclerViewOnClickListenerHack = rvoclh;

            // The detector decides when a sequence of events counts as a tap or a long press; only
            // these two gestures are passed on.
            mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    // A press over empty space finds no child, and then no callback is made.
                    View cv = rv.findChildViewUnder(e.getX(), e.getY());

                    if (cv != null && mRecyclerViewOnClickListenerHack != null) {
                        mRecyclerViewOnClickListenerHack.onLongPressClickListener(cv, rv.getChildPosition(cv));
                    }
                }

                // Fires when the finger lifts after a short touch, so a scroll or fling never
                // counts as a click.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    // The adapter position of the found child is passed, which lines up with mList
                    // in the fragment.
                    View cv = rv.findChildViewUnder(e.getX(), e.getY());

                    if (cv != null && mRecyclerViewOnClickListenerHack != null) {
                        mRecyclerViewOnClickListenerHack.onClickListener(cv, rv.getChildPosition(cv));
                    }

                    // Returning true tells the detector the tap was handled.
                    return true;
                }
            });
        }

        /**
         * Every touch event passes through here, so the detector sees the full gesture without the
         * listener taking it over.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            mGestureDetector.onTouchEvent(e);

            // Returning false keeps the events with the RecyclerView, so scrolling and child views
            // still work normally.
            return false;
        }

        /**
         * Never called, because onInterceptTouchEvent never returns true.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        /**
         * Nothing to react to, since this listener never claims touch events.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


}
