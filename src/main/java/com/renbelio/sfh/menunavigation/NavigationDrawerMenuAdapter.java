/*
 * Turns a list of menu items into drawer rows and sends each tap back to the fragment. Rows show
 * the item's title and icon, and the icon is tinted with the theme's colorOnSurface. A tap on the
 * row, the title or the icon calls the fragment's MenuItemClicked with the item at that row's
 * current position. The list comes from the constructor, and getItemCount reads its size.
 */
package com.renbelio.sfh.menunavigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.R;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerMenuAdapter extends RecyclerView.Adapter<NavigationDrawerMenuAdapter.NavigationDrawerMenuViewHolder> {

    private LayoutInflater inflater; // to inflate the custom views or widgets for the navigation drawer
    /**
     * Starts as an empty list, so the count is 0 until the constructor assigns the caller's list.
     * The constructor keeps a reference to that list rather than a copy.
     */
    List<NavigationDrawerMenuItem> data = Collections.emptyList(); // to keep the data of the navigation drawer
    Context context;
    /**
     * Receives every click through MenuItemClicked, which then closes the drawer and forwards the
     * item to the activity.
     */
    private NavigationDrawerFragment callingListFragment;

    public NavigationDrawerMenuAdapter(Context context, NavigationDrawerFragment listFragment, List<NavigationDrawerMenuItem> data) {
        this.context = context;
        // Assign the calling fragment context
        // To be able to remotely call one of its public functions (MenuItemClicked)
        callingListFragment = listFragment;
        // initialize inflater
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public NavigationDrawerMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = inflater.inflate(R.layout.listitem_nav_drawer_menu, parent, false);
        return new NavigationDrawerMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NavigationDrawerMenuViewHolder holder, int position) {
        NavigationDrawerMenuItem menuItem = data.get(position);
        holder.title.setText(menuItem.title);
        // Only positive ids are set as images. Ids of 0 or below are skipped, so a recycled holder
        // keeps whatever drawable it showed before.
        if (menuItem.iconId > 0) {
            holder.icon.setImageResource(menuItem.iconId);
        }

        ImageView image = holder.icon;
        if (image.getDrawable() != null) {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs set to true, typedValue.data holds the resolved color. MULTIPLY
            // then scales each icon pixel by that color.
            context.getTheme().resolveAttribute(R.attr.colorOnSurface, typedValue, true);
            int color = typedValue.data;
            if (image.getDrawable() != null) {
                image.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner class, so its click handler can read the adapter's data and callingListFragment
     * directly.
     */
    class NavigationDrawerMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title; // title of the menu item
        ImageView icon; // icon of the menu item

        public NavigationDrawerMenuViewHolder(View itemView) {
            super(itemView);

            // Each view is looked up and null-checked, so a layout without it still works. The
            // listener on the title, the icon and the whole row means a tap on any of them reaches
            // onClick.
            title = (TextView) itemView.findViewById(R.id.nav_drawer_menu_list_title);
            if (title != null) {
                title.setOnClickListener(this);
            }

            icon = (ImageView) itemView.findViewById(R.id.nav_drawer_menu_list_icon);
            if (icon != null) {
                icon.setOnClickListener(this);
            }

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            callingListFragment.MenuItemClicked(data.get(getPosition()));
        }
    }
}
