/*
 * Shows a list of ArmazenaFeedFanpage posts as cards inflated from frag08feed_fanpage_card, one
 * per list element in list order. onBindViewHolder fills a recycled MyViewHolder from the post at
 * its position. Each holder registers itself as its item view's click listener and, on a tap,
 * sends an ACTION_VIEW intent for that post's permalink through the adapter's context. The list is
 * the caller's own reference, so the adapter reads whatever it holds at bind or click time.
 */
package br.com.zalridex.meuniver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.domain.ArmazenaFeedFanpage;

/**
 * One card per post of the fan page: profile picture, message, time ago and the full picture. A
 * tap opens the post's link.
 */
public class FeedFanpageAdapter extends RecyclerView.Adapter<FeedFanpageAdapter.MyViewHolder> {
    /**
     * Kept for onClick, which starts the link's activity from this context.
     */
    private Context mContext;
    private List<ArmazenaFeedFanpage> mList;
    private LayoutInflater mLayoutInflater;

    public FeedFanpageAdapter(Context c, List<ArmazenaFeedFanpage> l) {
        mContext = c;
        mList = l;
        // The inflater is fetched once and reused for every card.
        mLayoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.frag08feed_fanpage_card, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        ArmazenaFeedFanpage post = mList.get(position);

        // Fresco loads both pictures from the URI strings held by the post.
        myViewHolder.ivProfilePicture.setImageURI(post.getProfilePicture());
        myViewHolder.tvMessage.setText(post.getMessage());
        myViewHolder.tvCreatedTime.setText(post.getCreatedTime());

        // a post without a picture comes with a single space
        if (post.getFullPicture().trim().isEmpty()) {
            // Hiding with GONE also removes the picture's space from the card.
            myViewHolder.ivFullPicture.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because a recycled holder may still be hidden from a post
            // without a picture.
            myViewHolder.ivFullPicture.setVisibility(View.VISIBLE);
            myViewHolder.ivFullPicture.setImageURI(post.getFullPicture());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SimpleDraweeView ivProfilePicture;
        public SimpleDraweeView ivFullPicture;
        public TextView tvMessage;
        public TextView tvCreatedTime;

        public MyViewHolder(View itemView) {
            super(itemView);

            ivProfilePicture = itemView.findViewById(R.id.iv_profile_picture);
            ivFullPicture = itemView.findViewById(R.id.iv_full_picture);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvCreatedTime = itemView.findViewById(R.id.tv_created_time);

            itemView.setOnClickListener(this);
        }

        //abre a postagem no navegador ou no app do Facebook
        @Override
        public void onClick(View v) {
            // The position is read at tap time, so a recycled holder opens the post it now shows.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mList.get(getAdapterPosition()).getPermalinkUrl()));
            mContext.startActivity(intent);
        }
    }
}
