/*
 * Feeds a two-level comment list to the advrecyclerview expandable item manager, where each group
 * is a top-level comment paired with its list of reply children. addAll loads the data and the add
 * and delete methods change it; each one changes commentGroups, then notifies the manager and
 * expands every group again. Both view holders share one click listener, and child rows also share
 * one long-click listener. The listener turns the tapped view's flat adapter position into packed
 * group and child positions and dispatches on the view id. Each action either calls
 * RestNetDataSource off the main thread, bound to the hosting RxAppCompatActivity's lifecycle, and
 * then updates the list or shows a hint dialog, or it posts a reply event on RxBus; the current
 * user from CityFunApplication.getUser_2 chooses between the delete, reply, report and login
 * paths.
 */
package org.bridalor.cityfun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.hwangjr.rxbus.RxBus;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.application.CityFunApplication;
import org.bridalor.cityfun.bean.CommentChild;
import org.bridalor.cityfun.bean.CommentGroup;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.event.CommentEvent;
import org.bridalor.cityfun.event.ReplyChildEvent;
import org.bridalor.cityfun.event.ReplyGroupEvent;
import org.bridalor.cityfun.network.RestNetDataSource;
import org.bridalor.cityfun.utils.ClipboardUtil;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.widgets.GlideCircleTransform;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Expandable adapter whose group rows are CommentGroup items bound by GroupViewHolder and whose
 * child rows are CommentChild replies bound by ChildViewHolder.
 */
public class CommentsAdapter extends AbstractExpandableItemAdapter<CommentsAdapter.GroupViewHolder, CommentsAdapter.ChildViewHolder> {

    /**
     * Every change notification goes through this manager rather than the adapter's own notifyItem
     * methods, because the manager turns group and child positions into flat RecyclerView
     * positions; it must be the manager that wraps this adapter.
     */
    private RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * The list index is the group position. Pair.first is the comment and Pair.second is its
     * replies. addChild and deleteChild change those reply lists in place, so every list handed to
     * addAll must support add and remove.
     */
    private List<Pair<CommentGroup, List<CommentChild>>> commentGroups;

    /**
     * Gives callers the same manager that this adapter sends its notifications through.
     */
    public RecyclerViewExpandableItemManager getExpandableItemManager() {
        return expandableItemManager;
    }

    /**
     * The list starts empty, so nothing shows until addAll or addGroup runs.
     */
    public CommentsAdapter(RecyclerViewExpandableItemManager expandableItemManager) {
        this.expandableItemManager = expandableItemManager;
        commentGroups = new ArrayList<>();
        // Stable ids come from getGroupId and getChildId, which return the comments' own ids, so
        // RecyclerView can follow each row across the notifications sent by the mutators.
        setHasStableIds(true);
    }

    /**
     * Replaces all content rather than appending. With 3 old groups and 5 new ones it sends
     * remove(0, 3) and then insert(0, 5); the remove is skipped when the list was empty. The Pairs
     * are stored by reference.
     */
    public void addAll(List<Pair<CommentGroup, List<CommentChild>>> commentGroups) {
        int oldSize = this.commentGroups.size();
        this.commentGroups.clear();
        if (oldSize > 0) {
            expandableItemManager.notifyGroupItemRangeRemoved(0, oldSize);
        }
        this.commentGroups.addAll(commentGroups);
        // The earlier groups are reported as removed above and the new ones as inserted here.
        expandableItemManager.notifyGroupItemRangeInserted(0, commentGroups.size());
        // Every group is expanded after each change, so replies are always shown open. The other
        // mutators repeat this call for the same reason.
        expandableItemManager.expandAll();
    }

    /**
     * Puts the new comment at index 0 with an empty, mutable reply list. Every existing group
     * moves down by one, so a group position captured before this call is now one lower than that
     * group's index.
     */
    public void addGroup(CommentGroup commentGroup) {
        commentGroups.add(0, new Pair<>(commentGroup, new ArrayList<CommentChild>()));
        expandableItemManager.notifyGroupItemInserted(0);
        expandableItemManager.expandAll();
    }

