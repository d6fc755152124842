/*
 * Contact and about screen. On view creation it shows the app's version name and the about text,
 * then wires four controls. Two buttons call composeEmail, which builds a mailto: SENDTO intent
 * with a fixed recipient and a different subject and body for each button. One button opens the
 * store listing through launchMarket, which has a web fallback, and the privacy text opens a web
 * page.
 */
package br.com.zalridex.meuniver.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.AppContext;

public class Frag10FaleConosco extends Fragment {

    Button btAvalia, btFaleConosco, btSugestao;
    TextView txtDescricaoMeuNiver, tv_politica_privacidade, txtVersao;

    public Frag10FaleConosco() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag10fale_conosco, container, false);

        txtVersao = v.findViewById(R.id.txtVersao);
        txtDescricaoMeuNiver = v.findViewById(R.id.txtDescricaoMeuNiver);

        tv_politica_privacidade = (TextView) v.findViewById(R.id.tv_politica_privacidade);

        btSugestao = (Button) v.findViewById(R.id.btSugestao);
        btAvalia = v.findViewById(R.id.btAvalia);
        btFaleConosco = v.findViewById(R.id.btFaleConosco);

        try {
            // Joins a label resource with versionName from this app's own package;
            // NameNotFoundException is only logged, so the TextView keeps its layout text.
            txtVersao.setText(AppContext.getContext().getString(R.string.ph_meu_niver__01) + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        txtDescricaoMeuNiver.setText(getString(R.string.sobre));

        btSugestao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] mto = new String[]{"contato@exemplo-app.example"};
                // Subject and body both come from string resources, so they follow the device
                // language.
                composeEmail(mto, AppContext.getContext().getString(R.string.ph_sugestoes_para_o_app_m), AppContext.getContext().getString(R.string.ph_oi__eu_tenho_uma_suges));
            }
        });

        btAvalia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                launchMarket();
            }
        });


        btFaleConosco.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Quando o botão for pressionado. Criar uma Intent.
                // A Intent SENDTO envia apenas para aplicativos de e-mail.
                String[] mto = new String[]{"contato@exemplo-app.example"};
                // The subject is a literal, so only the body is localized; the body joins two
                // resources with no separator.
                composeEmail(mto, "Meu Niver - Fale Conosco", AppContext.getContext().getString(R.string.ph_ol_equipe_do_meu_nver_) + AppContext.getContext().getString(R.string.ph_o_que_tenho_a_dizer__));
            }
        });

        tv_politica_privacidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://exemplo-app.example/legal_2024.html"));
                startActivity(it);
            }
        });

        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return v;
    }

    // cria o e-mail, faz a chamado dos intents para partilha de conteudo
    public void composeEmail(String[] to, String subject, String body) {
        // If no app handles mailto:, startActivity throws ActivityNotFoundException and a message
        // says so.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this

        // EXTRA_EMAIL takes a String array of recipients, which is why both callers pass
        // one-element arrays.
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.email_nao_instalado, Toast.LENGTH_SHORT).show();
        }
    }

    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=br.com.zalridex.meuniver");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Same flags as the other store launcher: no history entry, and a separate document task.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // Web fallback for devices where no app handles market: links; this call has no catch
            // of its own.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=br.com.zalridex.meuniver")));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables options-menu callbacks for this fragment, though nothing here overrides them.
        setHasOptionsMenu(true);
    }
}
