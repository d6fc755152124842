/*
 * Intro slide where the user sets an event name and date. On view creation it opens the database,
 * reads the first ANIVERSARIO row to prefill the name and date text views, then makes the two rows
 * clickable. The name row opens a text-input dialog and the date row opens a date picker. Chosen
 * values are shown in the views and written to static fields of SalvaConstantes, not to the
 * database. abreOuCriaBanco must run before mostrarDados, and every failure is reported through
 * exibirMensagem dialogs.
 */
package br.com.zalridex.meuniver.intro;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import java.util.Calendar;
import java.util.TimeZone;

public class IntroSlide10 extends Fragment {

    SQLiteDatabase bancoDados = null;
    Cursor cursor;

    LinearLayout linearLayoutSetData10, linearLayoutSetNome10;
    TextView tvNome, tvData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.intro_slide10, container, false);
        // Top padding equals the status bar height, or 0 when the platform dimension is missing,
        // so the content starts below the bar.
        rootView.setPadding(0, getStatusBarHeight(), 0, 0);

        // Must come before mostrarDados because buscarDados queries bancoDados. If opening fails,
        // bancoDados stays null and the later query throws inside buscarDados' try, which shows an
        // error dialog instead of crashing.
        abreOuCriaBanco();

        tvNome = (TextView) rootView.findViewById(R.id.tvNome10);
        tvData = (TextView) rootView.findViewById(R.id.tvData10);

        linearLayoutSetData10 = (LinearLayout) rootView.findViewById(R.id.linearLayoutSetData10);
        linearLayoutSetNome10 = (LinearLayout) rootView.findViewById(R.id.linearLayoutSetNome10);

        linearLayoutSetData10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abreDatePickerDialog();
            }
        });

        linearLayoutSetNome10.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                     builder.setTitle(AppContext.getContext().getString(R.string.ph_nome_do_evento));

                     final EditText input = new EditText(getActivity());
                     input.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                     builder.setView(input);

                     builder.setPositiveButton(AppContext.getContext().getString(R.string.ph__k_01), new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             // Stored as a String, so an empty entry saves "" and replaces the
                             // shown name.
                             tvNome.setText(input.getText());
                             SalvaConstantes.ANIVERSARIO_NOME = input.getText() + "";
                             dialog.dismiss();
                         }
                     });
                     // A null listener means Cancel only closes the dialog and leaves the name and
                     // static field unchanged.
                     builder.setNegativeButton(AppContext.getContext().getString(R.string.p__cancelar_01), null);
                     builder.show();
                 }
             }
        );


        mostrarDados();

        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        return rootView;
    }


    public void abreDatePickerDialog() {
        try {
            // The picker always opens on today's date in the default time zone, not on the date
            // currently shown.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setCancelable(true);
            datePickerDialog.show();
        } catch (Exception e) {
            // Any failure building or showing the dialog is reported with the exception text
            // instead of propagating.
            exibirMensagem("Exception", AppContext.getContext().getString(R.string.ph_an_error_occured_wh_le)
                    + " Error Details:\n" + e.toString());
        }

    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                              int selectedDay) {
            String year1 = String.format("%04d", selectedYear);
            // DatePicker months are zero-based, so 1 is added. For example, month 0 with day 5
            // becomes "01" and "05", giving dd/MM/yyyy text.
            String month1 = String.format("%02d", (selectedMonth + 1));
            String day1 = String.format("%02d", selectedDay);

            tvData.setText(day1 + "/" + month1 + "/" + year1);

            // Uses the same dd/MM/yyyy string as the view; the value is kept only in the static
            // field.
            SalvaConstantes.ANIVERSARIO_DATA = day1 + "/" + month1 + "/" + year1;
        }
    };


    public void abreOuCriaBanco() {
        try {
            bancoDados = DbHelper.getDb(getActivity());
        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao__brir_ou_criar) + e.getMessage());
        }
    }


    /**
     * Requires abreOuCriaBanco to have run and the text views to be bound, because it writes
     * straight into tvNome and tvData.
     */
    public void mostrarDados() {

        if (buscarDados()) {

            // Only the first row is read. buscarDados has already moved the cursor onto it.
            tvNome.setText(cursor.getString(cursor.getColumnIndex("aniversario_nome_aniversariante")));
            tvData.setText(cursor.getString(cursor.getColumnIndex("aniversario_data")));
        }
        // Closes the cursor whether or not rows were found. The null check covers a first query
        // that threw before assigning.
        if (cursor != null) cursor.close();
    }


    private boolean buscarDados() {

        try {
            // No selection, grouping, ordering or limit is passed, so the "first" row is whatever
            // SQLite returns first. Five columns are fetched but only two are read.
            cursor = bancoDados.query("ANIVERSARIO",
                    new String[]{"aniversario_nome_aniversariante", "aniversario_data", "aniversario_cidade", "aniversario_qtd_convidados", "aniversario_orcamento"},
                    null, null, null, null, null, null);

            // An empty table returns false and leaves the views with their layout defaults.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                return true;
            } else {
                return false;
            }

        } catch (Exception ex) {
            // Errors, including a null bancoDados, show a dialog and yield false, so mostrarDados
            // fills nothing.
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_ba_co_01), AppContext.getContext().getString(R.string.ph__rro__01) + ex.getMessage());
            return false;
        }
    }


    /**
     * Modal error/info dialog whose single neutral button just closes it. It needs an attached
     * activity because it uses getActivity.
     */
    public void exibirMensagem(String titulo, String mensagem) {
        AlertDialog.Builder janela = new AlertDialog.Builder(getActivity());
        janela.setTitle(titulo);
        janela.setMessage(mensagem);
        janela.setNeutralButton(AppContext.getContext().getString(R.string.ph__k_01), null);
        janela.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts this fragment into the host's options-menu callbacks.
        setHasOptionsMenu(true);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's dimension by name; a result of 0 means not found and keeps the
        // height at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
