/*
 * Butter Knife binding for ChatActivity. The constructor finds the keyboard, message list, chat
 * view and toolbar in the source view and stores them on the activity, and unbind sets them back
 * to null.
 */
package com.melvalia.hiju.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.hiju.R;
import com.melvalia.hiju.im.keyboard.XhsEmoticonsKeyBoard;
import com.melvalia.hiju.im.view.ChatView;
import com.melvalia.hiju.im.view.listview.DropDownListView;
import com.melvalia.hiju.weights.progress.BKToolbar;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", XhsEmoticonsKeyBoard.class);
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", DropDownListView.class);
    target.chatView = Utils.findRequiredViewAsType(source, R.id.chat_view, "field 'chatView'", ChatView.class);
    target.tooBar = Utils.findRequiredViewAsType(source, R.id.tooBar, "field 'tooBar'", BKToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ekBar = null;
    target.lvChat = null;
    target.chatView = null;
    target.tooBar = null;

    // Clearing target is what makes that second call fail.
    this.target = null;
  }
}
