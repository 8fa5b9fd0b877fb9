/*
 * Fills the msg_card layout from two serialized arguments. With a rod, its name, text, icon and
 * url drive the card, and the button opens the url. Without one, the ChannelMsg's title and
 * content are shown, and the button tries to launch the package that matches the message type,
 * falling back to a toast.
 */
package org.bridalor.cityfun.activity.d;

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
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.model.RodInfo;

/**
 * A red-packet or app message: the offer parsed from its data (argument rod), or for the WeChat,
 * Alipay and QQ types the message's text with a button that opens that app.
 */
public class RodFragment extends Fragment {
    /** Types 11, 12, 13: the app each one is about. */
    private static final String[] APPS = {"com.tencent.mm", "com.eg.android.AlipayGphone", "com.tencent.mobileqq"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_card, container, false);
        ChannelMsg msg = (ChannelMsg) getArguments().getSerializable("channelInfoPashMsg");
        // A missing rod argument gives null and selects the message branch, which then needs
        // channelInfoPashMsg.
        RodInfo rod = (RodInfo) getArguments().getSerializable("rod");
        TextView name = (TextView) view.findViewById(R.id.card_name);
        TextView text = (TextView) view.findViewById(R.id.card_text);
        Button button = (Button) view.findViewById(R.id.card_button);
        if (rod != null) {
            name.setText(rod.getName());
            text.setText(rod.getText());
            // Picasso loads the icon asynchronously and shows main_icon both while loading and
            // when loading fails.
            Picasso.with(getActivity()).load(rod.getIconUrl()).placeholder(R.drawable.main_icon)
                    .error(R.drawable.main_icon).into((ImageView) view.findViewById(R.id.card_icon));
            button.setText("立即领取");
            button.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rod.getUrl()))));
        } else {
            name.setText(msg.getTitle());
            text.setText(msg.getContent());
            button.setText("打开");
            // Type 11 maps to index 0, 12 to 1 and 13 to 2; any other type gives an index outside
            // APPS.
            int app = msg.getMsgType() - 11;
            button.setOnClickListener(v -> {
                // A type out of range gets no intent and, like a package that is not installed,
                // ends in the toast.
                Intent launch = app >= 0 && app < APPS.length
                        ? getActivity().getPackageManager().getLaunchIntentForPackage(APPS[app]) : null;
                if (launch != null) {
                    startActivity(launch);
                } else {
                    Toast.makeText(getActivity(), "未安装", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return view;
    }
}
