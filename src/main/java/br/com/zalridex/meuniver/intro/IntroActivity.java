package br.com.zalridex.meuniver.intro;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

/**
 * Introdução do primeiro início: mostra o IntroSlide10 (nome e data) e, no botão, grava o que foi
 * escolhido na linha 1 de ANIVERSARIO e abre a MainActivity.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flIntro, new IntroSlide10()).commit();
        }

        findViewById(R.id.btIntroComecar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gravarNomeData();
                startActivity(new Intent(IntroActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    // Grava o nome e a data escolhidos nos diálogos do IntroSlide10
    private void gravarNomeData() {
        SQLiteDatabase bancoDados = DbHelper.getDb(this);
        bancoDados.execSQL("UPDATE ANIVERSARIO SET aniversario_nome_aniversariante = ?, aniversario_data = ? WHERE _id IN (1);",
                new Object[]{SalvaConstantes.ANIVERSARIO_NOME, SalvaConstantes.ANIVERSARIO_DATA});
        bancoDados.close();
    }
}