    /**
     * Removes the group together with its replies. groupPosition must be in range, or
     * ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void deleteGroup(int groupPosition) {
        LogUtil.d("deleteGroup size=" + commentGroups.size() + "    " + groupPosition);
        commentGroups.remove(groupPosition);
        expandableItemManager.notifyGroupItemRemoved(groupPosition);
        expandableItemManager.expandAll();
        LogUtil.d("deleteGroup size====" + commentGroups.size());
    }

    /**
     * Uses remove(int), the index overload, because childPosition is an int. Both positions must
     * be in range for the current lists.
     */
    public void deleteChild(int groupPosition, int childPosition) {
        LogUtil.d("deleteChild size=" + commentGroups.get(groupPosition).second.size() + "    " + childPosition);
        commentGroups.get(groupPosition).second.remove(childPosition);
        expandableItemManager.notifyChildItemRemoved(groupPosition, childPosition);
        expandableItemManager.expandAll();
        LogUtil.d("deleteChild size====" + commentGroups.get(groupPosition).second.size());

    }

    /**
     * childPosition may go from 0 to the current size inclusive. For a group with 2 replies,
     * position 2 appends and position 0 puts the reply first.
     */
    public void addChild(int groupPosition, int childPosition, CommentChild commentChild) {
        commentGroups.get(groupPosition).second.add(childPosition, commentChild);
        expandableItemManager.notifyChildItemInserted(groupPosition, childPosition);
        expandableItemManager.expandAll();
    }

    @Override
    public int getGroupCount() {
        return commentGroups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Logs on every call, and the manager calls this often while it lays out rows.
        LogUtil.d("getChildCount  groupPosition= " + groupPosition + " " + commentGroups.get(groupPosition).second.size());
        return commentGroups.get(groupPosition).second.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the comment's id, and it serves as the stable id set up in the
        // constructor.
        return commentGroups.get(groupPosition).first.getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return commentGroups.get(groupPosition).second.get(childPosition).getId();
    }

    /**
     * Only one group view type and one child view type exist, so each level always inflates a
     * single layout.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_group_layout, parent, false);
        // Group rows get only the click listener. Child rows below also get the long-click
        // listener.
        return new GroupViewHolder(v, itemClickListener);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_child_layout, parent, false);
        return new ChildViewHolder(v, itemClickListener,itemLongClickListener);
    }

    /**
     * Fills a group row from the CommentGroup at groupPosition. The like text, visibility, icon
     * and colour are all reset on each bind, so a recycled holder keeps nothing from its previous
     * row.
     */
    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        CommentGroup commentGroup = commentGroups.get(groupPosition).first;

        holder.nameText.setText(commentGroup.getNickname());
        holder.timeText.setText(DateUtil.getDateString(commentGroup.getMtime()));
        holder.contentText.setText(commentGroup.getContent());

        int praize = commentGroup.getPraize();
        // A count of 0 shows an empty label, and 3 shows "3".
        holder.likeCountText.setText(praize == 0 ? "" : String.valueOf(praize));

