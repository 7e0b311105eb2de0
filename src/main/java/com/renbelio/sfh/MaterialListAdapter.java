/*
 * Renders the picking materials held in the static MainActivity.mMaterials list: SKU id and name,
 * unit of measure, quantities, and a status circle coloured by pick progress. Count, bind and both
 * click handlers read that static list directly, so any change to it needs an adapter notify call
 * before rows match. Taps and long taps are sent back to MainActivity's material handlers, and the
 * activity's resources supply the circle colours.
 */
package com.renbelio.sfh;

import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.WorkorderMaterialLog;

import java.util.List;

// Create the basic adapter extending from RecyclerView.Adapter
// Note that we specify the custom ViewHolder which gives us access to our views
public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.PickingListViewHolder> {
    /**
     * Used both to resolve colours and to receive click callbacks.
     */
    private MainActivity callingActivity;
    private LayoutInflater inflator;

    public MaterialListAdapter(MainActivity listActivity, List<WorkorderMaterialLog> Pickings) {
        callingActivity = listActivity;
        inflator = LayoutInflater.from(listActivity);
    }


    @Override
    public PickingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_material, parent, false);
        PickingListViewHolder holder = new PickingListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PickingListViewHolder holder, int position) {
        // Reads the row straight from the static list, so the position must still be in range of
        // MainActivity.mMaterials at bind time.
        final WorkorderMaterialLog wml = MainActivity.mMaterials.get(position);

        // The expand icon is hidden on every row.
        holder.icon.setVisibility(View.GONE);
        holder.skuId.setText(wml.skuAlphaNumId);
        holder.skuName.setText(wml.skuName);
        holder.topick.setText(String.valueOf(wml.toPick));
        holder.quantity.setText(String.valueOf(wml.totalQuantity));
        holder.totalQuantity.setText(String.valueOf(wml.totalQuantity));
        // toString needs skuUnitOfMeasure to be non-null.
        holder.uom.setText(wml.skuUnitOfMeasure.toString());

        // The layout must give the circle view a GradientDrawable background, or this cast throws;
        // setColor then recolours that drawable.
        final GradientDrawable circleBackGround = (GradientDrawable) holder.mStatusCircleView.getBackground();
        // fully picked items are shown as done, others show the quantity still to pick
        {
            // Example: picked 5 of totalQuantity 5, or more, shows the done icon, hides the toPick
            // text and uses the completed colour; picked 3 of 5 hides done, shows the toPick value
            // and uses the neutral colour. Each branch sets all three, so a recycled row never
            // keeps the other state.
            if (wml.picked >= wml.totalQuantity) {
                holder.done.setVisibility(View.VISIBLE);
                holder.topick.setVisibility(View.GONE);
                circleBackGround.setColor(callingActivity.getResources().getColor(R.color.productionCompleted));
            } else {
                holder.done.setVisibility(View.GONE);
                holder.topick.setVisibility(View.VISIBLE);
                circleBackGround.setColor(callingActivity.getResources().getColor(R.color.productionNeutral));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the static list, not anything passed to the constructor.
        return MainActivity.mMaterials.size();
    }

    class PickingListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout row;
        TextView skuId, skuName, uom, topick, quantity, totalQuantity;
        ImageView icon, done;
        View mStatusCircleView;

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
            // The click position indexes the static list, which must not have shrunk since the row
            // was bound.
            callingActivity.MaterialItemClicked(MainActivity.mMaterials.get(getPosition()));
        }

        @Override
        public boolean onLongClick(View v) {
            callingActivity.MaterialItemLongClicked(MainActivity.mMaterials.get(getPosition()));
            // Returning true consumes the long press, so the plain click handler does not also
            // run.
            return true;
        }

    }
}
