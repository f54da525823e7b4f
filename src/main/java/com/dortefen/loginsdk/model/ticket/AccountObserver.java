package com.dortefen.loginsdk.model.ticket;

import com.dortefen.loginsdk.model.AccountBean;

import java.util.ArrayList;

/**
 * Classname : AccountObserver
 * <p>
 * Desciption : AccountObserver interface, receive updating of the account
 * <p>
 * PackageName : com.dortefen.loginsdk.model.ticket
 */
public interface AccountObserver {

    /**
     * update tickets
     *
     * @param pAccounts  the tickets to update
     * @param replaceAll whether the stored accounts are replaced instead of merged
     */
    void updateAccounts(ArrayList<AccountBean> pAccounts, boolean replaceAll);

    /**
     * TicketManager.clearAll calls this directly on the cookie syncer and the disk store, not
     * through the observer list.
     */
    void clearAll();
}
