package com.renbelio.sfh.activitynoprod;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renbelio.sfh.ClockListActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.RenbeLioHandsApplication;
import com.renbelio.sfh.rest.api.Offstandard;
import com.renbelio.sfh.rest.api.RestClient;
import com.squareup.otto.Bus;

/**
 * Lets the user pick an offstandard; the result carries an "action_kind" code that tells the
 * caller what was chosen.
 */
public class NoProdOffStandardFragment extends Fragment
{
    private NoProdOffstandardListAdapter adapter;
    private RecyclerView recyclerView;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_noprod_offstandard, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.offstandard_list);
        // The adapter reads the RestClient's offstandard list directly, so its contents decide the
        // rows.
        adapter = new NoProdOffstandardListAdapter(this,
            getRest().mOffstandards);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Method that returns the APPLICATION instance of the RestClient
     */
    protected RestClient getRest()
    {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getRest();
    }

    protected Bus getBus()
    {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getBus();
    }

    /**
     * This is called when the user clicks on one of the rows.
     */
    public void ItemClicked(Offstandard offstandard)
    {
        Intent returnIntent = new Intent();
        // The caller tells an offstandard pick apart from leaving the offstandard by this kind
        // alone.
        returnIntent.putExtra("action_kind", ClockListActivity.RETURNING_ACTION_KIND_OFFSTANDARD);
        // With a null offstandard the result is still an offstandard pick and OK, but without the
        // "offstandard" extra.
        if (offstandard != null)
        {
            returnIntent.putExtra(
                "offstandard", new Gson().toJson(offstandard));
        }
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    /**
     * Ends the offstandard; the result carries no offstandard extra.
     */
    private void ExitOffstandardClicked()
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("action_kind", ClockListActivity.RETURNING_ACTION_KIND_EXIT_OFFSTANDARD);
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }
}
