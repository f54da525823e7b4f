/*
 * Holds accounts, each a bizPath with its tickets, in memory and mirrors them as a JSON array in a
 * file under the app's files directory. Reads go through getTickets, findTickets and
 * getTicketsByBizPath, and each of them first reloads from disk whenever the in-memory list is
 * null or empty. updateAccounts replaces or merges by bizPath and then rewrites the whole file,
 * while clearAll empties memory, blanks the stored PPU and deletes the file. Disk access needs
 * PassportSettings.appContext; without it loads yield an empty list and writes are skipped.
 */
package com.dortefen.loginsdk.model.ticket;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.AccountBean;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.model.TicketParser;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.utils.CookiesManager;
import com.dortefen.loginsdk.utils.FileUtils;
import com.dortefen.loginsdk.utils.UrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Classname : DiskTicketStore
 * <p>
 * Desciption : store account in disk
 * <p>
 * PackageName : com.dortefen.loginsdk.model.ticket
 */
public class DiskTicketStore implements AccountObserver, TicketProvider {

    private static final String TAG = "f";

    // tickets file name
    private String ticketFileName = "tickets";

    // tickets object
    private ArrayList<AccountBean> accounts;

    /**
     * get all tickets
     *
     * @return all tickets
     */
    @Override
    public ArrayList<TicketBean> getTickets() {
        // An empty list counts as not loaded, so before any update or after clearAll every read
        // goes back to the file.
        if (accounts == null || accounts.size() == 0) {
            ArrayList<AccountBean> ret = loadAccountsFromDisk();
            if (ret != null) {
                accounts = ret;
            }
        }
        ArrayList<TicketBean> ret = new ArrayList<>();
        if (accounts != null) {
            for (AccountBean account : accounts) {
                // Flattens all accounts in stored order into a new list; the ticket objects in it
                // are the stored ones.
                ret.addAll(account.getTickets());
            }
        }
        return ret;
    }

