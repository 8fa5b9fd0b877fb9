/*
 * Shows the comments and replies for one item in an expandable list and lets the signed-in user
 * post, reply, delete, report and copy text. The item comes from the launch URI: type 1 is
 * identified by docid, and any other number is treated as type 2, identified by channelid and
 * msgid. Every CommentApi call reports back through handleResult with a request id, and results 1
 * to 3 change the comments and replies lists that the adapter shares before the list is redrawn.
 * Adapter callbacks first store a reply target or a menu target in fields, and onClick and
 * onMenuItemSelected read those fields later. Server actions check the network and the login
 * first, and go to UserLoginActivity when no user is signed in.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.callback.ActionListener;
import org.bridalor.cityfun.activity.callback.MapActionListener;
import org.bridalor.cityfun.activity.view.RoundImageView;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.ClipboardUtil;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.util.NetworkUtil;
import org.bridalor.cityfun.util.ScreenUtil;
import org.bridalor.cityfun.ui.adapter.CommentAdapter;
import org.bridalor.cityfun.ui.activity.v2.dialog.CommentMenuDialog;
import org.bridalor.cityfun.ui.activity.v2.user.UserLoginActivity;
import org.bridalor.cityfun.ui.bean.Comment;
import org.bridalor.cityfun.ui.bean.CommentList;
import org.bridalor.cityfun.ui.bean.Reply;
import org.bridalor.cityfun.ui.view.MessageToast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 改版评论
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CommentV2Activity extends BaseSwipeBackActivity implements View.OnClickListener, View.OnLayoutChangeListener, ActionListener, MapActionListener, DataCallback{


	private ExpandableListView listView;
	/**
	 * comments and replies are parallel lists: replies.get(i) holds the replies under
	 * comments.get(i), so every add or remove must touch both at the same index.
	 */
	private List<Comment> comments;
	private List<List<Reply>> replies;
	private CommentAdapter adapter;
	private LinearLayout topLeft;
	private TextView title;
	
	private EditText output;
	private TextView send;
	private RoundImageView userHead;
	
	private LinearLayout outputLinear;
	
	private ImageView noDataIcon;
	
	// docid - 1 or channelid + msgid - 2
	private int type; 
	/**
	 * Ids that do not apply to the current type keep these defaults and are still sent as strings.
	 */
	private String docid = "0";
	private int channelid = 0;
	private int msgid = 0;
	
	// 全屏遮罩
	private RelativeLayout mengban;
	private RelativeLayout layout_m;
	/**
	 * Passed to CommentMenuDialog; nothing in this class reassigns it, so it stays 0.
	 */
	private int index = 0;
	/**
	 * Set once the avatar is found in the visible band during a layout change, and cleared on
	 * every onResume.
	 */
	private boolean islogin = false;
		
	private BroadcastReceiver receiver = new CommentReceiver(this);
	
	/**
	 * 初始化状态栏
	 */
	private void initStatusBar() {
		//4.4才有状态栏设置功能
		if(Build.VERSION.SDK_INT >= 19) {
			SystemBarTintManager tint = new SystemBarTintManager(this);
			tint.setStatusBarTintEnabled(true);
			tint.setTintColor(R.color.main_notification_color);
			tint.setStatusBarTintEnabled(true);
			tint.setStatusBarTintColor(Color.BLACK);
		}
	}
	
	/**
	 * Fresh lists and a fresh adapter are created before each fetch, so a reload never appends to
	 * old data; the results arrive in handleResult with request id 1.
	 */
	private void loadComments() {
		KeyboardUtil.hideKeyboard(output);
		comments = new ArrayList<Comment>();
		replies = new ArrayList<List<Reply>>();
		adapter = new CommentAdapter(this, comments, replies, this);
		listView.setAdapter(adapter);
		CommentApi api = new CommentApi();
		api.fetchComments(this, String.valueOf(type), String.valueOf(docid), String.valueOf(channelid), String.valueOf(msgid));
	}
	
	/**
	 * With no user the field cannot take focus, so a tap reaches onClick, which opens the login
	 * screen instead of typing.
	 */
	private void updateInputFocus() {
		if (WeiZhiApplication.currentUser == null) {
			output.setFocusable(false);
		}else{
			output.setFocusableInTouchMode(true);
			output.setFocusable(true);
			output.requestFocus();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_v2);
		
		Uri uri = getIntent().getData();
		if (uri != null) {
			// A missing or non-numeric parameter throws and ends in the toast and finish below.
			// Example: type=3&channelid=5&msgid=9 gives type 2, channelid 5 and msgid 9;
			// type=1&docid=abc gives docid "abc".
			String typeStr = uri.getQueryParameter("type");
			try {
				type = Integer.parseInt(typeStr);
				if (type != 1) {
					type = 2;
					typeStr = uri.getQueryParameter("channelid");
					String docidStr = uri.getQueryParameter("msgid");
					channelid = Integer.parseInt(typeStr) ;
					msgid = Integer.parseInt(docidStr);
				}else if (type == 1) {
					docid = uri.getQueryParameter("docid");
				}
				
			} catch (Exception e) {
				MessageToast.makeText(WeiZhiApplication.getInstance().getApplicationContext(), "\u53c2\u6570\u9519\u8bef", 1000).show();
				finish();
				// The return stops view lookup and loading from running on a finishing activity.
				return;
			}
			
			layout_m = (RelativeLayout) findViewById(R.id.title_relativelayout);
			LinearLayout title_linear = (LinearLayout) findViewById(R.id.title_linearlayout);
			title_linear.addOnLayoutChangeListener(this);
			
			mengban = (RelativeLayout) findViewById(R.id.mengban);
			
			listView = (ExpandableListView) findViewById(R.id.mListView);
			listView.setGroupIndicator(null);
			topLeft = (LinearLayout) findViewById(R.id.top_linear1);
			title = (TextView) findViewById(R.id.title_name);
			title.setText("\u57ce\u4f1a\u8bc4");
			noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
			noDataIcon.setVisibility(View.GONE);
			
			output = (EditText) findViewById(R.id.output_et);
			outputLinear = (LinearLayout) findViewById(R.id.output_linear);
			
			send = (TextView) findViewById(R.id.output_send);
			// 发送回复
			userHead = (RoundImageView) findViewById(R.id.output_head);
			// 登录用户头像
			
			loadComments();
			
			// Runs after every view field has been assigned, because the listeners are attached to
			// topLeft, send and output.
			bindListeners();
			
			initStatusBar();
			
		}else{
			MessageToast.makeText(WeiZhiApplication.getInstance().getApplicationContext(), "\u53c2\u6570\u9519\u8bef", 1000).show();
			finish();
		}
		
	}

	

	private int replyType = -1;
	// -1 发表评论 1 回复评论 2 回复评论下的回复
	private int rgidx = -1;
	/**
	 * ridx is read only when replyType is 2, together with rgidx as the group.
	 */
	private int ridx = -1;
	
	@Override
	protected void bindListeners() {
		topLeft.setOnClickListener(this);
		send.setOnClickListener(this);
		output.setOnClickListener(this);
		super.bindListeners();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		
		int output_head_locations[] = new int[2];
		userHead.getLocationOnScreen(output_head_locations);
		int headleft = output_head_locations[0];
		int headTop = output_head_locations[1];
		// 登录用户头像位置
		
		//获取屏幕高度
		if (ScreenUtil.screenHeight == 0 ) {
			ScreenUtil.init(this);
		}
		
		// Counts the avatar as on screen when its top lies between 50 px and three quarters of the
		// screen height, for example below 1440 on a 1920 px screen, and only while no user is
		// signed in and the flag is still false.
		if ( headTop > 50 && headTop < ScreenUtil.screenHeight - ( ScreenUtil.screenHeight /4) && WeiZhiApplication.currentUser == null && !islogin) {
			
			islogin = true;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, so coming back from the login screen makes the input
		// focusable.
		updateInputFocus();
		islogin = false;
		
		// A user without an avatar (empty URL, which Picasso refuses) gets the placeholder too.
		if (WeiZhiApplication.currentUser != null && !TextUtils.isEmpty(WeiZhiApplication.currentUser.getAvatarUrl())) {
			Picasso.with(this)
			.load(WeiZhiApplication.currentUser.getAvatarUrl())
			.resize(ScreenUtil.dip2px(44.0F), ScreenUtil.dip2px(44.0F))
			.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
			.config(Bitmap.Config.RGB_565)
			.placeholder(R.drawable.img_user1)
			.error(R.drawable.img_user1).into(userHead);
		}else {
			Picasso.with(this)
			.load("1")
			.resize(ScreenUtil.dip2px(44.0F), ScreenUtil.dip2px(44.0F))
			.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
			.config(Bitmap.Config.RGB_565)
			.placeholder(R.drawable.img_user1)
			.error(R.drawable.img_user1).into(userHead);
		}
		
	}
	@Override
	public void onClick(View v) {
		
		// This guard applies to every clickable view handled below.
		if (FastClickUtil.isFastClick()) {// 判断是否是短时间内的重复点击，如果是，直接返回     
            return;     
        }
		
		switch (v.getId()) {
		case R.id.top_linear1:

			finish();

			break;
		case R.id.output_et:
			if (!NetworkUtil.isNetworkAvailable(this)) {
				MessageToast.makeText(
						this,
						"\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u8bbe\u7f6e",
						2000).show();
			} else if (WeiZhiApplication.currentUser == null) {

				Intent intent3 = new Intent(this,
						UserLoginActivity.class);
				startActivity(intent3);

			}else{
				KeyboardUtil.showKeyboard(output);
			}
			break;
		case R.id.output_send:
			if (!NetworkUtil.isNetworkAvailable(this)) {
				MessageToast.makeText(
						this,
						"\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u8bbe\u7f6e",
						2000).show();
			} else if (WeiZhiApplication.currentUser == null) {

				Intent intent3 = new Intent(this,
						UserLoginActivity.class);
				startActivity(intent3);

			} else {
				String content = output.getText().toString();
				if (content != null) {
					content = content.trim();
				}
				if (TextUtils.isEmpty(content)) {
					MessageToast
							.makeText(
									WeiZhiApplication.getInstance()
											.getApplicationContext(),
									"\u56de\u590d\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", 1000)
							.show();
				} else {
					// -1 posts a new top-level comment for the item identified by type, docid,
					// channelid and msgid.
					if (replyType == -1) {
						CommentApi api = new CommentApi();
						api.postComment(this, String.valueOf(type), String.valueOf(docid), String.valueOf(channelid), String.valueOf(msgid), content);
					} else {
						if (replyType == 1) {
							if (rgidx < 0) {
								// Leaves the switch without clearing the typed text when no target
								// group is set.
								break;
							}
							Comment commentM = comments.get(rgidx);
							CommentApi api = new CommentApi();
							api.postReply(this, String.valueOf(commentM.getId()), String.valueOf(commentM.getUserId()), content);
						}else if (replyType == 2) {
							if (rgidx < 0) {
								break;
							}
							// A reply to a reply is posted under that reply's comment id and
							// addressed to that reply's author.
							Reply replyM = replies.get(rgidx).get(ridx);
							CommentApi api = new CommentApi();
							api.postReply(this, String.valueOf(replyM.getCommentId()), String.valueOf(replyM.getUserId()), content);
						}
					}
					// The input is cleared as soon as the request is sent, before the server
					// answers.
					output.setText("");
				}

			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleResult(Object result, int requestId) {
		// Hides the no-data icon on every callback, including ones that return early.
		noDataIcon.setVisibility(View.GONE);

		switch (requestId) {
		case 1:
			CommentList list = (CommentList) result;
			if (list != null) {
				// The count shown in the title comes from the server, not from the size of the
				// list.
				title.setText("\u57ce\u4f1a\u8bc4 (" + list.getCount() + ")");
				comments.addAll(list.getComments());
				replies.addAll(list.getReplies());
			} else {
				// A null result returns here, so no refresh happens.
				return;
			}
			break;
		case 2:
			Comment comment = (Comment) result;
			if (comment != null) {
				// A new comment goes to the top together with an empty reply list at the same
				// index, which keeps the two lists aligned.
				comments.add(0, comment);
				replies.add(0, new ArrayList<Reply>());
			} else {
				return;
			}
			break;
		case 3:
			Reply reply = (Reply) result;
			if (reply != null) {
				// The reply is added to the group held in rgidx when the result arrives; resetting
				// the target then returns the input to new-comment mode.
				replies.get(rgidx).add(reply);
				resetReplyTarget(0);
			} else {
				return;
			}
			break;
		case 5:
			MessageToast.makeText(this, "\u5df2\u4e3e\u62a5", 2000).show();
			break;
		default:
			break;
		}
		
		// Only results that change the lists (1 to 3) redraw it; a report (5) only shows a toast.
		if (requestId <4) {
			refreshList();
		}

	}

	/**
	 * After every change all groups are expanded again, so replies are always visible.
	 */
	private void refreshList() {
		adapter.notifyDataSetChanged();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}
	
	@Override
	public void setReplyTarget(int type, int groupPos, int childPos) {
		replyType = type;
		rgidx = groupPos;
		ridx = childPos;
		// 点击回复
		KeyboardUtil.showKeyboard(output);
	}
	
	@Override
	public void resetReplyTarget(int resetType) {
		replyType = -1;
	}

	@Override
	public void onMenuItemSelected(int index) {
		mengban.setVisibility(View.GONE);
		if (index == 1) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				MessageToast.makeText(this, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u8bbe\u7f6e", 2000).show();
			}else if (WeiZhiApplication.currentUser == null) {
				startActivity(new Intent(this, UserLoginActivity.class));
			}else if (actionIndex == 1) {
				Comment comment = comments.get(menuGroupIdx);
				int id = comment.getId();
				comments.remove(menuGroupIdx);
				replies.remove(menuGroupIdx);
				refreshList();
				CommentApi api = new CommentApi();
				api.deleteComment(this, String.valueOf(id));
			}else if (actionIndex == 2) {
				Reply reply = replies.get(menuGroupIdx).get(menuChildIdx);
				int id = reply.getId();
				replies.get(menuGroupIdx).remove(menuChildIdx);
				refreshList();
				CommentApi api = new CommentApi();
				api.deleteReply(this, String.valueOf(id));
			}
		}else if (index == 2) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				MessageToast.makeText(this, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u8bbe\u7f6e", 2000).show();
			}else if (WeiZhiApplication.currentUser == null) {
				startActivity(new Intent(this, UserLoginActivity.class));
			}else {
				// The report is sent for the reply at menuChildIdx within group menuGroupIdx.
				Reply reply = replies.get(menuGroupIdx).get(menuChildIdx);
				int id = reply.getId();
				CommentApi api = new CommentApi();
				api.reportComment(this, String.valueOf(id));
			}
		}else if (index == 3) {
			// Copying needs neither network nor login.
			Reply reply = replies.get(menuGroupIdx).get(menuChildIdx);
			ClipboardUtil.copy(reply.getContent(), this);
			MessageToast.makeText(
					WeiZhiApplication.getInstance()
							.getApplicationContext(),
							"\u6587\u672c\u5df2\u590d\u5236\u5230\u526a\u5207\u677f", 1000)
					.show();
		}
	}
	
	/**
	 * Set only by showMoreMenu; showActionMenu leaves the previous value in place.
	 */
	private int actionIndex = -1;
	// 弹出菜单所对应的评论位置
	private int menuGroupIdx = -1;
	private int menuChildIdx = -1;
	
	@Override
	public void showActionMenu(int groupPos, int childPos) {
		// The overlay stays visible until onMenuItemSelected hides it.
		mengban.setVisibility(View.VISIBLE);
		menuGroupIdx = groupPos;
		menuChildIdx = childPos;
		CommentMenuDialog d = new CommentMenuDialog();
		d.showActionMenu(this, layout_m, this, index);
	}
	
	@Override
	public void showMoreMenu(int type, int groupPos, int childPos) {
		actionIndex = type;
		mengban.setVisibility(View.VISIBLE);
		menuGroupIdx = groupPos;
		menuChildIdx = childPos;
		CommentMenuDialog d = new CommentMenuDialog();
		d.showMoreMenu(this, layout_m, this, index);
	}
	
	@Override
	public void onListLoaded(List result, int requestId) {
		
	}

	@Override
	public void showNoData(int requestCode, String noDataHit) {
		// The icon stays visible until the next handleResult hides it.
		noDataIcon.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onReplyClick(int actionIndex, int groupPos, int childPos) {
		// After the same network and login checks, this sends a report for the comment at
		// groupPos; actionIndex and childPos are not used.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			MessageToast.makeText(this, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u8bbe\u7f6e", 2000).show();
		}else if (WeiZhiApplication.currentUser == null) {
			startActivity(new Intent(this, UserLoginActivity.class));
		}else{
			Comment comment = comments.get(groupPos);
			int id = comment.getId();
			CommentApi api = new CommentApi();
			api.reportComment(this, String.valueOf(id));
		}
	}
}
