/*
 * Shows the comments of one article and lets the signed-in user post top-level comments, reply,
 * like, copy, report and delete. On creation the activity registers on the RxBus, builds the
 * section adapter, reads the article identifiers from the launching Intent and fetches the comment
 * list. Every network call here runs on a new thread, delivers on the main thread and is bound to
 * the activity lifecycle. Adapter clicks either act at once or store a ReplyGroupEvent or
 * ReplyChildEvent. sendComment later reads those two fields to choose between a new top-level
 * comment and a reply, and a "login" bus event reloads the user data and the comments.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.CommentAdapter;
import org.bridalor.cityfun.bean.CommentChild;
import org.bridalor.cityfun.bean.CommentGroup;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.event.ReplyChildEvent;
import org.bridalor.cityfun.event.ReplyGroupEvent;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.ClipboardUtil;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.ParseUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.views.CommentView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 文章评论界面
 */

public class CommentActivity extends SwipeBackActivityPresenterImpl<CommentView> implements View.OnClickListener, CommentAdapter.OnSectionItemClickListener {

	/**
	 * 文章类型
	 */
	private int commentType;
	/**
	 * Read from the "atid" extra and passed unchanged to both the comment query and the top-level
	 * comment request.
	 */
	private String atId;
	/**
	 * 频道id
	 */
	private String channelId;
	/**
	 * 文章id
	 */
	private String msgId;
	/**
	 * 评论适配器
	 */
	private CommentAdapter commentAdapter;

	/**
	 * 回复二级子评论事件
	 */
	private ReplyChildEvent replyChildEvent;
	/**
	 * 回复一级父评论事件
	 */
	private ReplyGroupEvent replyGroupEvent;

	@Override
	protected void onDestroy() {
		// Pairs with the registration in created, so onLoginEvent stops receiving "login" events
		// once the screen is destroyed.
		RxBus.get().unregister(this);
		KeyboardUtil.fixInputMethodManagerLeak(this);
		super.onDestroy();
	}


	@Override
	public void created(Bundle savedInstance) {
		super.created(savedInstance);
		RxBus.get().register(this);
		// Order matters: the adapter must exist before loadArguments, because loadArguments starts
		// loadComments, whose result is added to commentAdapter.
		setupAdapter();
		loadArguments();
	}

	/**
	 * 加载参数
	 */
	private void loadArguments() {
		Intent intent = getIntent();
		// The type falls back to 1 when the extra is absent; the three id extras are null if
		// missing and are sent as they are.
		commentType = intent.getIntExtra("type", 1);
		atId = intent.getStringExtra("atid");
		channelId = intent.getStringExtra("channelid");
		msgId = intent.getStringExtra("msgid");
		// A missing "clickStyle" extra counts as false.
		mView.initState(intent.getBooleanExtra("clickStyle", false));
		loadComments();
	}

	/**
	 * Signed-out users are represented by uid "0", the same fallback the click handlers use when
	 * deciding who owns a comment.
	 */
	private String getCurrentUid() {
		User currentUser = SPUtils.getCurrentUser(this);
		return currentUser == null ? "0" : currentUser.getUid();
	}

	/**
	 * 异步加载评论
	 */

	private void loadComments() {
		// The request identifies the caller by uid and device UUID and the article by type,
		// channel, message and atId. Because subscribeOn applies upstream, the map that parses the
		// JSON into (group, children) pairs also runs off the main thread.
		RestNet.comments(getCurrentUid(), DeviceUtils.getUUID(this), commentType, channelId, msgId, atId).map(new Func1<JsonObject, List<Pair<CommentGroup, List<CommentChild>>>>() {
			@Override
			public List<Pair<CommentGroup, List<CommentChild>>> call(JsonObject array) {
				LogUtil.d("comments  onNext" + array.toString());

				return ParseUtil.parseComments(array);
			}
		}).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Subscriber<List<Pair<CommentGroup, List<CommentChild>>>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// Failures are only logged; the list keeps its current contents and no dialog is
				// shown.
				LogUtil.d("comments onError---->" + e.toString());
			}

			@Override
			public void onNext(List<Pair<CommentGroup, List<CommentChild>>> pairs) {
				for (Pair<CommentGroup, List<CommentChild>> pair : pairs) {
					LogUtil.d("comments onNext---->" + pair.first);
				}
				onCommentsLoaded(pairs);
			}

