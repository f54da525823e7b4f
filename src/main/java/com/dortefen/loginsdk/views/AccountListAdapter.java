/*
 * Adapter that shows up to three saved account names as list rows, each with a close button. Both
 * views in a row send their clicks back to this adapter. The adapter reads the row position from
 * the view's tag and passes it to the OnAccountActionListener given at construction.
 */
package com.dortefen.loginsdk.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.loginsdk.R;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter implements View.OnClickListener{

	private Context mContext;
    private OnAccountActionListener listener;
	
    private ArrayList<String> accounts;
	
	/**
	 * Keeps the given list itself, not a copy, and the list view only redraws after
	 * notifyDataSetChanged.
	 */
	public void setAccounts(ArrayList<String> accounts) {
		this.accounts = accounts;
	}

	public AccountListAdapter(Context mContext,OnAccountActionListener listener) {
		this.mContext=mContext;
        this.listener = listener;
	}
	
	@Override
	public int getCount() {
        // Caps rows at three: a list of five accounts gives 3, so only positions 0 to 2 are shown,
        // and a null list gives 0.
        if(accounts == null) 
        	return 0;
        else if((accounts.size() <= 3)){
        	return accounts.size();
        } else{
        	return 3;
        }
	}

	@Override
	public Object getItem(int position) {
        // Returns Integer 0 rather than a String when no list is set.
        return accounts == null ? 0 : accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return accounts == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retView=View.inflate(mContext, R.layout.loginsdk_account_newlogin_userlist, null);
		AccountViewHolder holder=new AccountViewHolder();
		holder.accountText=(TextView)retView.findViewById(R.id.user_account);
		holder.closeButton=(Button)retView.findViewById(R.id.user_close);
		retView.setTag(holder);
		holder.accountText.setOnClickListener(this);
		// This position tag is what onClick reads back to tell which row was tapped.
		holder.accountText.setTag(position);
		holder.closeButton.setOnClickListener(this);
		holder.closeButton.setTag(position);
		holder.accountText.setText(accounts.get(position));
		return retView;
	}

	@Override
	public void onClick(View v) { 
		int position=(Integer)v.getTag();
		int viewId=v.getId();
		if(viewId==R.id.user_account)
			listener.onAccountSelected(position, accounts.get(position));
		else if (viewId==R.id.user_close) 
			listener.onAccountRemoved(position);
	}
	
	public class AccountViewHolder{
		TextView accountText;
		Button closeButton;
	}

    public interface OnAccountActionListener{
        void onAccountSelected(int position,String account);
        void onAccountRemoved(int position);
    }
	
}
