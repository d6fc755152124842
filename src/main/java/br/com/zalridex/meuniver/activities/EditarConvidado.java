/*
 * Lets the user edit one guest row in the local SQLite database through a form. onCreate styles
 * the toolbar and status bar, opens the database and reads the guest id from the launching intent.
 * It then fills the group spinner from GRUPO_CONVIDADOS, and only after that calls
 * carregaConvidado to fill the fields and pick the guest's group. The save menu item validates the
 * name and writes through gravaConvidado. The add-person item goes through a permission check to a
 * contact picker, whose result overwrites name, email and phones. The shared bancoDados field must
 * be opened before any of these queries run.
 */
package br.com.zalridex.meuniver.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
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
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.PhUtils;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class EditarConvidado extends AppCompatActivity {
    /**
     * Shared by every query here and by subclasses. It is set by abreOuCriaBanco and stays null if
     * opening fails.
     */
    protected SQLiteDatabase bancoDados = null;
    /**
     * Used only to read the group list in onCreate, and closed right after.
     */
    private Cursor cursor;
    /**
     * Protected so a subclass can read and fill the same form fields.
     */
    protected EditText etNomeConvidado, etPhon01Convidado, etPhon02Convidado, 
            etEmailConvidado, etQtdAcompConvidado, etQtdCriancaConvidado;
    protected Spinner spinnerGrupoConvidado;
    private ImageButton btAddGrupoConvidado;
    /**
     * The guest's _id as text, taken from the "idConvidado" extra. It is bound as the query
     * argument in both carregaConvidado and gravaConvidado.
     */
    private String idConvidado;
    /**
     * Wraps the name field so gravarRegistro can show the empty-name error under it.
     */
    private TextInputLayout mTiNomeLayout;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cadastro_convidados);

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(R.string.editar_convidado));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        //Colocando o botão de Voltar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Colocando a cor de fundo do Action Bar
        int color =  SalvaConstantes.COR_ACTION_BAR;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        // Colocando a mesma cor de fundo na barra de notificação porém um pouco mais escura para dar efeito    
        float[] hsv = new float[3];
        // Converts the bar color to hue, saturation and value, so only brightness is changed
        // below; for example a value of 1.0 becomes 0.88 while hue and saturation stay the same.
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.88f; // the higher this is, the lighter the color 
        int darkBarColor = Color.HSVToColor(hsv);
        Window window = getWindow();
        // The window must draw its own system bar backgrounds and not be translucent, or
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(darkBarColor);


        // Must run before the group query and carregaConvidado, which both use bancoDados.
        abreOuCriaBanco();

        Intent iDadosConvidado = getIntent();
        // getStringExtra returns null when the launching intent carries no such extra.
        idConvidado = iDadosConvidado.getStringExtra("idConvidado");


        etNomeConvidado = (EditText) findViewById(R.id.etNomeConvidado);
        etPhon01Convidado = (EditText) findViewById(R.id.etPhon01Convidado);
        etPhon02Convidado = (EditText) findViewById(R.id.etPhon02Convidado);
        etEmailConvidado = (EditText) findViewById(R.id.etEmailConvidado);
        etQtdAcompConvidado = (EditText) findViewById(R.id.etQtdAcompConvidado);
        etQtdCriancaConvidado = (EditText) findViewById(R.id.etQtdCriancaConvidado);
        mTiNomeLayout = (TextInputLayout) findViewById( R.id.ti_nome_conv_layout );

        spinnerGrupoConvidado = (Spinner) findViewById(R.id.spinnerGrupoConvidado);
        btAddGrupoConvidado = (ImageButton) findViewById(R.id.btAddGrupoConvidado);
 
        // Groups come back in table order, and that order becomes the spinner positions that
        // carregaConvidado later looks up by description text.
        cursor = bancoDados.rawQuery("SELECT grupo_convidados_descricao FROM GRUPO_CONVIDADOS;",
                null);
        List<String> list = new ArrayList<>();

        // The cursor starts before the first row, so an empty table leaves the list and the
        // spinner empty.
        while(cursor.moveToNext()){
            list.add(cursor.getString(cursor.getColumnIndex("grupo_convidados_descricao")));
        }
        cursor.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGrupoConvidado.setAdapter(adapter);
        // Must follow setAdapter, because the guest's group is selected by its position in this
        // adapter.
        carregaConvidado(adapter);

        btAddGrupoConvidado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user add a group without leaving the form. The text is typed into a
                // plain EditText that is placed inside the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditarConvidado.this);
                alertDialog.setTitle(AppContext.getContext().getString(R.string.ph_adicione_um_novo_grupo));
                final EditText input = new EditText(EditarConvidado.this);
                input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS |
                        InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                alertDialog.setView(input);
                alertDialog.setPositiveButton(AppContext.getContext().getString(R.string.ph_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is bound as a parameter, and an empty entry is inserted
                                // as an empty description because nothing checks it.
                                String query = "INSERT INTO GRUPO_CONVIDADOS (grupo_convidados_descricao) values (?)";
                                bancoDados.execSQL(query, new Object[]{input.getText().toString()});
                                // Restarts this activity with the same intent, so onCreate runs
                                // again with the new group in the spinner and the same
                                // idConvidado. Unsaved edits in the form are replaced by the
                                // stored row.
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                            }
                        });
                // A null listener means the button only dismisses the dialog.
                alertDialog.setNeutralButton(AppContext.getContext().getString(R.string.ph_cancelar), null);
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });
    }

    /**
     * Fills the fields and the spinner from the CONVIDADO row chosen by idConvidado. NovoConvidado
     * overrides it to load no row.
     */
    protected void carregaConvidado(ArrayAdapter<String> adapter) {
        // Binds idConvidado as the only argument, and only the first matching row is read.
        Cursor c = bancoDados.rawQuery("SELECT * FROM CONVIDADO WHERE _id = ?;",
                new String[]{idConvidado});
        c.moveToFirst();
        etNomeConvidado.setText(c.getString(c.getColumnIndex("convidado_nome")));
        etPhon01Convidado.setText(c.getString(c.getColumnIndex("convidado_telefone_1")));
        etPhon02Convidado.setText(c.getString(c.getColumnIndex("convidado_telefone_2")));
        etEmailConvidado.setText(c.getString(c.getColumnIndex("convidado_email")));
        etQtdAcompConvidado.setText(c.getString(c.getColumnIndex("convidado_qtd_acompanhantes")));
        etQtdCriancaConvidado.setText(c.getString(c.getColumnIndex("convidado_convite_situacao")));
        // getPosition matches the stored description against the adapter items by equality. For
        // example, a row holding the second group's text selects position 1.
        int spinnerPosition = adapter.getPosition(c.getString(c.getColumnIndex("convidado_categoria_descricao")));
        spinnerGrupoConvidado.setSelection(spinnerPosition);
        c.close();
    }

    public void abreOuCriaBanco() {
        try {
            // Failures are shown in a dialog instead of being thrown, so the caller carries on and
            // bancoDados keeps its previous value.
            bancoDados = DbHelper.getDb(this);
        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_abrir_ou_criar) + e.getMessage());
        }
    }

    /**
     * Closes the shared database. Any exception is reported in a dialog with its message appended.
     */
    public void fechaBanco() {
        try {
            bancoDados.close();
        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_fechar_o_banco) + e.getMessage());
        }
    }

    public void gravarRegistro() {
        // Only a null or zero-length name is refused; the error is set on the layout and nothing
        // is written.
        if( isEmptyNomeConvid() ) {
            mTiNomeLayout.setError( AppContext.getContext().getString(R.string.ph_o_nome_no_pode_ficar_e));
        }else{
            try {
                // Any exception from the write, including a failed SQL statement, jumps to the
                // catch, so the success dialog appears only after the row is stored.
                gravaConvidado();

                AlertDialog.Builder builder = new AlertDialog.Builder(EditarConvidado.this);
                builder.setMessage(AppContext.getContext().getString(R.string.ph_convidado_salvo_com_su));
                builder.setPositiveButton(AppContext.getContext().getString(R.string.ph_ok), new DialogInterface.OnClickListener() {
                    //dispara quando o usuario da Ok
                    public void onClick(DialogInterface dialog, int which) {
                        // Only after the user confirms: asks PhUtils to show its happy moment on
                        // the next activity, then leaves through onBackPressed to MainActivity.
                        PhUtils.showHappyMomentOnNextActivity(EditarConvidado.this, 555);
                        onBackPressed();

                    }
                });
                builder.show();
            } catch (Exception e) {
                exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_gravar_dados__) + e.getMessage());
            }
        }
    }

    /**
     * Stores the fields in the row chosen by idConvidado. NovoConvidado overrides it to insert a
     * new row instead.
     */
    protected void gravaConvidado() {
        // INSERT OR REPLACE on an existing _id deletes the old row and inserts a new one, so the
        // confirmation, which this form does not show, is carried over from the old row.
        String query = "INSERT OR REPLACE INTO CONVIDADO (_id, convidado_nome, convidado_categoria_descricao,  " +
                "convidado_telefone_1, convidado_telefone_2, convidado_email, convidado_qtd_acompanhantes, convidado_convite_situacao, " +
                "convidado_convite_situacao_descricao ) values (?,?,?,?,?,?,?,?,(SELECT convidado_convite_situacao_descricao FROM CONVIDADO WHERE _id = ?))";

        // Nine arguments are bound in order, and the ninth, idConvidado again, feeds the
        // subselect. With id "7", the old row 7 supplies the carried-over value. If the group list
        // is empty, getSelectedItem returns null and toString throws, which gravarRegistro reports
        // in its error dialog.
        bancoDados.execSQL( query, new Object[]{
                idConvidado.toString(),
                etNomeConvidado.getText().toString(),
                spinnerGrupoConvidado.getSelectedItem().toString(),
                etPhon01Convidado.getText().toString(),
                etPhon02Convidado.getText().toString(),
                etEmailConvidado.getText().toString(),
                etQtdAcompConvidado.getText().toString(),
                etQtdCriancaConvidado.getText().toString(),
                idConvidado} );
    }

    /**
     * Shows a titled message with a single button that only dismisses it. It is used for every
     * database error in this class.
     */
    public void exibirMensagem(String tit, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditarConvidado.this);
        builder.setTitle(tit);
        builder.setMessage(msg);
        builder.setNeutralButton("Ok", null);
        builder.show();
    }

    /**
     * Returns true for null or empty text. For example, "" gives true, while " " gives false
     * because spaces are not trimmed.
     */
    private boolean isEmptyNomeConvid(){
        if( etNomeConvidado.getText() ==  null
            || etNomeConvidado.getText().toString() == null
            || etNomeConvidado.getText().toString().isEmpty()) {
            return true;
        }
        return false;
    }

    public void selectContact() {
    // Asks for any app that can pick one contact from the contact directory. Request code 1 is the
    // one onActivityResult handles.
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("vnd.android.cursor.dir/contact");
        // If no installed app can handle the pick, nothing is started and the form stays as it is.
        if (intent.resolveActivity(getPackageManager()) != null) {
        startActivityForResult(intent, 1);
    }
    }

    /**
     * Has three outcomes. If READ_CONTACTS is already granted, it opens the picker and returns
     * true. If the system says a rationale should be shown, it shows a toast and opens this app's
     * settings screen. Otherwise it asks for the permission with request code 123. Both of the
     * last two return false.
     */
    private boolean checkPermission() {
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (result == PackageManager.PERMISSION_GRANTED) {
            selectContact();
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {

                Toast.makeText(this, AppContext.getContext().getString(R.string.ph_entre_em_contato_com_a), Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivityForResult(intent, 789);

                return false;
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 123);
                return false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed pick is handled. A cancelled pick, or any other request code such as
        // 789, leaves the fields untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            ContentResolver cr = getContentResolver();
            // The activity manages this cursor's lifecycle, so unlike the other cursors here it is
            // not closed.
            Cursor c = managedQuery(contactData, null, null, null, null);
            c.moveToFirst();
            String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
            String contactName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // Overwrites whatever name was typed with the contact's display name.
            etNomeConvidado.setText(contactName);

            String email = null;
            Cursor emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?"
                    , new String[]{contactId}, null);
            // The first email row of the contact fills the field. A contact with no email clears
            // the field instead of keeping the old text.
            if (emailCursor.getCount() > 0) {
                emailCursor.moveToFirst();
                email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                etEmailConvidado.setText(email);
            }else{
                etEmailConvidado.setText("");
            }
            emailCursor.close();

            // HAS_PHONE_NUMBER is read as a string and parsed, so "1" enters the phone branch and
            // "0" skips it, leaving both phone fields as they were.
            if (Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                // The first phone row fills phone 1 and a second row, if present, fills phone 2.
                // For example, a contact with three numbers supplies only the first two, and with
                // one number phone 2 keeps its old text.
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?",
                        new String[]{contactId}, null);
                phones.moveToFirst();
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                etPhon01Convidado.setText(phoneNumber);
                if( phones.getCount() > 1 ){
                    phones.moveToNext();
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    etPhon02Convidado.setText(phoneNumber);
                }
                phones.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is shared with other screens, so each item is hidden here except save
        // and add-person.
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem menuItem;
        menuItem = menu.findItem(R.id.menu_add);
        menuItem.setVisible( false );
        menuItem = menu.findItem(R.id.menu_update);
        menuItem.setVisible( false );
        menuItem = menu.findItem(R.id.menu_search);
        menuItem.setVisible( false );
        menuItem = menu.findItem(R.id.menu_settings);
        menuItem.setVisible( false );
        menuItem = menu.findItem(R.id.menu_share);
        menuItem.setVisible( false );
        menuItem = menu.findItem(R.id.menu_save);
        menuItem.setVisible( true );
        menuItem = menu.findItem(R.id.menu_add_person);
        menuItem.setVisible( true );
        menuItem = menu.findItem(R.id.menu_delete);
        menuItem.setVisible( false );
        menuItem = menu.findItem(R.id.menu_about);
        menuItem.setVisible( false );
        menuItem = menu.findItem(R.id.menu_help);
        menuItem.setVisible( false );
        menuItem = menu.findItem(R.id.menu_edit);
        menuItem.setVisible( false );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save writes the record, add-person starts the contact flow, and the toolbar's home arrow
        // behaves like back.
        switch (item.getItemId()) {
            case R.id.menu_save:
                gravarRegistro();
                break;
            case R.id.menu_add_person:
                checkPermission();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // The superclass call still runs for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back, the home arrow and the post-save dialog all come here. Instead of returning to the
        // previous screen, it starts MainActivity with the "fragment" extra set to "1" and
        // finishes this form.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fragment", "1");
        startActivity(intent);
        finish();
    }
}
