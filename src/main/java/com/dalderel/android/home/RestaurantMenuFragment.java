/*
 * Shows a restaurant menu as two linked lists: a category list on the left and a pinned-header
 * menu list on the right. In the right list each category takes one header row followed by its
 * items. The menu arrives through updateData, or is read in onCreateView if it was set before the
 * view existed. Tapping a category jumps the menu list to that category. Scrolling the menu list
 * moves the category highlight and auto-scrolls the category list to keep it visible. The fields
 * scrolling, enableCategoryListAutoScrolling, selectedCategoryPosition and
 * categoryScrollToPosition coordinate the two directions.
 */
package com.dalderel.android.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.customview.PinnedHeaderListView;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuCategory;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.ImageUtils;

import java.util.List;

public class RestaurantMenuFragment extends DHCBaseFragment {
    ListView mCategoryListView; // 左边访问ListView
    PinnedHeaderListView mMenuListView; // 右边访问ListView
    private RestaurantCategoryListAdapter mCateogryListAdapter; // 左边listview适配器
    private RestaurantMenuListAdapter mMenuListAdapter; // 右边listview适配器
    private RestaurantMenu mMenu; // 菜单
    /**
     * Null until onCreateView runs, which is why showEmpty checks it.
     */
    private View emptyView;
    /**
     * The category list's footer. Its height marks the band at the bottom of that list that
     * auto-scrolling keeps the selected row out of.
     */
    private View footer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 更新下
    public void updateData(RestaurantMenu menu, RestaurantMenuItem item) {
        // Stored before the view check, so a call made before onCreateView still takes effect when
        // the view is built.
        mMenu = menu;
        if (mMenuListView == null) {
            return; // no view yet: onCreateView builds the lists from mMenu
        }
        // The menu adapter is created only once, while the category adapter is rebuilt on every
        // call with a non-empty menu.
        if (mMenuListAdapter == null && mMenu != null) {
            mMenuListAdapter = new RestaurantMenuListAdapter(getActivity(), mMenu);
            mMenuListView.setAdapter(mMenuListAdapter);
        }

        if (mMenu != null) {
            if (mMenu.getCategories().size() > 0) {
                showEmpty(false);
                mCateogryListAdapter = new RestaurantCategoryListAdapter((RestaurantMenuActivity) getActivity(), R.layout.fragment_restaurant_category_item, mMenu.getCategories());
                mCategoryListView.setAdapter(mCateogryListAdapter);
            } else {
                showEmpty(true);
            }
        } else {
            showEmpty(true);
        }
        // Finds the item's row in the menu list: p counts items up to and including the match, and
        // i adds one header per category. With 3 items in category 0, the second item of category
        // 1 gives p=5 and pp=6.
        if (item != null) {
            List<RestaurantMenuCategory> categorys = mMenu.getCategories();
            int p = 0;
            for (int i = 0; i < categorys.size(); i++) {
                RestaurantMenuCategory category = categorys.get(i);
                for (int j = 0; j < category.getItems().size(); j++) {
                    p++;
                    RestaurantMenuItem m = category.getItems().get(j);
                    if (m.equals(item)) {
                        mCateogryListAdapter.updateSelectedIndex(i);
                        final int pp = p + i;
                        mMenuListView.setSelected(true);
                        // The row lands that many dp from the top, and a category with a
                        // description gets twice the gap.
                        int offset = 35;
                        if(!TextUtils.isEmpty(category.getDescription()))
                        	offset = 70;
                        mMenuListView.setSelectionFromTop(pp, CommonUtil.dip2px(getActivity(), offset));
                    }
                }
            }
            // Passing an item also shows the activity's hot-dish dialog, if the activity holds
            // one.
            showHotDishDialog();
        }

        notifyDataSetChanged();
    }

