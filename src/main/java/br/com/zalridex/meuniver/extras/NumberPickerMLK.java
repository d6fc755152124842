package br.com.zalridex.meuniver.extras;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.interfaces.LimitExceededListener;

/**
 * Number picker made of a "−" button, the value and a "+" button. Each press moves the value by one
 * unit within min and max; min, max, unit and the first value come from the layout's attributes.
 */
public class NumberPickerMLK extends LinearLayout {

    private int min;
    private int max;
    private int unit;
    private int value;
    private final TextView tvValor;

    // AVISA O USUÁRIO QUANDO UM TOQUE PASSARIA DO LIMITE; O VALOR FICA COMO ESTAVA
    private final LimitExceededListener limiteExcedido = new LimitExceededListener() {
        @Override
        public void limitExceeded(int limite, int valorPedido) {
            Toast.makeText(getContext(), getContext().getString(R.string.notes_limite_picker, limite), Toast.LENGTH_SHORT).show();
        }
    };

    public NumberPickerMLK(Context context) {
        this(context, null);
    }

    public NumberPickerMLK(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // VALORES PADRÃO VINDOS DO XML
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerMLK);
        min = a.getInt(R.styleable.NumberPickerMLK_picker_min, 0);
        max = a.getInt(R.styleable.NumberPickerMLK_picker_max, 999);
        unit = a.getInt(R.styleable.NumberPickerMLK_picker_unit, 1);
        int inicial = a.getInt(R.styleable.NumberPickerMLK_picker_value, min);
        a.recycle();

        Button btMenos = new Button(context);
        btMenos.setText("−");
        btMenos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mudaValor(ActionEnum.DECREMENT);
            }
        });

        tvValor = new TextView(context);
        tvValor.setTextColor(Color.BLACK);
        tvValor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvValor.setGravity(Gravity.CENTER);
        tvValor.setMinEms(3);

        Button btMais = new Button(context);
        btMais.setText("+");
        btMais.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mudaValor(ActionEnum.INCREMENT);
            }
        });

        addView(btMenos);
        addView(tvValor);
        addView(btMais);
        setValue(inicial);
    }

    // SOMA OU SUBTRAI UMA UNIDADE; FORA DOS LIMITES AVISA E NÃO MUDA
    private void mudaValor(ActionEnum acao) {
        int novoValor = (acao == ActionEnum.INCREMENT) ? value + unit : value - unit;
        if (novoValor > max) {
            limiteExcedido.limitExceeded(max, novoValor);
        } else if (novoValor < min) {
            limiteExcedido.limitExceeded(min, novoValor);
        } else {
            setValue(novoValor);
        }
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * A value outside the limits is brought to the nearest limit.
     */
    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        tvValor.setText(String.valueOf(this.value));
    }

    public int getValue() {
        return value;
    }
}
