/*
 * Shows one supplier's details, received as Intent extras, and offers actions on them: calling,
 * emailing a quote request, opening web links, opening a chat by phone number, and saving the
 * supplier to a local SQLite table. onCreate copies the extras into fields, sets the visibility of
 * the address views and link icons from those values, fills the text views and image pager, and
 * wires click listeners that later read the same fields. The map fragment is requested in
 * onCreate, and onMapReady centers it on the supplier's coordinates when a location permission is
 * held. Saving opens the database through DbHelper, runs one insert and closes it again. The chat
 * path first checks contact permissions, then looks up or adds a phone contact before handing off
 * to the app.
 */
package br.com.zalridex.meuniver.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.PageIndicator;
import br.com.zalridex.meuniver.extras.PhUtils;
import br.com.zalridex.meuniver.extras.SalvaConstantes;
import br.com.zalridex.meuniver.extras.SlidePagerAdapter;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Implements OnMapReadyCallback so the map fragment found in onCreate can hand back its GoogleMap.
 * The tv-prefixed String fields hold the raw extras and are shared between onCreate and the click
 * handlers that run later.
 */
public class ExibeFornecedorServidor extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * The one link stored in the fornecedor_site column on save. onCreate sets it to the text
     * behind the first visible link icon, or to a single space when no icon is visible.
     */
    private String salvarSite;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private String tvNomeEmpresa;
    private String tvDscTipoServico;
    private String tvCidade;
    private String tvTel1;
    private String tvTel2;
    private String tvEmail;
    private String tvEndereco;
    private String tvLatitude;
    private String tvLongitude;
    private String tvSite;
    private String tvFacebook;
    private String tvGooglePLus;
    private String tvTwitter;
    private String tvInstagram;
    private String tvPinterest;
    private String tvYoutube;
    private String tvWhatsapp;
    /**
     * Name and phone typed into the quote dialog. Both are written on every OK press, even when
     * validation then fails, and are read only when building the email body.
     */
    private String text1Nome;
    private String text2Telefone;
    GoogleMap googleMap;
    private ViewPager mViewPager;
    private PageIndicator mPageIndicator;
    /**
     * Opened by abreOuCriaBanco and closed by fechaBanco around each save. Stays null until the
     * first save.
     */
    private SQLiteDatabase bancoDados = null;
    SupportMapFragment mapViewSupportMapFragment;
    private MapView mapView;
    private GoogleMap map;
    /**
     * Map fragment from the layout. onCreate asks it for the map, and the lifecycle overrides
     * further down forward their calls to it.
     */
    private SupportMapFragment mapFragment;
    /**
     * The same map element held as a plain View, so its visibility can be switched together with
     * the address fields.
     */
    private View mapa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set at the very start of onCreate, so the shared-element enter animation from the
        // transitions resource is on the window before the layout is inflated.
        final Transition transition = TransitionInflater.from(ExibeFornecedorServidor.this).inflateTransition(R.transition.transitions);
        getWindow().setSharedElementEnterTransition(transition);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exibe_fornecedor_servidor);

        mapa = findViewById(R.id.mapview);
        // onMapReady reads tvLatitude and tvLongitude, which this method assigns further down.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview);
        mapFragment.getMapAsync(this);
        // Hidden by default. Only an address flag of 1 makes it visible again below.
        mapa.setVisibility(View.GONE);

        Intent intent = getIntent();
        tvNomeEmpresa = intent.getStringExtra("tvNomeEmpresa");
        tvDscTipoServico = intent.getStringExtra("tvDscTipoServico");
        tvCidade = intent.getStringExtra("tvCidade");
        tvTel1 = intent.getStringExtra("tvTel1");
        tvTel2 = intent.getStringExtra("tvTel2");
        tvEmail = intent.getStringExtra("tvEmail");
        String tvHorario = intent.getStringExtra("tvHorario");
        tvEndereco = intent.getStringExtra("tvEndereco");
        String value_enderco = intent.getStringExtra("tvExibirEndereco");
        // Integer.parseInt throws NumberFormatException when the extra is absent or not an
        // integer, so the caller must send tvExibirEndereco as a digit string such as "1" or "0".
        int intValue_enderco = Integer.parseInt(value_enderco);
        tvLatitude = intent.getStringExtra("tvLatitude");
        tvLongitude = intent.getStringExtra("tvLongitude");
        String tvDescricao = intent.getStringExtra("tvDescricao");
        tvSite = intent.getStringExtra("tvSite");
        tvFacebook = intent.getStringExtra("tvFacebook");
        tvGooglePLus = intent.getStringExtra("tvGooglePLus");
        tvTwitter = intent.getStringExtra("tvTwitter");
        tvInstagram = intent.getStringExtra("tvInstagram");
        tvPinterest = intent.getStringExtra("tvPinterest");
        tvYoutube = intent.getStringExtra("tvYoutube");
        tvWhatsapp = intent.getStringExtra("tvWhatsapp");
        // Arrays.asList further down needs this array to be present. Each string in it is handed
        // to the pager adapter.
        final String[] pv_images = intent.getStringArrayExtra("pvimages");
        final int cor_action_bar = SalvaConstantes.COR_ACTION_BAR;

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setTitle(tvNomeEmpresa);
        // The scrim takes the constant action bar colour once the toolbar collapses. With the
        // expanded title transparent, the name shows in the bar only when collapsed, while
        // tv_model shows it in the body.
        mCollapsingToolbarLayout.setContentScrim(new ColorDrawable(cor_action_bar));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);

        //ActionBar com o nome da empresa ao redimensionar
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle(tvNomeEmpresa);
        mToolbar.setTitleTextColor(Color.WHITE);

        final TextView tv_description = (TextView) findViewById(R.id.tv_description);

        TextView tv_model = (TextView) findViewById(R.id.tv_model);
        TextView tv_cidade = (TextView) findViewById(R.id.tv_brand);
        TextView tv_tel01 = (TextView) findViewById(R.id.tv_tel1);
        TextView tv_tel02 = (TextView) findViewById(R.id.tv_tel2);
        TextView tv_email = (TextView) findViewById(R.id.tv_email);
        TextView tv_horario = (TextView) findViewById(R.id.tv_horario);
        TextView tv_endereco = (TextView) findViewById(R.id.tv_endereco);

        final ImageView iv_email = (ImageView) findViewById(R.id.iv_email);
        final ImageView iv_call = (ImageView) findViewById(R.id.iv_call);
        final ImageView iv_website = (ImageView) findViewById(R.id.iv_website);
        final ImageView iv_facebook = (ImageView) findViewById(R.id.iv_facebook);
        final ImageView iv_google_plus = (ImageView) findViewById(R.id.iv_google_plus);
        final ImageView iv_twitter = (ImageView) findViewById(R.id.iv_twitter);
        final ImageView iv_instagram = (ImageView) findViewById(R.id.iv_instagram);
        final ImageView iv_pinterest = (ImageView) findViewById(R.id.iv_pinterest);
        final ImageView iv_youtube = (ImageView) findViewById(R.id.iv_youtube);
        final ImageView iv_whatsapp = (ImageView) findViewById(R.id.iv_whatsapp);

        LinearLayout ll_save = (LinearLayout) findViewById(R.id.ll_save);
        LinearLayout ll_call = (LinearLayout) findViewById(R.id.ll_call);
        LinearLayout ll_email = (LinearLayout) findViewById(R.id.ll_email);

        View view1 = findViewById(R.id.view1);
        TextView dsc_endereco = (TextView) findViewById(R.id.dsc_endereco);

        //ocultando o campo de endereços caso exibir = 0
        if (intValue_enderco == 1) {
            // A value of 1 reveals the address text, its divider, its label and the map. Any other
            // value leaves the first three as the layout defines them and keeps the map hidden.
            tv_endereco.setVisibility(View.VISIBLE);
        }
        if (intValue_enderco == 1) {
            view1.setVisibility(View.VISIBLE);
        }
        if (intValue_enderco == 1) {
            dsc_endereco.setVisibility(View.VISIBLE);
        }
        if (intValue_enderco == 1) {
            mapa.setVisibility(View.VISIBLE);
        }
        if (tvSite.length() >= 9) {
            iv_website.setVisibility(View.VISIBLE);
        }
        if (tvFacebook.length() >= 9) {
            iv_facebook.setVisibility(View.VISIBLE);
        }
        if (tvGooglePLus.length() >= 9) {
            iv_google_plus.setVisibility(View.VISIBLE);
        }
        if (tvTwitter.length() >= 9) {
            iv_twitter.setVisibility(View.VISIBLE);
        }
        if (tvInstagram.length() >= 9) {
            iv_instagram.setVisibility(View.VISIBLE);
        }
        if (tvPinterest.length() >= 9) {
            iv_pinterest.setVisibility(View.VISIBLE);
        }
        if (tvYoutube.length() >= 9) {
            iv_youtube.setVisibility(View.VISIBLE);
        }
        if (tvWhatsapp.length() >= 9) {
            iv_whatsapp.setVisibility(View.VISIBLE);
        }

        // One page per string from the pvimages extra. The PageIndicator is attached after the
        // adapter is set on the pager.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        SlidePagerAdapter adapter = new SlidePagerAdapter(getSupportFragmentManager());
        adapter.addAll(Arrays.asList(pv_images));
        mViewPager.setAdapter(adapter);

        mPageIndicator = (PageIndicator) findViewById(R.id.indicator);
        mPageIndicator.setViewPager(mViewPager);

        // The text views show the extras unchanged. A null extra leaves its view empty.
        tv_model.setText(tvNomeEmpresa);
        tv_cidade.setText(tvCidade);
        tv_tel01.setText(tvTel1);
        tv_tel02.setText(tvTel2);
        tv_email.setText(tvEmail);
        tv_horario.setText(tvHorario);
        tv_endereco.setText(tvEndereco);
        tv_description.setText(tvDescricao);

        // Both the call icon and the call row open the same chooser between the two phone numbers.
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                escolheTelefonePraLigar(tvTel1, tvTel2);
            }
        });

        // Asks for the user's name and phone in a dialog the user cannot cancel. Once both are
        // filled, it opens an email app with a quote request addressed to the supplier.
        iv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                LayoutInflater inflater = getLayoutInflater();
                builder = new AlertDialog.Builder(ExibeFornecedorServidor.this);
                builder.setTitle(AppContext.getContext().getString(R.string.ph_informaes_necessrias));
                final View dialogLayout = inflater.inflate(R.layout.custom_view, null);
                builder.setView(dialogLayout);
                builder.setCancelable(false);
                // This empty listener only makes the dialog create the positive button. The
                // handler that does the work is attached after show().
                builder.setPositiveButton(AppContext.getContext().getString(R.string.ph_ok_01), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                final AlertDialog dialog = builder.create();
                // getButton returns the positive button only after show(), so its listener is
                // replaced here. A listener set directly on the button does not auto-dismiss the
                // dialog, so the dialog stays open until validation passes.
                dialog.show();

                //Executa mesmo com o input vazio.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Becomes true only when both fields are non-empty. Any exception in the
                        // lookups or checks is swallowed and leaves it false, which keeps the
                        // dialog open.
                        boolean closeDialog = false;

                        try {
                            EditText editText1Nome = (EditText) dialogLayout.findViewById(R.id.editText1Nome);
                            EditText editText2Telefone = (EditText) dialogLayout.findViewById(R.id.editText2Telefone);
                            TextInputLayout ti_editText1Nome = (TextInputLayout) dialogLayout.findViewById(R.id.ti_editText1Nome);
                            TextInputLayout ti_editText2Telefone = (TextInputLayout) dialogLayout.findViewById(R.id.ti_editText2Telefone);

                            // Stored before validation, so these fields always hold the latest
                            // typed text.
                            text1Nome = editText1Nome.getText().toString();
                            text2Telefone = editText2Telefone.getText().toString();

                            // The name is checked first. With name "Ana" and an empty phone, the
                            // phone field gets the error. With an empty name, only the name field
                            // gets an error, whatever the phone holds.
                            if (editText1Nome.getText() != null && editText1Nome.getText().toString() != null && !(editText1Nome.getText().toString().isEmpty())) {
                                if (editText2Telefone.getText() != null && editText2Telefone.getText().toString() != null && !(editText2Telefone.getText().toString().isEmpty())) {
                                    closeDialog = true;
                                } else
                                    ti_editText2Telefone.setError(AppContext.getContext().getString(R.string.ph_o_telefone_no_pode_fic));
                            } else
                                ti_editText1Nome.setError(AppContext.getContext().getString(R.string.ph_o_nome_no_p_de_ficar_e));
                        } catch (Exception e) {
                        }
                        if (closeDialog) {
                            // Dismissed before the email intent starts, so returning from the
                            // email app lands on this screen without the dialog.
                            dialog.dismiss();

                            //Etapa de gerar o e-mail
                            String currentDateTimeString = (String) DateFormat.format("dd/MM/yyyy", Calendar.getInstance());
                            // The supplier's address is the only direct recipient. A fixed address
                            // is sent as a blind copy.
                            String to[] = {tvEmail};
                            String bcc[] = {"contato@empresa.example"};
                            String assunto = "Meu Níver - Solicitação de Orçamento - " + currentDateTimeString;
                            // The body joins string resources with the supplier name, the service
                            // type, and the name and phone just typed.
                            String message = "Olá " + tvNomeEmpresa + ",\n" + "\n" + AppContext.getContext().getString(R.string.ph_entro_em_contato_porqu) + tvDscTipoServico + ".\n" + "\n" + AppContext.getContext().getString(R.string.ph_e_me_interessei_por_se) + AppContext.getContext().getString(R.string.ph_voc_pode_me_enviar_um_) + "\n" + AppContext.getContext().getString(R.string.ph_meu_nome__) + text1Nome + "\n" + AppContext.getContext().getString(R.string.ph_e_meu_telefone__) + text2Telefone + "\n" + "\n";
                            composeEmail(to, bcc, assunto, message);
                        }
                    }
                });

            }
        });

        // Each link icon passes its own extra to openWebSite, which adds a scheme when the text
        // has none.
        iv_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebSite(tvSite);
            }
        });

        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebSite(tvFacebook);
            }
        });

        iv_google_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebSite(tvGooglePLus);
            }
        });

        iv_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebSite(tvTwitter);
            }
        });

        iv_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebSite(tvInstagram);
            }
        });

        iv_pinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebSite(tvPinterest);
            }
        });

        iv_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebSite(tvYoutube);
            }
        });

        // The chat icon goes through checkPermission, which needs both contact permissions before
        // it looks up or adds the number.
        iv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });

        // The saved link follows this precedence: tvSite, tvFacebook, tvGooglePLus, tvTwitter,
        // tvYoutube, tvInstagram, tvPinterest. This runs after the visibility checks above and
        // reads their outcome. For example, a 3-character tvSite keeps its icon hidden, so a
        // visible tvFacebook link is chosen instead. When none is visible, a single space rather
        // than an empty string is stored.
        if (iv_website.getVisibility() == View.VISIBLE) {
            salvarSite = tvSite;
        } else if (iv_facebook.getVisibility() == View.VISIBLE) {
            salvarSite = tvFacebook;
        } else if (iv_google_plus.getVisibility() == View.VISIBLE) {
            salvarSite = tvGooglePLus;
        } else if (iv_twitter.getVisibility() == View.VISIBLE) {
            salvarSite = tvTwitter;
        } else if (iv_youtube.getVisibility() == View.VISIBLE) {
            salvarSite = tvYoutube;
        } else if (iv_instagram.getVisibility() == View.VISIBLE) {
            salvarSite = tvInstagram;
        } else if (iv_pinterest.getVisibility() == View.VISIBLE) {
            salvarSite = tvPinterest;
        } else salvarSite = " ";

        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                escolheTelefonePraLigar(tvTel1, tvTel2);
            }
        });

        // Same flow as the email icon handler, except that the dialog title is a literal string,
        // the OK label comes from a different resource and the name prefix in the body is written
        // literally.
        ll_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder;
                LayoutInflater inflater = getLayoutInflater();
                builder = new AlertDialog.Builder(ExibeFornecedorServidor.this);
                builder.setTitle("Informações Necessárias:");
                final View dialogLayout = inflater.inflate(R.layout.custom_view, null);
                builder.setView(dialogLayout);
                builder.setCancelable(false);
                builder.setPositiveButton(AppContext.getContext().getString(R.string.ph__k_01), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();

                //Executa mesmo com o input vazio.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean closeDialog = false;

                        try {
                            EditText editText1Nome = (EditText) dialogLayout.findViewById(R.id.editText1Nome);
                            EditText editText2Telefone = (EditText) dialogLayout.findViewById(R.id.editText2Telefone);
                            TextInputLayout ti_editText1Nome = (TextInputLayout) dialogLayout.findViewById(R.id.ti_editText1Nome);
                            TextInputLayout ti_editText2Telefone = (TextInputLayout) dialogLayout.findViewById(R.id.ti_editText2Telefone);

                            text1Nome = editText1Nome.getText().toString();
                            text2Telefone = editText2Telefone.getText().toString();

                            if (editText1Nome.getText() != null && editText1Nome.getText().toString() != null && !(editText1Nome.getText().toString().isEmpty())) {
                                if (editText2Telefone.getText() != null && editText2Telefone.getText().toString() != null && !(editText2Telefone.getText().toString().isEmpty())) {
                                    closeDialog = true;
                                } else
                                    ti_editText2Telefone.setError(AppContext.getContext().getString(R.string.ph_o_telefone_no_pode_fic));
                            } else
                                ti_editText1Nome.setError(AppContext.getContext().getString(R.string.ph_o_nome_no_p_de_ficar_e));
                        } catch (Exception e) {
                        }
                        if (closeDialog) {
                            dialog.dismiss();

                            //Etapa de gerar o e-mail
                            String currentDateTimeString = (String) DateFormat.format("dd/MM/yyyy", Calendar.getInstance());
                            String to[] = {tvEmail};
                            String bcc[] = {"contato@empresa.example"};
                            String assunto = "Meu Níver - Solicitação de Orçamento - " + currentDateTimeString;
                            String message = "Olá " + tvNomeEmpresa + ",\n" + "\n" + AppContext.getContext().getString(R.string.ph_entro_em_contato_porqu) + tvDscTipoServico + ".\n" + "\n" + AppContext.getContext().getString(R.string.ph_e_me_interessei_por_se) + AppContext.getContext().getString(R.string.ph_voc_pode_me_enviar_um_) + "\n" + "Meu nome é " + text1Nome + "\n" + AppContext.getContext().getString(R.string.ph_e_meu_telefone__) + text2Telefone + "\n" + "\n";
                            composeEmail(to, bcc, assunto, message);
                        }
                    }
                });

            }
        });

        // Saves the supplier as one row of FORNECEDOR: open the database, insert, report the
        // result, then close. fechaBanco runs after both success and failure, because the catch
        // does not return.
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abreOuCriaBanco();
                try {

                    // With INSERT OR REPLACE, SQLite deletes an existing row that collides with a
                    // unique or primary-key constraint before inserting. Whether saving the same
                    // supplier again overwrites or adds a row therefore depends on the table's
                    // constraints. fornecedor_contato always receives a single space.
                    String sql = "INSERT OR REPLACE INTO FORNECEDOR" +
                            " (fornecedor_empresa, fornecedor_servico, fornecedor_contato," +
                            " fornecedor_endereco, fornecedor_telefone1, fornecedor_telefone2," +
                            " fornecedor_email, fornecedor_site) values (?, ?, ' ', ?, ?, ?, ?, ?)";

                    // Values are bound in placeholder order. The address parameter joins street
                    // and city, so "A" and "B" become "A, B".
                    bancoDados.execSQL(sql, new Object[]{
                            tvNomeEmpresa,
                            tvDscTipoServico,
                            tvEndereco + ", " + tvCidade,
                            tvTel1,
                            tvTel2,
                            tvEmail,
                            salvarSite});
                    // The success dialog is shown without waiting for the user. Its OK button
                    // calls PhUtils.onHappyMoment with this activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ExibeFornecedorServidor.this);
                    builder.setTitle(":D");
                    builder.setMessage(AppContext.getContext().getString(R.string.ph_salvo_em_meus_forneced));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PhUtils.onHappyMoment(ExibeFornecedorServidor.this, 555);
                        }

                    });
                    builder.show();

                } catch (Exception e) {
                    // The error text is the resource prefix followed by the exception message.
                    exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_gravar_da_os__) + e.getMessage());
                }

                fechaBanco();
            }
        });

    }//fim do onCreate

    /**
     * Opens a chat with tvWhatsapp through an smsto: URI, prefilled with a greeting, the service
     * type and the request text. The same text goes into both EXTRA_TEXT and the sms_body extra,
     * so either key reaches the target.
     */
    public void onClickWhatsApp() {
        try {
            Uri uri = Uri.parse("smsto:" + tvWhatsapp);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            String info_frase = "Olá " + tvNomeEmpresa + ",\n" + "\n" + AppContext.getContext().getString(R.string.ph_entro_em_contato_porqu) + tvDscTipoServico + ".\n" + "\n" + AppContext.getContext().getString(R.string.ph_e_me_interessei_por_se) + AppContext.getContext().getString(R.string.ph_v_c_pode_me_enviar_um_);
            // The intent is restricted to this package and started directly. If the app is
            // missing, startActivity throws and the toast below is shown.
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, info_frase);
            intent.putExtra("sms_body", info_frase);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.whatsapp_nao_instalado) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } // app not installed
    }

    /**
     * Looks the number up through the contacts PhoneLookup filter URI and returns true when at
     * least one row matches. Uri.encode keeps characters such as '+' or spaces in the number from
     * breaking the path segment. The finally block closes the cursor, including after the early
     * return of true.
     */
    public boolean contactExists(Context context, String number) {
        // number is the phone number
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cur = context.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
        try {
            if (cur.moveToFirst()) {
                return true;
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }

    /**
     * Builds a four-step batch that creates a contact named tvNomeEmpresa, with tvWhatsapp as a
     * home phone and tvEmail as a work email. Returns true only when applyBatch completes without
     * an exception.
     */
    private boolean addContact() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // The raw contact must come first, because each later insert uses withValueBackReference
        // with index 0 to take the ID produced by that first operation. Null account type and name
        // create a contact not tied to any sync account.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

//------------------------------------------------------ Names ------------------------------------------------------

        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, tvNomeEmpresa)
                .build());

