/*
 * Shows up to two quick-reply choices for one chat session. setAnswerData builds two entries when
 * a message extra asks for an answer and hides the view otherwise. A click sends the choice's
 * question as a message from self, passes it to the listener and hides. show and hide notify the
 * listener only when visibility actually changes. bind must run first, since show, hide and clicks
 * use listener and sessionId.
 */
package com.chat.tump.busa.uviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.base.busa.usbean.msg.UsMessageExtra;
import com.chat.base.busa.usbean.msg.UsMessageExtraResponse;
import com.chat.tump.busa.R;

import app.chat.message.MessageDispatcher;
import app.payment.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UsMsgChatAnswerView extends RelativeLayout {

    public interface AnswerListener {
        void onShown();

        void onHidden();

        void onAnswer(UsMessageExtraResponse answer);
    }

    public AnswerListener listener;

    public String sessionId = "";

    public TextView firstAnswerText;
    public TextView secondAnswerText;

    public UsMsgChatAnswerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UsMsgChatAnswerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(getContext()).inflate(R.layout.io, this, true);
        this.firstAnswerText = (TextView) findViewById(R.id.a3q);
        this.secondAnswerText = (TextView) findViewById(R.id.a3r);
    }

    /**
     * Wired only from showAnswers. The second handler is set only when the list has more than one
     * entry, so get(1) is in range.
     */
    private void onFirstClick(List answerList, View v) {
        onAnswerClicked((UsMessageExtraResponse) answerList.get(0));
    }

    private void onSecondClick(List answerList, View v) {
        onAnswerClicked((UsMessageExtraResponse) answerList.get(1));
    }

    public final void onAnswerClicked(UsMessageExtraResponse data) {
        // The entry's question text, not its reply item, is what gets sent.
        MessageDispatcher.sendTextFromSelf(sessionId, data.getQuestion());
        listener.onAnswer(data);
        hide();
    }

    public final void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            // For session "100001" the view hides without calling onHidden.
            if (!"100001".equals(this.sessionId)) {
                this.listener.onHidden();
            }
        }
    }

    public final void showAnswers(List<UsMessageExtraResponse> answerList) {
        // When AppUtils.isListEmpty reports the list empty, the view hides instead.
        if(AppUtils.isListEmpty(answerList)) {
            hide();
            return;
        }
        this.firstAnswerText.setText(answerList.get(0).getQuestion());
        this.firstAnswerText.setOnClickListener(v -> onFirstClick(answerList, v));
        // With a one-entry list, the second choice is hidden.
        if (answerList.size() > 1) {
            this.secondAnswerText.setText(answerList.get(1).getQuestion());
            this.secondAnswerText.setOnClickListener(v -> onSecondClick(answerList, v));
            this.secondAnswerText.setVisibility(View.VISIBLE);
        }else{
            this.secondAnswerText.setVisibility(GONE);
        }
        show();

    }

    public void bind(String sessionId, AnswerListener answerListener) {
        this.sessionId = sessionId;
        this.listener = answerListener;
    }

    
    public final void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            this.listener.onShown();
        }
    }

    public void setAnswerData(UsMessageExtra data) {
        if (data == null) {
            hide();
            return;
        }
        // Any exception while building the entries, such as from Long.valueOf, hides the view
        // instead of propagating.
        try {
            if (data != null && data.getAnswerNeeded() == 1) {
                List<UsMessageExtraResponse> list = new ArrayList<>();
                // Both entries are always added on this path, so the second choice is always
                // shown.
                list.add(new UsMessageExtraResponse(data.getAnswerItem1(), data.getReplyItem1(), sessionId, data.getMsgId(), Long.valueOf(data.getSid())));
                list.add(new UsMessageExtraResponse(data.getAnswerItem2(), data.getReplyItem2(), sessionId, data.getMsgId(), Long.valueOf(data.getSid())));

                showAnswers(list);

            } else {
                hide();
            }
        } catch (Exception e) {
            hide();
        }
    }
}
