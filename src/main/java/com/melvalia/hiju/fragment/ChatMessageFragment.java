/*
 * Keeps a list of the user's IM conversations on screen and up to date as messages arrive.
 * initView builds the shared conList and its adapter, then subscribes to SDK message events and
 * the event bus. initData needs that list, that adapter and the load view from getLoadView; it
 * refills conList from the client and drops the conversation with the current user. onEvent puts a
 * newly messaged conversation at the top, setMsgRead reloads or redraws, and onDestroyView ends
 * both subscriptions.
 */
package com.melvalia.hiju.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.im.adapter.ChatConversationAdapter;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ChatMessageFragment extends BaseFragment {


    @BindView(R.id.lvConversation)
    ListView lvConversation;
    private ChatConversationAdapter adapter;
    /**
     * The adapter holds this same list, so every method changes it in place rather than assigning
     * a new one; a new list would leave the adapter showing old rows.
     */
    private List<Conversation> conList;

    private LoadDataView loadDataView;

    @Override
    protected int layoutId() {
        return R.layout.fragment_chat_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both subscriptions end in onDestroyView, which ties registration to the view's life, so
        // events stop reaching the fragment once its view is gone.
        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);
        conList = new ArrayList<>();
        adapter = new ChatConversationAdapter(getActivity(), conList);
        lvConversation.setAdapter(adapter);
        // The empty view is inflated without a parent and added to the ListView's parent, because
        // setEmptyView only toggles its visibility and does not attach it; the ListView shows it
        // whenever the adapter has no rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_empty, null);
        ((ViewGroup) lvConversation.getParent()).addView(emptyView);
        lvConversation.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        // A null result leaves the current rows and the load status unchanged; an empty one empties
        // the list.
        List<Conversation> conversationList = JMessageClient.getConversationList();
        if (conversationList != null) {
            conList.clear();
            conList.addAll(conversationList);
            // SUCCESS is set only when the client returned rows, even if the filtering below
            // removes all of them; in that case the empty view shows.
            if (conList.size() > 0) {
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
                // drop the conversation with the current user
                Iterator<Conversation> iterator = conList.iterator();
                // Removal goes through the iterator because removing through conList during the
                // loop would throw ConcurrentModificationException.
                while (iterator.hasNext()) {
                    Conversation con = iterator.next();
                    if (((UserInfo) con.getTargetInfo()).getUserName().equals(HJApplication.getInstance().getUserPid())) {
                        iterator.remove();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "chat_msg_read")
    public void setMsgRead(int position) {
        LogUtils.show("未读消息position", "" + position);
        // A position of -1 asks for a full reload; any other value only redraws the rows already
        // held.
        if (position == -1) {
            initData();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(MessageEvent event) {
        LogUtils.show("会话列表收到消息", "----");
        Message msg = event.getMessage();
        UserInfo userInfo=(UserInfo)msg.getTargetInfo();
        String targetId =userInfo.getUserName();     //获取会话的id
        // The sender's user name and app key identify the single conversation, which is then
        // fetched from the client.
        Conversation conv = JMessageClient.getSingleConversation(targetId, userInfo.getAppKey());
        // The adapter's list may only change, and the adapter be notified, on the UI thread, so
        // both are posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (conList.contains(conv)) {
                    LogUtils.show("---","这里应该置顶聊天");
                }else{
                    conList.add(0, conv);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
    }


}
