/*
 * Keeps an in-memory list of tickets and writes it to the cookie store through
 * CookiesManager.saveCookies after every non-empty change. Account updates are flattened to each
 * account's ticket list and fed through updateTickets, which either replaces the list or merges it
 * by domain and name. clearAll drops the list and calls CookiesManager.clearPPU.
 */
package com.dortefen.loginsdk.model.ticket;

import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.AccountBean;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.utils.CookiesManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Classname : CookieSyncer
 * <p>
 * Desciption : handle the cookie when tickets is updated
 * <p>
 * PackageName : com.dortefen.loginsdk.model.ticket
 */
public class CookieSyncer implements AccountObserver {
    private static final String TAG = "b";

    /**
     * Null until the first non-empty update and again after clearAll; when replaced, it is the
     * caller's own list object, so later merges add into that same list.
     */
    private ArrayList<TicketBean> tickets;

    /**
     * update tickets
     *
     * @param pAppendTickets new tickets
     * @param replaceAll     replace all old
     */
    public void updateTickets(ArrayList<TicketBean> pAppendTickets, boolean replaceAll) {
        // An empty or null update leaves both memory and cookies untouched, so it cannot be used
        // to clear them.
        if (pAppendTickets == null || pAppendTickets.size() == 0) return;
        // update memory
        LOGGER.d(TAG, "start cookie tickets update, replaceAll = " + replaceAll);
        if (replaceAll || tickets == null || tickets.isEmpty()) {
            tickets = pAppendTickets;
        } else {
            // Merge rule: an old ticket is dropped when a new ticket has the same non-empty domain
            // and name, compared ignoring case; e.g. old [a.com/PPU, a.com/X] plus new [A.COM/ppu]
            // gives [a.com/X, A.COM/ppu].
            for (Iterator<TicketBean> iterator = tickets.iterator(); iterator.hasNext(); ) {
                TicketBean oldTicket = iterator.next();
                for (TicketBean ticket : pAppendTickets) {
                    if (!TextUtils.isEmpty(ticket.getDomain())
                            && ticket.getDomain().equalsIgnoreCase(oldTicket.getDomain())
                            && !TextUtils.isEmpty(ticket.getName())
                            && ticket.getName().equalsIgnoreCase(oldTicket.getName())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            tickets.addAll(pAppendTickets);
        }
        // update cookies
        CookiesManager.saveCookies(tickets);
    }

    @Override
    public void updateAccounts(ArrayList<AccountBean> pAccounts, boolean replaceAll) {
        if (pAccounts == null) return;
        for (AccountBean account : pAccounts) {
            if (account == null) continue;
            // Each account is applied in turn with the same replaceAll flag; a null tickets list
            // returns early inside updateTickets.
            updateTickets(account.getTickets(), replaceAll);
        }
    }

    @Override
    public void clearAll() {
        // The in-memory ticket list is dropped as well.
        tickets = null;
        CookiesManager.clearPPU();
    }
}