//------------------------------------------------------ Mobile Number ------------------------------------------------------

        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, tvWhatsapp)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                .build());

//------------------------------------------------------ Email ------------------------------------------------------
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.DATA, tvEmail)
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .build());

        try {
            // On failure the error is shown and checkPermission skips its "contact added"
            // dialog.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            return true;
        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_gravar_da_os__) + e.getMessage());
            return false;
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //Métodos relativos ao banco de dados
    ////////////////////////////////////////////////////////////////////////

    public void abreOuCriaBanco() {
        // On failure only a message is shown and bancoDados keeps its earlier value. The insert
        // that follows then throws, and the save handler's catch reports that error.
        try {
            bancoDados = DbHelper.getDb(this);
        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao__brir_ou_criar) + e.getMessage());
        }
    }

    public void fechaBanco() {
        try {
            // Any exception from close, including when bancoDados is still null, is shown as an
            // error message instead of being thrown.
            bancoDados.close();
        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_fecha__o_banco) + e.getMessage());
        }
    }

    public void exibirMensagem(String tit, String msg) {
        // The neutral button has a null listener, so pressing it only dismisses the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(tit);
        alert.setMessage(msg);
        alert.setNeutralButton("Ok", null);
        alert.show();
    }

    ////////////////////////////////////////////////////////////////////////
    //Métodos relativos ao compartilhamento
    ////////////////////////////////////////////////////////////////////////

    public void openWebSite(String site) {
        String link = site.contains("://") ? site : "http://" + site;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }

    public void composeEmail(String[] addresses, String[] bcc, String subject, String text) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. Recipients, blind
        // copy, subject and body travel as extras. If no email app exists, the
        // ActivityNotFoundException is turned into a toast.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
        emailIntent.putExtra(Intent.EXTRA_BCC, bcc);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.email_nao_instalado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists both numbers in a dialog. Tapping row 0 dials telefone01 and row 1 dials telefone02.
     * Both rows appear even when a number is empty.
     */
    public void escolheTelefonePraLigar(final String telefone01, final String telefone02) {

        final String[] items = {telefone01, telefone02};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppContext.getContext().getString(R.string.ph_confirme_o_te_efone_01))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                dialPhoneNumber(telefone01);
                                break;
                            case 1:
                                dialPhoneNumber(telefone02);
                                break;
                        }
                    }
                });

        builder.show();
    }

    public void dialPhoneNumber(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still presses
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    ////////////////////////////////////////////////////////////////////////
    //Métodos relativos ao Maps Framework
    ////////////////////////////////////////////////////////////////////////

    @Override
    public void onResume() {
        // The map fragment is resumed before the activity's own onResume. Pause, destroy and
        // low-memory are forwarded after their super calls.
        mapFragment.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapFragment.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapFragment.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapFragment.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen. True is returned for every item, so each
        // selection counts as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Returns true without inflating any menu resource, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Stores the map and hides the my-location button. Only with fine or coarse location
     * permission does it animate the camera to the supplier at zoom 15 and add a default marker
     * there. Without either permission, the map keeps its initial view and shows no marker.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        UiSettings mapUiSettings = map.getUiSettings();
        mapUiSettings.setMyLocationButtonEnabled(false);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(false);

            // MapsInitializer.initialize is called before CameraUpdateFactory is used.
            MapsInitializer.initialize(this);

            // Both strings are trimmed before parsing, so " 1.25 " gives 1.25. Text that is not a
            // number makes parseDouble throw NumberFormatException.
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(tvLatitude.trim()), Double.parseDouble(tvLongitude.trim())), 15);

            map.animateCamera(center);
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(tvLatitude.trim()), Double.parseDouble(tvLongitude.trim())))
                    .icon(BitmapDescriptorFactory.defaultMarker()));
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //Métodos relativos ao Whatsapp Framework
    ////////////////////////////////////////////////////////////////////////

    private boolean checkPermission() {
        // Three outcomes. With both READ_CONTACTS and WRITE_CONTACTS granted, it opens the chat
        // directly when the number is already a contact; otherwise it adds the contact and
        // explains the next steps, and returns true. If READ_CONTACTS was denied earlier, it sends
        // the user to this app's settings page. Otherwise it asks for both permissions. The last
        // two return false and do nothing more, so the chat opens on a later tap once both are
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            // Do something, when permissions are already granted
            if (contactExists(this, tvWhatsapp)) {
                onClickWhatsApp();
            }//Fim do if(exist)
            else if (addContact()) {
                // The contact is added before the explanation shows, so it is already in the
                // agenda when the user opens the messaging app; a failed add shows its error only.
                AlertDialog.Builder builder = new AlertDialog.Builder(ExibeFornecedorServidor.this);
                builder.setMessage(AppContext.getContext().getString(R.string.ph_o_whatsapp_no_permite_)
                        + AppContext.getContext().getString(R.string.ph_mas_no_se_preocupe___n)
                        + AppContext.getContext().getString(R.string.ph_acabamos_de_adicionar_) + tvNomeEmpresa + "' em sua agenda.\n"
                        + AppContext.getContext().getString(R.string.ph_agora_bastar_acessar_o)
                        + AppContext.getContext().getString(R.string.ph_deseja_fazer_isto_agor));
                // "Sim" shows a second hint that cannot be cancelled. Its Ok opens the messaging
                // app's launch screen through getLaunchIntentForPackage, not a chat with the
                // number.
                builder.setPositiveButton(AppContext.getContext().getString(R.string.ph_sim), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ExibeFornecedorServidor.this);
                        builder.setMessage(AppContext.getContext().getString(R.string.ph_vale_lembrar__)
                                + AppContext.getContext().getString(R.string.ph_ao_entrar_no_whatsapp_)
                                + AppContext.getContext().getString(R.string.ph_e_ento_pesquise_por_) + tvNomeEmpresa + "'.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                                    //Intent throws an exception, if the package is not installed
                                    startActivity(LaunchIntent);
                                } catch (Exception e) {
                                    Toast.makeText(ExibeFornecedorServidor.this, getString(R.string.whatsapp_nao_instalado) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                        builder.setCancelable(false);
                        builder.show();
                    }

                });
                // "Cancelar" only closes the dialog and launches nothing. The contact added just
                // before stays in the agenda.
                builder.setNeutralButton("Cancelar", null);
                builder.setCancelable(false);
                builder.show();


            }


            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            // shouldShowRequestPermissionRationale returns true after an earlier denial. The toast
            // is shown and the app's details settings page opens with request code 789.
            Toast.makeText(this, AppContext.getContext().getString(R.string.ph__ntre_em_contato_com_a), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 789);
            return false;
        } else {
            // Requests both contact permissions at once with request code 123. The system dialog
            // answers asynchronously, after this method has returned false.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 123);
            return false;
        }
    }

}//Fim
