/*
 * List adapter over PayType objects. The list is held by reference, so a checked flag changed on
 * an item from getPayTypes shows on the next redraw. Each row is rebuilt from its PayType in
 * getView.
 */
package com.dalderel.android.basket;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderel.android.R;

import java.util.ArrayList;

/**
 * Rows of the pay screen: icon, title, description and a mark on the checked type.
 */
public class PayTypeAdapter extends BaseAdapter {
    private ArrayList<PayType> payTypes;
    private LayoutInflater inflater;

    public PayTypeAdapter(ArrayList<PayType> payTypes, LayoutInflater inflater) {
        this.payTypes = payTypes;
        this.inflater = inflater;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<PayType> getPayTypes() {
        return payTypes;
    }

    @Override
    public int getCount() {
        return payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row; every view in it is set below, so no state carries over from
        // another position.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.pay_type_item, parent, false);
        PayType type = payTypes.get(position);
        ((ImageView) view.findViewById(R.id.pay_type_icon)).setImageResource(type.getIconRes());
        ((TextView) view.findViewById(R.id.pay_type_title)).setText(type.getTitle());
        TextView desc = (TextView) view.findViewById(R.id.pay_type_desc);
        desc.setText(type.getDesc());
        // An empty description is hidden so it takes no space in the row.
        desc.setVisibility(TextUtils.isEmpty(type.getDesc()) ? View.GONE : View.VISIBLE);
        // INVISIBLE, not GONE, keeps the mark's space, so rows with and without the mark keep the
        // same layout.
        view.findViewById(R.id.pay_type_check).setVisibility(type.isChecked() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