			/** 加载评论完成 */
			private void onCommentsLoaded(List<Pair<CommentGroup, List<CommentChild>>> commentGroups) {
				// addAll appends, and the count shown is the number of top-level groups in this
				// batch. For example, 5 groups with 12 replies in total display 5.
				commentAdapter.addAll(commentGroups);
				mView.updateCommentsCount(commentGroups.size());
			}
		});
	}

	/**
	 * 评论适配器
	 */
	private void setupAdapter() {
		commentAdapter = new CommentAdapter();
		commentAdapter.setOnSectionItemClickListener(this);
		// Headers are kept for empty sections so a top-level comment with no replies still
		// appears.
		commentAdapter.shouldShowHeadersForEmptySections(true);
		mView.setUpAdapter(commentAdapter);
		mView.fetchData(SPUtils.getCurrentUser(this));
	}

	/**
	 * 点击事件监听
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Clicks that FastClickUtil reports as too fast are dropped entirely, which keeps a double
		// tap on send from posting twice.
		if(!FastClickUtil.isFastClick()) {
			switch (view.getId()) {
				case R.id.et_comment_text:
					onCommentInputClick();
					break;
				case R.id.btn_comment_send:
					sendComment();
					break;
				case R.id.iv_title_arrow:
					finish();
					break;
				default:
					break;

			}
		}
	}

	/**
	 * 输入框点击事件：写一级评论，先前选的回复对象作废
	 */
	private void onCommentInputClick() {
		User user = SPUtils.getCurrentUser(this);
		if (user == null) {
			IntentUtil.login(this);
		} else {
			// Clearing both reply targets makes the next send a top-level comment.
			replyGroupEvent = null;
			replyChildEvent = null;
			mView.showKeyboard();
		}
	}

	/**
	 * 发送评论
	 */
	private void sendComment() {
		User user = SPUtils.getCurrentUser(this);
		if (user == null) {
			IntentUtil.login(this);
		} else {
			// The request type depends only on these two fields: if either is set, the text is
			// sent as a reply.
			if (replyChildEvent == null && replyGroupEvent == null) {
				// 添加一级评论
				addComment(user);
			} else {
				// 添加回复
				addReply(user);
			}
			// The keyboard is hidden as soon as the request starts, not when it finishes; the
			// input text was already read while building the request.
			mView.hideKeyboard();
		}
	}

	/**
	 * 添加回复
	 * @param user 用户
	 */
	private void addReply(User user) {
		// These defaults would apply only if neither event were set, a case sendComment routes to
		// addComment instead.
		long commentId = 0;
		String puId = "0";
		// If both events are set, the group target wins. Group replies send puId "0", while child
		// replies send the child's commentid and its author's uuid. For example, a child with
		// commentid 42 and uuid 7 gives commentId 42 and puId "7".
		if (replyGroupEvent != null) {
			commentId = replyGroupEvent.getCommentGroup().getId();
			puId = "0";
		} else if (replyChildEvent != null) {
			commentId = replyChildEvent.getCommentChild().getCommentid();
			puId = replyChildEvent.getCommentChild().getUuid();
		}
		RestNet.addReply(user.getUid(), mView.getText(), commentId, puId, user.getSignkey()).map(new Func1<JsonObject, CommentChild>() {
			@Override
			public CommentChild call(JsonObject reply) {
				LogUtil.d(reply.toString());
				// "data" is parsed only when "result" is true; otherwise the mapped item is null.
				if (reply.get("result").getAsBoolean()) {
					return ParseUtil.parseCommentChild(reply.get("data").getAsJsonObject());
				} else {
					return null;
				}
			}
		}).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Subscriber<CommentChild>() {
			@Override
			public void onCompleted() {
				// Both targets are cleared on completion and on error, so the next send starts as
				// a top-level comment. onNext runs before onCompleted, so onReplyAdded still sees
				// the target that started this request.
				replyGroupEvent = null;
				replyChildEvent = null;
			}

			@Override
			public void onError(Throwable e) {
				replyGroupEvent = null;
				replyChildEvent = null;
				DialogUtils.showHintDialog(CommentActivity.this, false, "评论失败，请稍后再试");
				LogUtil.d("addReply Group onError " + e.toString());
			}

			@Override
			public void onNext(CommentChild commentChild) {
				LogUtil.d("addReply Group onNext " + commentChild.toString());
				onReplyAdded(commentChild);
			}

			/**  回复评论完成  */
			private void onReplyAdded(CommentChild commentChild) {
				if (replyGroupEvent != null) {
					// The reply is added under the group position that was captured when the reply
					// target was chosen.
					commentAdapter.addChild(replyGroupEvent.getGroupPosition(), commentChild);
				} else if (replyChildEvent != null) {
					commentAdapter.addChild(replyChildEvent.getGroupPosition(), commentChild);
				}
				DialogUtils.showHintDialog(CommentActivity.this, true, "评论成功");
			}
		});
	}

	/**
	 * 添加一级评论
	 * @param user 用户
	 */
	private void addComment(User user) {
		LogUtil.d("uid" + user.getUid() + "  text" + mView.getText() + "  channelid" + channelId + "  " + msgId + "  " + commentType + "   " + atId + "  " + atId);
		// RestNet.addComment already emits a parsed CommentGroup, so no map step is needed here.
		RestNet.addComment(user.getUid(), mView.getText(), channelId, msgId, commentType, atId, user.getSignkey()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Subscriber<CommentGroup>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				LogUtil.d("addComment onError " + e.toString());
				DialogUtils.showHintDialog(CommentActivity.this, false, "评论失败，请稍后再试");
			}

			@Override
			public void onNext(CommentGroup commentGroup) {
				LogUtil.d("addComment onNext " + commentGroup.toString());
				onCommentAdded(commentGroup);
			}

			/**
			 * 添加一级评论成功
			 * @param commentGroup
			 */
			private void onCommentAdded(CommentGroup commentGroup) {
				// Tells other "add_comment" subscribers about the new comment before the local
				// list is updated.
				RxBus.get().post("add_comment", "addComment");//通知评论已添加
				commentAdapter.addGroup(commentGroup);
				// Unlike the initial load, the count here is recomputed from the adapter's section
				// total, so it includes groups from every load.
				mView.updateCommentsCount(commentAdapter.getSectionCount());
				DialogUtils.showHintDialog(CommentActivity.this, true, "评论成功");
			}
		});
	}

	/**
	 * 登录事件
	 * @param user 用户
	 */
	@Subscribe(
		tags = {
			@Tag("login")
		}
	)
	public void onLoginEvent(User user) {
		// Refreshes the view with the newly logged-in user and requests the comment list again.
		mView.fetchData(user);
		loadComments();
	}

	/**
	 * 点击事件
	 * @param view
	 * @param position
	 * @param relativePosition
	 * @param absolutePosition
	 */
	@Override
	public void onItemClick(View view, int position, int relativePosition, int absolutePosition) {
		// position is the section (group) index, relativePosition the row inside that section, and
		// absolutePosition the adapter position.
		switch (view.getId()) {
			case R.id.tv_comment_group_like_count:
				likeComment(view, position);
				break;
			case R.id.rl_comment_group_layout:
				handleGroupClick(view, position, absolutePosition);
				break;
			case R.id.rl_comment_child_layout:
				handleChildClick(view, position, relativePosition, absolutePosition);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemLongClick(View view, int sectionIndex, int itemIndex, int adapterPosition) {
		// Only reply rows react to a long press; other views fall through to default and do
		// nothing.
		switch (view.getId()) {
			case R.id.rl_comment_child_layout:
				showChildReportDialog(view, sectionIndex, itemIndex);
				break;
			default:
				break;
		}
	}

	/**
	 * The child is looked up once, when the dialog opens. The first option reports it with type 2,
	 * where group reports send 1, the second copies its text, and the third does nothing.
	 */
	private void showChildReportDialog(final View view, final int position, int relativePosition) {
		final CommentChild child = commentAdapter.getChild(position, relativePosition);
		DialogUtils.showCommentDialogBottom(view, new DialogUtils.OnThirdDialogListener() {
			@Override
			public void onFirstClick() {
				User user = SPUtils.getCurrentUser(view.getContext());
				if (user == null) {
					IntentUtil.login(view.getContext());
				} else {
					// The lifecycle binding casts the view's context to RxAppCompatActivity, so
					// the cast fails if the view is attached to any other context.
					RestNet.report(child.getId(), user.getUid(), 2).subscribeOn(Schedulers.newThread()).observeOn (AndroidSchedulers.mainThread()).compose(((RxAppCompatActivity)view.getContext()).bindToLifecycle()).subscribe(new Action1<JsonObject>() {
						@Override
						public void call(JsonObject reportResult) {
							LogUtil.d("addFavoriteBlog  onNext" + reportResult.toString());
							// A false "result" also shows the failure hint, with the same text as
							// a network error.
							boolean result = reportResult.get("result").getAsBoolean();
							String message = result ? "举报成功，请等待反馈" : "网络不佳，请稍后再试";
							DialogUtils.showHintDialog(view.getContext(), result, message);
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							DialogUtils.showHintDialog(view.getContext(), false, "网络不佳，请稍后再试");
						}
					});
				}
			}

			@Override
			public void onSecondClick() {
				ClipboardUtil.copy(child.getContent(), view.getContext());
				DialogUtils.showHintDialog(view.getContext(), true, "已复制文字到剪切板");
			}

			@Override
			public void onThirdClick() {
			}
		});
	}

	/**
	 * The author of the reply gets a delete dialog. Anyone else is sent to login when signed out,
	 * or else picks the reply as the target of the next send.
	 */
	private void handleChildClick(final View view, final int position, final int relativePosition, int absolutePosition) {
		CommentChild child = commentAdapter.getChild(position, relativePosition);
		User user = SPUtils.getCurrentUser(view.getContext());
		String uuid = user == null ? "0" : user.getUid();
		LogUtil.d(child.getUuid() + "  " + uuid);
		// Ownership is a string comparison. For example, a child uuid of 7 matches the current uid
		// "7", and a signed-out user compares as "0".
		if (String.valueOf(child.getUuid()).equals(uuid)) {
			final CommentChild finalChild = child;
			final int finalAbsolutePosition = absolutePosition;
			DialogUtils.showCommentDeleteBottom(view, new DialogUtils.OnTwoDialogListener() {
				@Override
				public void onPositiveButtonClick() {
					RestNet.deleteReply(finalChild.getId(), finalChild.getUuid()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(((RxAppCompatActivity)view.getContext()).bindToLifecycle()).subscribe(new Action1<JsonObject>() {
						@Override
						public void call(JsonObject jsonObject) {
							if (jsonObject.get("result").getAsBoolean()) {
								// The row is removed only when the server returns result true. A
								// false result is silent, while a thrown error shows the hint
								// below.
								commentAdapter.deleteChild(position, relativePosition, finalAbsolutePosition);
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							DialogUtils.showHintDialog(view.getContext(), false, "网络异常，请稍后再试");
						}
					});
				}

				@Override
				public void onNegativeButtonClick() {

				}
			});
		} else {
			if (user == null) {
				IntentUtil.login(view.getContext());
			} else {
				// The event keeps all three positions and the child, so addReply can send to the
				// child's comment and onReplyAdded can insert under the right group.
				replyChildEvent = new ReplyChildEvent(absolutePosition, relativePosition, position, child);
				mView.showKeyboard();
			}
		}
	}

	/**
	 * 评论点赞/取消点赞
	 * @param view 视图
	 * @param position 组
	 */
	private void likeComment(final View view, final int position) {
		// The current ispraize flag is sent so the server can toggle the like, and the UI changes
		// only after a true "result".
		final CommentGroup commentGroup = commentAdapter.getGroup(position);
		final Context context = view.getContext();
		final User user = SPUtils.getCurrentUser(context);
		String uid = user == null ? "0" : user.getUid();
		RestNet.likeComment(commentGroup.getIspraize(), commentGroup.getId(), uid, DeviceUtils.getUUID(context)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject array) {
				LogUtil.d("likeComment  onNext" + array.toString());
				if (!array.get("result").getAsBoolean()) {
					return;
				}
				// A flag of 1 means the comment was liked, so this request removed the like. For
				// example, a liked comment with 3 likes becomes 2 with a gray icon and flag 0;
				// otherwise the count goes up by one with a green icon.
				boolean isPraise = commentGroup.getIspraize() == 1;
				TextView likeView = (TextView)view;
				Drawable drawable;
				if (isPraise) {
					drawable = ContextCompat.getDrawable(context, R.drawable.icon_zan);
				} else {
					drawable = ContextCompat.getDrawable(context, R.drawable.icon_zan_green);
				}
				// setCompoundDrawables does not size the drawable itself, so without these bounds
				// the icon would not show at its intrinsic size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				likeView.setCompoundDrawables(null, null, drawable, null);
				if (isPraise) {
					likeView.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));
				} else {
					likeView.setTextColor(ContextCompat.getColor(context, R.color.colorTextGreen));
				}
				int data = isPraise ? commentGroup.getPraize() - 1 : commentGroup.getPraize() + 1;
				commentGroup.setIspraize(isPraise ? 0 : 1);
				commentGroup.setPraize(data);
				// A count of zero or less shows empty text rather than "0".
				likeView.setText(String.valueOf(data > 0 ? data : ""));
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				LogUtil.d("likeComment" + throwable.toString());
			}
		});
	}


	private void handleGroupClick(final View view, final int position, final int absolutePosition) {
		final Context context = view.getContext();
		final User user = SPUtils.getCurrentUser(context);
		final String uid = user == null ? "0" : user.getUid();
		final CommentGroup commentGroup = commentAdapter.getGroup(position);
		// Same ownership rule as for replies: the stored uid of the comment is turned into a
		// string and compared with the current uid, or with "0" when signed out.
		if (String.valueOf(commentGroup.getUid()).equals(uid)) {//删除评论
			DialogUtils.showCommentDeleteBottom(view, new DialogUtils.OnTwoDialogListener() {
				@Override
				public void onPositiveButtonClick() {
					// The login check is repeated here because the ownership test above also
					// matches a signed-out "0" uid.
					if (user == null) {
						IntentUtil.login(context);
					} else {
						RestNet.deleteComment(commentGroup.getUid(), commentGroup.getId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(((RxAppCompatActivity)context).bindToLifecycle()).subscribe(new Action1<JsonObject>() {
							@Override
							public void call(JsonObject jsonObject) {
								if (jsonObject.get("result").getAsBoolean()) {
									// After a confirmed delete, the group and its rows are
									// removed, the count is recomputed from the remaining
									// sections, and "delete_comment" subscribers are notified.
									commentAdapter.deleteGroup(position, absolutePosition);
									mView.updateCommentsCount(commentAdapter.getSectionCount());
									RxBus.get().post("delete_comment", "delComment");
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								DialogUtils.showHintDialog(view.getContext(), false, "网络异常，请稍后再试");
							}
						});
					}
				}

				@Override
				public void onNegativeButtonClick() {

				}
			});
		} else {
			DialogUtils.showCommentDialog(view, new DialogUtils.OnThirdDialogListener() {
				@Override
				public void onFirstClick() {
					LogUtil.d("onReply");
					if (user == null) {
						IntentUtil.login(context);
					} else {
						LogUtil.d("onReply Post");
						// Stores the group and its positions so the next send becomes a reply to
						// this comment with puId "0".
						replyGroupEvent = new ReplyGroupEvent(absolutePosition, position, commentGroup);
						mView.showKeyboard();
					}
				}

				@Override
				public void onSecondClick() {
					ClipboardUtil.copy(commentGroup.getContent(), context);
					DialogUtils.showHintDialog(context, true, "已复制文字到剪切板");
				}

				@Override
				public void onThirdClick() {
					if (user == null) {
						IntentUtil.login(context);
					} else {
						// Group comments are reported with type 1; the hint text depends on the
						// server's "result" just as for replies.
						RestNet.report(commentGroup.getId(), user.getUid(), 1).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(((RxAppCompatActivity)context).bindToLifecycle()).subscribe(new Action1<JsonObject>() {
							@Override
							public void call(JsonObject reportResult) {
								LogUtil.d("addFavoriteBlog  onNext" + reportResult.toString());
								boolean result = reportResult.get("result").getAsBoolean();
								String message = result ? "举报成功，请等待反馈" : "网络不佳，请稍后再试";
								DialogUtils.showHintDialog(context, result, message);
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								DialogUtils.showHintDialog(context, false, "网络不佳，请稍后再试");
							}
						});
					}
				}
			});
		}
	}
}
