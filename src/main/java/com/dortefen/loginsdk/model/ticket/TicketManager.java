/*
 * Lazily created singleton that ties together the disk store, the cookie syncer and the preference
 * migrator. Its constructor runs the one-time migration before registering the cookie syncer and
 * the disk store as observers, so that migration reaches only the disk store. Writes arrive as
 * plain tickets or accounts, are wrapped as accounts and sent to every observer; reads go to the
 * disk store, and most read paths then start a copy of all disk tickets into cookies. clearAll
 * wipes the three parts in turn.
 */
package com.dortefen.loginsdk.model.ticket;

import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.AccountBean;
import com.dortefen.loginsdk.model.ActionBean;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.task.ThreadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Classname : TicketManager
 * <p>
 * Desciption : manager tickets
 * <p>
 * PackageName : com.dortefen.loginsdk.model.ticket
 */
public class TicketManager {

    private static final String TAG = "e";

    private static volatile TicketManager instance;

    /**
     * Double-checked locking on the class; the volatile field makes the fully built instance
     * visible to other threads.
     */
    public static TicketManager getInstance() {
        if (instance == null) {
            synchronized (TicketManager.class) {
                if (instance == null) {
                    instance = new TicketManager();
                }
            }
        }
        return instance;
    }

    private final Object mLock = new Object();

    /**
     * Set once migrateOnce has run; volatile so the check outside the lock sees it.
     */
    private volatile boolean initialized = false;

    private List<AccountObserver> listeners;

    private CookieSyncer cookieSyncer;

    private DiskTicketStore diskStore;

    private SpTicketMigrator spMigrator;

    private TicketManager() {
        listeners = new ArrayList<>();
        cookieSyncer = new CookieSyncer();
        diskStore = new DiskTicketStore();
        spMigrator = new SpTicketMigrator();
        this.migrateOnce();
        // Observers are notified in this list order, cookie syncer before disk store.
        listeners.add(cookieSyncer);
        listeners.add(diskStore);
    }

    private void migrateOnce() {
        // The lock serializes migration; inside it, the needSync preference, cleared after the
        // first run, is what prevents a repeat migration.
        if (!initialized) {
            synchronized (mLock) {
                if (UserPrefs.getNeedSync()) {
                    spMigrator.migrate(diskStore);
                    UserPrefs.setNeedSync(false);
                }
                initialized = true;
            }
        }
    }

    /**
     * get the value of the ticket with the given name
     */
    public String getTicket(String pDomain, String pName) {
        this.migrateOnce();
        String tickets = diskStore.getTicket(pDomain, pName);
        // When the disk has nothing for this name, fallbackPpuTicket may supply the PPU value from
        // preferences and store it as a ticket.
        if (TextUtils.isEmpty(tickets)) {
            tickets = this.fallbackPpuTicket(pDomain, pName);
        }
        this.syncCookies();
        return tickets;
    }

    /**
     * get the tickets of a domain
     */
    public String getTicket(String pDomain) {
        this.migrateOnce();
        String tickets = diskStore.getTicket(pDomain);
        this.syncCookies();
        return tickets;
    }


    /**
     * call back when finish updating cookies
     */
    @FunctionalInterface
    public interface SyncCallback {
        void onFinished();
    }

    /**
     * sync tickets to cookies
     */
    public void syncCookies() {
        syncCookiesAsync(null);
    }

    /**
     * sync tickets to cookies
     *
     * @param pCallback callback
     */
    private void syncCookiesAsync(final SyncCallback pCallback) {
        LOGGER.d(TAG, "sync native and cookies in the new thread, start");
        TaskHelper.execute2(new ThreadTask("asyncUpdateTickets2Cookie") {
            @Override
            public void run() {
                // The callback, if given, runs after the copy within the same task.
                TicketManager.this.syncTicketsIntoCookie();
                // callback
                if (pCallback != null) {
                    pCallback.onFinished();
                }
                LOGGER.d(TAG, "sync native and cookies in the new thread, finished");
            }
        });
    }

