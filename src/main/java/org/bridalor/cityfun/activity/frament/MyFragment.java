/*
 * Inflates the me tab and wires three rows, each starting its own screen as a new activity. open
 * ties a view id to a class, so every row behaves the same way. The class is captured in the click
 * lambda, and nothing starts until a tap.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.other.AboutFragment;
import org.bridalor.cityfun.activity.other.FeedbackFragment;

/**
 * The "me" tab: my subscriptions, feedback, about.
 */
public class MyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.weizhi_my, container, false);
        open(root, R.id.my_sub, SubChannelFramentActivity.class);
        open(root, R.id.my_feedback, FeedbackFragment.class);
        open(root, R.id.my_about, AboutFragment.class);
        return root;
    }

    private void open(View root, int id, Class<?> screen) {
        root.findViewById(id).setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
    }
}
