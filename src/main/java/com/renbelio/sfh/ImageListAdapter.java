/*
 * Shows the files of a QcFragment as square, center-cropped thumbnails loaded by Picasso, and
 * opens a tapped file in whatever app handles its MIME type. The adapter reads
 * callingListFragment.files on every count, bind and click. That array must therefore be set
 * before the list is shown and kept in step with change notifications.
 */
package com.renbelio.sfh;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageListViewHolder> {

    private QcFragment callingListFragment;
    private LayoutInflater inflator;

    public ImageListAdapter(QcFragment callingListFragment, String path) {
        this.callingListFragment = callingListFragment;
        inflator = LayoutInflater.from(callingListFragment.getActivity());
    }

    @Override
    public ImageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_image, parent, false);
        ImageListViewHolder holder = new ImageListViewHolder(view, callingListFragment);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageListViewHolder holder, int position) {
        Context context = holder.icon.getContext();
        // Each thumbnail is scaled to production_buttons_height on both sides and cropped from the
        // centre.
        Picasso
            .with(context)
            .load(new File(callingListFragment.files[position].getAbsolutePath()))
            .resizeDimen(R.dimen.production_buttons_height, R.dimen.production_buttons_height)
            .centerCrop()
            .into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return callingListFragment.files.length;
    }

    class ImageListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        private QcFragment callingListFragment;

        public ImageListViewHolder(View itemView, QcFragment calling) {
            super(itemView);
            callingListFragment = calling;
            icon = (ImageView) itemView.findViewById(R.id.image_list_icon);

            // Turns on Picasso's coloured source indicators on the shared instance each time a
            // holder is built.
            Picasso.with(icon.getContext()).setIndicatorsEnabled(true);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Maps the holder's current position to a file and looks up its MIME type from the
            // path. It then fires ACTION_VIEW on a file Uri through the fragment.
            String path = callingListFragment.files[getPosition()].getAbsolutePath();
            String type = MainActivity.getMimeType(path);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), type);
            callingListFragment.startActivity(intent);

        }

    }
}
