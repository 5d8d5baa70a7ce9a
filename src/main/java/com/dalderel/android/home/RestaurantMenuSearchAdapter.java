package com.dalderel.android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.basket.BasketManager;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.util.CommonUtil;

import java.util.List;

/**
 * Rows of the dish search on the menu screen. A row's container routes its click to the screen's
 * btnClick like a menu row does: its TAG_VIEW tag is the price view, whose own tag is the dish.
 */
public class RestaurantMenuSearchAdapter extends ArrayAdapter<RestaurantMenuItem> {

    private Context mContext;
    private int mResource;
    private String restaurantId;

    public RestaurantMenuSearchAdapter(Context context, int resource, List<RestaurantMenuItem> items,
            String restaurantId) {
        super(context, resource, items);
        this.mContext = context;
        this.mResource = resource;
        this.restaurantId = restaurantId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflated with the screen as context, so the row's onClick reaches its btnClick.
            v = LayoutInflater.from(mContext).inflate(mResource, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.container = v.findViewById(R.id.container);
            holder.title = (TextView) v.findViewById(R.id.item_title1);
            holder.description = (TextView) v.findViewById(R.id.item_title1_description);
            holder.money = (TextView) v.findViewById(R.id.item_money1);
            holder.quantity = (TextView) v.findViewById(R.id.quantity1);
            v.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) v.getTag();
        RestaurantMenuItem item = getItem(position);

        holder.title.setText(item.getName());
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                item.isOptionSets() ? R.drawable.icon_flavor : 0, 0);
        if (CommonUtil.isNotNull(item.getDescription())) {
            holder.description.setText(item.getDescription());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        // Same count as the menu rows: basket lines of this dish with the same top-category flag.
        Basket basket = BasketManager.getInstance().getCart(restaurantId);
        int quantity = 0;
        for (BasketItem i : basket.getItems()) {
            if (i.getItem().getId().equals(item.getId()) && !(i.getItem().isTopCategory() ^ item.isTopCategory())) {
                quantity += i.getQuantity();
            }
        }
        holder.quantity.setText(quantity > 0 ? (quantity + "x") : "");

        holder.money.setText(CommonUtil.formatMoney(DHCUtil.formatRMB(mContext, item.getPrice()).toString()));
        holder.money.setTag(item);
        holder.container.setTag(R.id.TAG_VIEW, holder.money);
        return v;
    }

    static class ViewHolder {
        View container;
        TextView title;
        TextView description;
        TextView money;
        TextView quantity;
    }
}
