/*
 * Shows posts held as parallel lists in a map under "thumbnail", "title", "published", "category"
 * and "id" as cards, with a banner at adapter position 4 once there are more than four posts.
 * Every row uses the same layout and holder, so each bind turns the card into either the banner or
 * a post. Rows after the banner map to list index position - 1, both for display and for clicks.
 */
package app.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.blog.BlogApi;

import com.bumptech.glide.Glide;

import com.fentatia.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainListAdapter extends RecyclerView.Adapter {
	public Context context;
	public OnItemClickListener listener;
	/**
	 * All lists share one index per post. Each must be at least as long as "id", because
	 * getItemCount counts rows from "id".
	 */
	public Map<String,List<String>> data = new HashMap<>();

	public MainListAdapter(Context context,Map<String,List<String>> data,OnItemClickListener listener){
		this.context = context;
		this.listener = listener;
		if (data != null){
			this.data = data;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.lay_list_main_item,parent,false);
		if (viewType == 4) {
			return new MainItemHolder(view);
		}
		return new MainItemHolder(view);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
		MainItemHolder holder = (MainItemHolder) viewHolder;
		String thumb;
		String title;
		String published;
		String category;

		// Position 4 holds the banner, so later items are shifted by one
		if (position > 4) {
			 // With 10 posts there are 11 rows: row 5 reads index 4 and row 10 reads index 9.
			 thumb = data.get("thumbnail").get(position - 1);
			 title = data.get("title").get(position-1);
			 published = data.get("published").get(position-1);
			 category = data.get("category").get(position-1);
		}
		else {
			 // Row 4 also reads index 4 even though it shows the banner. That entry exists because
			 // the banner row appears only with more than four posts.
			 thumb = data.get("thumbnail").get(position);
			 title = data.get("title").get(position);
			 published = data.get("published").get(position);
			 category = data.get("category").get(position);
		}
		// A recycled holder drops the banner box that an earlier bind at position 4 added.
		holder.cardContainer.removeViews(1, holder.cardContainer.getChildCount() - 1);
		// Visibility is restored here because the holder may last have shown the banner, which
		// hides these views.
		if (position != 4) {
			holder.thumbImage.setVisibility(View.VISIBLE);
			holder.labelText.setVisibility(View.VISIBLE);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.timeText.setVisibility(View.VISIBLE);
			if (thumb != null) {
				Glide.with(context)
						.load(thumb)
						.placeholder(R.drawable.no_thumbnail)
						.error(R.drawable.no_thumbnail)
						.into(holder.thumbImage);
			} else {
				holder.thumbImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_thumbnail));
			}

			holder.titleText.setText(title);
			holder.labelText.setText(category);
			holder.timeText.setText(BlogApi.formatDate(context, published));
			if (listener != null) {
			    // The listener gets the list index, not the row: tapping row 7 reports 6, and
			    // tapping row 3 reports 3.
			    if(position > 4){
                    holder.cardContainer.setOnClickListener(v -> listener.onItemClick(position-1, data));
                }else{
                    holder.cardContainer.setOnClickListener(v -> listener.onItemClick(position, data));
                }

			}
		} else {
			// The banner sits in a new full-width box added after the card's first child, so the
			// removeViews call at the start of the next bind takes it away again.
			FrameLayout box = new FrameLayout(context);
			box.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
			box.addView(BlogApi.createBanner(context));

			// The banner holder's article views are hidden, and shown again when it is bound to an
			// article; its card opens nothing.
			holder.cardContainer.setOnClickListener(null);
			holder.thumbImage.setVisibility(View.GONE);
			holder.labelText.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);

			holder.cardContainer.addView(box);
		}
	}

	@Override
	public int getItemCount() {
		// The banner row is counted only above four posts: 5 ids give 6 rows, and 4 ids give 4.
		if (data.get("id").size() > 4) {
			return data.get("id").size()+1;
		}
		return data.get("id").size();
	}

	class MainItemHolder extends RecyclerView.ViewHolder {
		public CardView cardContainer;
		public ImageView thumbImage;
		public TextView titleText;
		public TextView labelText;
		public TextView timeText;

		@SuppressLint("ResourceType")
		public MainItemHolder(View itemView) {
			super(itemView);
			cardContainer =  itemView.findViewById(R.id.cdContainer);
			thumbImage =  itemView.findViewById(R.id.imgThumb);
			titleText =  itemView.findViewById(R.id.tvTitle);
			labelText =  itemView.findViewById(R.id.tvLabel);
			timeText =  itemView.findViewById(R.id.tvTime);
		}
	}
	/**
	 * Gets the list index together with the whole map, so the callee can read any field of the
	 * tapped post.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, Map<String,List<String>> data);
	}
}
