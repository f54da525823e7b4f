/*
 * Moves tickets kept in UserPrefs into a DiskTicketStore as a single account under the current
 * siteCode, and can blank those preference entries. The move runs only when the store holds no
 * tickets for that site, so tickets already on disk are not overwritten by it.
 */
package com.dortefen.loginsdk.model.ticket;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.AccountBean;
import com.dortefen.loginsdk.model.ActionBean;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.model.TicketParser;
import com.dortefen.loginsdk.storage.UserPrefs;

import java.util.ArrayList;

/**
 * Classname : SpTicketMigrator
 * <p>
 * Desciption : migrate tickets from sp
 * <p>
 * PackageName : com.dortefen.loginsdk.model.ticket
 */
public class SpTicketMigrator {
    private static final String TAG = "a";

    /**
     * read the tickets saved in sp
     */
    public ArrayList<TicketBean> getTicketsFromSp(@Nullable Context pContext) {
        // The ticket string comes from UserPrefs and is parsed by TicketParser.parseTickets; an
        // empty string gives an empty list.
        String tempTicket = UserPrefs.getTicket();
        ArrayList<TicketBean> tickets = new ArrayList<>();
        if (!TextUtils.isEmpty(tempTicket)) {
            tickets = TicketParser.parseTickets(tempTicket);
        }
        return tickets;
    }

    /**
     * clear local cached tickets.
     */
    public void clearAll() {
        UserPrefs.setTicket("");
        UserPrefs.setPpu("");
    }

    public void migrate(DiskTicketStore pStore) {
        ActionBean tempBean = new ActionBean();
        tempBean.setTicketArray(getTicketsFromSp(null));
        AccountBean tempAccount = AccountBean.fromActionBean(PassportSettings.siteCode, tempBean);
        // A null account from fromActionBean is treated as nothing to migrate.
        if (tempAccount == null) {
            LOGGER.d(TAG, "there is no tickets in sp");
            return;
        }
        // only migrate when the store has no tickets of this site yet
        ArrayList<TicketBean> tickets = pStore.getTicketsByBizPath(PassportSettings.siteCode);
        if (tickets == null || tickets.isEmpty()) {
            ArrayList<AccountBean> ret = new ArrayList<>();
            ret.add(tempAccount);
            tempBean.setCloudTickets(ret);
            // With replaceAll true, the store's whole account list becomes this single account and
            // is written to disk.
            pStore.updateAccounts(tempBean.getCloudTickets(), true);
        }
    }
}