    /**
     * get all tickets from disk
     */
    private ArrayList<AccountBean> loadAccountsFromDisk() {
        // Gives an empty list, never null, when the context is missing, the content is empty, or
        // an IOException or JSONException occurs.
        ArrayList<AccountBean> newTickets = new ArrayList<>();
        Context context = PassportSettings.appContext;
        if (context == null) {
            LOGGER.d(TAG, "getAccountByDisk:context is null");
            return newTickets;
        }
        try {
            String content = FileUtils.readFile(context.getFilesDir().getAbsolutePath(), ticketFileName);
            if (!TextUtils.isEmpty(content)) {
                newTickets = TicketParser.parseAccounts(new JSONArray(content));
            }
        } catch (IOException e) {
            LOGGER.e(TAG, e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newTickets;
    }

    /**
     * 获取tickets信息
     *
     * @param pDomain target domain
     * @return tickets
     */
    @Override
    public String getTicket(String pDomain) {
        // The current siteCode limits the search to that site's account; with no name, every
        // ticket whose domain covers the host is joined by CookiesManager.joinTickets.
        List<TicketBean> tickets = this.findTickets(pDomain, null, PassportSettings.siteCode);
        StringBuilder builder = new StringBuilder();
        // findTickets returns null only for an empty domain, which yields an empty string here.
        if (tickets == null) return builder.toString();
        return CookiesManager.joinTickets(tickets);
    }

    /**
     * 获取ticket信息
     *
     * @param pDomain target domain
     * @param pName   the name of the ticket
     * @return ticket
     */
    @Override
    public String getTicket(String pDomain, String pName) {
        List<TicketBean> tickets = findTickets(pDomain, pName, PassportSettings.siteCode);
        // Several matches can exist when more than one ticket domain covers the host; the first in
        // stored order wins, and no match gives an empty string.
        return (tickets != null && tickets.size() > 0) ? tickets.get(0).getValue() : "";
    }

    /**
     * find tickets
     *
     * @param pDomain  target domain
     * @param pName    the name of the ticket
     * @param pBizPath the business flag
     * @return the target tickets
     */
    public List<TicketBean> findTickets(String pDomain, String pName, String pBizPath) {
        if (TextUtils.isEmpty(pDomain)) {
            LOGGER.e(TAG, "domain can not be null");
            return null;
        }
        LOGGER.log("获取ticket，传入的domain是：" + pDomain);
        pDomain = UrlUtils.normalizeDomain(pDomain);
        if (accounts == null || accounts.size() == 0) {
            ArrayList<AccountBean> ret = loadAccountsFromDisk();
            if (ret != null) {
                accounts = ret;
            }
        }
        List<TicketBean> tickets = new ArrayList<>();
        if (accounts != null) {
            for (AccountBean account : accounts) {
                // An empty pBizPath searches every account; otherwise only accounts whose bizPath
                // equals it ignoring case.
                if (TextUtils.isEmpty(pBizPath) || pBizPath.equalsIgnoreCase(account.getBizPath())) {
                    for (TicketBean ticket : account.getTickets()) {
                        // A null or empty name matches any ticket whose domain matches.
                        if (domainMatches(pDomain, ticket.getDomain())
                                && (TextUtils.isEmpty(pName) || pName.equalsIgnoreCase(ticket.getName()))) {
                            LOGGER.d(TAG, "find ticket value, domian=" + ticket.getDomain() + ",name=" + ticket.getName());
                            tickets.add(ticket);
                        }
                    }
                }
            }
        }
        return tickets;
    }

    /**
     * whether the host equals the ticket domain or is a subdomain of it
     */
    private static boolean domainMatches(String pHost, String pTicketDomain) {
        // Example: host m.example.com against ticket domain .example.com matches through the
        // ".example.com" suffix, while badexample.com does not, because the suffix must start with
        // a dot.
        if (TextUtils.isEmpty(pHost) || TextUtils.isEmpty(pTicketDomain)) {
            return false;
        }
        String host = pHost.toLowerCase(Locale.ROOT);
        String domain = pTicketDomain.toLowerCase(Locale.ROOT);
        // Leading dots are stripped from both sides so .example.com and example.com compare the
        // same; a domain made only of dots becomes empty and never matches.
        while (host.startsWith(".")) {
            host = host.substring(1);
        }
        while (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        if (domain.isEmpty()) {
            return false;
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 获取ticketsd
     *
     * @param pBizPath bizpath
     * @return tickets
     */
    public ArrayList<TicketBean> getTicketsByBizPath(String pBizPath) {
        if (accounts == null || accounts.size() == 0) {
            ArrayList<AccountBean> ret = loadAccountsFromDisk();
            if (ret != null) {
                accounts = ret;
            }
        }
        ArrayList<TicketBean> ret = new ArrayList<>();
        if (accounts != null) {
            for (AccountBean account : accounts) {
                // The result is the tickets list of the last matching account, not a union of all
                // matches, and it is the stored list itself rather than a copy.
                if (TextUtils.isEmpty(pBizPath) || pBizPath.equalsIgnoreCase(account.getBizPath())) {
                    ret = account.getTickets();
                }
            }
        }
        return ret;
    }

    /**
     * reset the ticket into emtry and recycle resource.
     */
    @Override
    public void clearAll() {
        // An empty list rather than null, so the next read reloads from disk; the file delete
        // below is what keeps that reload empty.
        accounts = new ArrayList<>();
        UserPrefs.setPpu("");
        // clear the ticket in the disk
        Context context = PassportSettings.appContext;
        if (context == null) {
            LOGGER.d(TAG, "clearAll:context is null");
            return;
        }
        FileUtils.deleteFile(context.getFilesDir().getAbsolutePath(), ticketFileName);
    }

    /**
     * update tickets
     *
     * @param pAccounts  the tickets to store
     * @param replaceAll whether the stored accounts are replaced instead of merged
     */
    @Override
    public void updateAccounts(ArrayList<AccountBean> pAccounts, boolean replaceAll) {
        // An empty update is ignored, so it never clears the store.
        if (pAccounts == null || pAccounts.size() == 0) return;

        // update memory
        if (replaceAll || accounts == null || accounts.size() == 0) {
            accounts = pAccounts;
        } else {
            // Merge rule: an old account is dropped when a new one has the same non-empty bizPath
            // ignoring case; e.g. stored [A, B] plus new [b, C] gives [A, b, C], with new accounts
            // appended after the kept ones.
            for (Iterator<AccountBean> iterator = accounts.iterator(); iterator.hasNext(); ) {
                AccountBean oldAccount = iterator.next();
                for (AccountBean account : pAccounts) {
                    if (!TextUtils.isEmpty(account.getBizPath())
                            && account.getBizPath().equalsIgnoreCase(oldAccount.getBizPath())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            accounts.addAll(pAccounts);
        }

        // update disk
        this.saveAccountsToDisk(accounts);
    }

    /**
     * update tickets into disk
     *
     * @param pTickets new tickets
     */
    private void saveAccountsToDisk(ArrayList<AccountBean> pTickets) {
        Context context = PassportSettings.appContext;
        if (context == null) {
            LOGGER.d(TAG, "updateTicketsIntoDisk：Context is Null");
            return;
        }
        try {
            // The JSON is built before the old file is deleted, so a JSONException leaves the
            // previous file in place.
            String content = this.accountsToJson(pTickets);
            FileUtils.deleteFile(context.getFilesDir().getAbsolutePath(), ticketFileName);
            FileUtils.writeFile(context.getFilesDir().getAbsolutePath(), ticketFileName, content);
        } catch (JSONException e) {
            LOGGER.e(TAG, "fail to convert to json");
            e.printStackTrace();
        } catch (IOException e) {
            LOGGER.e(TAG, e.getMessage());
        }
    }

    /**
     * account to json
     */
    private String accountsToJson(ArrayList<AccountBean> pTickets) throws JSONException {
        JSONArray json = new JSONArray();
        // A null or empty list serializes to "[]".
        if (pTickets != null && pTickets.size() > 0) {
            for (AccountBean account : pTickets) {
                json.put(account.toJson());
            }
        }
        return json.toString();
    }
}
