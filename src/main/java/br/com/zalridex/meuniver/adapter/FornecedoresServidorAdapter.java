/*
 * Binds ArmazenaFornecedoresServidor entries to item_fornecedor_servidor cards, one per list
 * element in list order. Each card shows a logo, the model, the service type and the brand. The
 * logo URL comes from DataUrl.getUrlCustom, given the entry's photo URL and the screen width in
 * pixels; Fresco's SimpleDraweeView loads it. Holders only look up their views once; binding sets
 * all four of them for every position.
 */
package br.com.zalridex.meuniver.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.domain.ArmazenaFornecedoresServidor;
import br.com.zalridex.meuniver.extras.DataUrl;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * One card per supplier of the search: the logo through Fresco, sized by the screen width, the
 * company name, the service and "city - UF". Taps are caught by the fragment's touch listener.
 */
public class FornecedoresServidorAdapter extends RecyclerView.Adapter<FornecedoresServidorAdapter.MyViewHolder> {

    private List<ArmazenaFornecedoresServidor> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * Read once in the constructor, so a later change of screen width only takes effect with a new
     * adapter.
     */
    private int larguraTela;

    public FornecedoresServidorAdapter(Context c, List<ArmazenaFornecedoresServidor> l) {
        mList = l;
        mLayoutInflater = LayoutInflater.from(c);
        larguraTela = c.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_fornecedor_servidor, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        ArmazenaFornecedoresServidor fornec = mList.get(position);

        // The width goes into the URL request, and the built string is parsed into a Uri for
        // Fresco.
        myViewHolder.ivCar.setImageURI(Uri.parse(DataUrl.getUrlCustom(fornec.getUrlPhoto(), larguraTela)));
        myViewHolder.tvModel.setText(fornec.getModel());
        myViewHolder.tvServico.setText(fornec.getDscTipoServico());
        myViewHolder.tvBrand.setText(fornec.getBrand());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, so it holds no reference to the adapter, and no listener is attached.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivCar;
        public TextView tvModel;
        public TextView tvServico;
        public TextView tvBrand;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivCar = (SimpleDraweeView) itemView.findViewById(R.id.iv_car);
            tvModel = (TextView) itemView.findViewById(R.id.tv_model);
            tvServico = (TextView) itemView.findViewById(R.id.tv_servico);
            tvBrand = (TextView) itemView.findViewById(R.id.tv_brand);
        }
    }
}
