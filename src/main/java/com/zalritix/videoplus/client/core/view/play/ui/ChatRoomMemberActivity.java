package com.zalritix.videoplus.client.core.view.play.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Members of the private watch-together room, with avatars and nicknames read from their vCards,
 * and a button that invites more friends with the extras this page was opened with.
 */
public class ChatRoomMemberActivity extends BaseToolbarActivity {

    RecyclerView rvMembers;
    Button btnInvite;
    private final List<FriendBean> members = new ArrayList<>();
    private MemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvMembers = (RecyclerView) findViewById(R.id.rv_room_members);
        btnInvite = (Button) findViewById(R.id.btn_room_invite);
        setToolbarTitle(getString(R.string.chat_room_member));
        rvMembers.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MemberAdapter(this);
        rvMembers.setAdapter(adapter);
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatRoomMemberActivity.this, ChatInviteActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });
        loadMembers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_member;
    }

    /** The vCards are fetched over XMPP, so off the main thread. */
    private void loadMembers() {
        Observable.fromCallable(new Callable<List<FriendBean>>() {
            @Override
            public List<FriendBean> call() {
                List<FriendBean> result = new ArrayList<>();
                for (String jid : ChatUtils.getRoomMembers(ChatPrivateFragment.currentRoom)) {
                    result.add(ChatUtils.getFriendByJid(jid));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FriendBean>>() {
                    @Override
                    public void call(List<FriendBean> result) {
                        members.clear();
                        members.addAll(result);
                        adapter.notifyDataSetChanged();
                        setToolbarTitle(getString(R.string.chat_room_member) + "(" + members.size() + ")");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    final class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.Holder> {
        private final Context context;

        MemberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.layout_room_member_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            FriendBean member = members.get(position);
            ImageLoader2.getInstance().loadCircleAvatar(context, member.getFaceImg(), holder.ivHead);
            holder.tvNick.setText(TextUtils.isEmpty(member.getNickName()) ? member.getJid() : member.getNickName());
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            ImageView ivHead;
            TextView tvNick;

            Holder(View itemView) {
                super(itemView);
                ivHead = (ImageView) itemView.findViewById(R.id.iv_member_head);
                tvNick = (TextView) itemView.findViewById(R.id.tv_member_nick);
            }
        }
    }
}
