/*
 * Builds a two-row chat input in code: a row with the emoji toggle, a weighted text field and a
 * send button, and below it a horizontally scrolling emoji strip that starts hidden. A watcher on
 * the text field keeps the send button's enabled state in step with the text. Emoji taps insert
 * into that same field. The owner reaches the field and the button through the two getters, to
 * read the text and to handle sending, since nothing here listens for clicks on the button.
 */
package com.melvalia.hiju.im.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Chat input bar: an emoji switch, the text field and the send button, with a row of emoji below
 * that the switch shows or hides. A tapped emoji goes into the text at the cursor.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {

    /**
     * Display order of the strip; each entry becomes one tappable TextView.
     */
    private static final String[] EMOJIS = {"😀", "😂", "😍", "😘", "😎", "😭", "😡", "👍", "👏", "🙏", "🌹", "❤"};

    private EditText etChat;
    private Button btnSend;
    private HorizontalScrollView layoutFace;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        int pad = dp(8);

        LinearLayout layoutInput = new LinearLayout(context);
        layoutInput.setGravity(Gravity.CENTER_VERTICAL);
        layoutInput.setPadding(pad, pad, pad, pad);

        TextView tvFace = new TextView(context);
        tvFace.setText("表情");
        tvFace.setTextColor(Color.parseColor("#333333"));
        tvFace.setPadding(0, 0, pad, 0);
        // The lambda reads layoutFace at tap time, not now, so assigning it further down this
        // constructor is enough.
        tvFace.setOnClickListener(v -> layoutFace.setVisibility(layoutFace.getVisibility() == VISIBLE ? GONE : VISIBLE));
        layoutInput.addView(tvFace);

        etChat = new EditText(context);
        etChat.setHint("说点什么...");
        etChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etChat.setMaxLines(4);
        // Width 0 with weight 1 lets the field take whatever width the toggle and the button leave
        // over.
        layoutInput.addView(etChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        btnSend = new Button(context);
        btnSend.setText("发送");
        // Starts disabled because the field starts empty; the watcher below changes it from the
        // first edit on.
        btnSend.setEnabled(false);
        layoutInput.addView(btnSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(layoutInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // the send button is only active while there is something to send
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming keeps whitespace-only text, such as three spaces, from enabling the
                // button.
                btnSend.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        LinearLayout layoutEmoji = new LinearLayout(context);
        layoutEmoji.setPadding(pad, 0, pad, pad);
        for (String emoji : EMOJIS) {
            TextView tvEmoji = new TextView(context);
            tvEmoji.setText(emoji);
            tvEmoji.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            tvEmoji.setPadding(pad, pad, pad, pad);
            // getSelectionStart is -1 when the field has no cursor, so the max clamps it to 0 and
            // the emoji goes to the front; with a range selected, the emoji is inserted at its
            // start and the selected text is kept.
            tvEmoji.setOnClickListener(v -> etChat.getText().insert(Math.max(etChat.getSelectionStart(), 0), emoji));
            layoutEmoji.addView(tvEmoji);
        }
        layoutFace = new HorizontalScrollView(context);
        layoutFace.addView(layoutEmoji);
        layoutFace.setVisibility(GONE);
        addView(layoutFace, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    private int dp(int value) {
        // Converts dp to pixels for the current density and truncates, e.g. 8dp at density 2.625
        // gives 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
