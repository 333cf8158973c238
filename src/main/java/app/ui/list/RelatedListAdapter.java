/*
 * Shows related posts from parallel lists in a map under "thumbnail", "title", "published" and
 * "id" as cards, one row per "id" entry. There is no banner offset, so an adapter position is also
 * the list index handed to OnItemClickListener. Unlike the main list, it shows no category label.
 */
package app.ui.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.blog.BlogApi;

import com.bumptech.glide.Glide;

import com.fentatia.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelatedListAdapter extends RecyclerView.Adapter {
	public Context context;
	public OnItemClickListener listener;
	public Map<String, List<String>> data = new HashMap<>();

	public RelatedListAdapter(Context context,Map<String,List<String>> data,OnItemClickListener listener){
		this.context = context;
		this.listener = listener;

		if (data != null){
			this.data = data;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.lay_list_related_item,parent,false);
		return new RelatedItemHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		RelatedItemHolder holder = (RelatedItemHolder) viewHolder;

		// A null thumbnail skips Glide and shows the placeholder directly; a failed load also ends
		// on the placeholder.
		if (data.get("thumbnail").get(position) != null){
			Glide.with(context)
					.load(data.get("thumbnail").get(position))
					.placeholder(R.drawable.no_thumbnail)
					.error(R.drawable.no_thumbnail)
					.into(holder.thumbImage);
		}else{
			holder.thumbImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.no_thumbnail));
		}

		holder.titleText.setText(data.get("title").get(position));
		// The raw published string is turned into display text by BlogApi.formatDate.
		holder.timeText.setText(BlogApi.formatDate(context, data.get("published").get(position)));

		if (listener != null){
			// The position is captured when the row is bound and is passed with the whole map.
			// With no listener, the card is given no click handler here.
			holder.cardContainer.setOnClickListener(v -> listener.onItemClick(position, data));
		}
	}

	@Override
	public int getItemCount() {
		return data.get("id").size();
	}

	/**
	 * Looks up the card, thumbnail, title and time views once per inflated row.
	 */
	class RelatedItemHolder extends RecyclerView.ViewHolder {
		public CardView cardContainer;
		public ImageView thumbImage;
		public TextView titleText;
		public TextView timeText;

		public RelatedItemHolder(View itemView) {
			super(itemView);
			cardContainer =  itemView.findViewById(R.id.cdContainer);
			thumbImage =  itemView.findViewById(R.id.imgThumb);
			titleText =  itemView.findViewById(R.id.tvTitle);
			timeText =  itemView.findViewById(R.id.tvTime);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position, Map<String,List<String>> data);
	}
}