    /**
     * sync tickets to cookies
     */
    private void syncTicketsIntoCookie() {
        if (cookieSyncer == null || diskStore == null) {
            LOGGER.d(TAG, "has bean recycled");
            return;
        }
        try {
            LOGGER.d(TAG, "sync tickets into cookie in thread");
            // All disk tickets, across every account, replace the cookie syncer's list, which then
            // rewrites cookies; any exception is printed and swallowed so it does not escape the
            // task.
            cookieSyncer.updateTickets(diskStore.getTickets(), true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * clear local cached tickets.
     */
    public void clearAll() {
        // Each part clears its own state; both the migrator and the disk store blank the stored
        // PPU.
        cookieSyncer.clearAll();
        spMigrator.clearAll();
        diskStore.clearAll();
    }

    /**
     * insert or replace tickets
     */
    public void insertOrReplaceTickets(ArrayList<TicketBean> pTickets) {
        if (pTickets == null) return;
        LOGGER.d(TAG, "insert or replace tickets");
        //New action bean
        ActionBean actionBean = new ActionBean();
        actionBean.setTicketArray(pTickets);
        this.saveAccountData(actionBean);
    }

    public void saveAccountData(ActionBean actionBean) {
        if (actionBean == null) return;
        // Nothing to do when neither accounts nor plain tickets are set.
        if (actionBean.getCloudTickets() == null && actionBean.getTickets() == null) return;
        // accounts are given directly
        if (actionBean.getCloudTickets() != null && actionBean.getCloudTickets().size() > 0) {
            LOGGER.d(TAG, "insert or replace accounts");
        } else {
            // build an account from the plain tickets
            LOGGER.d(TAG, "insert or replace tickets");
            // Plain tickets are wrapped as one account under the current siteCode; if
            // fromActionBean returns null the cloud tickets stay as they were, and an empty
            // non-null list still reaches replaceAllAccounts, where both observers ignore it.
            AccountBean tempAccount = AccountBean.fromActionBean(PassportSettings.siteCode, actionBean);
            if (tempAccount != null) {
                ArrayList<AccountBean> ret = new ArrayList<>();
                ret.add(tempAccount);
                actionBean.setCloudTickets(ret);
            }
        }
        if (actionBean.getCloudTickets() != null) {
            this.replaceAllAccounts(actionBean.getCloudTickets());
        }
    }

    /**
     * replace all account
     */
    public void replaceAllAccounts(ArrayList<AccountBean> pAccounts) {
        LOGGER.d(TAG, "replace all account");
        //if no account, just quite
        if (pAccounts == null) {
            return;
        }
        // Example: with siteCode S and accounts with bizPaths s and T, replaceAll becomes true
        // because s matches S ignoring case, and observers replace their stored state instead of
        // merging; with only T it stays false and they merge.
        boolean replaceAll = false;
        for (AccountBean account : pAccounts) {
            if (PassportSettings.siteCode.equalsIgnoreCase(account.getBizPath())) {
                replaceAll = true;
            }
        }
        //update and apply to all account listeners
        this.notifyAccountListeners(pAccounts, replaceAll);
    }

    /**
     * update tickets
     *
     * @param pAccounts  the tickets to append
     * @param replaceAll whether the stored accounts are replaced instead of merged
     */
    private void notifyAccountListeners(ArrayList<AccountBean> pAccounts, boolean replaceAll) {
        LOGGER.d(TAG, "setAccount is updating, replaceAll = " + replaceAll);
        if (listeners != null) {
            // Null listeners are skipped; each observer receives the same list object.
            for (AccountObserver listener : listeners) {
                if (listener != null) {
                    listener.updateAccounts(pAccounts, replaceAll);
                }
            }
        }
    }

    /**
     * 根据bizPath取出ticket
     */
    public List<TicketBean> getBizPathTicket(String bizPath, String domain) {
        LOGGER.d(TAG, "getTickets from native, [bizPath=" + bizPath + ", domain=" + domain + "]");
        migrateOnce();
        syncCookies();
        return diskStore.findTickets(domain, null, bizPath);
    }

    /**
     * 根据bizPath取出ticket
     */
    public List<TicketBean> queryBizPathTickets(String bizPath, String domain) {
        LOGGER.d(TAG, "getTickets from native, [bizPath=" + bizPath + ", domain=" + domain + "]");
        migrateOnce();
        // Unlike getBizPathTicket, this read does not start a cookie sync.
        return diskStore.findTickets(domain, null, bizPath);
    }

    /**
     * 根据bizPath取出ticket
     */
    public String getBizPathTicket(String bizPath, String domain, String key) {
        LOGGER.d(TAG, "getTickets from native, [bizPaht=" + bizPath + ", domain=" + domain + "key=" + key + "]");
        migrateOnce();
        List<TicketBean> tickets = diskStore.findTickets(domain, key, bizPath);
        syncCookies();
        return (tickets != null && tickets.size() > 0) ? tickets.get(0).getValue() : "";
    }

    /**
     * 根据bizPath取出ticket
     */
    public ArrayList<TicketBean> getTicketsByBizPath(String bizPath) {
        LOGGER.d(TAG, "getTickets from native, [bizPaht=" + bizPath + "]");
        migrateOnce();
        ArrayList<TicketBean> ticketBeans = diskStore.getTicketsByBizPath(bizPath);
        syncCookies();
        return (ticketBeans != null && ticketBeans.size() > 0) ? ticketBeans : ticketBeans;
    }

    /**
     * get all tickets in the memory
     *
     * @return a ticket list
     */
    public List<TicketBean> getAllTickets() {
        if (diskStore == null) {
            return null;
        }
        migrateOnce();
        // Returns a new list of all accounts' tickets; no cookie sync is started here.
        return diskStore.getTickets();
    }

    private String fallbackPpuTicket(String pDomain, String pName) {
        String ppu = null;
        // The fallback applies only when siteCode equals "58" and the name is PPU, both ignoring
        // case; otherwise null is returned.
        if (!TextUtils.isEmpty(PassportSettings.siteCode) && !TextUtils.isEmpty(pName)
                && PassportSettings.siteCode.equalsIgnoreCase("58") && pName.equalsIgnoreCase("PPU")) {
            ppu = UserPrefs.getPpu();
            if (!TextUtils.isEmpty(ppu)) {
                TicketBean tempTicket = new TicketBean();
                tempTicket.setName("PPU");
                tempTicket.setDomain(PassportSettings.cookieDomain);
                tempTicket.setValue(ppu);
                tempTicket.setExpire(65535);
                tempTicket.setPath("/");
                tempTicket.setDomainId(0);
                ArrayList<TicketBean> ret = new ArrayList<>();
                ret.add(tempTicket);
                // Storing it through insertOrReplaceTickets notifies both observers, so later
                // reads find it on disk without this fallback.
                this.insertOrReplaceTickets(ret);
            }
        }
        // Null when the fallback does not apply; otherwise whatever UserPrefs holds, which may be
        // an empty string.
        return ppu;
    }
}
