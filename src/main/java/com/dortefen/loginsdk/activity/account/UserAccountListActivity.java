package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.database.UserDataCenter;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.views.AccountListAdapter;

import java.util.ArrayList;

/**
 * The remembered accounts (operate 23): picking one opens the account login with its name, the
 * close mark forgets it, "other account" opens an empty account login. Leaving reports the login
 * cancelled.
 */
public class UserAccountListActivity extends UserAccountBaseActivity implements View.OnClickListener,
        AccountListAdapter.OnAccountActionListener {

    private AccountListAdapter adapter;
    private ArrayList<String> accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_list);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.other_account).setOnClickListener(this);
        adapter = new AccountListAdapter(this, this);
        ((ListView) findViewById(R.id.account_list)).setAdapter(adapter);
        load();
    }

    private void load() {
        UserDataCenter.getInstance().getRememberNames(new ICallback<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> names) {
                accounts = names;
                adapter.setAccounts(names);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAccountSelected(int position, String account) {
        openAccountLogin(account);
    }

    @Override
    public void onAccountRemoved(int position) {
        UserDataCenter.getInstance().deleteUserByRememberUn(accounts.remove(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.other_account) {
            openAccountLogin("");
        } else if (v.getId() == R.id.title_left_btn) {
            onBackPressed();
        }
    }

    private void openAccountLogin(String account) {
        Bundle params = new Bundle(mRequest.getParams());
        params.putString(UserAccountFragmentActivity.KEY_ACCOUNT_NAME, account);
        LoginClient.launch(this, new Request.Builder().setExtra(params).setOperate(35).create());
        finish();
    }

    @Override
    public void onBackPressed() {
        Dispatcher.notifyLoginCancelled(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_ACCOUNT_LOGIN_CANCEL), mRequest);
        super.onBackPressed();
    }
}