        Context context = holder.itemView.getContext();
        User user = CityFunApplication.getUser_2();
        // Hides the like counter on the viewer's own comments. The user's string uid is compared
        // with String.valueOf of the comment's uid, so uid 42 matches "42". When no one is logged
        // in, the counter always shows.
        if (user != null && user.getUid().equals(String.valueOf(commentGroup.getUid()))) {
            holder.likeCountText.setVisibility(View.GONE);
        } else {
            holder.likeCountText.setVisibility(View.VISIBLE);
        }
        // An ispraize of 1 means the viewer has already liked the comment and gets the green icon
        // and text. Any other value gets the gray ones.
        if (commentGroup.getIspraize() == 1) {
            Drawable likeIcon = ContextCompat.getDrawable(context, R.mipmap.icon_like_green);
            // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to
            // the icon's minimum size first. Without them the icon would have no size.
            likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
            holder.likeCountText.setCompoundDrawables(null, null, likeIcon, null);
            holder.likeCountText.setTextColor(ContextCompat.getColor(context, R.color.colorTextGreen));
        } else {
            Drawable likeIcon = ContextCompat.getDrawable(context, R.mipmap.icon_like);
            likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
            holder.likeCountText.setCompoundDrawables(null, null, likeIcon, null);
            holder.likeCountText.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));
        }

        // Glide loads the avatar with a circular transform, and the default avatar shows while
        // loading and after a failed load.
        Glide.with(context)
                .load(commentGroup.getHead())
                .placeholder(R.mipmap.icon_default_avatar)
                .error(R.mipmap.icon_default_avatar)
                .transform(new GlideCircleTransform(context))
                .into(holder.headImage);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {

        LogUtil.d("onBindChildViewHolder  groupPosition= " + groupPosition+"   childPosition="+childPosition);
        CommentChild commentChild = commentGroups.get(groupPosition).second.get(childPosition);

        // The row name is built by StringUtils.formatCommentReplyName from the replier's nickname
        // and the nickname being replied to.
        holder.nameText.setText(StringUtils.formatCommentReplyName(commentChild.getUnickName(), commentChild.getRnickName()));
        holder.contentText.setText(commentChild.getContent());

        Context context = holder.itemView.getContext();
        Glide.with(context)
                .load(commentChild.getUhead())
                .placeholder(R.mipmap.icon_default_avatar)
                .error(R.mipmap.icon_default_avatar)
                .transform(new GlideCircleTransform(context))
                .into(holder.headImage);
    }

    /**
     * The manager toggles a group only when its row view is both enabled and clickable. Otherwise
     * it leaves the expansion state as it is.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // check is enabled
        if (!(holder.itemView.isEnabled() && holder.itemView.isClickable())) {
            return false;
        }

        return true;
    }

    /**
     * A single listener instance is shared by every holder. The clicked view's id, not the holder,
     * decides the action in handleClick.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            handleLongClick(v);
            // Returning true consumes the long press, so the row's click listener does not also
            // fire when the finger lifts.
            return true;
        }
    };

    private void handleLongClick(View view) {
        // getAdapterPosition returns NO_POSITION when the holder's row has been removed or an
        // update has not yet been laid out. The gesture is then ignored rather than resolved to a
        // wrong item.
        final int flatPosition = RecyclerViewAdapterUtils.getViewHolder(view).getAdapterPosition();
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // The flat position is mapped to a packed long that holds both the group and child
        // indices. Those two parts are unpacked on the next lines.
        final long expandablePosition = expandableItemManager.getExpandablePosition(flatPosition);
        final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        final int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);

        // Only child rows react to a long press, which opens the report and copy sheet.
        switch (view.getId()) {
            case R.id.rl_comment_child_layout:
                showChildCommentDialog(view,groupPosition,childPosition);
                break;
        }
    }

    /**
     * The reply is looked up when the sheet opens, so later options act on that object even if
     * positions shift while the sheet is open.
     */
    private void showChildCommentDialog(View view,int groupPosition, int childPosition){
        final CommentChild comment = commentGroups.get(groupPosition).second.get(childPosition);
        DialogUtils.showCommentDialogBottom(view, new DialogUtils.OnThirdDialogListener() {
            @Override
            public void onFirstClick() {
                // The user is read again when the option is tapped. A logged-out viewer is sent to
                // login instead of reporting.
                if (CityFunApplication.getUser_2() == null) {
                    IntentUtil.login(view.getContext());
                } else {
                    // The request runs on a new thread and delivers on the main thread.
                    // bindToLifecycle ends the subscription with the activity, and the cast
                    // requires the view's context to be an RxAppCompatActivity.
                    RestNetDataSource.report(comment.getId(), CityFunApplication.getUser_2().getUid())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(((RxAppCompatActivity) view.getContext()).<JsonObject>bindToLifecycle())
                            .subscribe(new Action1<JsonObject>() {
                                @Override
                                public void call(JsonObject jsonObject) {
                                    handleReportResult(jsonObject);
                                }

                                public void handleReportResult(JsonObject jsonObject) {
                                    LogUtil.d("addFavoriteBlog  onNext" + jsonObject.toString());
                                    // The response must carry a boolean "result" member, because
                                    // Gson's get returns null when it is absent. true shows the
                                    // success hint and false shows the network-failure hint.
                                    boolean result = jsonObject.get("result").getAsBoolean();
                                    String msg = result ? "举报成功，请等待反馈" : "网络不佳，请稍后再试";
                                    DialogUtils.showHintDialog(view.getContext(), result, msg);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleReportError(throwable);
                                }

                                public void handleReportError(Throwable e) {
                                    // Any error from the request shows the same failure hint as a
                                    // false result.
                                    DialogUtils.showHintDialog(view.getContext(), false, "网络不佳，请稍后再试");
                                }
                            });
                }
            }

            @Override
            public void onSecondClick() {
                // Copies the reply text and confirms it with a success hint.
                ClipboardUtil.copy(comment.getContent(), view.getContext());
                DialogUtils.showHintDialog(view.getContext(), true, "已复制文字到剪切板");
            }

            @Override
            public void onThirdClick() {

            }
        });
    }

    /**
     * Resolves the row the same way as handleLongClick, then dispatches on the view id: a group
     * row opens its sheet, the like counter toggles a like, and a child row runs the reply action.
     */
    private void handleClick(View view) {
        final int flatPosition = RecyclerViewAdapterUtils.getViewHolder(view).getAdapterPosition();
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }

        final long expandablePosition = expandableItemManager.getExpandablePosition(flatPosition);
        final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        final int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);

        switch (view.getId()) {
            case R.id.rl_comment_group_layout:
                showGroupCommentDialog(view, groupPosition);
                break;
            case R.id.tv_comment_group_like_count:
                // The like path receives the context cast to RxAppCompatActivity so its request
                // can be bound to the activity's lifecycle.
                likeGroupComment(view, groupPosition, (RxAppCompatActivity) view.getContext());
                break;
            case R.id.rl_comment_child_layout:
                handleChildClick(view,groupPosition,childPosition);
                break;
        }
    }

    /**
     * The viewer's own reply gets a delete sheet. Anyone else's reply leads to login or to a reply
     * event.
     */
    private void handleChildClick(View view,int groupPosition, int childPosition) {
        String uid;
        final CommentChild comment = this.commentGroups.get(groupPosition).second.get(childPosition);
        if (CityFunApplication.getUser_2() == null) {
            // A logged-out viewer gets uid "0", which is compared in the same way as a real uid.
            uid = "0";
        } else {
            uid = CityFunApplication.getUser_2().getUid();
        }

        LogUtil.d(comment.getUuid()+"  "+uid);

        // The reply author is read from getUuid, not getUid, and String.valueOf turns it into the
        // string form held by User.
        if (String.valueOf(comment.getUuid()).equals(uid)) {
            DialogUtils.showCommentDeleteBottom(view, new DialogUtils.OnTwoDialogListener() {
                @Override
                public void onPositiveButtonClick() {
                    // The user is read again when the delete is confirmed, because the sheet can
                    // stay open after the check above.
                    if (CityFunApplication.getUser_2() == null) {
                        IntentUtil.login(view.getContext());
                        return;
                    }
                    // Sends the reply id, its author and the current user's signkey.
                    RestNetDataSource.deleteReply(comment.getId(), comment.getUuid(), CityFunApplication.getUser_2().getSignkey())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(((RxAppCompatActivity) view.getContext()).<JsonObject>bindToLifecycle())
                            .subscribe(new Action1<JsonObject>() {
                                @Override
                                public void call(JsonObject jsonObject) {
                                    handleDeleteReplyResult(jsonObject);
                                }

                                public void handleDeleteReplyResult(JsonObject jsonObject) {
                                    boolean result = jsonObject.get("result").getAsBoolean();
                                    if (result) {
                                        // deleteChild uses the positions captured at click time,
                                        // so the lists are expected not to have shifted before the
                                        // response arrives.
                                        deleteChild(groupPosition, childPosition);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleDeleteReplyError(throwable);
                                }

                                public void handleDeleteReplyError(Throwable e) {
                                }
                            });
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
        } else if (CityFunApplication.getUser_2() == null) {
            IntentUtil.login(view.getContext());
        } else {
            // Hands the reply target to whichever RxBus subscriber listens on the "reply_child"
            // tag. The adapter itself does not open any reply input.
            ReplyChildEvent replyChildEvent = new ReplyChildEvent(childPosition, groupPosition, comment);
            RxBus.get().post("reply_child", replyChildEvent);
        }
    }

    /**
     * Sends the current ispraize along with the comment id, the user id ("0" when logged out) and
     * the device UUID. The local state changes only after the server reports success.
     */
    private void likeGroupComment(View view, int groupPosition, RxAppCompatActivity activity) {
        final CommentGroup group = this.commentGroups.get(groupPosition).first;
        String uid;
        if (CityFunApplication.getUser_2() == null) {
            uid = "0";
        } else {
            uid = CityFunApplication.getUser_2().getUid();
        }
        final Context context = view.getContext();
        RestNetDataSource.likeComment(group.getIspraize(), group.getId(), uid, DeviceUtils.getUUID(context))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        handleLikeResult(jsonObject);
                    }

                    // A false result leaves the view and the model unchanged.
                    public void handleLikeResult(JsonObject jsonObject) {
                        LogUtil.d("likeComment  onNext" + jsonObject.toString());
                        boolean result = jsonObject.get("result").getAsBoolean();
                        if (!result) {
                            return;
                        }
                        // The view is always the like-count TextView, because handleClick routes
                        // only that id here.
                        TextView textView = (TextView) view;
                        // like holds the state from before the toggle. With ispraize 1 and praize
                        // 5, the icon turns gray, the count becomes 4 and ispraize becomes 0. With
                        // ispraize 0 and praize 0, the icon turns green and the count becomes 1.
                        boolean like = group.getIspraize() == 1 ? true : false;
                        Drawable likeIcon = like ? ContextCompat.getDrawable(context, R.mipmap.icon_like)
                                : ContextCompat.getDrawable(context, R.mipmap.icon_like_green);
                        likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
                        textView.setCompoundDrawables(null, null, likeIcon, null);
                        if (like) {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));
                        } else {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.colorTextGreen));
                        }

                        int newCount = like ? group.getPraize() - 1 : group.getPraize() + 1;
                        int l = like ? 0 : 1;
                        // The model is updated along with the view, so a later rebind in
                        // onBindGroupViewHolder shows the same state.
                        group.setIspraize(l);
                        group.setPraize(newCount);
                        // A count of 0 or less shows an empty label, the same rule the bind method
                        // uses.
                        textView.setText(String.valueOf(newCount <= 0 ? "" : newCount));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleLikeError(throwable);
                    }

                    public void handleLikeError(Throwable e) {
                        LogUtil.d("likeComment" + e.toString());
                    }
                });
    }

    /**
     * Chooses between two sheets: the viewer's own comment gets delete, and any other comment gets
     * reply, copy and report. A logged-out viewer uses uid "0" for the comparison.
     */
    private void showGroupCommentDialog(View view, int groupPosition) {
        String uid;
        if (CityFunApplication.getUser_2() == null) {
            uid = "0";
        } else {
            uid = CityFunApplication.getUser_2().getUid();
        }
        final CommentGroup group = this.commentGroups.get(groupPosition).first;
        // The comment's numeric uid is compared as a string with the viewer's uid, in the same way
        // as onBindGroupViewHolder.
        if (String.valueOf(group.getUid()).equals(uid)) {
            //删除
            DialogUtils.showCommentDeleteBottom(view, new DialogUtils.OnTwoDialogListener() {
                @Override
                public void onPositiveButtonClick() {
                    if (CityFunApplication.getUser_2() == null) {
                        IntentUtil.login(view.getContext());
                    } else {
                        RestNetDataSource.deleteComment(group.getId(), group.getUid(), CityFunApplication.getUser_2().getSignkey())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(((RxAppCompatActivity) view.getContext()).<JsonObject>bindToLifecycle())
                                .subscribe(new Action1<JsonObject>() {
                                    @Override
                                    public void call(JsonObject jsonObject) {
                                        handleDeleteCommentResult(jsonObject);
                                    }

                                    public void handleDeleteCommentResult(JsonObject jsonObject) {
                                        boolean result = jsonObject.get("result").getAsBoolean();
                                        if (result) {
                                            // Removes the group at the position captured at click
                                            // time, then posts "delete_comment" so listeners
                                            // outside the adapter can react to the deletion.
                                            deleteGroup(groupPosition);
                                            RxBus.get().post("delete_comment", new CommentEvent());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        handleDeleteCommentError(throwable);
                                    }

                                    public void handleDeleteCommentError(Throwable e) {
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
                    // Replying needs a logged-in user. Otherwise the login screen opens.
                    LogUtil.d("onReply");
                    if (CityFunApplication.getUser_2() == null) {
                        IntentUtil.login(view.getContext());
                    } else {
                        LogUtil.d("onReply Post");
                        ReplyGroupEvent replyGroupEvent = new ReplyGroupEvent(groupPosition, group);
                        // The group position and comment go to the "reply_group" RxBus subscriber,
                        // which handles the actual reply input.
                        RxBus.get().post("reply_group", replyGroupEvent);
                    }
                }

                @Override
                public void onSecondClick() {
                    ClipboardUtil.copy(group.getContent(), view.getContext());
                    DialogUtils.showHintDialog(view.getContext(), true, "已复制文字到剪切板");
                }

                @Override
                public void onThirdClick() {
                    if (CityFunApplication.getUser_2() == null) {
                        IntentUtil.login(view.getContext());
                    } else {
                        // The report flow matches the child sheet's report, but it sends the group
                        // comment's id.
                        RestNetDataSource.report(group.getId(), CityFunApplication.getUser_2().getUid())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(((RxAppCompatActivity) view.getContext()).<JsonObject>bindToLifecycle())
                                .subscribe(new Action1<JsonObject>() {
                                    @Override
                                    public void call(JsonObject jsonObject) {
                                        handleReportResult(jsonObject);
                                    }

                                    public void handleReportResult(JsonObject jsonObject) {
                                        LogUtil.d("addFavoriteBlog  onNext" + jsonObject.toString());
                                        boolean result = jsonObject.get("result").getAsBoolean();
                                        String msg = result ? "举报成功，请等待反馈" : "网络不佳，请稍后再试";
                                        DialogUtils.showHintDialog(view.getContext(), result, msg);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        handleReportError(throwable);
                                    }

                                    public void handleReportError(Throwable e) {
                                        DialogUtils.showHintDialog(view.getContext(), false, "网络不佳，请稍后再试");
                                    }
                                });
                    }
                }
            });
        }
    }


    /**
     * Holds the reply row's views. The click and long-click listeners sit on the row layout, whose
     * id handleClick and handleLongClick switch on.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout commentLayout;
        private final ImageView headImage;
        private final TextView nameText;
        private final TextView contentText;

        public ChildViewHolder(View v, View.OnClickListener clickListener,View.OnLongClickListener longClickListener) {
            super(v);
            commentLayout = (RelativeLayout) v.findViewById(R.id.rl_comment_child_layout);
            headImage = (ImageView) v.findViewById(R.id.iv_comment_child_head);
            nameText = (TextView) v.findViewById(R.id.tv_comment_child_name);
            contentText = (TextView) v.findViewById(R.id.tv_comment_child_text);
            commentLayout.setOnClickListener(clickListener);
            commentLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Holds the comment row's views. The row layout and the like counter share one click listener
     * and are told apart only by their view ids in handleClick.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout commentLayout;
        private final ImageView headImage;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView contentText;
        private final TextView likeCountText;

        public GroupViewHolder(View v, View.OnClickListener clickListener) {
            super(v);
            commentLayout = (RelativeLayout) v.findViewById(R.id.rl_comment_group_layout);
            headImage = (ImageView) v.findViewById(R.id.iv_comment_group_head);
            nameText = (TextView) v.findViewById(R.id.tv_comment_group_name);
            timeText = (TextView) v.findViewById(R.id.tv_comment_group_time);
            contentText = (TextView) v.findViewById(R.id.tv_comment_group_text);
            likeCountText = (TextView) v.findViewById(R.id.tv_comment_group_like_count);

            // Clicks on the like counter go to its own listener, so tapping it toggles the like
            // instead of opening the row's sheet.
            commentLayout.setOnClickListener(clickListener);
            likeCountText.setOnClickListener(clickListener);
        }
    }


}
