/*
 * Shows one supplier's details and turns each detail into an action: dial a phone, compose an
 * email, open the site or search the address on a map, each through an implicit Intent. All
 * displayed values come from the launching Intent's extras, not from the database. The database
 * handle opened in onCreate is used only by the delete flow. Deleting removes the FORNECEDOR row
 * whose _id matches the "tvIdFornec" extra, then restarts MainActivity with "fragment" set to "3".
 * Editing passes the texts currently on screen to EditarFornecedor under the same extra keys this
 * screen reads.
 */
package br.com.zalridex.meuniver.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

public class ExibeFornecedor extends AppCompatActivity {

    Toolbar mToolbar;
    TextView tvEmpresaFornec;
    TextView tvServicoTipoFornec;
    TextView tvPhon01Fornec;
    TextView tvPhon02Fornec;
    TextView tvEnderecoFornec;
    TextView tvSiteFornec;
    TextView tvEmailFornec;
    Cursor cursor;
    /**
     * Value of the "tvIdFornec" extra, or null if absent. It is the bind argument for the delete
     * query and is forwarded unchanged to the editor.
     */
    String tvIdRecebidoFornec;

    /**
     * Set by abreOuCriaBanco in onCreate. If opening fails, an error dialog is shown and this
     * stays null, so the delete confirmation has no database to run against.
     */
    SQLiteDatabase bancoDados = null;

