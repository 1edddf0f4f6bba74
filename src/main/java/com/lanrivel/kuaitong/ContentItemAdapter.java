/*
 * List adapter over three static ContentList lists read at the same position: contentItems,
 * contentCreators and contentImages. Each content_list_item row gets the item's title, a type
 * label, the creator's name, the creation date and an image, with the audio icon as fallback. Rows
 * are recycled through a ContentListViewHolder kept in the view's tag.
 */
package com.lanrivel.kuaitong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.Item;
import com.app.model.User;

final class ContentItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * This icon is used when a row's entry in contentImages is null.
	 */
	private Bitmap defaultIcon;

	private Bitmap arrowIcon;

	public ContentItemAdapter(Context context) {

		inflater = LayoutInflater.from(context);
		defaultIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.audio);
		arrowIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.arrow);

	}

	public final int getCount() {
		// Only contentItems sets the count, so contentCreators and contentImages need at least as
		// many entries, or get throws for the later rows.
		return ContentList.contentItems.size();
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ContentListViewHolder holder;
		if (convertView == null) {
			// Child views are looked up only when a row is first inflated; after that they come
			// from the holder in the tag.
			view = inflater.inflate(R.layout.content_list_item, null);
			holder = new ContentListViewHolder();
			holder.contentName = (TextView) view.findViewById(R.id.content_name);
			holder.createBy = (TextView) view.findViewById(R.id.create_by);
			holder.createDate = (TextView) view.findViewById(R.id.create_date);
			holder.contentType = (TextView) view.findViewById(R.id.content_type);
			holder.contentImage = (ImageView) view.findViewById(R.id.content_image);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ContentListViewHolder) view.getTag();
		}

		holder.contentName.setText(((Item) ContentList.contentItems.get(position)).getTitle());

		// This maps the item's one-letter code to the label shown. Example: "G" shows "Game",
		// while a code outside the list, such as "X", is shown unchanged.
		String typeName = ((Item) ContentList.contentItems.get(position)).getCode();
		if("V".equals(typeName))
			typeName = "Vedio";
		else if("S".equals(typeName))
			typeName = "Appliaction";
		else if("R".equals(typeName))
			typeName = "Audio";
		else if("G".equals(typeName))
			typeName = "Game";
		else if("I".equals(typeName))
			typeName = "Image";
		else if("T".equals(typeName))
			typeName = "Theme";
		else if("B".equals(typeName))
			typeName = "Book";
		else if("D".equals(typeName))
			typeName = "Document";			
		holder.contentType.setText(typeName);
		
		// Each creator entry is cast to User, and its userName is shown.
		holder.createBy.setText(((User) ContentList.contentCreators.get(position)).userName);

		holder.createDate.setText(((Item) ContentList.contentItems.get(position)).getCreateDate());

		// A null image keeps the default icon; the list still needs an entry at that position.
		if (ContentList.contentImages.get(position) != null)
			holder.contentImage.setImageBitmap((Bitmap) ContentList.contentImages.get(position));
		else
			holder.contentImage.setImageBitmap(defaultIcon);

		return view;
	}

	

}
