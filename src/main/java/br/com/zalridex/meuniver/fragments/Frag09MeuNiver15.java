/*
 * Shows a description and a button that opens the store listing for the package
 * br.com.zalridex.meuniver15, through the market: scheme first and through the web listing if no
 * app handles that scheme.
 */
package br.com.zalridex.meuniver.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.R;

public class Frag09MeuNiver15 extends Fragment {

    Button btAvalia;
    TextView txtDescricaoMeuNiver;

    public Frag09MeuNiver15() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag09meu_niver15, container, false);

        txtDescricaoMeuNiver = v.findViewById(R.id.txtDescricaoMeuNiver);
        btAvalia = v.findViewById(R.id.btAvalia);

        txtDescricaoMeuNiver.setText(getString(R.string.baixar_meu_niver_15));

        // Botão que abre o app na Google Play
        btAvalia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                launchMarket();
            }
        });

        // Sets match-parent width and height on the root before it is returned to be attached.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=br.com.zalridex.meuniver15");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store activity from the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate task.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // Reached only when no installed app handles market: links; this second startActivity
            // has no catch of its own.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=br.com.zalridex.meuniver15")));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts this fragment into options-menu callbacks, though it overrides none of them.
        setHasOptionsMenu(true);
    }

}
