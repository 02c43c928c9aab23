/*
 * Renders a chat list as a RecyclerView adapter over a caller-owned list of MessageBean, giving
 * each message one of five row layouts: system notice, own text, own voice, others' text or
 * others' voice. getItemViewType sorts each message into a type number, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills the holder and wires its
 * listeners. Voice rows share one MediaPlayer field: each bubble tap releases the previous player
 * through stopPlayback, then creates, prepares and starts a new one for the clip URL. Tapping
 * another person's avatar opens their profile, and long-pressing it sends an HTML mention tag to
 * mentionListener.
 */
package com.zalritix.videoplus.client.core.view.play.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.core.bean.chat.MessageBean;
import com.zalritix.videoplus.client.core.bean.person.RegisterUserBean;
import com.zalritix.videoplus.client.core.view.person.ui.FriendDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller; addMessage appends to it in place, and every adapter
     * position indexes straight into it.
     */
    private List<MessageBean> messages;
    private Context context;
    /**
     * Player for whichever voice clip was tapped last; null until the first tap and replaced on
     * each later tap.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Bubble width bounds in pixels, set once in the constructor from the screen width and used by
     * the duration-to-width formula for voice rows.
     */
    private int maxBubbleWidth;
    private int minBubbleWidth;
    /**
     * Receives the mention tag built on an avatar long press; it is called without a null check,
     * so the owner must assign it before any other person's avatar can be long-pressed.
     */
    public MentionListener mentionListener = null;

    public ChatAdapter(List<MessageBean> messages, Context context) {
        this.messages = messages;
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The bounds are 40% and 15% of the display width: on a 1080 px wide screen maxBubbleWidth
        // is 432 and minBubbleWidth is 162.
        maxBubbleWidth = (int) (width * 0.4f);
        minBubbleWidth = (int) (width * 0.15f);
    }

    /**
     * Appends one message at the end and notifies only that slot, so existing rows are not
     * rebound; with three messages already shown, the new one lands at index 3 and
     * notifyItemInserted(3) is sent.
     */
    public final void addMessage(MessageBean message) {
        messages.add(messages.size(), message);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Maps each message to the type number that onCreateViewHolder switches on. The system check
     * runs first, so a system message is type 5 whoever sent it; only non-system messages are
     * split into own (1, 2) and others' (3, 4).
     */
    @Override
    public int getItemViewType(int position) {

        int type = 0;

        MessageBean msg = messages.get(position);

        if (msg.isSystem()) {
            // 系统消息
            type = 5;
        } else if (ChatUtils.isSelfMessage(msg)) {
            // A null or empty voice URL marks a text message, and any non-empty URL makes it a
            // voice message.
            if (TextUtils.isEmpty(msg.getVideourl())) {
                // 我的文字类型
                type = 1;
            } else {
                // 我的语音
                type = 2;
            }
        } else {
            // Same text/voice split as above, for messages ChatUtils does not count as the user's
            // own.
            if (TextUtils.isEmpty(msg.getVideourl())) {
                // 他人文字
                type = 3;
            } else {
                // 他人语音
                type = 4;
            }
        }
        return type;
    }

    /**
     * Inflates the row layout for a type from getItemViewType and wraps it in the holder whose
     * bound views match that layout; a type outside 1 to 5 falls to the default branch and returns
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater;

        View contentView;

        switch (viewType) {
            case 1:
                inflater = LayoutInflater.from(parent.getContext());
                contentView = inflater.inflate(R.layout.chat_item_myself_text, parent, false);
                viewHolder = new ViewHolder1(contentView);

                break;
            case 3:
                inflater = LayoutInflater.from(parent.getContext());
                contentView = inflater.inflate(R.layout.chat_item_other_text, parent, false);
                viewHolder = new ViewHolder3(contentView);
                break;
            case 2:
                inflater = LayoutInflater.from(parent.getContext());
                contentView = inflater.inflate(R.layout.chat_item_myself_voice, parent, false);
                viewHolder = new ViewHolder2(contentView);
                break;
            case 4:
                inflater = LayoutInflater.from(parent.getContext());
                contentView = inflater.inflate(R.layout.chat_item_other_voice, parent, false);
                viewHolder = new ViewHolder4(contentView);
                break;
            case 5:
                inflater = LayoutInflater.from(parent.getContext());
                contentView = inflater.inflate(R.layout.chat_item_system, parent, false);
                viewHolder = new ViewHolder5(contentView);
                break;
            default:
        }

        return viewHolder;
    }

    /**
     * Dispatches on the holder's class rather than the view type, so each branch fills only the
     * views its holder binds. Listeners are set again on every bind and capture this position's
     * bean and holder, so a recycled row acts on its current message. System rows set their
     * message as plain text, unlike the text rows, which parse it as HTML.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final MessageBean bean = messages.get(position);

        if (holder instanceof ViewHolder1) {
            // Own text row: avatar, name and the message parsed by Html.fromHtml, so tags such as
            // the coloured mention render styled rather than as raw markup.
            ImageLoader2.getInstance().loadCircleAvatar(context, bean.getIcon(), ((ViewHolder1) holder).ivHead);
            ((ViewHolder1) holder).tvName.setText(bean.getName());
            ((ViewHolder1) holder).tvWord.setText(Html.fromHtml(bean.getMessage()));
        } else if (holder instanceof ViewHolder2) {
            // Own voice row: only the bubble reacts to taps, because no avatar listeners are set
            // for the user's own messages.
            ImageLoader2.getInstance().loadCircleAvatar(context, bean.getIcon(), ((ViewHolder2) holder).ivHead);
            ((ViewHolder2) holder).tvName.setText(bean.getName());
            ((ViewHolder2) holder).tvSeconds.setText(bean.getSeconds() + context.getString(R.string.chat_second_tag));

            // 按时间长度设置语音条长度
            ViewGroup.LayoutParams layoutParams = ((ViewHolder2) holder).flMsg.getLayoutParams();
            // Width grows from minBubbleWidth by maxBubbleWidth/60 per second: with 162 and 432, a
            // 10 s clip gives 162 + 7.2 × 10 = 234 px and a 60 s clip gives 162 + 432 = 594 px,
            // with the int cast dropping fractions.
            layoutParams.width = (int) ((float) minBubbleWidth + ((float) maxBubbleWidth / 60.0f) * (float) bean.getSeconds());
            ((ViewHolder2) holder).flMsg.setLayoutParams(layoutParams);
            ((ViewHolder2) holder).flMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure in setting the source or starting preparation is only printed.
                    // The animation started above keeps running in that case.
                    try {
                        ((ViewHolder2) holder).ivVoice.setBackgroundResource(R.drawable.animation_list_record_right);
                        // The cast holds because the background was just set to an animation-list
                        // drawable; reading it back gives the instance to start now and stop on
                        // completion.
                        final AnimationDrawable background = (AnimationDrawable) ((ViewHolder2) holder).ivVoice.getBackground();
                        background.start();

                        // Releasing the previous player first stops a clip that is already playing
                        // before the new one is set up.
                        stopPlayback();
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // On completion the animation stops, the icon is swapped back to a static
                        // drawable and the player held in the field is released.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                background.stop();
                                ((ViewHolder2) holder).ivVoice.setBackgroundResource(R.drawable.img_recorder_v_anim3);
                                mediaPlayer.release();
                            }
                        });
                        // The clip URL is the same getVideourl value that getItemViewType used to
                        // classify this row as voice.
                        mediaPlayer.setDataSource(bean.getVideourl());
                        // prepareAsync() loads the source off the UI thread, and playback starts
                        // once it is ready.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof ViewHolder3) {
            // Others' text row: filled like the own text row, plus avatar listeners that open the
            // sender's profile or insert a mention of them.
            ImageLoader2.getInstance().loadCircleAvatar(context, bean.getIcon(), ((ViewHolder3) holder).ivHead);
            ((ViewHolder3) holder).tvName.setText(bean.getName());
            ((ViewHolder3) holder).tvWord.setText(Html.fromHtml(bean.getMessage()));

            ((ViewHolder3) holder).ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ChatUtils turns the message's sender fields into a user info bean, which is
                    // passed as the serializable "contact" extra of the profile intent.
                    RegisterUserBean.UserInfoBean userInfoBean = ChatUtils.toUserInfoBean(bean);
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contact", userInfoBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            ((ViewHolder3) holder).ivHead.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Wraps "@" plus the sender's name in an HTML font tag, e.g. <font
                    // color='#2AC2EF'>@name</font>, which text rows later render through
                    // Html.fromHtml.
                    String mention = "<font color='#2AC2EF'>@" + bean.getName() + "</font>";
                    mentionListener.insertMention(mention);
                    // Returning true consumes the long press, so the avatar's click listener does
                    // not also fire and open the profile.
                    return true;
                }
            });
        } else if (holder instanceof ViewHolder4) {
            // Others' voice row: combines the voice bubble of type 2 with the avatar listeners of
            // type 3, using the left-variant drawables.
            ImageLoader2.getInstance().loadCircleAvatar(context, bean.getIcon(), ((ViewHolder4) holder).ivHead);
            ((ViewHolder4) holder).tvName.setText(bean.getName());
            ((ViewHolder4) holder).tvSeconds.setText(bean.getSeconds() + context.getString(R.string.chat_second_tag));

            // 按时间长度设置语音条长度
            ViewGroup.LayoutParams layoutParams = ((ViewHolder4) holder).flMsg.getLayoutParams();
            // Same duration-to-width formula as the own voice bubble.
            layoutParams.width = (int) ((float) minBubbleWidth + ((float) maxBubbleWidth / 60.0f) * (float) bean.getSeconds());
            ((ViewHolder4) holder).flMsg.setLayoutParams(layoutParams);

            ((ViewHolder4) holder).ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegisterUserBean.UserInfoBean userInfoBean = ChatUtils.toUserInfoBean(bean);
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contact", userInfoBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            ((ViewHolder4) holder).ivHead.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String mention = "<font color='#2AC2EF'>@" + bean.getName() + "</font>";
                    mentionListener.insertMention(mention);
                    return true;
                }
            });

            ((ViewHolder4) holder).flMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((ViewHolder4) holder).ivVoice.setBackgroundResource(R.drawable.animation_list_record_left);
                        final AnimationDrawable background = (AnimationDrawable) ((ViewHolder4) holder).ivVoice.getBackground();
                        background.start();

                        // As with the own bubble, the previous player is released before a new one
                        // replaces the field.
                        stopPlayback();
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Restores the left-variant static drawable once playback ends.
                                background.stop();
                                ((ViewHolder4) holder).ivVoice.setBackgroundResource(R.drawable.img_recorder_v_anim3_left);
                                mediaPlayer.release();
                            }
                        });
                        // Playback starts only from onPrepared; prepareAsync returns at once, so
                        // the click handler does not wait for the clip to load.
                        mediaPlayer.setDataSource(bean.getVideourl());
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof ViewHolder5) {
            ((ViewHolder5) holder).tvWord.setText(bean.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Releases the current player if one exists; it runs before each new clip, and because it is
     * public the owner can also stop a clip in progress.
     */
    public final void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    static class ViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_word)
        TextView tvWord;

        ViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for own voice rows; flMsg is the tappable bubble whose width follows the clip length,
     * and ivVoice carries the playback animation.
     */
    static class ViewHolder2 extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_voice)
        ImageView ivVoice;
        @BindView(R.id.fl_msg)
        FrameLayout flMsg;
        @BindView(R.id.tv_seconds)
        TextView tvSeconds;

        ViewHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for others' text rows, with the same views as ViewHolder1 bound from the other-side
     * layout.
     */
    static class ViewHolder3 extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_word)
        TextView tvWord;

        ViewHolder3(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for others' voice rows, with the same views as ViewHolder2 bound from the other-side
     * layout.
     */
    static class ViewHolder4 extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_voice)
        ImageView ivVoice;
        @BindView(R.id.fl_msg)
        FrameLayout flMsg;
        @BindView(R.id.tv_seconds)
        TextView tvSeconds;

        ViewHolder4(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for system rows, which show only the message text.
     */
    static class ViewHolder5 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_word)
        TextView tvWord;

        ViewHolder5(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 艾特监听器
     */
    public interface MentionListener {

        /**
         * Called from an avatar long press on the UI thread with the ready-made HTML mention tag;
         * the implementer decides where to insert it.
         */
        void insertMention(String mention);

    }

    /**
     * Binding for ViewHolder1: the constructor looks up each required view by id with its expected
     * class, and unbind clears those fields and the target.
     */
    public static class ViewHolder1_ViewBinding<T extends ChatAdapter.ViewHolder1> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder1_ViewBinding(T t, View view) {
            this.target = t;
            // findRequiredViewAsType fails if the id is absent or the view has a different class,
            // and the quoted field name appears in that error.
            t.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
            t.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
            t.tvWord = Utils.findRequiredViewAsType(view, R.id.tv_word, "field 'tvWord'", TextView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T t = this.target;
            // A binding can be cleared only once; a second unbind finds target null and throws
            // IllegalStateException.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                t.ivHead = null;
                t.tvName = null;
                t.tvWord = null;
                this.target = null;
            }
        }
    }

    /**
     * Same binding pattern for ViewHolder2's five views.
     */
    public static class ViewHolder2_ViewBinding<T extends ChatAdapter.ViewHolder2> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder2_ViewBinding(T t, View view) {
            this.target = t;
            t.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
            t.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
            t.ivVoice = Utils.findRequiredViewAsType(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
            t.flMsg = Utils.findRequiredViewAsType(view, R.id.fl_msg, "field 'flMsg'", FrameLayout.class);
            t.tvSeconds = Utils.findRequiredViewAsType(view, R.id.tv_seconds, "field 'tvSeconds'", TextView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                t.ivHead = null;
                t.tvName = null;
                t.ivVoice = null;
                t.flMsg = null;
                t.tvSeconds = null;
                this.target = null;
            }
        }
    }

    /**
     * Same binding pattern for ViewHolder3's three views.
     */
    public static class ViewHolder3_ViewBinding<T extends ChatAdapter.ViewHolder3> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder3_ViewBinding(T t, View view) {
            this.target = t;
            t.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
            t.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
            t.tvWord = Utils.findRequiredViewAsType(view, R.id.tv_word, "field 'tvWord'", TextView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                t.ivHead = null;
                t.tvName = null;
                t.tvWord = null;
                this.target = null;
            }
        }
    }

    /**
     * Same binding pattern for ViewHolder4's five views.
     */
    public static class ViewHolder4_ViewBinding<T extends ChatAdapter.ViewHolder4> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder4_ViewBinding(T t, View view) {
            this.target = t;
            t.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
            t.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
            t.ivVoice = Utils.findRequiredViewAsType(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
            t.flMsg = Utils.findRequiredViewAsType(view, R.id.fl_msg, "field 'flMsg'", FrameLayout.class);
            t.tvSeconds = Utils.findRequiredViewAsType(view, R.id.tv_seconds, "field 'tvSeconds'", TextView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                t.ivHead = null;
                t.tvName = null;
                t.ivVoice = null;
                t.flMsg = null;
                t.tvSeconds = null;
                this.target = null;
            }
        }
    }

    /**
     * Same binding pattern for ViewHolder5's single text view.
     */
    public static class ViewHolder5_ViewBinding<T extends ChatAdapter.ViewHolder5> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder5_ViewBinding(T t, View view) {
            this.target = t;
            t.tvWord = Utils.findRequiredViewAsType(view, R.id.tv_word, "field 'tvWord'", TextView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                t.tvWord = null;
                this.target = null;
            }
        }
    }

}
