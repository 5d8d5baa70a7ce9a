/*
 * Adapts a RestaurantMenu into a sectioned list, with one header per category and one row per menu
 * item. Each row view holds two alternative halves: a text-only one used when the item has no logo
 * URL, and an image one used otherwise. The adapter fills the visible half with the rank prefix,
 * name, flavor icon, description, price, sale count, visible additions, and the quantity of that
 * item already in the restaurant's basket from BasketManager. clickHotDish arms a one-shot flag,
 * and the next bind of the matching item's row clicks that row's container after a short delay.
 * The price view carries the item as its tag, and the container points to the price view, so a
 * click handler can get from a row to its menu item.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.basket.BasketManager;
import com.dalderel.android.customview.SectionedBaseAdapter;
import com.dalderel.android.network.data.Addition;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuCategory;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.ImageUtils;

import java.util.List;

/**
 * getItem and getItemId are stubs, so row data is reached through the view tags set in getItemView
 * rather than through the adapter's item lookup.
 */
public class RestaurantMenuListAdapter extends SectionedBaseAdapter {

    private Context mContext;

    private RestaurantMenu mMenu;

    /**
     * Key used to fetch this restaurant's basket from BasketManager; it stays null when the
     * adapter is built with a null menu.
     */
    String restaurantId;

    /**
     * One-shot switch set by clickHotDish and cleared by getItemView as soon as the matching row
     * is bound, so the automatic click fires once per request.
     */
    private boolean mAllowClickHotDish;

    /**
     * Item whose row should be clicked automatically; it is matched with RestaurantMenuItem.equals
     * against each bound item.
     */
    private RestaurantMenuItem mHotDishItem;

    /**
     * A null menu is accepted and yields an empty list; a non-null menu must return a non-null
     * restaurant or this constructor throws.
     */
    public RestaurantMenuListAdapter(Context context, RestaurantMenu menu) {
        this.mContext = context;
        this.mMenu = menu;
        if (mMenu != null)
            restaurantId = mMenu.getRestaurant().getId();
    }