    /**
     * onCreate dados do fornecedor vem para cá *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /** Transição de imagem **/
        Transition transition = TransitionInflater.from(this)
                .inflateTransition(R.transition.transitions);
        // Window transitions are configured before super.onCreate and setContentView so they are
        // in place when the content is attached.
        getWindow().setSharedElementEnterTransition(transition);
        getWindow().getSharedElementEnterTransition();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibe_fornecedor);

        /** Passando dados da intent para layout **/
        abreOuCriaBanco();
        // A missing extra yields null, and TextView.setText(null) shows an empty field rather than
        // failing.
        Intent intentMain = getIntent();
        final String tvEmpresaFornecString = intentMain.getStringExtra("tvEmpresaFornec");
        final String tvServicoTipoFornecString = intentMain.getStringExtra("tvServicoTipoFornec");
        final String tvContatoFornecString = intentMain.getStringExtra("tvContatoFornec");
        final String tvEnderecoFornecString = intentMain.getStringExtra("tvEnderecoFornec");
        final String tvPhon01FornecString = intentMain.getStringExtra("tvPhon01Fornec");
        final String tvPhon02FornecString = intentMain.getStringExtra("tvPhon02Fornec");
        final String tvEmailFornecString = intentMain.getStringExtra("tvEmailFornec");
        final String tvSiteFornecString = intentMain.getStringExtra("tvSiteFornec");

        /** Configurando a Toolbar **/
        mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        /** Mudando cor do ACTIONBAR **/
        int corActionBar = SalvaConstantes.COR_ACTION_BAR;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(corActionBar));

        /**Mudando a cor da Status Bar**/
        float[] hsv = new float[3];
        Color.colorToHSV(corActionBar, hsv);
        // Multiplies only the HSV value (brightness) by 0.88, keeping hue and saturation. A value
        // of 1.0 becomes 0.88, so the status bar is a slightly darker shade of the action bar
        // colour.
        hsv[2] *= 0.88f;
        int color = Color.HSVToColor(hsv);

        Window window = getWindow();
        // setStatusBarColor takes effect only when the window draws system bar backgrounds and
        // translucent status is cleared, hence these two flag changes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);

        tvIdRecebidoFornec = intentMain.getStringExtra("tvIdFornec");

        tvEmpresaFornec = findViewById(R.id.toolbar_title_fornec);
        tvServicoTipoFornec = findViewById(R.id.tv_ServicoTipoFornec);
        tvPhon01Fornec = findViewById(R.id.tv_Phon01Fornec);
        tvPhon02Fornec = findViewById(R.id.tv_Phon02Fornec);
        tvEmailFornec = findViewById(R.id.tv_email_fornec);
        tvSiteFornec = findViewById(R.id.tv_SiteFornec);
        tvEnderecoFornec = findViewById(R.id.tv_EnderecoFornec);

        tvEmpresaFornec.setText(tvEmpresaFornecString);
        tvServicoTipoFornec.setText(tvServicoTipoFornecString);
        tvEnderecoFornec.setText(tvEnderecoFornecString);
        tvPhon01Fornec.setText(tvPhon01FornecString);
        tvPhon02Fornec.setText(tvPhon02FornecString);
        tvEmailFornec.setText(tvEmailFornecString);
        tvSiteFornec.setText(tvSiteFornecString);

        /** Colocando onClickListener nos IMAGEVIEWs **/
        ImageView imgLocalizarEndFornec = findViewById(R.id.imgLocalizarEndFornec);
        ImageView imgTelefoneFornec = findViewById(R.id.imgTelefoneFornec);
        ImageView imgSiteFornec = findViewById(R.id.imgSiteFornec);
        ImageView imgEmailFornec = findViewById(R.id.imgEmailFornec);

        imgTelefoneFornec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the numbers from the TextViews at click time, so the dialog lists what is
                // displayed, including an empty second number.
                escolheTelefonePraLigar(tvPhon01Fornec.getText().toString(), tvPhon02Fornec.getText().toString());
            }
        });

        imgEmailFornec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_EMAIL must be a String array, so the single address is wrapped in one.
                String[] email = {tvEmailFornec.getText().toString()};
                composeEmail(email, getString(R.string.app_name), getString(R.string.mensagem_email_fornecedor));
            }
        });

        imgSiteFornec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebSite(tvSiteFornec.getText().toString());
            }
        });

        imgLocalizarEndFornec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMap(tvEnderecoFornec.getText().toString());
            }
        });

    }

    /** Exibe endereço no maps **/
    public void showMap(String addressString) {
        // The geo:0,0?q= form asks a maps app to search for the text. Uri.encode escapes spaces
        // and commas, so "Rua A, 10" becomes "Rua%20A%2C%2010".
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(addressString));
        startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));
    }

    /** Site **/
    public void openWebSite(String addressSite){
        String url = addressSite.contains("://") ? addressSite : "http://" + addressSite;
        Intent iSite = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(iSite);
    }

    /** Email **/
    public void composeEmail(String[] addresses, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI narrows the handlers to email apps. The
        // recipients, subject and body travel as extras.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no email app is installed, startActivity throws ActivityNotFoundException, and
            // a short toast is shown instead of crashing.
            Toast.makeText(this, R.string.email_nao_instalado, Toast.LENGTH_SHORT).show();
        }
    }

    /** Exibindo telefones para ligar **/
    public void escolheTelefonePraLigar(final String PHONE_NUMBER01, final String PHONE_NUMBER02) {
        // Dialog positions follow this array, so which == 0 dials the first number and which == 1
        // dials the second.
        String[] items = {PHONE_NUMBER01, PHONE_NUMBER02};
        AlertDialog.Builder builder = new AlertDialog.Builder(ExibeFornecedor.this);

        builder.setTitle(AppContext.getContext().getString(R.string.ph_confirme_o_te_efone_01))
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0:
                                dialPhoneNumber(PHONE_NUMBER01);
                                break;
                            case 1:
                                dialPhoneNumber(PHONE_NUMBER02);
                                break;

                        }

                    }
                });
        builder.show();
    }

    /**
     * Inicia banco de dados *
     */
    public void abreOuCriaBanco() {

        try {
            bancoDados = DbHelper.getDb(this);
        } catch (Exception e) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_ao__brir_ou_criar) + e.getMessage());
        }
    }

    /**
     * Fecha banco de dados
     */
    public void fechaBanco() {
        try {
            bancoDados.close();

        } catch (Exception e) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_ao_fecha__o_banco) + e.getMessage());
        }
    }

    /**
     * Exibe mensagens *
     */
    public void exibirMensagem(String texto) {
        // Passing a null listener to the neutral button means tapping it just dismisses the
        // dialog.
        AlertDialog.Builder janela = new AlertDialog.Builder(this);
        janela.setMessage(texto);
        janela.setNeutralButton(AppContext.getContext().getString(R.string.ph_ok_01), null);
        janela.show();
    }

    /**
     * Ligar para número *
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in. The user must still place
        // the call, so no call permission is involved.
        intent.setData(Uri.parse("tel:" + phoneNumber));

        startActivity(intent);

    }

    /**
     * Deletando fornecedor *
     */
    public void deletaFornecedor() {

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 20 ms haptic pulse acknowledges the delete request before the confirmation dialog
        // appears.
        vibrator.vibrate(20);

        AlertDialog.Builder janela = new AlertDialog.Builder(ExibeFornecedor.this);
        janela.setMessage(AppContext.getContext().getString(R.string.ph_deseja_realmente_apaga));
        janela.setPositiveButton(AppContext.getContext().getString(R.string.ph_apagar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {

                String sqlDel = "DELETE FROM FORNECEDOR WHERE _id = ?";
                // The id is passed as a bind argument for the ? placeholder instead of being
                // joined into the SQL text.
                bancoDados.execSQL(sqlDel, new Object[]{tvIdRecebidoFornec});

                Intent Main_Activity = new Intent(ExibeFornecedor.this, MainActivity.class);
                Main_Activity.putExtra("fragment", "3");
                // NEW_TASK with CLEAR_TASK discards the current task, including this screen, and
                // starts MainActivity as the new root. Back therefore cannot return to the deleted
                // supplier.
                Main_Activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(Main_Activity);
            }
        });
        // Cancelling dismisses the dialog and leaves the row untouched.
        janela.setNeutralButton("Cancelar", null);
        janela.show();
    }

    /** Colocando menu na Activity **/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        // The app shares one menu resource across screens. Here everything is hidden except edit
        // and delete.
        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(false);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(true);
        menu.findItem(R.id.menu_delete).setVisible(true);

        return true;
    }

    /** Gerenciando items do menu de opções **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_edit:
                // Sends the values as currently shown, under the same keys onCreate reads, so the
                // editor opens with exactly what the user sees. The contact extra read in onCreate
                // is not forwarded.
                final String idFornecedor = tvIdRecebidoFornec;
                final String tvEmpresaFornecString = tvEmpresaFornec.getText().toString();
                final String tvTipoServicoFornecString = tvServicoTipoFornec.getText().toString();
                final String tvEnderecoFornecString = tvEnderecoFornec.getText().toString();
                final String tvPhon01FornecString = tvPhon01Fornec.getText().toString();
                final String tvPhon02FornecString = tvPhon02Fornec.getText().toString();
                final String tvEmailFornecString = tvEmailFornec.getText().toString();
                final String tvSiteFornecString = tvSiteFornec.getText().toString();

                //Cria intent para editar fornecedor passando os dados atuais para edição
                Intent Editar_Fornecedor = new Intent(this, EditarFornecedor.class);
                Editar_Fornecedor.putExtra("tvIdFornec", idFornecedor);
                Editar_Fornecedor.putExtra("tvEmpresaFornec", tvEmpresaFornecString);
                Editar_Fornecedor.putExtra("tvServicoTipoFornec", tvTipoServicoFornecString);
                Editar_Fornecedor.putExtra("tvEnderecoFornec", tvEnderecoFornecString);
                Editar_Fornecedor.putExtra("tvPhon01Fornec", tvPhon01FornecString);
                Editar_Fornecedor.putExtra("tvPhon02Fornec", tvPhon02FornecString);
                Editar_Fornecedor.putExtra("tvEmailFornec", tvEmailFornecString);
                Editar_Fornecedor.putExtra("tvSiteFornec", tvSiteFornecString);

                // Clears the task, so leaving the editor does not come back to this screen.
                Editar_Fornecedor.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(Editar_Fornecedor);

                break;

            case R.id.menu_delete:

                deletaFornecedor();
                break;

            case android.R.id.home:
                // The toolbar's up arrow behaves like the system back button.
                onBackPressed();
                break;
        }
        // Every branch falls through to super, so the handled cases still return the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }

}
