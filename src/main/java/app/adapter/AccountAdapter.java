/*
 * Binds saved account entries into rows of a multitype list and reports taps back to an owner.
 * onCreateViewHolder inflates the row, and AccountHolder looks up its text view and click view
 * once. onBindViewHolder then shows the account string and wires the click target to the bound
 * bean, so a tap ends at the optional AccountSelectListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.common.UsAccountPwdBean;
import com.chat.tump.busa.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Adapter for displaying and selecting saved accounts.
 */
public class AccountAdapter extends ItemViewBinder<UsAccountPwdBean, AccountAdapter.AccountHolder> {

    /**
     * May be null; notifyAccountClick then ignores taps.
     */
    public final AccountSelectListener listener;

    /**
     * Callback for account selection.
     */
    public interface AccountSelectListener {
        void onAccountSelected(UsAccountPwdBean account);
    }

    public AccountAdapter(AccountSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AccountHolder accountHolder, UsAccountPwdBean usAccountPwdBean) {
        accountHolder.accountView.setText(usAccountPwdBean.getAccount());
        bindClick(accountHolder, usAccountPwdBean);
    }

    @Override
    public AccountHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View codeView = inflater.inflate(R.layout.hs, parent, false);
        return new AccountHolder(codeView);
    }

    /**
     * The handler is replaced on every bind, so a recycled row always reports the bean it
     * currently shows, not the one it was first created for.
     */
    public final void bindClick(AccountHolder holder, UsAccountPwdBean usAccountPwdBean) {
        holder.clickView.setOnClickListener(v -> notifyAccountClick(usAccountPwdBean, v));
    }

    private void notifyAccountClick(UsAccountPwdBean usAccountPwdBean, View v) {
        if (listener != null){
            listener.onAccountSelected(usAccountPwdBean);
        }
    }


    public static class AccountHolder extends RecyclerView.ViewHolder {
        public TextView accountView;
        public View clickView;

        public AccountHolder(View itemView) {
            super(itemView);
            accountView = itemView.findViewById(R.id.a3p);
            clickView = itemView.findViewById(R.id.rr);
        }
    }
}