    /**
     * Null items are ignored. The refresh makes rows rebind, and the click only happens if the
     * matching item's row is actually bound; until then the flag stays armed.
     */
    void clickHotDish(RestaurantMenuItem item) {
        if (item != null) {
            mAllowClickHotDish = true;
            mHotDishItem = item;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    /**
     * Returns zero when there is no menu or no category list, which keeps getItemView and
     * getSectionHeaderView from being asked for anything.
     */
    @Override
    public int getSectionCount() {
        return mMenu != null && mMenu.getCategories() != null ? mMenu.getCategories().size() : 0;
    }

    @Override
    public int getCountForSection(int section) {
        // Guards the menu, the category list and the category itself, but not the category's item
        // list, which must be non-null for a present category.
        return mMenu != null && mMenu.getCategories() != null && mMenu.getCategories().get(section) != null ? mMenu
                .getCategories().get(section).getItems().size() : 0;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Indexes without null checks; it relies on the same menu, category and item list that
        // produced the counts above.
        final RestaurantMenuItem item = mMenu.getCategories().get(section).getItems().get(position);
        // The choice between the two row halves depends only on whether the logo URL is empty or
        // null.
        final boolean haveImage = !TextUtils.isEmpty(item.getLogoUrl()) ? true : false;

        // Child views are looked up once per new row and cached in the holder via the view tag;
        // recycled views skip straight to binding.
        if (v == null) {
            ChildViewHolder holder = new ChildViewHolder();
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.fragment_restaurant_menu_item, null);
            holder.container = v.findViewById(R.id.container);
            holder.menuLogo = (ImageView) v.findViewById(R.id.menu_logo);
            holder.top1 = (TextView) v.findViewById(R.id.top1);
            holder.top2 = (TextView) v.findViewById(R.id.top2);
            holder.item_title1 = (TextView) v.findViewById(R.id.item_title1);
            holder.item_title2 = (TextView) v.findViewById(R.id.item_title2);
            holder.item_title1_description = (TextView) v.findViewById(R.id.item_title1_description);
            holder.item_title2_description = (TextView) v.findViewById(R.id.item_title2_description);
            holder.menu_item1 = v.findViewById(R.id.menu_item1);
            holder.menu_item2 = v.findViewById(R.id.menu_item2);
            holder.item_money1 = (TextView) v.findViewById(R.id.item_money1);
            holder.item_money2 = (TextView) v.findViewById(R.id.item_money2);
            holder.quantity1 = (TextView) v.findViewById(R.id.quantity1);
            holder.quantity2 = (TextView) v.findViewById(R.id.quantity2);
            holder.saleCount1 = (TextView) v.findViewById(R.id.sale_count1);
            holder.saleCount2 = (TextView) v.findViewById(R.id.sale_count2);

            holder.addition1_container = (ViewGroup) v.findViewById(R.id.addition1_container);
            holder.addition1_item_2_contaienr = v.findViewById(R.id.addition1_item_2);
            holder.addition1_logo_1 = (ImageView) v.findViewById(R.id.addition1_item_1_logo);
            holder.addition1_logo_2 = (ImageView) v.findViewById(R.id.addition1_item_2_logo);
            holder.addition1_name_1 = (TextView) v.findViewById(R.id.addition1_item_1_name);
            holder.addition1_name_2 = (TextView) v.findViewById(R.id.addition1_item_2_name);
            holder.addition1_price_1 = (TextView) v.findViewById(R.id.addition1_item_1_price);
            holder.addition1_price_2 = (TextView) v.findViewById(R.id.addition1_item_2_price);

            holder.addition2_container = (ViewGroup) v.findViewById(R.id.addition2_container);
            holder.addition2_item_2_contaienr = v.findViewById(R.id.addition2_item_2);
            holder.addition2_logo_1 = (ImageView) v.findViewById(R.id.addition2_item_1_logo);
            holder.addition2_logo_2 = (ImageView) v.findViewById(R.id.addition2_item_2_logo);
            holder.addition2_name_1 = (TextView) v.findViewById(R.id.addition2_item_1_name);
            holder.addition2_name_2 = (TextView) v.findViewById(R.id.addition2_item_2_name);
            holder.addition2_price_1 = (TextView) v.findViewById(R.id.addition2_item_1_price);
            holder.addition2_price_2 = (TextView) v.findViewById(R.id.addition2_item_2_price);

            v.setTag(holder);
        }
        final ChildViewHolder holder = (ChildViewHolder) v.getTag();

        // Both halves are set on every bind because a recycled view may last have shown the other
        // half.
        holder.menu_item1.setVisibility(haveImage ? View.GONE : View.VISIBLE);
        holder.menu_item2.setVisibility(haveImage ? View.VISIBLE : View.GONE);

        if (!haveImage) {
            if (item.isTopCategory()) {
                // In a top category, positions 0 to 2 show a separate rank label, e.g. position 1
                // gives "Top2."; later positions drop the label and number the name instead, so
                // position 4 gives "5.Name".
                if (position >= 0 && position <= 2) {
                    holder.top1.setVisibility(View.VISIBLE);
                    holder.top1.setText("Top" + (position + 1) + ".");
                    holder.item_title1.setText(item.getName());
                } else {
                    holder.top1.setVisibility(View.GONE);
                    holder.item_title1.setText((position + 1) + "." + item.getName());
                }
            } else {
                // The label is hidden explicitly so a recycled row that showed a rank does not
                // keep it.
                holder.top1.setVisibility(View.GONE);
                holder.item_title1.setText(item.getName());
            }
            // Puts the flavor icon on the right of the title when the item has option sets;
            // passing 0 clears any icon left from a previous bind.
            holder.item_title1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    item.isOptionSets() ? R.drawable.icon_flavor : 0, 0);
            if (CommonUtil.isNotNull(item.getDescription())) {
                holder.item_title1_description.setText(item.getDescription());
                holder.item_title1_description.setVisibility(View.VISIBLE);
            } else {
                holder.item_title1_description.setVisibility(View.GONE);
            }

            // Sums every basket entry with the same id and the same top-category flag (the negated
            // XOR is true when both flags match). Example: entries of 1 and 2 for a non-top dish
            // show "3x", while a top-category entry with that id is left out; no match leaves the
            // text empty.
            Basket basket = BasketManager.getInstance().getCart(restaurantId);
            List<BasketItem> basketItems = basket.getItems();
            int quantity = 0;
            for (BasketItem i : basketItems) {
                if (i.getItem().getId().equals(item.getId()) && !(i.getItem().isTopCategory() ^ item.isTopCategory())) {
                    quantity += i.getQuantity();
                }
            }
            holder.quantity1.setText(quantity > 0 ? (quantity + "x") : "");

            // The price is formatted by DHCUtil.formatRMB and then passed through
            // CommonUtil.formatMoney as a string.
            holder.item_money1.setText(CommonUtil.formatMoney(DHCUtil.formatRMB(mContext, item.getPrice()).toString()));
            item.setIsTopCategory(item.isTopCategory());
            holder.item_money1.setTag(item);
            // Tags the container under R.id.TAG_VIEW with the price view, whose own tag is the
            // item, so a click handler can go from container to price view to item.
            holder.container.setTag(R.id.TAG_VIEW, holder.item_money1);

            // The flag is cleared before posting, so later rebinds of the same row do not click
            // again. The Handler is created on the binding thread, and the 200 ms delay lets the
            // row finish layout before performClick runs.
            if (mAllowClickHotDish && mHotDishItem != null && mHotDishItem.equals(item)) {
                mAllowClickHotDish = false;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        holder.container.performClick();
                    }
                }, 200);
            }

            if (item.getOrderCount() > 0) {
                holder.saleCount1.setVisibility(View.VISIBLE);
                holder.saleCount1.setText(mContext.getString(R.string.sale_count, item.getOrderCount()));
            } else {
                // INVISIBLE keeps the sale-count space in the text-only half, whereas the image
                // half below uses GONE and collapses it.
                holder.saleCount1.setVisibility(View.INVISIBLE);
            }
        } else {

            // Same rank and numbering rules as the text-only half, applied to the image half's
            // views.
            if (item.isTopCategory()) {
                if (position >= 0 && position <= 2) {
                    holder.top2.setVisibility(View.VISIBLE);
                    holder.top2.setText("Top" + (position + 1) + ".");
                    holder.item_title2.setText(item.getName());
                } else {
                    holder.top2.setVisibility(View.GONE);
                    holder.item_title2.setText((position + 1) + "." + item.getName());
                }
            } else {
                holder.top2.setVisibility(View.GONE);
                holder.item_title2.setText(item.getName());
            }
            holder.item_title2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    item.isOptionSets() ? R.drawable.icon_flavor : 0, 0);
            if (CommonUtil.isNotNull(item.getDescription())) {
                holder.item_title2_description.setText(item.getDescription());
                holder.item_title2_description.setVisibility(View.VISIBLE);
            } else {
                holder.item_title2_description.setVisibility(View.GONE);
            }

            // Same quantity rule as the text-only half: matching id and matching top-category
            // flag, with an empty text for zero.
            Basket basket = BasketManager.getInstance().getCart(restaurantId);
            List<BasketItem> basketItems = basket.getItems();
            int quantity = 0;
            for (BasketItem i : basketItems) {
                if (i.getItem().getId().equals(item.getId()) && !(i.getItem().isTopCategory() ^ item.isTopCategory())) {
                    quantity += i.getQuantity();
                }
            }
            holder.quantity2.setText(quantity > 0 ? (quantity + "x") : "");

            holder.item_money2.setText(CommonUtil.formatMoney(DHCUtil.formatRMB(mContext, item.getPrice()).toString()));
            item.setIsTopCategory(item.isTopCategory());
            holder.item_money2.setTag(item);
            holder.container.setTag(R.id.TAG_VIEW, holder.item_money2);

            // Same one-shot automatic click, with a 500 ms delay in this half instead of 200 ms.
            if (mAllowClickHotDish && mHotDishItem != null && mHotDishItem.equals(item)) {
                mAllowClickHotDish = false;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        holder.container.performClick();
                    }
                }, 500);
            }

            // The logo is loaded only in this half, since menuLogo is shown only when a logo URL
            // exists.
            ImageUtils.loadImageWithBigDefaultImage(item.getLogoUrl(), holder.menuLogo);

            if (item.getOrderCount() > 0) {
                holder.saleCount2.setVisibility(View.VISIBLE);
                holder.saleCount2.setText(mContext.getString(R.string.sale_count, item.getOrderCount()));
            } else {
                holder.saleCount2.setVisibility(View.GONE);
            }
        }

        // Additions are bound after the main fields, into whichever half haveImage selected.
        handleAdditionView(item, holder, haveImage);

        return v;
    }


    /**
     * Fills the visible half's addition container. The first three children are treated as the
     * fixed part; the first two additions go into fixed slots and each further addition gets a
     * freshly inflated row appended. Example: 5 additions give 2 fixed slots plus 3 appended rows;
     * if the view is later rebound for an item with 1 addition, the 3 appended rows are removed
     * and the second slot is hidden.
     */
    private void handleAdditionView(RestaurantMenuItem item, ChildViewHolder holder, boolean haveImage) {

        if (haveImage) {
            if (item.getVisibleAdditions().size() > 0) {

                // Removes rows appended by an earlier bind of this recycled view; without this,
                // extra additions would pile up on every rebind.
                if (holder.addition2_container.getChildCount() > 3) {
                    holder.addition2_container.removeViews(3, holder.addition2_container.getChildCount() - 3);
                }
                holder.addition2_container.setVisibility(View.VISIBLE);
                ImageUtils.loadAdditionImage(item.getVisibleAdditions().get(0).getLogoUrl(), holder.addition2_logo_1);
                holder.addition2_name_1.setText(item.getVisibleAdditions().get(0).getName());
                holder.addition2_price_1.setText(""
                        + CommonUtil.formatMoney(DHCUtil.formatRMB(mContext, item.getVisibleAdditions().get(0).getPrice())
                                .toString()));
                // The second slot is hidden first and reopened only when a second addition exists,
                // so a recycled view never keeps a stale second addition.
                holder.addition2_item_2_contaienr.setVisibility(View.GONE);
                if (item.getVisibleAdditions().size() > 1) {
                    ImageUtils.loadAdditionImage(item.getVisibleAdditions().get(1).getLogoUrl(), holder.addition2_logo_2);
                    holder.addition2_item_2_contaienr.setVisibility(View.VISIBLE);
                    holder.addition2_name_2.setText(item.getVisibleAdditions().get(1).getName());
                    holder.addition2_price_2.setText(""
                            + CommonUtil.formatMoney(DHCUtil.formatRMB(mContext, item.getVisibleAdditions().get(1).getPrice())
                                    .toString()));
                }

                if (item.getVisibleAdditions().size() > 2) {
                    for (int i = 2; i < item.getVisibleAdditions().size(); i++) {
                        // Extra rows use the addition_item layout, whose views carry the addition1
                        // ids in both halves.
                        View v = LayoutInflater.from(mContext).inflate(R.layout.addition_item, null);
                        ImageView logo = (ImageView) v.findViewById(R.id.addition1_item_1_logo);
                        ImageUtils.loadAdditionImage(item.getVisibleAdditions().get(i).getLogoUrl(), logo);
                        TextView name = (TextView) v.findViewById(R.id.addition1_item_1_name);
                        name.setText(item.getVisibleAdditions().get(i).getName());
                        TextView price = (TextView) v.findViewById(R.id.addition1_item_1_price);
                        price.setText(""
                                + CommonUtil.formatMoney(DHCUtil.formatRMB(mContext, item.getVisibleAdditions().get(i)
                                        .getPrice()).toString()));
                        holder.addition2_container.addView(v);
                    }
                }
            } else {
                // With no visible additions the container is only hidden; any rows appended
                // earlier are removed on the next bind that shows additions.
                holder.addition2_container.setVisibility(View.GONE);
            }

        } else {
            if (item.getVisibleAdditions().size() > 0) {

                // Same trimming as the image half: children past the first three come from an
                // earlier bind.
                if (holder.addition1_container.getChildCount() > 3) {
                    holder.addition1_container.removeViews(3, holder.addition1_container.getChildCount() - 3);
                }
                holder.addition1_container.setVisibility(View.VISIBLE);
                ImageUtils.loadAdditionImage(item.getVisibleAdditions().get(0).getLogoUrl(), holder.addition1_logo_1);
                holder.addition1_name_1.setText(item.getVisibleAdditions().get(0).getName());
                holder.addition1_price_1.setText(""
                        + CommonUtil.formatMoney(DHCUtil.formatRMB(mContext, item.getVisibleAdditions().get(0).getPrice())
                                .toString()));
                // Hidden by default, shown again only when there is a second visible addition.
                holder.addition1_item_2_contaienr.setVisibility(View.GONE);
                if (item.getVisibleAdditions().size() > 1) {
                    ImageUtils.loadAdditionImage(item.getVisibleAdditions().get(1).getLogoUrl(), holder.addition1_logo_2);
                    holder.addition1_item_2_contaienr.setVisibility(View.VISIBLE);
                    holder.addition1_name_2.setText(item.getVisibleAdditions().get(1).getName());
                    holder.addition1_price_2.setText(""
                            + CommonUtil.formatMoney(DHCUtil.formatRMB(mContext, item.getVisibleAdditions().get(1).getPrice())
                                    .toString()));
                }
                // Each addition past the second gets its own inflated row, added after the fixed
                // children.
                if (item.getVisibleAdditions().size() > 2) {
                    for (int i = 2; i < item.getVisibleAdditions().size(); i++) {
                        View v = LayoutInflater.from(mContext).inflate(R.layout.addition_item, null);
                        ImageView logo = (ImageView) v.findViewById(R.id.addition1_item_1_logo);
                        ImageUtils.loadAdditionImage(item.getVisibleAdditions().get(i).getLogoUrl(), logo);
                        TextView name = (TextView) v.findViewById(R.id.addition1_item_1_name);
                        name.setText(item.getVisibleAdditions().get(i).getName());
                        TextView price = (TextView) v.findViewById(R.id.addition1_item_1_price);
                        price.setText(""
                                + CommonUtil.formatMoney(DHCUtil.formatRMB(mContext, item.getVisibleAdditions().get(i)
                                        .getPrice()).toString()));
                        holder.addition1_container.addView(v);
                    }
                }
            } else {
                // Hides the text-only half's additions when the item has none.
                holder.addition1_container.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Reuses convertView as the header layout when given; otherwise inflates
     * restaurant_menu_list_section, which must have a LinearLayout root for the cast.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        final LinearLayout layout;
        if (convertView == null) {

            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.restaurant_menu_list_section, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        String title = mMenu.getCategories().get(section).getName();
        String desc = mMenu.getCategories().get(section).getDescription();

        ((TextView) layout.findViewById(R.id.title)).setText(title);
        TextView descTxt = ((TextView) layout.findViewById(R.id.title_description));
        // The description line is shown only for a non-empty description; TextUtils.isEmpty also
        // treats null as empty, so a missing description just hides the line.
        if (!TextUtils.isEmpty(desc)) {
            descTxt.setVisibility(View.VISIBLE);
            descTxt.setText(desc);
        } else {
            descTxt.setVisibility(View.GONE);
        }
        return layout;
    }

    /**
     * Caches the child views of one row. Fields ending in 1 belong to the text-only half, fields
     * ending in 2 to the image half, and the addition1 and addition2 groups likewise; container is
     * shared by both halves and is the view that receives the automatic click.
     */
    static class ChildViewHolder {
        View container;
        ImageView menuLogo;
        TextView top1;
        TextView item_title1;
        TextView item_title1_description;

        TextView item_title2 = null;
        TextView item_title2_description = null;
        View menu_item1;
        View menu_item2 = null;
        TextView item_money1;
        TextView item_money2 = null;
        TextView quantity1;
        TextView quantity2 = null;
        TextView top2 = null;
        TextView saleCount1;
        TextView saleCount2;
        ViewGroup addition1_container;
        View addition1_item_2_contaienr;
        ImageView addition1_logo_1;
        ImageView addition1_logo_2;
        TextView addition1_name_1;
        TextView addition1_name_2;
        TextView addition1_price_1;
        TextView addition1_price_2;

        ViewGroup addition2_container;
        View addition2_item_2_contaienr;
        ImageView addition2_logo_1;
        ImageView addition2_logo_2;
        TextView addition2_name_1;
        TextView addition2_name_2;
        TextView addition2_price_1;
        TextView addition2_price_2;
    }
}
