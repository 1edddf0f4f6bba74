/*
 * List adapter for the contact screen that draws rows straight from the static
 * ContactList.contacts list. Each row shows the contact's name, an invite button unless the local
 * store has a positive id for the contact, the latest stored message with its time (or else the
 * mobile and email), and an avatar. getView also writes back into the contact objects, storing the
 * last message and a placeholder avatar, so later draws reuse them.
 */
package com.lanrivel.kuaitong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.Order;
import com.lanrivel.contact.ContactDetail;
import com.lanrivel.data.ContactStore;
import com.lanrivel.data.MessageStore;

final class ContactListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Two placeholder avatars are decoded once per adapter and shared by every row that has no
     * picture of its own.
     */
    private Bitmap person01Bitmap, person02Bitmap;

    public ContactListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        person01Bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.person01);
        person02Bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.person02);
    }

    public final int getCount() {
        Log.i("contactlist size", ContactList.contacts.size() + "");

        return ContactList.contacts.size();
    }

    /**
     * Returns the position itself, not the contact, so callers index ContactList.contacts
     * themselves.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views cached in a ViewHolder tag, and a recycled row
        // reuses them. Every field below must therefore be set on each call, or the previous
        // contact's values would show.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_list_item, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.content_name);
            holder.summaryText = (TextView) convertView
                    .findViewById(R.id.create_date);
            holder.subtitleText = (TextView) convertView
                    .findViewById(R.id.subject);
            holder.iconImage = (ImageView) convertView
                    .findViewById(R.id.content_image);
            holder.actionButton = (Button) convertView
                    .findViewById(R.id.buttonInvite);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleText.setText(ContactList.contacts
                .get(position).getName());
        // An unfocusable button lets the list row itself still receive item clicks.
        holder.actionButton.setFocusable(false);
        String mobile = ContactList.contacts.get(position)
                .getMobile();
        // A fresh listener on each bind carries this row's mobile, because a recycled button would
        // otherwise keep the earlier contact's number.
        holder.actionButton
                .setOnClickListener(new InviteClickListener(this, mobile));

        // registered contacts need no invitation
        ContactDetail user = ContactStore.findByUserId(ContactList.contacts
                .get(position).getUserId().intValue());
        // findByUserId must return a non-null record; a stored id of 12 hides the button, and 0
        // shows it.
        if (user.getUserId().intValue() > 0) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
        }
        Order msg = MessageStore.findLastByUserId(ContactList.contacts
                .get(position).getUserId());
        if (msg != null) {
            holder.summaryText.setText(ContactList.contacts
                    .get(position).getMobile()
                    + " @" + msg.getTime());
            holder.subtitleText.setText(msg.getText());
            // The found message is also stored on the contact object.
            ContactList.contacts.get(position).setMessage(msg);
        } else {
            holder.summaryText.setText(ContactList.contacts
                    .get(position).getMobile());
            holder.subtitleText.setText(ContactList.contacts
                    .get(position).getEmail());
        }
        if (ContactList.contacts.get(position).getAvatar() != null) {
            holder.iconImage
                    .setImageBitmap(ContactList.contacts
                            .get(position).getAvatar());
        } else if (position % 2 == 0) {
            holder.iconImage.setImageBitmap(person01Bitmap);
            ContactList.contacts.get(position)
                    .setAvatar(person01Bitmap);
        } else {
            holder.iconImage.setImageBitmap(person02Bitmap);
            ContactList.contacts.get(position)
                    .setAvatar(person02Bitmap);
        }

        return convertView;
    }

    
}
