/*
 * Lists saved addresses in one of two modes. Normal mode shows a select icon marked for the
 * default address; edit mode hides it and shows an edit icon and a remove control instead.
 * setEditMode switches every row at once by asking the list to redraw. Each row shows the address
 * and a contact line built from the user name and phone. The remove control carries its
 * AddressInfo as a tag, so a click handler can tell which entry it belongs to.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderel.android.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private Context mContext;
    private int mResId;
    private List<AddressInfo> mObjects;
    private boolean mEditMode = false;

    public AddressAdapter(Context context, int textViewResourceId,
            List<AddressInfo> obj) {
        mContext = context;
        mResId = textViewResourceId;
        mObjects = obj;
    }

    public void setEditMode(boolean state) {
        mEditMode = state;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; getItem and getView index the list directly, so they rely
        // on positions staying below this count.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        AddressInfo obj = mObjects.get(position);
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(mResId, null);
            AddressViewHolder viewHolder = new AddressViewHolder();
            viewHolder.editIcon = (ImageView) v.findViewById(R.id.icon_edit);
            viewHolder.selectIcon = (ImageView) v
                    .findViewById(R.id.icon_select);
            viewHolder.address = (TextView) v.findViewById(R.id.address);
            viewHolder.contact = (TextView) v.findViewById(R.id.contact);
            viewHolder.remove = v.findViewById(R.id.remove);
            v.setTag(viewHolder);
        }
        AddressViewHolder viewHolder = (AddressViewHolder) v.getTag();
        // Both icons and the remove control are set on every call, so recycled rows follow the
        // current mode.
        viewHolder.editIcon.setVisibility(mEditMode ? View.VISIBLE
                : View.GONE);
        viewHolder.selectIcon.setVisibility(mEditMode ? View.GONE
                : View.VISIBLE);

        viewHolder.selectIcon.setSelected(obj.isDefault());
        viewHolder.address.setText(obj.getAddress());

        // A non-empty name gets a separating space and a null or empty one is dropped, so name "A"
        // with phone "555" reads "A 555" and a missing name reads just "555".
        String userName = obj.getUserName();
        if (userName != null && userName.length() > 0) {
            userName = userName + " ";
        } else {
            userName = "";
        }
        String contact = userName + obj.getPhone();
        viewHolder.contact.setText(contact);
        viewHolder.remove.setTag(obj);
        viewHolder.remove.setVisibility(mEditMode ? View.VISIBLE
                : View.GONE);

        return v;
    }

    static class AddressViewHolder {
        ImageView editIcon;
        ImageView selectIcon;
        TextView address;
        TextView contact;
        View remove;
    }

}
