/*
 * Shows the birthday home screen: the celebrant's name and date, a countdown in days, hours,
 * minutes and seconds, and a photo the user can replace. onCreateView binds the views and tints
 * the countdown strip, then calls mostrarNome, mostraContadorRegressivo and mostrarFoto. The first
 * two each run their own query through buscarDadosAniversario, which leaves its result in the
 * shared cursor field for the caller to read and close. Tapping the photo starts a pick, which
 * returns to onActivityResult and goes through beginCrop into a crop that writes meu_niver.JPEG in
 * the public Pictures folder. The crop result then comes back to clear the image caches and reload
 * the photo.
 */
package br.com.zalridex.meuniver.fragments;

import static android.app.Activity.RESULT_OK;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.activities.Configuracoes;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Frag00Inicio extends Fragment {

    SQLiteDatabase bancoDados=null;
    /**
     * Filled and moved to its first row by buscarDadosAniversario; each caller reads it and then
     * closes it.
     */
    Cursor cursor;
    TextView txtNome;
    /**
     * Length of the stored date string; nine characters or fewer is treated as no full dd/MM/yyyy
     * date having been set.
     */
    int dataTamanho;
    TextView tvCronometroDias, tvCronometroHoras, tvCronometroMinutos, tvCronometroSegundos, tvCronometroP1, tvCronometroP2, tvCronometroP3;
    TextView tvCrono01, tvCrono02, tvCrono03, tvCrono04, txtNiverFaltam;
    LinearLayout linearLayoutCrono;
    SimpleDraweeView _imageView;
    /**
     * Null until mostraContadorRegressivo finds a usable date and starts a timer.
     */
    CountDownTimer contador;

    /**
     * Request codes that let onActivityResult tell the picked source image apart from the finished
     * crop.
     */
    static final int PickImageId = 4;
    static final int Pick_Crop = 8;

    /**
     * Stored date plus a fixed time of day, the string parsed as the countdown's target.
     */
    String dataHora;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag00inicio_new, container, false); //Infla o layout do fragmento

        txtNome = (TextView) view.findViewById(R.id.txtNome);
        tvCronometroDias	 = (TextView)view.findViewById(R.id.tvCronometroDias);
        tvCronometroHoras    = (TextView)view.findViewById(R.id.tvCronometroHoras);
        tvCronometroMinutos  = (TextView)view.findViewById(R.id.tvCronometroMinutos);
        tvCronometroSegundos = (TextView)view.findViewById(R.id.tvCronometroSegundos);
        tvCronometroP1       = (TextView)view.findViewById(R.id.tvCronometroP1);
        tvCronometroP2       = (TextView)view.findViewById(R.id.tvCronometroP2);
        tvCronometroP3       = (TextView)view.findViewById(R.id.tvCronometroP3);
        tvCrono01       = (TextView)view.findViewById(R.id.tvCrono01);
        tvCrono02       = (TextView)view.findViewById(R.id.tvCrono02);
        tvCrono03       = (TextView)view.findViewById(R.id.tvCrono03);
        tvCrono04       = (TextView)view.findViewById(R.id.tvCrono04);
        txtNiverFaltam       = (TextView)view.findViewById(R.id.txtNiverFaltam);
        linearLayoutCrono   = (LinearLayout)view.findViewById(R.id.linearLayoutCrono);

        _imageView = view.findViewById(R.id.imageView1);

        //Cor de fundo conforme a cor da action bar
        if(SalvaConstantes.COR_ACTION_BAR == (getResources().getColor(R.color.colorPrimary))) {
            // Both branches paint the strip and the caption with the saved action-bar color (using
            // the primary color when the two match) and leave both 76% opaque.
            linearLayoutCrono.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            txtNiverFaltam.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearLayoutCrono.setAlpha(0.76f);
            txtNiverFaltam.setAlpha(0.76f);
        }else{
            linearLayoutCrono.setBackgroundColor(SalvaConstantes.COR_ACTION_BAR);
            txtNiverFaltam.setBackgroundColor(SalvaConstantes.COR_ACTION_BAR);
            linearLayoutCrono.setAlpha(0.76f);
            txtNiverFaltam.setAlpha(0.76f);
        }

        txtNome.setTextColor(Color.WHITE);

        // mostrarNome and mostraContadorRegressivo each query separately, so a failing database
        // shows an error dialog from each call, plus the no-data dialog from the countdown.
        mostrarNome();
        mostraContadorRegressivo();
        mostrarFoto();

        // Abre as configurações
        linearLayoutCrono.setOnClickListener(new View.OnClickListener() {
            // Opens settings and finishes the host activity, so backing out of settings does not
            // return to this screen.
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Configuracoes.class));
                getActivity().finish();
            }
        });

        // Botão de alterar o Nome
        txtNome.setOnClickListener(new View.OnClickListener() {
            // Same action as tapping the countdown strip.
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Configuracoes.class));
                getActivity().finish();
            }
        });

        // Botão de alterar a imagem
        _imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passing this fragment makes the pick result arrive in this fragment's
                // onActivityResult with PickImageId.
                Crop.pickImage(getActivity(), Frag00Inicio.this, PickImageId);
            }
        });
        // Forces the root to fill its parent whatever parameters the inflated layout had.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // contador stays null when no usable date was found, hence the check.
        if (contador != null) contador.cancel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment contribute items to the host's options menu.
        setHasOptionsMenu(true);
    }

    /**
     * Queries the ANIVERSARIO table for the first row and returns true after moving the cursor
     * there; the database handle is closed while the cursor is kept for the caller. Any exception
     * shows an error dialog that includes the exception message and returns false, with the cursor
     * left unread.
     */
    private boolean buscarDadosAniversario() {
        try {
            bancoDados = DbHelper.getDb(getActivity());

            // Executando consulta na tabela através do Cursor e buscando o Nome
            cursor = bancoDados.query("ANIVERSARIO",
                    new String[]{"aniversario_nome_aniversariante", "aniversario_data", "aniversario_cidade",
                            "aniversario_qtd_convidados", "aniversario_orcamento",
                            "aniversario_foto"},
                    null, null, null, null, null, null);

            // Vai para o primeiro indice do cursor
            cursor.moveToFirst();

            // Fecha o Banco de Dados
            bancoDados.close();
            return true;
            // Em caso de exceções
        } catch (Exception e) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_no_banco_de_dados), AppContext.getContext().getString(R.string.ph_erro_ao_buscar_da_os_n)+ e.getMessage());
            return false;
        }
    }

    /**
     * Reads only the first row and shows name and date on two lines of txtNome; when the query
     * failed it shows a default title instead.
     */
    public void mostrarNome(){
        String nome;
        String data;
        if (buscarDadosAniversario()) {
            //Pegando a coluna do indice Nome Aniversariante
            int indiceNomeAniver = cursor.getColumnIndex("aniversario_nome_aniversariante");
            int indiceDataAniver = cursor.getColumnIndex("aniversario_data");

            //Setando e exibindo o nome
            nome = cursor.getString(indiceNomeAniver);
            data = cursor.getString(indiceDataAniver);
            txtNome.setText(nome + "\n" + data);
            cursor.close();
        }else{
            txtNome.setText(AppContext.getContext().getString(R.string.ph_meu_aniversrio));
        }
    }

    //Cronometro para fazer a contagem regressiva dos dias, horas, minutos e segundos
    private void mostraContadorRegressivo() {


        // Reads the stored date and either shows a prompt to set it or starts a one-second
        // countdown to it; on a failed query the error dialog from buscarDadosAniversario is
        // followed by a second no-data dialog.
        if (buscarDadosAniversario()) {

            int indiceDataAniver = cursor.getColumnIndex("aniversario_data");
            dataTamanho = cursor.getString(indiceDataAniver).length();
            // A full dd/MM/yyyy date is 10 characters, so anything shorter is treated as unset;
            // the first field gets the prompt and every other label is blanked.
            if(dataTamanho <= 9){
                tvCronometroDias.setText(AppContext.getContext().getString(R.string.ph_defina_a_data___));
                tvCronometroHoras.setText("");
                tvCronometroMinutos.setText("");
                tvCronometroSegundos.setText("");
                tvCronometroP1.setText("");
                tvCronometroP2.setText("");
                tvCronometroP3.setText("");
                tvCrono01.setText("");
                tvCrono02.setText("");
                tvCrono03.setText("");
                tvCrono04.setText("");

            }else {
                // The target is one second past midnight at the start of the stored day.
                dataHora = cursor.getString(indiceDataAniver)+" 00:00:01";

                Calendar dataNiver = Calendar.getInstance(); //Instancia a classe Calendar
                SimpleDateFormat dataNiverFormatada = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");//Formata a data da String
                Calendar dataAtual = Calendar.getInstance(); //Também instancia a classe Calendar

                // Round-tripping the current time through the same pattern drops its milliseconds,
                // so both calendars are compared at whole-second precision.
                String dataFormatada = (String) DateFormat.format("dd/MM/yyyy HH:mm:ss", dataAtual); //Data atual formatada como String

                try {
                    // If either parse fails, the error is only printed and the affected calendar
                    // keeps the time it got from getInstance.
                    dataNiver.setTime(dataNiverFormatada.parse(dataHora));
                    dataAtual.setTime(dataNiverFormatada.parse(dataFormatada)); //Converte uma String para Date

                } catch (ParseException ex) {
                    ex.printStackTrace();

                }

                // Milliseconds left until the target; a day already passed gives zero or less, and
                // CountDownTimer then calls onFinish at once without ticking.
                long restante = (dataNiver.getTimeInMillis() - dataAtual.getTimeInMillis());
                // Kept so that onDestroyView stops it with the views it writes to.
                contador = new CountDownTimer(restante, 1000) //Tick a cada segundo
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        // Splits the time left into whole units, e.g. 93784000 ms is 93784 s: 1
                        // day (86400), leaving 7384 s, then 2 hours (7200), 3 minutes from the 184
                        // s left, and 4 seconds (7384 % 60), shown as 01 02 03 04.
                        long segundos = millisUntilFinished / 1000;
                        int dias = (int) (segundos / 86400);
                        segundos = segundos - (dias * 86400);
                        int horas = (int) (segundos / 3600);
                        int minutos = (int) ((segundos - (horas * 3600)) / 60);
                        int segundos_exibir = (int) (segundos % 60);

                        // %02d only sets a minimum width, so more than 99 days shows three digits.
                        String day_format = String.format("%02d", dias);
                        String hour_format = String.format("%02d", horas);
                        String min_format = String.format("%02d", minutos);
                        String sec_format = String.format("%02d", segundos_exibir);

                        tvCronometroDias.setText(day_format);
                        tvCronometroHoras.setText(hour_format);
                        tvCronometroMinutos.setText(min_format);
                        tvCronometroSegundos.setText(sec_format);
                    }

                    @Override
                    public void onFinish() //Quando terminar o tempo
                    {
                        // Replaces the countdown with the arrival message and clears every other
                        // label, including the caption above the counters.
                        tvCronometroDias.setText(AppContext.getContext().getString(R.string.ph__o_grande_dia_chegou__)); //Atualiza dias
                        tvCronometroHoras.setText("");
                        tvCronometroMinutos.setText("");
                        tvCronometroSegundos.setText("");
                        tvCronometroP1.setText("");
                        tvCronometroP2.setText("");
                        tvCronometroP3.setText("");
                        tvCrono01.setText("");
                        tvCrono02.setText("");
                        tvCrono03.setText("");
                        tvCrono04.setText("");
                        txtNiverFaltam.setText("");

                    }
                }.start();
            }
            cursor.close();
        }else{
            exibirMensagem(":(", getString(R.string.nao_possue_dados));
        }
    }

    /**
     * Loads meu_niver.JPEG from the public Pictures folder through a Fresco controller when the
     * file exists, and the bundled placeholder drawable otherwise; any exception along the way
     * also falls back to the placeholder.
     */
    public void mostrarFoto(){
        try {
            // Arquivo onde a foto é salva
            File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meu_niver.JPEG");

            //Cria o Log
            ControllerListener listener = new BaseControllerListener<ImageInfo>() {

                // The listener only logs each controller event under the tag LOG and otherwise
                // keeps the default behaviour.
                @Override
                public void onSubmit(String id, Object callerContext) {
                    super.onSubmit(id, callerContext);
                    Log.i("LOG", "onSubmit");
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    Log.i("LOG", "onFinalImageSet");

                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    super.onIntermediateImageSet(id, imageInfo);
                    Log.i("LOG", "onIntermediateImageSet");
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    Log.i("LOG", "onFailure");
                }

                @Override
                public void onRelease(String id) {
                    super.onRelease(id);
                    Log.i("LOG", "onRelease");
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                    Log.i("LOG", "onIntermediateImageFailed");
                }
            };

            if (image.exists()) { // Se a foto existir

                Uri uri = Uri.fromFile(image);     // o endereço da imagem salva

                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setTapToRetryEnabled(true);
                builder.setControllerListener(listener);

                // Passing the current controller lets Fresco reuse it instead of building a new
                // one on each reload.
                builder.setOldController(_imageView.getController());
                AbstractDraweeController controller = builder.build();
                _imageView.setController(controller);
            } else {
                // A res: URI built from the drawable's resource id lets the same view load the
                // placeholder through Fresco.
                Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.ic_inicio_photo)).build();
                _imageView.setImageURI(uri);
            }
        } catch (Exception e) {
            Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.ic_inicio_photo)).build();
            _imageView.setImageURI(uri);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        // Handles both steps of the photo flow: a successful pick starts the crop, and any
        // non-null crop result clears cached copies of the photo and reloads it.
        super.onActivityResult(requestCode, resultCode, result);
        /** Quando selecione a imagem será chamado o metodo beginCrop */
        if (requestCode == PickImageId && resultCode == RESULT_OK) {
            // result.getData() holds the URI of the picked image, used as the crop source.
            beginCrop(result.getData());
        } else if (requestCode == Pick_Crop && result != null) {

            //Apaga o cache da foto antes de atualizar
            Uri uri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meu_niver.JPEG"));

            // The memory cache and both disk caches are keyed by the file URI, which is the same
            // after every crop; without this eviction the previous photo would still be shown.
            Fresco.getImagePipeline().evictFromMemoryCache(uri);
            Fresco.getImagePipelineFactory().getMainFileCache().remove(new SimpleCacheKey(uri.toString()));
            Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(new SimpleCacheKey(uri.toString()));

            mostrarFoto();

        }
    }

    /** Metodo beginCrop */
    private void beginCrop(Uri source) {

        // Save image to the Pictures folder
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // Creates the Pictures folder if it is absent; mkdir makes only the last level, and its
        // result is not checked.
        if (root != null) {
            root.mkdir();
        }

        // Every crop overwrites this one file, the same path that mostrarFoto and onActivityResult
        // read.
        File picture = new File(root , "meu_niver.JPEG"); // Salva o nome do arquivo.
        Uri destination=null;

        //A linha abaixo é para o Android 10 ou maior
        if (Build.VERSION.SDK_INT > 28) {
            // From API 29 up, the destination is a content URI from the app's FileProvider
            // authority; below that it is a plain file URI.
            destination = FileProvider.getUriForFile(getContext(), "br.com.zalridex.meuniver.fileprovider", picture);
        } else{
            destination = Uri.fromFile(picture);
        }

        // Screen size in dp: pixels divided by density, rounded.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int larguraTela = Math.round(metrics.widthPixels/density);
        int alturaTela = Math.round(metrics.heightPixels/density);

        // Removes 25 dp from the height before it is used in the crop aspect.
        int altura = alturaTela - 25;

        // Abre o recorte
        if(larguraTela <= altura) {
            // The smaller side always comes first, so the crop is never wider than tall: 360x640
            // dp gives altura 615 and aspect 360:615, while 640x360 gives altura 335 and aspect
            // 335:640.
            Crop.of(source, destination).withAspect(larguraTela, altura).start(getActivity(), Frag00Inicio.this, Pick_Crop);
        }else{
            Crop.of(source, destination).withAspect(altura, larguraTela).start(getActivity(), Frag00Inicio.this, Pick_Crop);
        }
    }

    /**
     * Exibe um diálogo com o titulo e a mensagem informados
     */
    public void exibirMensagem(String titulo, String msg) {

        // The neutral button has no listener, so tapping it just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titulo);
        builder.setMessage(msg);
        builder.setNeutralButton(AppContext.getContext().getString(R.string.ph__k_01), null);
        builder.show();
    }
}
