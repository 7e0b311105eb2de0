/*
 * Shows each material of the static MainActivity.mMaterials list as one RecyclerView row, and
 * reads that list on every bind, count and click instead of keeping its own copy. A row shows the
 * SKU id and name, the to-pick, picked and total quantities and the unit, and colours a status
 * circle by whether picking is complete. Taps and long taps on a row go to the activity given to
 * the constructor, along with the material at that row's position.
 */
package com.renbelio.sfh.tabpicklist;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.WorkorderMaterialLog;

import java.util.List;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.PickingListViewHolder> {

    private LayoutInflater inflator;
    /**
     * Supplies colour resources and receives the row click callbacks; the view holder is an inner
     * class, so it reaches this field too.
     */
    private MainActivity callingActivity;

    public MaterialListAdapter(MainActivity context, List<WorkorderMaterialLog> dataItemlist) {
        callingActivity = context;

        inflator = LayoutInflater.from(context);
    }

    @Override
    public PickingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_material, parent, false);

        return new PickingListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PickingListViewHolder holder, int position) {

        // Positions index straight into MainActivity.mMaterials, so that list must not change size
        // without a notify call, or a position can go past its end.
        WorkorderMaterialLog data = MainActivity.mMaterials.get(position);

        holder.icon.setVisibility(View.GONE);

        holder.skuId.setText(data.skuAlphaNumId);
        holder.skuName.setText(data.skuName);
        holder.topick.setText(String.valueOf(data.toPick));
        holder.quantity.setText(String.valueOf(data.picked));
        holder.totalQuantity.setText(String.valueOf(data.totalQuantity));
        // A missing unit shows as "??", so a recycled row never keeps the previous row's unit
        // text.
        String uom = data.skuUnitOfMeasure == null ? "??" : data.skuUnitOfMeasure.toString();
        holder.uom.setText(uom);

        // Set color of circle
        GradientDrawable drawable = (GradientDrawable)holder.mStatusCircleView.getBackground().mutate();

        // A row is complete once picked reaches or passes total: 5 of 5 or 6 of 5 shows the done
        // icon and completed colour, while 3 of 5 keeps the to-pick count and the neutral colour.
        if(data.picked >= data.totalQuantity)
        {
            holder.done.setVisibility(View.VISIBLE);
            holder.topick.setVisibility(View.GONE);
            // The mutated drawable is this row's own, and both branches set a colour so a recycled
            // row does not keep the old one.
            drawable.setColor(callingActivity.getResources().getColor(R.color.productionCompleted));
        }
        else {

            holder.done.setVisibility(View.GONE);
            holder.topick.setVisibility(View.VISIBLE);
            drawable.setColor(callingActivity.getResources().getColor(R.color.productionNeutral));
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return MainActivity.mMaterials.size();
    }

    // stores and recycles views as they are scrolled off screen
    class PickingListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView skuName;
        TextView skuId;
        TextView topick;
        TextView quantity;
        TextView totalQuantity;
        TextView uom;
        ImageView done;
        ImageView icon;
        View mStatusCircleView;
        LinearLayout row;

        public PickingListViewHolder(View itemView) {
            super(itemView);

            row = (LinearLayout) itemView.findViewById(R.id.material_list_row);
            skuName = (TextView) itemView.findViewById(R.id.material_list_sku_name);
            skuId = (TextView) itemView.findViewById(R.id.material_list_sku_alpha_id);
            uom = (TextView) itemView.findViewById(R.id.material_list_uom);
            icon = (ImageView) itemView.findViewById(R.id.material_list_expand_icon);
            mStatusCircleView = itemView.findViewById(R.id.material_list_shape);
            topick = (TextView) itemView.findViewById(R.id.material_list_topick);
            quantity = (TextView) itemView.findViewById(R.id.material_list_quantity);
            totalQuantity = (TextView) itemView.findViewById(R.id.material_list_totalquantity);
            done = (ImageView) itemView.findViewById(R.id.material_list_icon_done);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The check stops a click that arrives while the list is null or empty from indexing
            // into it; the index is the holder's current position.
            if (MainActivity.mMaterials != null && MainActivity.mMaterials.size() > 0) {
                callingActivity.MaterialItemClicked(MainActivity.mMaterials.get(this.getPosition()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (MainActivity.mMaterials != null && MainActivity.mMaterials.size() > 0) {
                callingActivity.MaterialItemLongClicked(MainActivity.mMaterials.get(this.getPosition()));
            }
            // Returning true consumes the long press, so the same touch does not also fire
            // onClick.
            return true;
        }
    }
}
