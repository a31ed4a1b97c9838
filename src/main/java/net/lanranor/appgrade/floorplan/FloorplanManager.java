/*
 * Shows the floorplan image with the names of the given places listed beneath it. showFloorplan
 * puts the list into a fragment's arguments under "places", and FloorplanFragment reads it back
 * when it builds its view.
 */
package net.lanranor.appgrade.floorplan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.lanranor.R;
import net.lanranor.framework.app.ContentFragment;
import net.lanranor.model.Place;
import net.lanranor.util.ResourceManager;

public class FloorplanManager {

    /**
     * The event's floorplan screen showing the places.
     */
    public static Fragment showFloorplan(ArrayList<Place> places) {
        FloorplanFragment fragment = new FloorplanFragment();
        Bundle args = new Bundle();
        // The list travels as a Serializable, so each Place in it has to be serializable too.
        args.putSerializable("places", places);
        fragment.setArguments(args);
        return fragment;
    }

    public static class FloorplanFragment extends ContentFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            getBaseActivity().configureActionBar(ResourceManager.getString(R.string.floorplan_title));

            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            ImageView floorplan = new ImageView(getContext());
            floorplan.setImageResource(R.drawable.floorplan);
            // Keeps the image's aspect ratio when it is scaled to the layout's width.
            floorplan.setAdjustViewBounds(true);
            layout.addView(floorplan);
            // Names appear in the list's own order, one TextView each.
            for (Place place : (ArrayList<Place>) getArguments().getSerializable("places")) {
                TextView name = new TextView(getContext());
                name.setText(place.getName());
                // setPadding takes raw pixels, so this spacing changes size with screen density.
                name.setPadding(24, 12, 24, 12);
                layout.addView(name);
            }
            return layout;
        }
    }
}
