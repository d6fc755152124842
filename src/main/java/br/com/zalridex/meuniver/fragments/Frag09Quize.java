/*
 * Shows the quiz description and a button that opens a fixed web link with ACTION_VIEW.
 */
package br.com.zalridex.meuniver.fragments;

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

public class Frag09Quize extends Fragment {

    Button btAvalia;
    TextView txtDescricaoMeuNiver;

    public Frag09Quize() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag09quize, container, false);

        txtDescricaoMeuNiver = v.findViewById(R.id.txtDescricaoMeuNiver);
        btAvalia = v.findViewById(R.id.btAvalia);

        txtDescricaoMeuNiver.setText(getString(R.string.quize));

        btAvalia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No ActivityNotFoundException is caught here, so the device needs an app that
                // handles http links.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.quize.com.br/dl/?cod=pp6hd457"));
                startActivity(it);
            }
        });

        // The root fills its parent, matching the other fragments.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts into options-menu callbacks, though nothing here overrides them.
        setHasOptionsMenu(true);
    }
}
