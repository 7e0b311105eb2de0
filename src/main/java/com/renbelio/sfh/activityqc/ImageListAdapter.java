/*
 * Shows square thumbnails of the files held in QcFragment.files, and opens a tapped file in an
 * outside image viewer. The adapter keeps no list of its own: the row count, each bind and each
 * click all read the fragment's files array, so that array must be set before the list is laid
 * out. Picasso loads and crops each thumbnail. A tap turns the file into a FileProvider content
 * Uri and starts an ACTION_VIEW activity through the fragment, with read access granted to the
 * viewer.
 */
package com.renbelio.sfh.activityqc;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * This class shows thumbnails of the images the user has taken
 * and opens one in an image viewer when it is clicked
 */
public class ImageListAdapter
    extends RecyclerView.Adapter<ImageListAdapter.ImageListViewHolder>
{
    private QcFragment callingListFragment;
    private LayoutInflater inflator;

    public ImageListAdapter(QcFragment fragment)
    {
        super();
        callingListFragment = fragment;
        // The fragment must already be attached, since the inflater comes from its activity.
        inflator = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public ImageListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = inflator.inflate(R.layout.listitem_image, viewGroup, false);
        // Each holder gets the fragment so that its click can read files and start the viewer.
        return (new ImageListViewHolder(view, callingListFragment));
    }

    @Override
    public void onBindViewHolder(ImageListViewHolder viewHolder, int i)
    {
        // Loads the file at index i, resizes it to production_buttons_height in both directions,
        // and centerCrop fills that square, cutting off whichever side is longer.
        Picasso
            .with(viewHolder.icon.getContext())
            .load(new File(callingListFragment.files[i].getAbsolutePath()))
            .resizeDimen(R.dimen.production_buttons_height, R.dimen.production_buttons_height)
            .centerCrop()
            .into(viewHolder.icon);
    }

    @Override
    public int getItemCount()
    {
        // The array length is the row count; five files give five rows.
        return callingListFragment.files.length;
    }

    class ImageListViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener
    {
        private QcFragment callingListFragment;
        ImageView icon;

        public ImageListViewHolder(View itemView,
                                   QcFragment fragment)
        {
            super(itemView);
            this.callingListFragment = fragment;
            this.icon = (ImageView) itemView.findViewById(R.id.image_list_icon);
            // Turns on Picasso's debug indicators, which colour a corner of each image by where it
            // was loaded from. This sets a flag on the shared Picasso instance, and it is set
            // again for every new holder.
            Picasso.with(icon.getContext()).setIndicatorsEnabled(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            //view this image in an image viewer.
            //get path as a uri.
            String path = callingListFragment.files[getPosition()].getAbsolutePath();
            String mimetype = MainActivity.getMimeType(path);

            Intent picviewIntent = new Intent();
            // ACTION_VIEW with a data Uri and a MIME type lets the system choose an app that can
            // show that type.
            picviewIntent.setAction(android.content.Intent.ACTION_VIEW);
            // The file is handed on as a content Uri of the app's FileProvider, readable by the
            // viewer.
            picviewIntent.setDataAndType(FileProvider.getUriForFile(v.getContext(), v.getContext().getPackageName() + ".fileprovider", new File(path)), mimetype);
            // Without this flag the viewer could not open the content Uri.
            picviewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Started from the fragment, so the viewer opens on top of the hosting activity.
            callingListFragment.startActivity(picviewIntent);
        }
    }
}
