/*
 * Shows the WeiboFollow passed in the arguments as a card with its name, description, icon and a
 * follow button. Picasso loads the icon asynchronously, using main_icon both while loading and on
 * failure. The button fires an ACTION_VIEW intent for the account's url, so whichever app handles
 * that address opens it. The arguments must contain weiboFollow before the view is created.
 */
package org.bridalor.cityfun.activity.g;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.model.WeiboFollow;

/**
 * A Weibo account to follow (argument weiboFollow); the button opens its page.
 */
public class WeiboFollowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_card, container, false);
        WeiboFollow follow = (WeiboFollow) getArguments().getSerializable("weiboFollow");
        ((TextView) view.findViewById(R.id.card_name)).setText(follow.getName());
        ((TextView) view.findViewById(R.id.card_text)).setText(follow.getDesc());
        Picasso.with(getActivity()).load(follow.getIcon()).placeholder(R.drawable.main_icon)
                .error(R.drawable.main_icon).into((ImageView) view.findViewById(R.id.card_icon));
        Button button = (Button) view.findViewById(R.id.card_button);
        button.setText("关注");
        button.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(follow.getUrl()))));
        return view;
    }
}