    private void showHotDishDialog() {
        // The dialog describes the activity's mHotDishRestaurantMenuItem rather than the item
        // passed to updateData. Nothing is shown when it is null.
        final RestaurantMenuItem item = ((RestaurantMenuActivity) getActivity()).mHotDishRestaurantMenuItem;
        if (item != null) {
            // The layout with a picture is used only when the dish has a logo URL.
            View v = LayoutInflater.from(getActivity()).inflate(!TextUtils.isEmpty(item.getLogoUrl()) ? R.layout.hot_food_dialog_with_pic : R.layout.hot_food_dialog_without_pic, null);
            ViewGroup additionContainer = (ViewGroup) v.findViewById(R.id.addition_container);
            TextView p = (TextView) v.findViewById(R.id.price);
            p.setText(DHCUtil.formatRMB(getActivity(), item.getPrice()));

            // One addition row is inflated per visible addition, with the main price right-aligned
            // beside them. Without additions the container is hidden and the price left-aligned.
            if (item.getVisibleAdditions().size() > 0) {
                p.setGravity(Gravity.RIGHT);
                additionContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.getVisibleAdditions().size(); i++) {
                    View vv = LayoutInflater.from(getActivity()).inflate(R.layout.addition_item, null);
                    ImageView logo = (ImageView) vv.findViewById(R.id.addition1_item_1_logo);
                    ImageUtils.loadAdditionImage(item.getVisibleAdditions().get(i).getLogoUrl(), logo);
                    TextView name = (TextView) vv.findViewById(R.id.addition1_item_1_name);
                    name.setText(item.getVisibleAdditions().get(i).getName());
                    TextView price = (TextView) vv.findViewById(R.id.addition1_item_1_price);
                    price.setText(CommonUtil.formatMoney(DHCUtil.formatRMB(getActivity(), item.getVisibleAdditions().get(i).getPrice()).toString()));
                    additionContainer.addView(vv);
                }
            } else {
                additionContainer.setVisibility(View.GONE);
                p.setGravity(Gravity.LEFT);
            }
            TextView name = (TextView) v.findViewById(R.id.name);
            name.setText(item.getName());
            TextView desc = (TextView) v.findViewById(R.id.desc);
            if (!TextUtils.isEmpty(item.getDescription())) {
            	desc.setText(item.getDescription());
            	desc.setVisibility(View.VISIBLE);
            } else {
            	desc.setVisibility(View.GONE);
            }
			if (!TextUtils.isEmpty(item.getLogoUrl())) {
				ImageView img = (ImageView) v.findViewById(R.id.img);
				ImageUtils.loadImageWithBigDefaultImage(item.getLogoUrl(), img);
			}
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setView(v, 0, 0, 0, 0);
            // Not cancelable, so only the cancel and ok buttons close the dialog.
            dialog.setCancelable(false);
            dialog.show();

            v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView btnOk = (TextView) v.findViewById(R.id.ok);
            // Dishes with options offer flavour selection, others a direct add to cart.
            btnOk.setText(item.isOption() ? R.string.select_flavor : R.string.btn_add_cart);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mMenuListAdapter.clickHotDish(item);
                    // For dishes with options the dismiss waits 400 ms after clickHotDish, while
                    // others close at once.
                    if (item.isOption()) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 400);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_restaurant_menu_screen_slide, null);

        mCategoryListView = (ListView) v.findViewById(R.id.category_list);
        if (mMenu != null) {
            mCateogryListAdapter = new RestaurantCategoryListAdapter((RestaurantMenuActivity) getActivity(), R.layout.fragment_restaurant_category_item, mMenu.getCategories());
            mCategoryListView.setAdapter(mCateogryListAdapter);
        }
        emptyView = v.findViewById(R.id.emptyView);
        footer = inflater.inflate(R.layout.restaurantmenu_detail_item_footer, null);
        // Alpha 0 makes the footer's background transparent, so it only adds empty space at the
        // list end.
        footer.getBackground().setAlpha(0);
        mCategoryListView.addFooterView(footer);
        mCategoryListView.setFooterDividersEnabled(false);
        // The adapter is set again after addFooterView because ListView on older Android releases
        // ignores footers added after setAdapter.
        mCategoryListView.setAdapter(mCateogryListAdapter);
        mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Marking the tapped position as already scrolled to stops the category
            	// auto-scroll from moving the row the user just tapped.
            	categoryScrollToPosition = position;
                selectedCategoryPosition = position;
                if (mCateogryListAdapter != null) {
                    mCateogryListAdapter.updateSelectedIndex(selectedCategoryPosition);
                }
                if (mMenuListView != null && mMenu != null) {
                    // The menu list position is the item count of all earlier categories plus one
                    // header per category. With categories of 3 and 2 items, tapping index 2 gives
                    // p=5 and pp=7.
                    int p = 0;
                    for (int i = 0; i < position; i++) {
                        p += mMenu.getCategories().get(i).getItemCount();
                    }
                    final int pp = p + position;
                    mMenuListView.setSelected(true);
                    // Stops the menu list's onScroll from changing the category highlight during
                    // the jump. It is cleared when that list goes idle or the user drags it.
                    scrolling = true;
                    mMenuListView.post(new Runnable() {

                        @Override
                        public void run() {
                            mMenuListView.setSelection(pp);
                        }
                    });
                }
            }
        });

        mCategoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A finished category scroll clears the pending target, so the next menu scroll
                // can move the category list again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                	categoryScrollToPosition = -1;
                }
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Acts only while the menu list is moving, and only when the selected category
                // hasn't yet been scrolled to in this round.
                if (enableCategoryListAutoScrolling && categoryScrollToPosition != selectedCategoryPosition) {
                	View child = null;
                    try{
                    	// getChildAt returns null when the selected row is outside the visible
                    	// range, which selects the scroll-to-top branch below.
                    	child = mCategoryListView.getChildAt(selectedCategoryPosition - firstVisibleItem);
                    }catch(Exception e){}
                    if (child != null && child.getTop() > 0) {
                    	final int height = child.getHeight();
                    	// The offset puts the row's bottom at the footer's top. With a 1000 px
                    	// list, a 100 px footer and an 80 px row, the row is placed at 820 px.
                    	final int offset = mCategoryListView.getHeight() -  footer.getHeight() - height;
                       
                        // Scrolls only when the row's bottom falls inside the footer-high band. A
                        // row at top 850 leaves 1000-930=70 px, under 100, so it scrolls.
                        if (mCategoryListView.getHeight() - (child.getTop() + height) < footer.getHeight()) {
                        	
                            mCategoryListView.setSelected(true);
                            mCategoryListView.post(new Runnable() {
                                @Override
                                public void run() {
                                	categoryScrollToPosition = selectedCategoryPosition;
                                    mCategoryListView.smoothScrollToPositionFromTop(selectedCategoryPosition, offset, 300);
                                }
                            });
                        }
                    } else {
                        // When the selected row is off screen or clipped at the top, it is brought
                        // to the top of the list.
                        mCategoryListView.post(new Runnable() {
                            @Override
                            public void run() {
                            	categoryScrollToPosition = selectedCategoryPosition;
                            	mCategoryListView.smoothScrollToPositionFromTop(selectedCategoryPosition, 0, 500);
                            }
                        });
                    }
                }
            }
        });

        mMenuListView = (PinnedHeaderListView) v.findViewById(R.id.menu_list);
        if (mMenu != null) {
            mMenuListAdapter = new RestaurantMenuListAdapter(getActivity(), mMenu);
            mMenuListView.setAdapter(mMenuListAdapter);
        }

        // The menu list needs its own footer instance because a view can have only one parent.
        // This local shadows the field, which still holds the category list's footer.
        View footer = inflater.inflate(R.layout.restaurantmenu_detail_item_footer, null);
        footer.getBackground().setAlpha(0);
        mMenuListView.addFooterView(footer);

        mMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A user drag or a stop ends the programmatic-jump phase set by a category tap.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    scrolling = false;
                }

                // Category auto-scrolling runs only while the menu list is in motion.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    enableCategoryListAutoScrolling = false;
                else
                    enableCategoryListAutoScrolling = true;
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // While not jumping, the category holding the first visible menu row becomes the
                // highlighted category.
                if (!scrolling && mMenuListAdapter != null) {
                    int sectionIndex = mMenuListAdapter.getSectionForPosition(firstVisibleItem);
                    selectedCategoryPosition = sectionIndex;
                    if (mCateogryListAdapter != null) {
                        mCateogryListAdapter.updateSelectedIndex(selectedCategoryPosition);
                    }
                }
            }
        });

        return v;
    }

    void showEmpty(boolean show) {
        // emptyView is null before onCreateView, so calls from an early updateData do nothing.
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Refreshes whichever adapters exist, since either may still be null when no menu has been
     * set.
     */
    public void notifyDataSetChanged() {
        if (mCateogryListAdapter != null)
            mCateogryListAdapter.notifyDataSetChanged();
        if (mMenuListAdapter != null)
            mMenuListAdapter.notifyDataSetChanged();
    }

    /**
     * True from a category tap until the menu list goes idle or is dragged. While true, menu
     * scrolling leaves the category highlight alone.
     */
    private boolean scrolling = false;
    /**
     * Set by the menu list's scroll state: true while it scrolls or flings, false when idle.
     */
    private boolean enableCategoryListAutoScrolling = false;
    /**
     * The category index currently highlighted, written by category taps and by menu list
     * scrolling.
     */
    private int selectedCategoryPosition = 0;
    
    /**
     * The category index last auto-scrolled to, or -1 when none. It is reset whenever the category
     * list stops scrolling.
     */
    private int categoryScrollToPosition = -1;

    public interface OnMenuPageChangeListener {
        void onPageSelected(final int position);
    }
}
